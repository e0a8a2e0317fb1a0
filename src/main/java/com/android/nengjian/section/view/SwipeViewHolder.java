/*
 * Gives access to a holder's content view and to two state flags, one for whether it can be
 * visible and one for whether it is closed.
 */
package com.android.nengjian.section.view;

import android.view.View;

public interface SwipeViewHolder {

	public View getContentView();
	public boolean isCanVisible();
	public boolean isClose();
	
}
