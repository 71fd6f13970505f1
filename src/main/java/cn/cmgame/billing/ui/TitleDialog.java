/*
 * Dialog asking the user to check the network, with a single OK button. Its content exists only
 * after prepare, so prepare must run before the dialog is shown.
 */
package cn.cmgame.billing.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cmgame.sdk.util.ResourceUtil;

/**
 * 无网络提示框: asks the user to check the network.
 */
public class TitleDialog extends Dialog implements View.OnClickListener {
	public TitleDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Builds the content: the message and the OK button. */
	public void prepare() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView message = new TextView(getContext());
		// Both texts are looked up by resource name in the host app's package.
		message.setText(ResourceUtil.getStringId("gc_billing_check_network"));
		layout.addView(message);
		Button ok = new Button(getContext());
		ok.setText(ResourceUtil.getStringId("gc_billing_dialog_sure"));
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
	}

	/**
	 * The OK button is the only view given this listener, so this click always closes the dialog.
	 */
	public void onClick(View view) {
		dismiss();
	}
}
