/*
 * Draws one divider drawable after each visible RecyclerView child and reserves matching space
 * below it, or to its right when the orientation is not LinearLayoutManager.VERTICAL.
 * getItemOffsets and onDraw both take the thickness from getSize, so the gap left and the line
 * drawn stay the same size.
 */
package com.android.nengjian.touch.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每个条目下面（横向列表为右边）画一条divider。
 * 默认取主题的android:listDivider，没有时用1px灰线。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        // Reads the listDivider drawable from the context's theme; the TypedArray is recycled
        // right after.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (divider == null) {
            // A ColorDrawable reports no intrinsic size, so getSize falls back to 1 pixel for this
            // grey line.
            divider = new ColorDrawable(0xFFE0E0E0);
        }
    }

    public void setDivider(int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int getSize() {
        int size = orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // Zero or negative intrinsic sizes become 1, so a drawable without a size still gives a
        // visible 1px line and gap.
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = getSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts at the child's bottom plus its bottom margin and follows its translation,
                // so the line moves with items during animations; it spans the list width inside
                // the horizontal padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset equals the drawn thickness, giving every item, the last one included,
            // room for its line.
            outRect.set(0, 0, 0, getSize());
        } else {
            outRect.set(0, 0, getSize(), 0);
        }
    }
}
