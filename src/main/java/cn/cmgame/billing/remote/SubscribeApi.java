/*
 * Starts subscription and subscription-authorization requests, and holds a user's ID, balance,
 * content ID and channel ID for reading. subscribe feeds a SubscribeTask and authorizeSubscription
 * feeds a SubscribeAuthTask. Both send the user ID and balance as uid and ub, and each reports
 * only through the listener or callback it is given.
 */
package cn.cmgame.billing.remote;

import android.text.TextUtils;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.sdk.callback.ResultListener;
import cn.cmgame.sdk.data.XmlNode;

/**
 * 包月鉴权和包月
 */
public final class SubscribeApi extends XmlNode {
    private String userId;
    private String userBalance;
    private String contentId;
    private String channelId;

    public static void subscribe(String userId, String userBalance, String productId, String contentId, String gameId, ResultListener callback) {
        HttpParams params = new HttpParams();
        params.put("uid", userId);
        params.put("ub", userBalance);
        params.put("packageId", productId);
        params.put("channelId", contentId);
        params.put("gameId", gameId);

        new SubscribeTask(params, callback).execute();
    }

    public static void authorizeSubscription(String userId, String userBalance, String channelId, String gameId, String appid, String imsi, SubscribeAuthCallback callback) {
        HttpParams params = new HttpParams();
        params.put("uid", userId);
        params.put("ub", userBalance);
        // A non-empty appid selects authType 2 and is sent as pkgIDs; otherwise authType 1 is sent
        // without pkgIDs.
        if (!TextUtils.isEmpty(appid)) {
            params.put("authType", "2");
            params.put("pkgIDs", appid);
        } else {
            params.put("authType", "1");
        }

        params.put("contentId", channelId);
        params.put("channelId", gameId);
        params.put("gameId", imsi);

        new SubscribeAuthTask(params, callback).execute();
    }

    public final String getUserId() {
        return userId;
    }

    public final String getUserBalance() {
        return userBalance;
    }

    public final String getContentId() {
        return contentId;
    }

    public final String getChannelId() {
        return channelId;
    }
}
