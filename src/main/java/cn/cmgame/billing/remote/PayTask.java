/*
 * GET request for a payment, built by PayApi.requestPayment and sent to the given path. Outcomes
 * go to the PayCallback, or become toasts on BillingManager's context when there is no callback.
 */
package cn.cmgame.billing.remote;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.http.HttpRequest;
import cn.cmgame.billing.flow.BillingManager;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

final class PayTask extends HttpRequest {
    private final String path;
    private final PayCallback callback;

    PayTask(HttpParams params, String path, PayCallback callback) {
        super(params);
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final void onSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess();
        } else {
            SdkUtils.showToast(BillingManager.getContext(), ResourceUtil.getString("gc_billing_ok"));
        }
    }

    @Override
    public final void onError(String result) {
        // The server's error text is discarded; the callback always receives the localized
        // billing-failure message.
        if (callback != null) {
            callback.onError(ResourceUtil.getMessage("gc_billing_fail"));
        } else {
            SdkUtils.showToast(BillingManager.getContext(), ResourceUtil.getString("gc_billing_fail"));
        }
    }
}
