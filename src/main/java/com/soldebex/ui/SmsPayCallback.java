package com.soldebex.ui;

/**
 * What the game hears of an SMS payment: the button chosen in the confirm dialog (1 confirm,
 * 2 cancel), then the result (1 sent, 2 failed, 3 timed out, 4 cancelled).
 */
public interface SmsPayCallback {
	void ButtonCLick(int buttonId);

	/**
	 * Comes after ButtonCLick; SmsPayListener, for example, shows code 3 as "3:" followed by msg.
	 */
	void SmsResult(int code, String msg);
}
