/*
 * A three-way selector over three text views found by id after inflation, with exactly one of them
 * highlighted at a time. A click maps the view's id to an index of 0, 1 or 2 and stores it as the
 * view's tag. It then restyles all three through setSeletct and forwards the click to the listener
 * set by setOnclick, which can read the index from the tag. The middle option is selected when
 * inflation ends.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nengjian.R;

public class MyFontLinearLayout extends LinearLayout{
	private TextView smallTv;
    private TextView centerTv;
    private TextView bigTv;

    /**
     * Outer listener. While it is null, clicks only change the highlight.
     */
    private OnClickListener l;
	public MyFontLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        smallTv = (TextView) findViewById(R.id.view1);
        centerTv = (TextView) findViewById(R.id.view2);
        bigTv = (TextView) findViewById(R.id.view3);

        smallTv.setOnClickListener(on);
        centerTv.setOnClickListener(on);
        bigTv.setOnClickListener(on);

        setSeletct(1);
    }

    public void setOnclick(OnClickListener l){
        this.l = l;
    }

    /**
     * All three views are first reset to the plain color and a transparent background, then the
     * one at flag is highlighted. Any flag other than 0, 1 or 2 leaves none highlighted.
     */
    public void setSeletct(int flag){
        smallTv.setTextColor(getResources().getColor(R.color.top_bg));
        smallTv.setBackgroundColor(getResources().getColor(R.color.transparent));
        centerTv.setTextColor(getResources().getColor(R.color.top_bg));
        centerTv.setBackgroundColor(getResources().getColor(R.color.transparent));
        bigTv.setTextColor(getResources().getColor(R.color.top_bg));
        bigTv.setBackgroundColor(getResources().getColor(R.color.transparent));

        switch (flag){
            case 0:
                smallTv.setTextColor(getResources().getColor(R.color.white));
                smallTv.setBackgroundResource(R.drawable.textview_left_bg);
                break;

            case 1:
                centerTv.setTextColor(getResources().getColor(R.color.white));
                centerTv.setBackgroundResource(R.drawable.textview_center_bg);
                break;

            case 2:
                bigTv.setTextColor(getResources().getColor(R.color.white));
                bigTv.setBackgroundResource(R.drawable.textview_right_bg);
                break;
        }
    }

    /**
     * 按钮点击事件
     */
    View.OnClickListener on = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stays 0 if the id matches none of the three, which selects the first option.
            int tag = 0;
            switch (view.getId()){
                case R.id.view1:
                    tag = 0;
                    break;

                case R.id.view2:
                    tag = 1;
                    break;

                case R.id.view3:
                    tag = 2;
                    break;
            }
            view.setTag(tag);
            setSeletct(tag);
            if(l!=null){
                l.onClick(view);
            }
        }
    };
}
