package com.example.fishjoycmomp;

import android.app.Activity;
import android.view.View;

import com.example.fishjoycmomp.listview.Tag;

import org.cocos2dx.FishGame.R;

/**
 * The store's activity base: list rows' views report their clicks with the row's position.
 */
public class MyActivity extends Activity implements View.OnClickListener {
	/** Makes a row's view report its clicks through onAdapterViewClick. */
	public void setAdapterClick(View view) {
		view.setOnClickListener(this);
	}

	/**
	 * Every view given to setAdapterClick must carry a Tag under R.string.tag_tag_bean, because
	 * the row position is read from it.
	 */
	public void onClick(View view) {
		Tag tag = (Tag) view.getTag(R.string.tag_tag_bean);
		onAdapterViewClick(view, tag.position);
	}

	/** A row's view was clicked. */
	public void onAdapterViewClick(View view, int position) {
	}
}
