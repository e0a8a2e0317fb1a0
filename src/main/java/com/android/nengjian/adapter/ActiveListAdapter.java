/*
 * Binds OldActive items from the base list into reused row views. Each row keeps its views in a
 * ViewHolder stored as the row's tag.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.financial.Active.OldActive;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.ArrayList;

/**
 * Rows of the activity list: picture, name, time, place and status.
 */
public class ActiveListAdapter extends BeanListAdapter<OldActive> {

	public ActiveListAdapter(Context context, ArrayList<OldActive> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the ListView offers none to reuse. The findViewById
		// lookups then happen once per row and are kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with no parent drops the layout root's layout_ attributes, so the ListView
			// gives the row default params.
			convertView = layoutInflater.inflate(R.layout.item_active_list, null);
			holder.picIv = (ImageView) convertView.findViewById(R.id.item_active_pic_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_active_name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_active_time_tv);
			holder.siteTv = (TextView) convertView.findViewById(R.id.item_active_site_tv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.item_active_status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OldActive active = list.get(position);
		LoadBitmapUtil.display(holder.picIv, active.getActivity_listphoto());
		holder.nameTv.setText(active.getActivity_name());
		// Start and end are joined with " ~ " as given. For example, "9:00" and "17:00" give "9:00
		// ~ 17:00", and a null part prints as "null".
		holder.timeTv.setText(active.getStart_at() + " ~ " + active.getEnded_at());
		holder.siteTv.setText(active.getActivity_site());
		holder.statusTv.setText(active.getActivity_status());
		return convertView;
	}

	static class ViewHolder {
		ImageView picIv;
		TextView nameTv;
		TextView timeTv;
		TextView siteTv;
		TextView statusTv;
	}
}
