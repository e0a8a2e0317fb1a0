/*
 * Shares a link card to QQ through the Tencent SDK. The constructor looks up the configured QQ app
 * id and builds a Tencent instance from it. shareToQQ packs the non-empty title, summary, target
 * URL and image URL into a Bundle and hands it to that instance.
 */
package com.android.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareUtil {
	private Context mContext;
	private Tencent mTencent;
	
	public QQShareUtil(Context context) {
		mContext = context;
		String appid = ShareCommonUtil.getQQAppid(mContext);
		if(appid!=null){
			mTencent = Tencent.createInstance(appid, mContext);
		}
	}
	
	 public  void shareToQQ(String title,String imageurl,String weburl,String content){
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			// Null or empty strings are left out of the Bundle instead of being sent as empty
			// values.
			if(!TextUtils.isEmpty(title)){
				params.putString("title", title);
			}
			if(!TextUtils.isEmpty(content)){
				params.putString("summary", content);
			}
			if(!TextUtils.isEmpty(weburl)){
				params.putString("targetUrl", weburl);
			}
			if(!TextUtils.isEmpty(imageurl)){
				params.putString("imageUrl", imageurl);
			}
			// The stored context is cast to Activity, so the constructor must have been given an
			// Activity context or this cast throws ClassCastException.
			mTencent.shareToQQ((Activity) mContext, params, new BaseUiListener());
		}
	 
	 /**
	  * All three callbacks are empty, so the result of a QQ share is never reported back to the
	  * caller.
	  */
	 class BaseUiListener implements  IUiListener{

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError e) {
			}}
}
