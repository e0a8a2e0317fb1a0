/*
 * Binds Projects from the base list into ListView rows, reusing convertView. Each row's views are
 * kept in a ViewHolder tag, so the lookups run once per row.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.financial.Projects;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.ArrayList;

/**
 * Rows of the project list: logo, project name, firm and market position.
 */
public class FinancialRecyclerAdapter extends BeanListAdapter<Projects> {

	public FinancialRecyclerAdapter(Context context, ArrayList<Projects> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a row that was not recycled is inflated and has its views looked up. Recycled rows
		// take their holder from the tag.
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
		// position comes from the ListView and lies within getCount, which is the base list's
		// size.
		Projects project = list.get(position);
		// Every bind sets the logo and all three texts, so a recycled row shows nothing of its
		// previous project.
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
