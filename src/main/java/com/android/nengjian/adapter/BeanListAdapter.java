package com.android.nengjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over the caller's list (shown as it is, so callers may change it and notify);
 * subclasses make the rows.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	protected LayoutInflater layoutInflater;
	protected List<T> list;

	public BeanListAdapter(Context context, List<T> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
