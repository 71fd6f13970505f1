/*
 * Central singleton of the billing SDK. init reads the billing config shipped in assets and fills
 * the shared BillingConstants identity fields. It then creates the helpers, publishes the instance
 * and posts message 0 to MessageHandler, which starts login and the startup report. Most static
 * helpers check the static instance and do nothing, or return defaults, before init; storeValue
 * and getStoredValue throw instead. Flags and counters are kept as encoded entries in the
 * game_data preferences, keyed by the app id and the config's cache key. Other members throttle
 * repeated purchase requests, launch the game hall app, post event logs and query subscription
 * status through ProductCallback.
 */
package cn.cmgame.billing.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.cmgame.billing.image.BillingConstants;
import cn.cmgame.billing.image.BitmapCache;
import cn.cmgame.billing.image.PayInfo;
import cn.cmgame.billing.order.OrderHelper;
import cn.cmgame.billing.remote.AlipayAccount;
import cn.cmgame.billing.remote.CouponInfo;
import cn.cmgame.billing.remote.OrderInfo;
import cn.cmgame.billing.remote.PayCallback;
import cn.cmgame.billing.remote.PayApi;
import cn.cmgame.billing.remote.SubscribeApi;
import cn.cmgame.billing.remote.UserInfo;
import cn.cmgame.billing.ui.MessageDialog;
import cn.cmgame.gamepad.CallbackManager;
import cn.cmgame.gamepad.GamepadConfig;
import cn.cmgame.gamepad.GamepadView;
import cn.cmgame.sdk.network.NetworkTask;
import cn.cmgame.sdk.util.CryptoUtil;
import cn.cmgame.sdk.util.LogEncoder;
import cn.cmgame.sdk.util.NetworkInfoHelper;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class BillingManager extends NetworkInfoHelper {

    /**
     * Created when the class is loaded, so it uses that thread's looper. MessageHandler handles
     * every message sent here, including the message 0 that init posts.
     */
    private static final Handler handler = new MessageHandler();

    /**
     * 获得 计费管理器 实例
     */
    public static final BillingManager getInstance() {
        return instance;
    }

    private static BillingTag tag;
    private static boolean sOverride;
    /**
     * Receives the gamepad key arrays that MessageHandler forwards for message 10006 through
     * onOrdersLoaded.
     */
    private static OrderListener listener;

    /**
     * 注册 商品查询接口
     * @param listener 商品查询接口
     */
    public static void setListener(OrderListener listener) {
        BillingManager.listener = listener;
    }

    /**
     * 获得 商品查询接口
     */
    public static OrderListener getListener() {
        return listener;
    }

    /**
     * 判断是否支持手柄且已配置 AppKey
     */
    public static boolean hasAccount() {
        // True only on gamepad-capable builds, after init, and when the callback manager has a
        // non-empty app key; a null key counts as missing.
        return (SdkUtils.isGamepadSupported()
                && instance != null && instance.callbackManager != null
                && !TextUtils.isEmpty(instance.callbackManager.getAppKey()));
    }

    /**
     * 获得 计费管理器 标签
     */
    public static BillingTag getTag() {
        return tag;
    }

    /**
     * Assigned by init after the helpers and maps are built but before the device id and user info
     * are set, so the static helpers below see a usable config.
     */
    static BillingManager instance;

    /** The billing config that the game ships, read by init. */
    static final String CONFIG_ASSET = "CMGC/billing.xml";

    /**
     * 初始化计费 SDK: the game calls it when it starts. It reads the billing config, sets the SDK's
     * identity, then logs in and reports the start.
     */
    public static void init(Activity activity) throws IOException {
        final BillingManager manager = new BillingManager();
        manager.attach(activity, handler);
        // If the asset is missing or unreadable, IOException leaves init before instance is
        // published, so the SDK stays uninitialized.
        manager.billingConfig = (PayApi) SdkUtils.parseResponse(readAsset(activity, CONFIG_ASSET));
        // These shared constants feed getDeviceId, the storage keys and both log formats, so they
        // must be set before any of those run.
        BillingConstants.appId = manager.billingConfig.getGameId();
        BillingConstants.channel = manager.billingConfig.getChannelId();
        manager.payHelper = new LoginManager();
        manager.orderHelper = new OrderHelper(manager.billingConfig);
        manager.callbackManager = new CallbackManager();
        manager.extraData = new HashMap();
        manager.pendingRequests = new HashMap();
        instance = manager;
        // With evaluator false no length rule applies; when the config's game id is non-empty, the
        // id is that value in base 62.
        BillingConstants.deviceId = getDeviceId(false);
        // A fresh six-digit code per init, for example "042917".
        BillingConstants.randomCode = randomDigits();
        String imsi = null;
        // Reading the subscriber id can throw SecurityException without the phone-state
        // permission; the IMSI then stays null.
        try {
            imsi = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // A null IMSI becomes an empty string, so encodeText always receives text.
        BillingConstants.encryptedImsi = CryptoUtil.encodeText(imsi == null ? "" : imsi);
        manager.payInfo = new UserInfo(BillingConstants.deviceId);
        // Message 0 runs after init returns: MessageHandler starts login if there is no login
        // result yet, then posts the startup report.
        handler.sendEmptyMessage(0);
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks and stops when read returns zero or -1.
     */
    private static byte[] readAsset(Context context, String name) throws IOException {
        final InputStream in = context.getAssets().open(name);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private OrderHelper orderHelper;

    /**
     * putExtraData stores under the key as given, while takeExtraData first maps the event through
     * the config's cache key before looking it up.
     */
    private Map extraData;

    /**
     * Chosen by ProductCallback from the list of unpurchased products.
     */
    private SubscribeApi selectedProduct;

    /**
     * Read by buildCounterSummary, which casts each entry to OrderInfo.
     */
    private List productList;

    public List getProductList() {
        return productList;
    }

    public SubscribeApi getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Set by ProductCallback when it finds its preferred product; nothing shown clears it, so
     * later results skip the fallback choice.
     */
    private boolean selectionDone;
    /* 选择标识 */

    public void markSelectionDone() {
        this.selectionDone = true;
    }

    public boolean isSelectionDone() {
        return selectionDone;
    }

    public void setSelectedProduct(SubscribeApi productList) {
        this.selectedProduct = productList;
    }

    /**
     * 获得 OrderHelper
     */
    public OrderHelper getOrderHelper() {
        return orderHelper;
    }

    /**
     * isBillingReady requires this object's coupon id to contain the config's channel id.
     */
    private CouponInfo channelInfo;

    /**
     * Maps an event name to the time, in milliseconds, of its last accepted request;
     * isRequestThrottled reads it.
     */
    private Map pendingRequests;

    /**
     * 获得 CouponInfo
     */
    public CouponInfo getChannelInfo() {
        return channelInfo;
    }

    // 手游支付
    private LoginManager payHelper;

    /**
     * 获得 LoginManager
     */
    public LoginManager getPayHelper() {
        return payHelper;
    }

    private UserInfo payInfo;

    /**
     * 获得 UserInfo
     */
    public UserInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 获得 AlipayAccount
     */
    public AlipayAccount getChargeInfo() {
        // Null until LoginManager has a login result.
        return payHelper.getLoginResult();
    }

    private CallbackManager callbackManager;

    /**
     * 获得 CallbackManager
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    private BitmapCache gamepadHelper;

    /**
     * Status of the subscription query. queryProduct sets 0 when login credentials are missing.
     * ProductCallback sets 1 when something is purchased, 2 when nothing is, and 3 on error.
     */
    private int state;

    /**
     * 设置 content_table
     */
    public void setState(int content_table) {
        this.state = content_table;
    }

    private Dialog dialog;

    /**
     * 弹出 提示框
     */
    public final void toggleDialog() {
        // Works as a toggle. Dismissing resets GamepadConfig.currentPage to 0. Showing sets it to
        // 100 and keeps the new dialog, so the next call dismisses it.
        if ((dialog != null) && dialog.isShowing()) {
            GamepadConfig.currentPage = 0;
            dialog.dismiss();
        } else {
            GamepadConfig.currentPage = 100;
            dialog = new GamepadView(context).showDialog();
        }
    }

    /**
     * 获得 GamepadHelper
     */
    public final BitmapCache getGamepadHelper() {
        // Created on first use with the attached context, then reused.
        if (gamepadHelper == null) {
            gamepadHelper = new BitmapCache(context);
        }
        return gamepadHelper;
    }

    private PayApi billingConfig;

    /**
     * 获得 计费配置
     */
    public final PayApi getBillingConfig() {
        return billingConfig;
    }

    // 上报标记
    private boolean reported;

    /**
     * 检查网络后查询订单
     */
    public final void requestOrder(PayCallback callback) {
        // No query is made when there is no network, or when the dual-network check is true. Each
        // case goes to callback.onError with a localized message.
        if (!SdkUtils.isNetworkConnected(applicationContext)) {
            callback.onError(getAppContext().getString(ResourceUtil.getStringId("gc_billing_check_network")));
        } else if (SdkUtils.isDualNetworkConnected(applicationContext)) {
            callback.onError(getAppContext().getString(ResourceUtil.getStringId("gc_billing_network_multi")));
        } else {
            orderHelper.queryOrders(callback);
        }
    }

    /**
     * Returns true, with a toast, when the same event was accepted within the last 30 seconds;
     * otherwise it records the current time and returns false. Example: a call at t=0 records 0
     * and returns false. A call at t=20 s gives 20000 ms, which is at most 30000, so it returns
     * true and keeps the old time. A call at t=31 s records 31 s and returns false. Before init it
     * never throttles.
     */
    public static boolean isRequestThrottled(String event) {
        if ((instance != null) && (instance.pendingRequests != null)) {
            final Map requestCache = instance.pendingRequests;

            if (!requestCache.containsKey(event)) {
                requestCache.put(event, System.currentTimeMillis());
                return false;
            }

            // The stored value is the Long boxed by an earlier put.
            final long elapsed = System.currentTimeMillis() - (Long) requestCache.get(event);

            // 已有订单,且在过去30s内已提交过购买请求
            if (elapsed <= (30 * 1000)) {
                SdkUtils.showToast(getAppContext(), ResourceUtil
                        .getStringId("gc_billing_more_time_error"));
                return true;
            } else {
                requestCache.put(event, System.currentTimeMillis());
            }
        }
        return false;
    }

    /**
     * Removing the entry lets the next request for this event through at once.
     */
    public static void clearThrottle(String event) {
        if ((instance != null) && (instance.pendingRequests != null)) {
            final Map requestCache = instance.pendingRequests;
            if (requestCache.containsKey(event)) {
                requestCache.remove(event);
            }
        }
    }

    public static void setOverride(boolean verify) {
        sOverride = verify;
    }

    /**
     * A value that is found is removed, so each stored value is returned only once. A missing key,
     * or a call before init, returns the empty string.
     */
    public static String takeExtraData(String event) {
        String ifverify = "";

        if ((instance != null) && (instance.billingConfig != null)) {
            event = instance.billingConfig.buildCacheKey(event);
            if (instance.extraData.containsKey(event)) {
                ifverify = (String) instance.extraData.get(event);
                instance.extraData.remove(event);
            }
        }
        return ifverify;
    }

    /**
     * Opens the web page only when billing is not ready.
     */
    public static void showHome(Context context) {
        openIfNotReady(context);
    }

    /**
     * Returns true when the stored flag's first field is "1" and its third field parses to a
     * positive integer. saveFlagState writes "1" as the third field. A non-numeric third field
     * throws NumberFormatException.
     */
    public static boolean isSpecialFlagOn() {
        boolean on = false;
        final PayInfo flagState = loadFlagState();

        if ((flagState != null) && "1".equals(flagState.getOrderId())) {
            final PayInfo current = loadFlagState();
            if (((current != null) && !TextUtils.isEmpty(current.getGameName())
                    ? Integer.parseInt(current.getGameName()) : 0) > 0) {
                on = true;
            }
        }
        return on;
    }

    /**
     * 载入标记状态
     */
    public static PayInfo loadFlagState() {
        // Splits the stored text on "-" into order id, pay code, game name and price, and returns
        // null when nothing is stored. Only a nonzero part count is checked, so a value with fewer
        // than four parts throws ArrayIndexOutOfBoundsException.
        final PayInfo flagInfo = new PayInfo();
        final String cachedData = getStoredValue("ro_flag_");

        if ((cachedData != null)) {
            final String[] elements = cachedData.split("-");
            if ((elements != null) && (elements.length > 0)) {
                flagInfo.setOrderId(elements[0]);
                flagInfo.setPayCode(elements[1]);
                flagInfo.setGameName(elements[2]);
                flagInfo.setPrice(elements[3]);
                return flagInfo;
            }
        }
        return null;
    }

    /**
     * Joins the codes with commas, so ["a","b","c"] gives "a,b,c"; a null or empty list gives an
     * empty pay code. The third and fourth fields are fixed to "1" and "30". The whole PayInfo
     * text is saved under ro_flag_, which needs init to have run.
     */
    public static void saveFlagState(String gameId, List pgCodes) {
        final PayInfo flagInfo = new PayInfo();
        flagInfo.setOrderId(gameId);
        final StringBuffer buffer = new StringBuffer("");
        if ((pgCodes != null) && (pgCodes.size() > 0)) {
            final int count = pgCodes.size();
            for (int i = 0; i < count; i++) {
                buffer.append((String) pgCodes.get(i));
                if (i < (count - 1)) {
                    buffer.append(",");
                }
            }
        }
        flagInfo.setPayCode(buffer.toString());
        flagInfo.setGameName("1");
        flagInfo.setPrice("30");
        storeValue("ro_flag_", flagInfo.toString());
    }

    /**
     * A null context is ignored. Any failure to start the view intent, such as no app handling the
     * URL, is printed and dropped.
     */
    private static void openUrl(Context context, String url) {
        if (context != null) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void launchDefault(Context context) {
        launchGamePad(context, null, null);
    }

    /**
     * Acts only when billing is not ready or when either extra is non-empty. If the game hall app
     * is installed, it starts the app with the non-empty extras. If not, it opens a web page when
     * external storage is not mounted; otherwise it opens GH.apk, first copying it there if
     * needed, and opens another page if the copy fails. Any exception opens the first page.
     */
    public static void launchGamePad(final Context context, final String settings, final String document) {
        if (!isBillingReady() || !TextUtils.isEmpty(settings)
                || !TextUtils.isEmpty(document)) {
            try {
                final Intent intent = SdkUtils.getGameHallLaunchIntent(context);
                if (intent == null) {
            /* 如客户端不存在 */
                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        openUrl(context, "http://gamehall.example/a/?utm=pl3");
                    } else {
                        final File gamepadApk = new File(Environment
                                .getExternalStorageDirectory()
                                + "/GameHall/GH.apk");
                        if (gamepadApk.exists()) {
                            context.startActivity(SdkUtils.createOpenFileIntent(gamepadApk));
                        } else if (SdkUtils.copyGameHallApk(context)) {
                            context.startActivity(SdkUtils.createOpenFileIntent(gamepadApk));
                        } else {
                            openUrl(context, "http://gamehall.example/gamecms/go/sdyxdt");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(settings)) {
                        intent.putExtra("GamePad_Settings", settings);
                    }
                    if (!TextUtils.isEmpty(document)) {
                        intent.putExtra("GamePad_DeviceId", document);
                    }
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                openUrl(context, "http://gamehall.example/a/?utm=pl3");
            }
        }
    }

    /**
     * 无网络提示框
     */
    static void showNoNetworkDialog(Context context, boolean global) {
        // Shows only after init. It shows when isNoNetworkTipEnabled is false, or whenever global
        // is true. The dialog is posted to the main handler.
        if ((instance != null) && (!SdkUtils.isNoNetworkTipEnabled() || global)) {
            getMainHandler().post(new ShowDialogTask(context));
        }
    }

    /**
     * 手柄错误信息提示
     */
    void showGamepadError(String message) {
        // Only on gamepad-capable builds. The messages "4" and "2" map to fixed toasts; any other
        // text is shown as written in a themed dialog.
        if (SdkUtils.isGamepadSupported()) {
            if ("4".equals(message)) {
                SdkUtils.showToast(context, ResourceUtil
                        .getStringId("gc_gamepad_dialog_state_4"));
            } else if ("2".equals(message)) {
                SdkUtils.showToast(context, ResourceUtil
                        .getStringId("gc_gamepad_dialog_state_2"));
            } else {
                // 弹出游戏错讯息视窗
                final MessageDialog dialog = new MessageDialog(context, ResourceUtil
                        .getStyleId("Theme_billing_dialog"));
                dialog.setMessage(message);
                // A failure to show is printed and ignored, so the handler that called this does
                // not throw.
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ready means init has run and the channel info's coupon id contains the config's channel id,
     * for example "A123B" contains "123".
     */
    public static boolean isBillingReady() {
        return ((instance != null) && (instance.channelInfo != null)
                && (instance.billingConfig != null) && instance.channelInfo
                .getCouponId().contains(instance.billingConfig.getChannelId()));
    }

    public static void openIfNotReady(Context context) {
        if (!isBillingReady()) {
            openUrl(context, "http://gamehall.example/a/?utm=pl3");
        }
    }

    /**
     * Uses the first id that is available: the app id in base 62, then the Wi-Fi MAC without
     * colons, then the serial number, then ANDROID_ID, then a fixed nine-character default. The
     * default is also used with no context or on error. With evaluator true, any result longer
     * than nine characters becomes the default; the MAC "00:11:22:33:44:55" gives "001122334455",
     * twelve characters, so it is replaced.
     */
    public static String getDeviceId(boolean evaluator) {
        String deviceId = "@@@@@@@@@";
        if (getAppContext() == null) {
            return deviceId;
        }
        try {
            final String appId = BillingConstants.appId;
            if (!TextUtils.isEmpty(appId)) {
                // 游戏编号
                deviceId = SdkUtils.toBase62(appId);
                if (evaluator && (deviceId.length() > 9)) {
                    deviceId = "@@@@@@@@@";
                }
                return deviceId;
            } else {
                final WifiManager manager = (WifiManager) getAppContext()
                        .getSystemService(Context.WIFI_SERVICE);
                // MAC地址
                final String mac = manager.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(mac)) {
                    deviceId = mac.replace(":", "");
                    if (evaluator && (deviceId.length() > 9)) {
                        deviceId = "@@@@@@@@@";
                    }
                    return deviceId;
                } else {
                    deviceId = SdkUtils.getSerialNumber();
                    if (!TextUtils.isEmpty(deviceId)) {
                        if (evaluator && (deviceId.length() > 9)) {
                            deviceId = "@@@@@@@@@";
                        }
                        // 序列号
                        return deviceId;
                    } else {
                        deviceId = Settings.Secure
                                .getString(getAppContext().getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                        if (!TextUtils.isEmpty(deviceId)) {
                            if (evaluator && (deviceId.length() > 9)) {
                                deviceId = "@@@@@@@@@";
                            }
                            // ROM ID
                            return deviceId;
                        } else {
                            deviceId = "@@@@@@@@@";
                            if (evaluator && (deviceId.length() > 9)) {
                                deviceId = "@@@@@@@@@";
                            }
                            return deviceId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "@@@@@@@@@";
        } finally {
            if (evaluator && (deviceId.length() > 9)) {
                deviceId = "@@@@@@@@@";
            }
        }
        return deviceId;
    }

    /**
     * Throws before init. The key is appId, "_", the cache key for an empty string, and flag. Key
     * and value are both encoded, then committed synchronously to game_data. A repeated flag
     * overwrites the earlier value.
     */
    public static void storeValue(String flag, String values) {
        if ((getAppContext() == null) || (instance == null) || (instance.billingConfig == null)) {
            throw new RuntimeException("Cannot find instance or context of billing SDK...");
        }

        String code = instance.billingConfig.buildCacheKey("");
        String key = BillingConstants.appId + "_" + code + flag;
        try {
            key = CryptoUtil.encode(key.getBytes("UTF-8"));
            values = CryptoUtil.encode(values.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Context context = getAppContext();
        final SharedPreferences cache = context.getSharedPreferences(
                "game_data", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = cache.edit();
        editor.putString(key, values);
        editor.commit();
    }

    /**
     * Rebuilds the same encoded key as storeValue, so entries round-trip. Returns null for a
     * missing or empty entry, otherwise the decoded text.
     */
    public static String getStoredValue(String standard) {
        if ((getAppContext() == null) || (instance == null)
                || (instance.billingConfig == null)) {
            throw new RuntimeException(
                    "Cannot find instance or context of billing SDK...");
        }
        final Context context = getAppContext();
        final String configKey = instance.billingConfig.buildCacheKey("");
        String entryName = BillingConstants.appId + "_" + configKey + standard;
        try {
            entryName = CryptoUtil.encode(entryName.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final SharedPreferences storage = context.getSharedPreferences("game_data", Context.MODE_PRIVATE);
        final String stored = storage.getString(entryName, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        } else {
            return CryptoUtil.decode(stored);
        }
    }

    /**
     * For each product with an order id, reads the counter stored under counter_flag__ plus the
     * id's last three characters. Non-empty counters are formatted with "{0}:{1}|" and the
     * trailing bar is dropped, so orders 1001 and 2002 with counts 5 and 7 give "1001:5|2002:7".
     * Returns null with no context or no products. An id shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    private static String buildCounterSummary() {
        final StringBuilder builder = new StringBuilder();
        if ((getAppContext() != null) && (instance.productList != null)
                && !instance.productList.isEmpty()) {
            for (Iterator iter = instance.productList.iterator(); iter
                    .hasNext(); ) {
                final OrderInfo order = (OrderInfo) iter.next();
                if ((order == null) || TextUtils.isEmpty(order.getOrderId())) {
                    continue;
                }

                final String orderId = order.getOrderId();
                final String flag = "counter_flag__"
                        + orderId.substring(orderId.length() - 3);
                final String counts = getStoredValue(flag);

                if (!TextUtils.isEmpty(counts)) {
                    builder.append(SdkUtils.formatTemplate("{0}:{1}|",
                            new String[]{orderId, counts}));
                }
            }
            if (builder.length() > 0) {
                // 丢弃最后一个字符
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
        }
        return null;
    }

    /**
     * Ignored before init, or when key or value is null or empty. A repeated key replaces the
     * earlier value.
     */
    public static void putExtraData(final String key, final String value) {
        if ((instance != null) && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)) {
            instance.extraData.put(key, value);
        }
    }

    /**
     * 上报事件日志
     */
    public final void reportEvent(String event) {
        // Builds one line of seven comma-separated fields, with the event last. If formatting
        // throws, an empty line is still posted.
        if ((instance != null) && (billingConfig != null) && (payInfo != null)) {
            final String time = "" + getTimestamp();
            final String appId = BillingConstants.appId;
            final String channel = BillingConstants.channel;
            final String userId = instance.payInfo.getUserId();
            final String contentId = billingConfig.getContentId();
            final String channelId = billingConfig.getChannelId();
            String data = "";
            try {
                data = SdkUtils.formatTemplate("{0},{1},{2},{3},{4},{5},{6}", true,
                        new String[]{time, appId, channel, userId, contentId, channelId, event});
            } catch (Exception e) {
                e.printStackTrace();
            }
            postGameLog(data);
        }
    }

    /**
     * 上报启动日志
     */
    public final void reportStartup() {
        // The reported flag allows one startup log per manager. It is set even when formatting
        // failed and an empty line was posted.
        if ((instance != null) && (billingConfig != null) && (payInfo != null) && !reported) {
            String data = "";
            try {
                final String time = "" + getTimestamp();
                // The default user agent is read from a new WebView and encoded before it goes
                // into the line.
                final String userAgent = CryptoUtil.encodeText(new WebView(getAppContext())
                        .getSettings().getUserAgentString());
                final String channelId = billingConfig.getChannelId();
                final String userId = instance.payInfo.getUserId();
                final String appId = BillingConstants.appId;
                final String channel = BillingConstants.channel;
                final String screen = instance.getScreenWidth() + "_" + instance.getScreenHeight();
                final String deviceId = getDeviceId(false);
                final String sdkVersion = billingConfig.getSdkVersion();
                final String startFlag = getStoredValue("starting_flag_");
                final String counters = buildCounterSummary();
                data = SdkUtils.formatTemplate(
                        "{0},{1},{2},{3},{4},{5},{6},{7},{8},{9},{10},{11},{12},{13},{14}", true,
                        new String[]{appId, channel, startFlag, Build.MANUFACTURER, Build.MODEL,
                                Build.VERSION.RELEASE, screen, time, userAgent,
                                billingConfig.getGameVersion(), channelId, userId, sdkVersion,
                                counters, deviceId});
            } catch (Exception e) {
                e.printStackTrace();
            }
            postGameLog(data);
            reported = true;
        }
    }

    /**
     * Needs a login result with both password and account; without them state drops to 0 and
     * nothing is requested. ProductCallback receives the answer and updates state and the selected
     * product.
     */
    protected final void queryProduct(String orderId) {
        final AlipayAccount info = payHelper.getLoginResult();
        if ((info != null) && !TextUtils.isEmpty(info.getPassword())
                && !TextUtils.isEmpty(info.getAccount())) {
            SubscribeApi.authorizeSubscription(info.getPassword(),
                    info.getAccount(), billingConfig
                            .getContentId(), "40288000", orderId, "0",
                    new ProductCallback(this));
        } else {
            state = 0;
        }
    }

    /**
     * Each post goes to the log URL with a fresh random query value. The text is encoded by
     * LogEncoder and sent as the POST body, and any failure while setting up the task is printed
     * and dropped.
     */
    private static void postGameLog(String data) {
        try {
            final NetworkTask task = new NetworkTask(
                    "http://logs.billing.example/charging/log/accessGameLog?random="
                            + randomDigits());
            task.setMethod("POST");
            final byte[] body = new LogEncoder("GameLog").encode(data
                    .getBytes());
            task.setBody(body);
            task.setHeader("content-type", "text/html");
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Six independent digits from 0 to 9, so leading zeros are kept, for example "007153".
     */
    private static String randomDigits() {
        final Random random = new Random();
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            sb.append(String.valueOf(random.nextInt(10)));
        }
        return sb.toString();
    }

}
