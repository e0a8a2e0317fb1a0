/*
 * A ListViewForScrollView with nothing of its own beyond the (Context, AttributeSet) constructor
 * that inflating it from XML needs.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.nengjian.util.ListViewForScrollView;

/**
 * 滚动页面里展开全部条目的列表（同ListViewForScrollView）。
 */
public class MyListView extends ListViewForScrollView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
