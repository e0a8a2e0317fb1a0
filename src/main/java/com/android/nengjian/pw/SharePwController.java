/*
 * Wraps an inflated share layout in a bottom dialog and turns taps on four share targets and a
 * cancel view into numeric share types for a caller's callback. The constructor inflates the
 * layout and wires one shared listener to all five views. showPw and hidePw forward to the dialog.
 */
package com.android.nengjian.pw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.nengjian.R;

 public class SharePwController
 {
 	/*
 	 * 
 	 * NODE:该类主要封装分享控制器，用到在需要分享的页面就只需写一行代码就OK了，手动封装的弹出视图
 	 * 
 	 */
 	private CustomPopuWindow popw;
 	private View mainView;
 	private View mainLl;
 	
 	private IShareType ishareType;
 	
 	public interface IShareType{
 		public void share(int type); 
 	}
 	
 	/**
 	 * Maps the tapped view to a type: 1 to 4 for the share targets, and 0 for cancel or any other
 	 * id. The callback runs first and the dialog closes afterwards, even when no callback is set.
 	 */
 	View.OnClickListener l = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int type = 0;
			switch (v.getId())
			{
			case R.id.pw_share_sina_ll:
				type = 1;
				break;
			case R.id.pw_share_weixin_ll:
				type = 2;	
				break;
			case R.id.pw_share_weixin_f_ll:
				type = 3;
				break;
			case R.id.pw_share_qq_ll:
				type = 4;
				break;
			case R.id.cancel_share:
				type = 0;
				break;
			}
			if(ishareType != null){
				ishareType.share(type);
			}
			hidePw();
		}
	};
 	public SharePwController(Context context,IShareType ishareType){
 		LayoutInflater inflater =LayoutInflater.from(context);
 		this.ishareType = ishareType;
 		initview(inflater);
 	}
 	
 	private void initview(LayoutInflater inflater){
 		
 		mainLl = inflater.inflate(R.layout.pw_share_view, null);
 		mainView = mainLl.findViewById(R.id.pw_share_main_ll);
 		popw = new CustomPopuWindow(mainLl.getContext(),mainView);
 		View sinaV = mainLl.findViewById(R.id.pw_share_sina_ll);
 		View weixinV = mainLl.findViewById(R.id.pw_share_weixin_ll);
 		View wxpV = mainLl.findViewById(R.id.pw_share_weixin_f_ll);
 		View qqV = mainLl.findViewById(R.id.pw_share_qq_ll);
 		View cancelV = mainLl.findViewById(R.id.cancel_share);
 		sinaV.setOnClickListener(l);
 		weixinV.setOnClickListener(l);
 		wxpV.setOnClickListener(l);
 		qqV.setOnClickListener(l);
 		cancelV.setOnClickListener(l);
 	}
 	public void showPw(){
 		popw.showPw();
 	}
 	public void hidePw(){
 		popw.hidePw();
 	}
 }
