package com.android.nengjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.subject.SubjectDetailbean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.List;

/**
 * Rows of the topic list: the topic's first picture, its title and summary.
 */
public class SubjectListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<SubjectDetailbean> list;

	public SubjectListAdapter(Context context, List<SubjectDetailbean> list) {
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_subject_list, null);
			holder.picIv = (ImageView) convertView.findViewById(R.id.item_subject_pic_iv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.item_subject_title_tv);
			holder.summaryTv = (TextView) convertView.findViewById(R.id.item_subject_summary_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubjectDetailbean subject = list.get(position);
		if (!subject.getThumb().isEmpty()) {
			LoadBitmapUtil.display(holder.picIv, subject.getThumb().get(0).getUrl());
		}
		holder.titleTv.setText(subject.getTitle());
		holder.summaryTv.setText(subject.getSummary());
		return convertView;
	}

	static class ViewHolder {
		ImageView picIv;
		TextView titleTv;
		TextView summaryTv;
	}
}
