/*
 * An EditText that tells a registered listener when the back key reaches it before the input
 * method handles it, then still passes the event on as usual.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 自定义EditText 处理返回键
 */
public class MyEditText extends EditText{

    private IMyEditText edit ;
	public MyEditText(Context context) {
		super(context);
	}
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The key action is not checked, so the callback fires for both the down and the up event.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && edit!=null) {
			edit.onBack();
		}
		return super.dispatchKeyEventPreIme(event);
	}

    public void setIMyEditText(IMyEditText edit){
        this.edit = edit;
    }

    public interface IMyEditText{
        public void onBack();
    }
}
