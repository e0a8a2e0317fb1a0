/*
 * Declares three callbacks: an edge touch, a scroll step with a horizontal offset and an action
 * id, and a scroll-to-close.
 */
package com.android.nengjian.section.view;

public interface SwipeListener {

	public void onEdgeTouch();
	public void onScroll(float moveX,int actionId);
	public void onScrollToClose();
	
}
