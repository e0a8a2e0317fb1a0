/*
 * A TextView that draws its text with the paint's fake-bold flag set, starting from the inflation
 * constructor.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyBoldTextView extends TextView{

	public MyBoldTextView(Context context, AttributeSet attrs){
		super(context, attrs);
		initBold();
	}
	
	private void initBold(){
		getPaint().setFakeBoldText(true);
	}
}
