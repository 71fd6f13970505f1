/*
 * Builds a strip of two tabs, stacked vertically or laid side by side. Each tab is an inner layout
 * holding one text label. A click restyles both tabs and then calls the listener registered for
 * that index, and selectTab does the same from code. Register listeners through
 * setTabClickListener, and run one setup method before any selection, because restyling reads the
 * first two children as tabs.
 */
package cn.cmgame.billing.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cmgame.billing.flow.BillingManager;

/**
 * 2个tab的封装
 */
public class TabView extends LinearLayout {

	private static final int SELECTED_BACKGROUND = Color.parseColor("#E5E5E5");
	private static final int UNSELECTED_BACKGROUND = Color
			.parseColor("#CCCCCC");
	private static final int SELECTED_TEXT_COLOR = Color.parseColor("#000000");
	private static final int UNSELECTED_TEXT_COLOR = Color
			.parseColor("#4996C8");

	private int tabMargin = 10;
	private int tabWidth = 60;
	private int tabPadding = 16;

	private Context context;

	/**
	 * This holds one listener slot per tab. It starts empty, and a click on a tab with an empty
	 * slot does nothing.
	 */
	OnClickListener[] listeners = new OnClickListener[2];

	public TabView(Context context) {
		super(context);
		this.context = context;
		// Sizes grow with the billing scale. At scale 1.5, margin 10, width 60 and padding 16
		// become 15, 90 and 24, and each *= truncates back to int.
		float scale = BillingManager.getScale();
		tabMargin *= scale;
		tabWidth *= scale;
		tabPadding *= scale;
		setGravity(Gravity.CENTER);
	}

	public TabView(Context context, AttributeSet attrs) {
		// This constructor skips scaling and centering, so the sizes stay at 10, 60 and 16 pixels.
		super(context, attrs);
		this.context = context;
	}

	private TextView createTab(int textId, OnClickListener onClickListener) {
		final TextView tab = new TextView(context);
		// The label text comes from a string resource id.
		tab.setText(textId);
		// New labels take the unselected background color as their text color until
		// updateSelection runs for the first time.
		tab.setTextColor(UNSELECTED_BACKGROUND);
		tab.setOnClickListener(onClickListener);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return tab;
	}

	/**
	 * 使tab之间相互无热点
	 */
	private void updateSelection(int index) {
		// This assumes child 0 and child 1 are tab layouts whose first child is the label. The
		// matching index gets the selected colors and the other gets the unselected ones, so an
		// index outside 0-1 leaves both unselected.
		for (int i = 0; i < 2; i++) {
			LinearLayout l = (LinearLayout) getChildAt(i);
			if (index == i) {
				l.setBackgroundColor(SELECTED_BACKGROUND);
				TextView tv = (TextView) l.getChildAt(0);
				tv.setTextColor(SELECTED_TEXT_COLOR);
			} else {
				l.setBackgroundColor(UNSELECTED_BACKGROUND);
				TextView tv = (TextView) l.getChildAt(0);
				tv.setTextColor(UNSELECTED_TEXT_COLOR);
			}
		}
	}

	/**
	 * 选择标签
	 */
	public final void selectTab(int index) {
		updateSelection(index);
		// This passes a null view and has no null check, so a listener must already be set for
		// this index.
		listeners[index].onClick(null);
	}

	/**
	 * 设置标签点击监听器
	 */
	public final void setTabClickListener(int index,
			OnClickListener onClickListener) {
		// An index other than 0 or 1 is ignored.
		if ((listeners != null) && (index >= 0) && (index < listeners.length)) {
			listeners[index] = onClickListener;
		}
	}

	/**
	 * 垂直tab
	 */
	public final void setupVerticalTabs(int[] tabs) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The width is fixed to tabWidth even though WRAP_CONTENT was requested. These params
		// belong to the TabView itself.
		params.width = tabWidth;
		// The left margin is one pixel smaller than the others: 14, 0, 15, 15 at scale 1.5.
		params.setMargins(tabMargin - 1, 0, tabMargin, tabMargin);
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);

		// first tab
		final LinearLayout firstTab = new LinearLayout(context);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both tabs share these params, so weight 1 splits the leftover height evenly between
		// them.
		tabParams.weight = 1;
		firstTab.setPadding(tabPadding, 0, 0, 0);
		firstTab.setLayoutParams(tabParams);
		firstTab.setGravity(Gravity.CENTER);
		// The first tab starts with the selected background, but its label keeps the initial text
		// color until a tab is selected.
		firstTab.setBackgroundColor(SELECTED_BACKGROUND);
		firstTab.addView(createTab(tabs[0], new OnClickListener() {
			public void onClick(View view) {
				// A click with no registered listener changes nothing, not even the highlight.
				if (listeners[0] != null) {
					updateSelection(0);
					listeners[0].onClick(view);
				}
			}
		}));

		// second tab
		final LinearLayout secondTab = new LinearLayout(context);
		secondTab.setPadding(tabPadding, 0, 0, 0);
		secondTab.setLayoutParams(tabParams);
		secondTab.setGravity(Gravity.CENTER);
		secondTab.setBackgroundColor(UNSELECTED_BACKGROUND);
		secondTab.addView(createTab(tabs[1], new OnClickListener() {
			public void onClick(View view) {
				if (listeners[1] != null) {
					updateSelection(1);
					listeners[1].onClick(view);
				}
			}
		}));

		// The order added here makes the tabs children 0 and 1, which updateSelection and the
		// listener indexes depend on.
		addView(firstTab);
		addView(secondTab);
	}

	/**
	 * 水平tab
	 */
	public final void setupHorizontalTabs(int[] tabs) {

		// Unlike the vertical setup, this keeps the view's own layout params and gravity.
		setOrientation(HORIZONTAL);

		// first tab
		final LinearLayout firstTab = new LinearLayout(context);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tabParams.weight = 1;
		// Each tab has its own side margins, so two margins separate the tabs, which is 30 pixels
		// at scale 1.5.
		tabParams.setMargins(tabMargin, 0, tabMargin, 0);

		// tabMargin also serves as the vertical padding of each tab.
		firstTab.setPadding(0, tabMargin, 0, tabMargin);
		firstTab.setLayoutParams(tabParams);
		firstTab.setGravity(Gravity.CENTER);
		firstTab.setBackgroundColor(SELECTED_BACKGROUND);
		firstTab.addView(createTab(tabs[0], new OnClickListener() {
			public void onClick(View view) {
				if (listeners[0] != null) {
					updateSelection(0);
					listeners[0].onClick(view);
				}
			}
		}));

		// second tab
		final LinearLayout secondTab = new LinearLayout(context);
		secondTab.setPadding(0, tabMargin, 0, tabMargin);
		secondTab.setLayoutParams(tabParams);
		secondTab.setGravity(Gravity.CENTER);
		secondTab.setBackgroundColor(UNSELECTED_BACKGROUND);
		secondTab.addView(createTab(tabs[1], new OnClickListener() {
			public void onClick(View view) {
				if (listeners[1] != null) {
					updateSelection(1);
					listeners[1].onClick(view);
				}
			}
		}));

		addView(firstTab);
		addView(secondTab);
	}

}
