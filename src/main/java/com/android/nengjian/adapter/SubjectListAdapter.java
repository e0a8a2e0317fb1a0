/*
 * Binds SubjectDetailbean items from the base list into reused rows. Each row's views are kept in
 * a ViewHolder stored as the tag.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.subject.SubjectDetailbean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.List;

/**
 * Rows of the topic list: the topic's first picture, its title and summary.
 */
public class SubjectListAdapter extends BeanListAdapter<SubjectDetailbean> {

	public SubjectListAdapter(Context context, List<SubjectDetailbean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a row the ListView cannot recycle is inflated and has its views looked up.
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
		// Only the first thumb is shown. An empty thumb list skips the image load, and then only
		// the texts are set.
		if (!subject.getThumb().isEmpty()) {
			LoadBitmapUtil.display(holder.picIv, subject.getThumb().get(0).getUrl());
		}
		// Title and summary are set on every bind, whether the row is recycled or not.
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
