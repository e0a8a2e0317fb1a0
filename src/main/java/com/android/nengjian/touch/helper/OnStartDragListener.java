/*
 * Callback that receives the RecyclerView view holder whose drag should begin.
 */
package com.android.nengjian.touch.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    public abstract void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
