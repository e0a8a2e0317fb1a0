/*
 * Contract for moving an item between positions and dismissing one by position.
 */
package com.android.nengjian.touch.helper;

public interface ItemTouchHelperAdapter {

    public abstract boolean onItemMove(int fromPosition, int toPosition);

    public abstract void onItemDismiss(int position);
}
