/*
 * Runnable that builds and shows a titled dialog in the billing dialog theme. showNoNetworkDialog
 * posts it to the main handler so the dialog is built on that thread.
 */
package cn.cmgame.billing.flow;

import android.content.Context;

import cn.cmgame.billing.ui.TitleDialog;
import cn.cmgame.sdk.util.ResourceUtil;

/**
 * 弹出提示的 消息
 */
final class ShowDialogTask implements Runnable {

    private final String  title;
    private final Context context;


    ShowDialogTask(Context context) {
        this.context = context;
        // The only constructor leaves the title null.
        title = null;
    }

    @Override
    public final void run() {
        try {
			final TitleDialog dialog = new TitleDialog(context, ResourceUtil
					.getStyleId("Theme_billing_dialog"));
            dialog.setTitle(title);
            dialog.prepare();
            dialog.show();
        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed, so the posted task
            // never throws.
            e.printStackTrace();
        }
    }
}
