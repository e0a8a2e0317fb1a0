/*
 * Defines a single callback that receives an ImageCycleView to show.
 */
package com.android.nengjian;

import com.android.nengjian.util.ImageCycleView;

public interface Scollable {
	public void show(ImageCycleView icv);
}
