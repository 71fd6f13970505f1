/*
 * Runs one redeem verification off the main thread. It fetches the server reply and checks its
 * signature against a locally computed value. On success it credits the amount and tells the
 * server the code is used. Every outcome either updates the stored code status or shows a toast
 * through RedeemWrapper, and some do both.
 */
package org.cocos2dx.FishGame;

import org.cocos2dx.lib.CocosHelper;

final class RedeemRequestThread extends Thread {
    RedeemRequestThread(String url, String code) {
        super();
        this.url = url;
        this.code = code;
    }

    public final void run() {
        String value = RedeemWrapper.httpGet(this.url);
        CocosHelper.log("RedeemWrapper",
                "response value is " + value);
        // getJsonField returns an empty string when the reply is missing or not JSON, which falls
        // to the final else.
        String status = RedeemWrapper.getJsonField(value, "status");
        if (status.equals("ok")) {
            String info = RedeemWrapper.getJsonField(value, "info");
            String remoteSign = RedeemWrapper.getJsonField(value, "sign");
            // The server's sign must equal computeSign of "info,timestamp", where timestamp is the
            // one sent in this request's URL.
            String localSign = String.format("%d", RedeemWrapper.computeSign(String
                    .format("%s,%s", info, RedeemWrapper.timestamp)));
            CocosHelper.log("RedeemWrapper",
                    "current time stamp is " + RedeemWrapper.timestamp);
            CocosHelper.log("RedeemWrapper",
                    "local sign is :" + localSign);
            CocosHelper.log("RedeemWrapper",
                    "remote sign is :" + remoteSign);
            if (localSign.equals(remoteSign)) {
                CocosHelper.getMainView().post(
                        new RedeemSuccessTask(Integer.parseInt(info)));
                // Marked used locally before telling the server, so a later attempt with this code
                // stops at the local check.
                RedeemWrapper.saveStatus(code, 3);
                // buildVerifyUrl overwrites RedeemWrapper.timestamp, so this must come after the
                // sign check above. The reply to this second request is ignored.
                String usedURL = RedeemWrapper.buildVerifyUrl(code, 3);
                CocosHelper.log("RedeemWrapper",
                        "usedURL is " + usedURL);
                RedeemWrapper.httpGet(usedURL);
            } else {
                RedeemWrapper.showToast(CocosHelper.getContext().getResources()
                        .getString(R.string.strRedeemFailed));
            }
        } else if (status.equals("code used")) {
            // A code the server reports as used is recorded locally, so later attempts skip the
            // request.
            RedeemWrapper.saveStatus(code, 3);
            RedeemWrapper.showToast(CocosHelper.getContext().getResources().getString(
                    R.string.strCodeUsed));
        } else {
            RedeemWrapper.showToast(CocosHelper.getContext().getResources().getString(
                    R.string.strRedeemFailed));
        }
    }

    private final String code;
    private final String url;
}
