/*
 * Leaves an 8dp gap after each RecyclerView item, below it for LinearLayoutManager.VERTICAL and to
 * the right for any other orientation, without drawing anything.
 */
package com.android.nengjian.touch.helper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 条目之间留空白（8dp），不画线；orientation同DividerItemDecoration（1为纵向）。
 */
public class DividerItemDecorationSpace extends RecyclerView.ItemDecoration {
    private int space;
    private int orientation;

    public DividerItemDecorationSpace(Context context, int orientation) {
        this.orientation = orientation;
        // Converts 8dp to pixels once and truncates, for example 16 px at density 2 or 21 px at
        // 2.625.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
