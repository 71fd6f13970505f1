/*
 * Drives the in-game feedback form: showDialog posts CustomerServiceDialogTask to the shared
 * handler, which builds the form and stores it in the static dialog field that the form-reading
 * methods here use. Listeners call back into the validation helpers and submitFeedback, which
 * packs the form into one comma-separated record for FeedbackSubmitThread. Three static fields
 * coordinate the pieces: dialogShowing blocks a second form, sending blocks a second upload, and
 * lastSubmitTime enforces a wait between submissions. The methods that read dialog need the form
 * to have been created first.
 */
package org.cocos2dx.FishGame;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.cocos2dx.lib.ByteEncoder;
import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.lib.CocosHelper;

public final class CustomerService {
	public static void showDialog() {
		// The flag is set before posting, so repeated calls before the form appears post a single
		// task. It is cleared only by the close confirmations and a successful upload.
		if (!dialogShowing) {
			dialogShowing = true;
			Handler handler = CocosHelper.getHandler();
			handler.post(new CustomerServiceDialogTask());
		}
	}

	public static void showAlert(int resId) {
		// The string is resolved on the caller's thread, so FeedbackSubmitThread can call this
		// from the background.
		String message = CocosHelper.getContext().getResources()
				.getString(resId);
		Handler handler = CocosHelper.getHandler();
		handler.post(new AlertMessageTask(message));
	}

	public static void dialCustomerService() {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in, and no call is placed.
			// Failures such as having no dialer app are printed and otherwise ignored.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:4000000000"));
			CocosHelper.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateRemaining() {
		int count = getMessageLength();
		String format = CocosHelper.getContext().getResources()
				.getString(R.string.strCustomerServiceTextLimit);
		// For example, 10 typed characters give 130. Nothing clamps the value, so 150 characters
		// give -10.
		String msg = String.format(format, 140 - count);
		TextView tv = (TextView) dialog.findViewById(R.id.textLeft);
		tv.setText(msg);
	}

	public static boolean isContactValid() {
		EditText editText = (EditText) dialog.findViewById(R.id.contact);
		// Trimmed before matching, so surrounding spaces are accepted; for example "010-12345678"
		// passes through the phone pattern.
		String contact = editText.getText().toString().trim();
		return emailPattern.matcher(contact).matches()
				|| phonePattern.matcher(contact).matches();
	}

	public static int getMessageLength() {
		EditText messageEditText = (EditText) dialog.findViewById(R.id.message);
		return messageEditText.getText().toString().length();
	}

	public static boolean canSubmit() {
		// 3 * 60 * 1000 is 180000 ms, three minutes; -1 means nothing has been submitted yet in
		// this process.
		return lastSubmitTime == -1 || (System.currentTimeMillis() - lastSubmitTime > 3 * 60 * 1000);
	}

	public static void submitFeedback() {
		EditText contactEditText = (EditText) dialog
				.findViewById(R.id.contact);
		EditText messageEditText = (EditText) dialog
				.findViewById(R.id.message);
		String contact = contactEditText.getText().toString();
		// Only the message is passed through ByteEncoder; the contact is appended exactly as
		// typed.
		String msg = ByteEncoder.encode(messageEditText.getText().toString().getBytes());
		StringBuilder sb = new StringBuilder();
		sb.append(CocosHelper.getAppId()).append(',');
		sb.append(NativeWrapper.getChannalIDString()).append(',');
		sb.append(CocosHelper.getUid()).append(',');
		sb.append(CocosHelper.getDeviceId()).append(',');
		sb.append(contact).append(',');
		sb.append(CocosHelper.getVersionName()).append('-').append(CocosHelper.getVersionCode()).append(',');
		sb.append(Build.MANUFACTURER).append('-').append(Build.MODEL).append(',');
		sb.append(msg).append(',');
		sb.append(CocosHelper.getOsVersion());
		// Stamped before the upload starts, so a failed send still starts the three-minute wait.
		lastSubmitTime = System.currentTimeMillis();
		new FeedbackSubmitThread(sb.toString()).start();
	}

	/**
	 * Set by CustomerServiceDialogTask and null until the first form is shown.
	 */
	static Dialog dialog = null;

	/**
	 * True while a FeedbackSubmitThread is running; SubmitClickListener sets it.
	 */
	static boolean sending = false;

	static boolean dialogShowing = false;

	private static long lastSubmitTime = -1l;

	private static Pattern emailPattern = Pattern
			.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

	/**
	 * Accepts an optional 2 to 4 digit prefix with digit groups joined by hyphen, underscore,
	 * full-width hyphen or em dash. It also accepts an 11-digit number starting 13 or 15, with an
	 * optional leading 0.
	 */
	private static Pattern phonePattern = Pattern
			.compile("(^(\\d{2,4}[-_－—]?)?\\d{3,8}([-_－—]?\\d{3,8})?([-_－—]?\\d{1,7})?$)|(^0?1[35]\\d{9}$)");
}
