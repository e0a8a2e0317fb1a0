/*
 * Shows a list of professors, one row each with name, introduction and avatar loaded from its
 * address. Rows appear only after setData supplies a list; before that the adapter reports no
 * rows.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.List;

public class ProfessorsAdatper extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ProfessorsBean>items;
	public ProfessorsAdatper(Context context){
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * Replaces the list and has the attached list view redraw; a null list leaves it empty.
	 */
	public void setData(List<ProfessorsBean>items){
		this.items = items;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ProfessorsBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item gets id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;
		// Inflated only for a new row; a recycled row keeps its holder in its tag and gets its
		// three views set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_professors_zhiku_lsit, null);
			holder = new ViewHolder();
			holder.msgTv = (TextView) convertView.findViewById(R.id.list_zhiku_bt_msg_tv);
			holder.picIv = (ImageView) convertView.findViewById(R.id.list_zhiku_bt_person_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.list_zhiku_bt_name_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		ProfessorsBean pbean = getItem(position);
		holder.nameTv.setText(pbean.getName());
		holder.msgTv.setText(pbean.getIntro());
		LoadBitmapUtil.display(holder.picIv, pbean.getAvatar());
		return convertView;
	}

	public static class ViewHolder {
		public TextView msgTv;
		public ImageView picIv;
		public TextView nameTv;

	}
}
