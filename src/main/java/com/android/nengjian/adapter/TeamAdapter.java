/*
 * Binds DetailInforTeamBean members from the base list into reused rows. Each row's four views are
 * held in a ViewHolder tag, so they are looked up only once.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.financial.DetailInforTeamBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.List;

/**
 * Rows of a project's team: photo, name, position and introduction.
 */
public class TeamAdapter extends BeanListAdapter<DetailInforTeamBean> {

	public TeamAdapter(Context context, List<DetailInforTeamBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views found only when the ListView has none to recycle.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_team_member, null);
			holder.photoIv = (ImageView) convertView.findViewById(R.id.item_team_photo_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_team_name_tv);
			holder.positionTv = (TextView) convertView.findViewById(R.id.item_team_position_tv);
			holder.introTv = (TextView) convertView.findViewById(R.id.item_team_intro_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DetailInforTeamBean member = list.get(position);
		// The photo and all three texts are set on each bind, so a reused row carries nothing over
		// from the member shown before.
		LoadBitmapUtil.display(holder.photoIv, member.getPhoto());
		holder.nameTv.setText(member.getName());
		holder.positionTv.setText(member.getPosition());
		holder.introTv.setText(member.getIntro());
		return convertView;
	}

	static class ViewHolder {
		ImageView photoIv;
		TextView nameTv;
		TextView positionTv;
		TextView introTv;
	}
}
