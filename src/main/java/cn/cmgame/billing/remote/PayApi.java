/*
 * Builds and starts the payment-related requests, and carries the identifiers of one payment
 * context. The static methods turn their arguments into HttpParams and start PayTask,
 * ChargeCodeTask or CpChargeTask; results return only through callbacks. An instance supplies
 * cpId, contentId and channelId to both sendChargeCode and buildCacheKey, so the key stored after
 * a charge-code request comes from the same fields that were sent.
 */
package cn.cmgame.billing.remote;

import android.text.TextUtils;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.billing.flow.BillingManager;
import cn.cmgame.billing.image.BillingConstants;
import cn.cmgame.sdk.data.XmlNode;

/**
 * 支付接口
 */
public final class PayApi extends XmlNode {
    private String gameId;
    private String userId;
    private String productId;
    private String contentId;
    private String channelId;
    private String cpId;
    private String sdkVersion;
    private String gameVersion;

    public static void requestPayment(String path, String pi, String alipayAccount,
                                      String alipayPassword, PayCallback callback) {
        HttpParams task = new HttpParams();
        // Empty arguments are left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(pi)) task.put("Pi", pi);
        if (!TextUtils.isEmpty(alipayAccount)) task.put("uAccount", alipayAccount);
        if (!TextUtils.isEmpty(alipayPassword)) task.put("VERICODE", alipayPassword);
        // isP and dID are added unless an account is given without a password. No account adds
        // them, and account "u" with password "p" adds them, but account "u" with an empty
        // password leaves them out.
        if (TextUtils.isEmpty(alipayAccount) || !TextUtils.isEmpty(alipayAccount) && !TextUtils.isEmpty(alipayPassword)) {
            task.put("isP", "0");
            task.put("dID", BillingManager.getDeviceId(false));
        }

        new PayTask(task, path, callback).execute();
    }

    /**
     * 请求充值验证码
     * @param path 请求的接口路径
     * @param callback 请求结果回调
     */
    public static void requestChargeCode(String path, String alipayAccount, String alipayPassword,
                                         String productId, ChargeCodeCallback callback) {
        HttpParams task = new HttpParams();
        // Unlike requestPayment, this always sends isP and dID, and takes dID from
        // BillingConstants.deviceId rather than from BillingManager.
        task.put("chTp", "1");
        if (!TextUtils.isEmpty(alipayAccount)) task.put("Pi", alipayAccount);
        if (!TextUtils.isEmpty(alipayPassword)) task.put("coId", alipayPassword);
        if (!TextUtils.isEmpty(productId)) task.put("cos", productId);
        task.put("isP", "0");
        task.put("dID", BillingConstants.deviceId);

        new ChargeCodeTask(task, path, callback).execute();
    }

    public static void requestCpCharge(String path, String transaction, String productId,
                                       String paymentScheme, ChargeCodeCallback callback) {
        // Only the non-empty values are sent, so an all-empty call issues a request with no
        // parameters.
        HttpParams task = new HttpParams();
        if (!TextUtils.isEmpty(transaction)) task.put("trd", transaction);
        if (!TextUtils.isEmpty(productId)) task.put("cif", productId);
        if (!TextUtils.isEmpty(paymentScheme)) task.put("cpw", paymentScheme);

        new CpChargeTask(task, path, callback).execute();
    }

    public final String getGameId() {
        return gameId;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getContentId() {
        return contentId;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getProductId() {
        return productId;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final String getGameVersion() {
        return gameVersion;
    }

    public final void sendChargeCode(String chargeCode) {
        HttpParams params = new HttpParams();
        // An empty or null code selects type 1 and sends no pi; any other code selects type 2 and
        // is sent as pi. The code also goes to SendChargeCodeTask, which uses it to form the cache
        // key.
        boolean chargeNow = TextUtils.isEmpty(chargeCode);
        params.put("type", chargeNow ? "1" : "2");
        params.put("dId", BillingManager.getDeviceId(false));
        params.put("cpId", cpId);
        params.put("contentId", contentId);
        params.put("channelId", channelId);
        if (!chargeNow) {
            params.put("pi", chargeCode);
        }

        new SendChargeCodeTask(this, params, chargeCode).execute();
    }

    /**
     * Joins the fields with underscores: cpId C1, contentId K2, channelId H3 and appendix A give
     * C1_K2_H3_A. A null part appears as the text null.
     */
    public final String buildCacheKey(String appendix) {
        return cpId + "_" + contentId + "_" + channelId + "_" + appendix;
    }
}
