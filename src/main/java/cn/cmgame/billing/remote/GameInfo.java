/*
 * Game detail record with static entry points that start network tasks: loadIcon starts an
 * IconLoadTask, requestDownloadUrl a DownloadUrlTask and requestGameInfo a GameInfoTask. Results
 * come back only through the callbacks passed in; none of these methods return data. The instance
 * fields are exposed by getters, and getRecommendations returns the held list reference itself.
 */
package cn.cmgame.billing.remote;

import android.text.TextUtils;

import java.util.List;

import cn.cmgame.billing.http.HttpParams;
import cn.cmgame.sdk.callback.ResultListener;
import cn.cmgame.sdk.data.XmlNode;

public final class GameInfo extends XmlNode {

    protected String gameId;
    protected String channelId;
    protected String iconUrl;
    protected String name;
    protected String version;
    protected String downloadUrl;
    protected String description;
    protected long size;
    protected String packageName;

    private List recommendations;

    /**
     * A null or empty URL starts nothing, so in that case the listener is never called.
     */
    public static void loadIcon(String iconUrl, ResultListener cb) {
        if (!TextUtils.isEmpty(iconUrl)) {
            new IconLoadTask(iconUrl, cb).execute();
        }
    }

    /**
     * Builds the same four parameters as requestGameInfo, so a change to the shared query has to
     * be made in both methods.
     */
    public static void requestDownloadUrl(String gameId, String channelId, String model, DownloadUrlCallback callback) {
        HttpParams params = new HttpParams();
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        // The ua value is a fixed string, not read from the device; the caller's model goes in
        // clientPlatform instead.
        params.put("ua", "HTC_Desire");
        params.put("clientPlatform", model);

        new DownloadUrlTask(params, callback).execute();
    }

    public static void requestGameInfo(String gameId, String channelId, String model, GameInfoCallback callback) {
        HttpParams params = new HttpParams();
        params.put("gameId", gameId);
        params.put("channelId", channelId);
        params.put("ua", "HTC_Desire");
        params.put("clientPlatform", model);

        new GameInfoTask(params, callback).execute();
    }

    public final String getGameId() {
        return gameId;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getName() {
        return name;
    }

    public final String getVersion() {
        return version;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final long getSize() {
        return size;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final List getRecommendations() {
        return recommendations;
    }
}
