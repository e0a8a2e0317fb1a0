/*
 * Shows a horizontal row of round avatar images for a list of professors. setData clears the row
 * and works out how many fixed-size avatars fit across the screen width. It then adds one
 * CircleImageView per bean up to that limit, loading each avatar from the bean's URL.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.nengjian.R;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.List;

public class PortraitLinearlayout extends LinearLayout {

    public PortraitLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context con) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CLIP_VERTICAL);
    }

    public void setData(List<ProfessorsBean> beanList) {
        this.removeAllViews();
        int leftMargin = (int) this.getResources().getDimension(R.dimen.item_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = leftMargin;

        int width = getResources().getDimensionPixelSize(R.dimen.portra_width);
        // One LayoutParams object is shared by every avatar, so a change to it affects all of
        // them.
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(width, width);
        int maxWidth = this.getResources().getDisplayMetrics().widthPixels
                - width - 3 * leftMargin;
        // Screen 1080, avatar 100 and margin 20 give maxWidth = 1080 - 100 - 60 = 920 and 920 /
        // 120 = 7. The loop stops only when i exceeds 7, so up to 8 avatars show.
        int maxShowNum = maxWidth / (width + leftMargin);
        // beanList must not be null.
        for (int i = 0; i < beanList.size(); i++) {
            if (i > maxShowNum) {
                break;
            }
            CircleImageView circleImageView = new CircleImageView(this.getContext());
            params.width = width;
            params.height = width;
            circleParams.leftMargin = leftMargin;
            ProfessorsBean bean = beanList.get(i);
            LoadBitmapUtil.display(circleImageView, bean.getAvatar());
            this.addView(circleImageView, circleParams);
        }
    }
}
