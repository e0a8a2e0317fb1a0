/*
 * Shows one professor's record in a header view. onFinishInflate looks up the background image,
 * avatar image and two text views from the inflated layout, and setData fills them from a
 * ProfessorsBean. setData uses those lookups, so it can only be called after inflation has
 * finished.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

public class ColumnTopView extends RelativeLayout{

	private ImageView bgIv;
	private ImageView thumbIv;
	private TextView nameTv;
	private TextView msgTv;

	public ColumnTopView(Context context) {
		super(context);
	}

	public ColumnTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Each lookup returns null if the layout has no view with that id, and setData would then
		// fail on that view.
		bgIv = (ImageView) findViewById(R.id.column_top_bg_iv);
		thumbIv = (ImageView) findViewById(R.id.list_zhiku_bt_person_iv);
		nameTv = (TextView) findViewById(R.id.list_zhiku_bt_name_tv);
		msgTv = (TextView) findViewById(R.id.list_zhiku_bt_msg_tv);
	}

    public void setData(ProfessorsBean pbean){
        nameTv.setText(pbean.getName());
        msgTv.setText(pbean.getIntro());
        LoadBitmapUtil.display(thumbIv,pbean.getAvatar());
        // The media list must be non-empty, or this line throws.
        LoadBitmapUtil.display(bgIv,pbean.getMedia().get(0).getUrl());
    }
}
