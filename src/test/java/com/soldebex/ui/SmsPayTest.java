/*
 * Tests the SMS payment flow of MainActivity. Each test builds the activity in landscape; the
 * screen's first child is the pay button and its second child is the result text. clickPay returns
 * the confirmation dialog. press clicks a dialog button and idles the main looper.
 * deliverSentResult replays the sent PendingIntent of the last SMS with a chosen result code, as
 * the device would. Results read "code:text": 1 for sent, 2 for failed, 3 for timeout and 4 for
 * cancelled.
 */
package com.soldebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsPayTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		// The landscape qualifier leads to SmsEnSureDialog; the portrait test uses "+port" and
		// gets PSmsEnSureDialog.
		RuntimeEnvironment.setQualifiers("+land");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private LinearLayout screen() {
		return (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private AlertDialog clickPay() {
		((Button) screen().getChildAt(0)).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String result() {
		// Idling first lets posted updates reach the result view before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) screen().getChildAt(1)).getText().toString();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** What the device does once the SMS is out: the sent broadcast with its result code. */
	private void deliverSentResult(int resultCode) {
		// Takes the Intent saved inside the sent PendingIntent of the last text message.
		Intent sent = shadowOf(sms().getLastSentTextMessageParams().getSentIntent()).getSavedIntent();
		// Sent as an ordered broadcast so that the receiver can read the given result code.
		activity.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
	}

	@Test
	public void confirmedPaymentSendsTheSmsAndReportsItSent() {
		AlertDialog dialog = clickPay();
		assertTrue(dialog instanceof SmsEnSureDialog && !(dialog instanceof PSmsEnSureDialog));
		assertTrue(shadowOf(dialog).getMessage().toString().contains("购买120金币，信息费3.0元"));

		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MultiModePay.SMS_NUMBER, sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("22222222222222", sms().getLastSentTextMessageParams().getText());
		// After sending, the latest dialog stays open until the sent result arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		deliverSentResult(Activity.RESULT_OK);
		assertEquals("1:发送成功", result());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Eleven more seconds pass, and the timeout must not overwrite the success text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("1:发送成功", result());
	}

	@Test
	public void failedSendIsReported() {
		press(clickPay(), AlertDialog.BUTTON_POSITIVE);
		deliverSentResult(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("2:发送失败", result());
	}

	@Test
	public void noSentResultEndsInTheTimeout() {
		press(clickPay(), AlertDialog.BUTTON_POSITIVE);
		// After 9 seconds there is still no result; by 11 seconds the timeout text appears, so the
		// timeout falls between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("", result());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("3:超时未收到回调", result());
	}

	@Test
	public void cancelSendsNothing() {
		// Cleared first, so the null check afterwards shows that cancelling sent nothing.
		sms().clearLastSentTextMessageParams();
		press(clickPay(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("4:用户取消支付", result());
		assertNull(sms().getLastSentTextMessageParams());
	}

	@Test
	public void portraitScreenPaysThroughThePDialog() {
		RuntimeEnvironment.setQualifiers("+port");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = clickPay();
		assertTrue(dialog instanceof PSmsEnSureDialog);

		press(dialog, AlertDialog.BUTTON_POSITIVE);
		deliverSentResult(Activity.RESULT_OK);
		assertEquals("1:发送成功", result());
	}
}
