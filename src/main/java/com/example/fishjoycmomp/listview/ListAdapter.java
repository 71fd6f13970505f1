/*
 * Serves BaseAdapter's count, items and ids directly from the data list, using each row's position
 * as its id, so subclasses only need to build the rows in getView.
 */
package com.example.fishjoycmomp.listview;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.example.fishjoycmomp.MyActivity;

import java.util.List;

/**
 * A list of rows over the data; subclasses build the rows.
 */
public abstract class ListAdapter extends BaseAdapter {
	protected List datas;
	protected LayoutInflater inflater;
	protected MyActivity activity;

	public ListAdapter(MyActivity activity, List datas) {
		this.activity = activity;
		this.datas = datas;
		this.inflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		// datas must not be null; the list is kept rather than copied, so changes to it appear
		// after notifyDataSetChanged.
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
