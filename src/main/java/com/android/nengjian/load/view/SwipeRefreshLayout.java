/*
 * Extends the support-library SwipeRefreshLayout with an inflation constructor and a helper that
 * sets four spinner colours at once.
 */
package com.android.nengjian.load.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新容器（基于support库的SwipeRefreshLayout）。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * Any implementation is also the support-library listener, so it can be passed straight to
     * setOnRefreshListener.
     */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
        void onRefresh();
    }

    /**
     * Only the two-argument constructor exists, so the view can be created from XML or with an
     * explicit AttributeSet.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度圈的颜色，参数为颜色资源id
     */
    public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        // Takes colour resource ids, not colour values. Passing an ARGB int here would be looked
        // up as a resource.
        setColorSchemeResources(colorRes1, colorRes2, colorRes3, colorRes4);
    }
}
