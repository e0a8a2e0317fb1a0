/*
 * Shows a given view as a full-width dialog pinned to the bottom of the screen, sized to its
 * content. The constructor builds the dialog once, and showPw and hidePw then toggle it. Each
 * checks the showing state first, so repeated calls do nothing.
 */
package com.android.nengjian.pw;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.nengjian.R;

public class CustomPopuWindow
{
	private Context context;
    private Dialog popw;
    private View mainLl;
    private int height = 0;
    public CustomPopuWindow(Context context,View view)
    {
    	this.context = context;
    	setView(view);
    }
    /**
     * The back key and taps outside the content both dismiss the dialog.
     */
    private void setView(View view){
    	
    	mainLl = view;
    	popw = new Dialog(this.context, R.style.bottomPopDialog);
    	popw.setContentView(view);
    	popw.setCancelable(true);
    	popw.setCanceledOnTouchOutside(true);
    	Window win=popw.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();  
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params); 
		
    }
    
    
    public void showPw(){
		
		if(popw != null && !popw.isShowing()){
			popw.show();
		}
	}
    
    public void hidePw(){
		
		if(popw != null && popw.isShowing()){
			
			popw.dismiss();
		}
	}
}
