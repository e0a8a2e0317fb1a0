/*
 * Callback contract through which a click hands its position to the implementer.
 */
package com.android.nengjian.myInterface;

public interface ClickLinstentoNoti 
{
	abstract void click(final int postion);
}
