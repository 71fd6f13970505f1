/*
 * Builds the demo screen in code: a vertical layout with a pay button above a text view that shows
 * the last result.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 短信支付示例: one pay button and the last result.
 */
public class MainActivity extends Activity {
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button pay = new Button(this);
		pay.setText("支付");
		// The click is handled by PayButtonClickListener, which is given this activity.
		pay.setOnClickListener(new PayButtonClickListener(this));
		layout.addView(pay);
		result = new TextView(this);
		layout.addView(result);
		setContentView(layout);
	}

	/**
	 * Called by the pay callback; result exists only after onCreate has run.
	 */
	void showResult(String text) {
		result.setText(text);
	}
}
