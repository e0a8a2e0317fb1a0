/*
 * Hooks a view holder implements for when it is selected and later cleared.
 */
package com.android.nengjian.touch.helper;

public interface ItemTouchHelperViewHolder {

    public abstract void onItemSelected();

    public abstract void onItemClear();
}
