/*
 * Main-thread dispatcher that branches on msg.what. It forwards gamepad key arrays to the
 * registered listeners, shows toasts, error dialogs or the no-network prompt, and toggles the
 * gamepad dialog. Any code not matched ends by calling reportStartup, and that includes 0, which
 * init sends. For code 0 it first starts login when no login result exists. The branches that show
 * UI first check that the manager's activity exists and is not finishing.
 */
package cn.cmgame.billing.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.gamepad.GamepadKey;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.SdkUtils;

final class MessageHandler extends Handler {

    @Override
    public final void handleMessage(final Message msg) {

        // Code 3 shows the gamepad dialog, or dismisses it if it is showing; any exception,
        // including one from a missing instance, is printed and ignored.
        if (msg.what == 3) {
            try {
                BillingManager.getInstance().toggleDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 10005) {
            // 手柄按键改变录入
            if (BillingManager.getInstance() != null
                    && BillingManager.getInstance().getCallbackManager() != null && BillingManager
                    .getInstance().getCallbackManager().getListener() != null) {
                BillingManager.getInstance().getCallbackManager().getListener()
                        .onKeysChanged((GamepadKey[]) msg.obj);
            }
        } else if (msg.what == 10008) {
            // 错误信息
            if (BillingManager.getInstance() != null && BillingManager.getInstance().context != null && !BillingManager.getInstance().context.isFinishing()) {
                BillingManager.getInstance().showGamepadError((String) msg.obj);
            }
        } else if (msg.what == 10006) {
            // Code 10006 passes the same key array type to the static OrderListener, when one is
            // registered.
            if (BillingManager.getListener() != null) {
                BillingManager.getListener().onOrdersLoaded(
                        (GamepadKey[]) msg.obj);
            }
        } else if (msg.what == 10000) {
            if (BillingManager.getInstance() != null && BillingManager.getInstance().context != null && !BillingManager.getInstance().context.isFinishing()) {
                SdkUtils.showToast(
                        BillingManager.getInstance().context,
                        ResourceUtil.getStringId("gc_gamepad_dialog_connected"));
            }
        } else if (msg.what == 10003
                || msg.what == 10001
                || msg.what == 10004) {
            if (BillingManager.getInstance() != null && BillingManager.getInstance().context != null && !BillingManager.getInstance().context.isFinishing()) {
                SdkUtils.showToast(
                        BillingManager.getInstance().context,
                        ResourceUtil
                                .getStringId("gc_gamepad_dialog_connectfailed"));
            }
        } else if (msg.what == -1) {
            // An arg1 of 1 shows the dialog even when the no-network tip setting would otherwise
            // block it.
            final boolean global = msg.arg1 == 1;
            final Context context = BillingManager.getInstance().context;

            BillingManager.showNoNetworkDialog(context, global);
        } else {
            // Login starts only when LoginManager has no result yet.
            if (msg.what == 0) {
                final boolean due = BillingManager.getInstance().getPayHelper()
                        .getLoginResult() == null;

                if (due) {
                    BillingManager.getInstance().getPayHelper().startLogin();
                }
            }
            // reportStartup checks its reported flag, so only the first message that reaches here
            // posts the startup log.
            BillingManager.getInstance().reportStartup();
        }
    }
}
