/*
 * GET request to a fixed charge-code endpoint, started by PayApi.sendChargeCode. On success a
 * ChargeCodeResult has its order ID stored through BillingManager.putExtraData, under the key the
 * PayApi builds from the charge code. Nothing is returned to the caller, and errors are only
 * logged.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.flow.BillingManager;
import cn.cmgame.billing.model.ChargeCodeResult;
import cn.cmgame.sdk.util.SdkUtils;

final class SendChargeCodeTask extends HttpRequest {
    private final String pi;
    final PayApi payApi;

    SendChargeCodeTask(PayApi payApi, HttpParams params, String chargeCode) {
        super(params);
        this.payApi = payApi;
        pi = chargeCode; // Nullable
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        return "";
    }

    @Override
    public final String getUrl() {
        return "http://api.example/egsb/SMSCharging/sendChargingCode";
    }

    @Override
    public final void onSuccess(Object o) {
        // A null charge code still yields a key, one that ends in the text null.
        if (o != null && o instanceof ChargeCodeResult) {
            // cacheKey: CPID_CNTID_CHID_PI
            BillingManager.putExtraData(payApi.buildCacheKey(pi), ((ChargeCodeResult) o).getOrderId());
        }
    }

    @Override
    public final void onError(String result) {
        // Logged under the GameBilling tag; no caller is told of the failure.
        SdkUtils.logIfEnabled("GameBilling", result, true);
    }
}
