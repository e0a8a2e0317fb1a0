/*
 * A LinearLayout that adds only the constructor used by layout inflation, plus a field holding a
 * TopicInformationListSubBean.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.nengjian.bean.TopicInformationListSubBean;

public class MyTopicItemView extends LinearLayout {

    private TopicInformationListSubBean tsbean;

    public MyTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
