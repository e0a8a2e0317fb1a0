package com.android.nengjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.financial.Projects;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.ArrayList;

/**
 * Rows of the project list: logo, project name, firm and market position.
 */
public class FinancialRecyclerAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<Projects> list;

	public FinancialRecyclerAdapter(Context context, ArrayList<Projects> list) {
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
			convertView = layoutInflater.inflate(R.layout.item_financial_project, null);
			holder.logoIv = (ImageView) convertView.findViewById(R.id.item_project_logo_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_project_name_tv);
			holder.firmTv = (TextView) convertView.findViewById(R.id.item_project_firm_tv);
			holder.positionTv = (TextView) convertView.findViewById(R.id.item_project_position_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Projects project = list.get(position);
		LoadBitmapUtil.display(holder.logoIv, project.getLogo());
		holder.nameTv.setText(project.getProject_name());
		holder.firmTv.setText(project.getFirm_name());
		holder.positionTv.setText(project.getMarket_position());
		return convertView;
	}

	static class ViewHolder {
		ImageView logoIv;
		TextView nameTv;
		TextView firmTv;
		TextView positionTv;
	}
}
