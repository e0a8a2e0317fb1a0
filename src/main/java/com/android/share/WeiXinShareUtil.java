/*
 * Shares a web page card to Weixin chat or Timeline. The constructor registers a Weixin API from
 * the configured app id, or shows a toast and leaves api null when no id is configured.
 * shareToWeixin stores its arguments in fields, shows a loading dialog and posts a message delayed
 * by one second. The handler then hides the dialog and calls doShare, which builds the card with
 * an optional 100x100 thumbnail and sends it.
 */
package com.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinShareUtil {
	private IWXAPI api;
	private static final int THUMB_SIZE = 100;
	private Context mContext;
	private String title;
	private String weburl;
	private String content;
	private String imageLocalPath;
	private String appID;
	private SharePopupWindowUtilt loadPw;
	private int tag;

	public WeiXinShareUtil(Context context) {
		this.mContext = context;
		appID=ShareCommonUtil.getWeixinAppid(mContext);
		if(appID==null){
			Toast.makeText(context, "微信appid配置异常" , Toast.LENGTH_SHORT).show();
		}else{
			api = WXAPIFactory.createWXAPI(mContext, appID);
			api.registerApp(appID);
		}
		loadPw = new SharePopupWindowUtilt(mContext);
	}

	/**
	 * 
	 * 实现要注意的地方 title,imageurl 有可能为null
	 * 
	 */

	public void shareToWeixin(String title, String imageurl, String weburl,
			String content, int tag) {
		// The arguments are kept in fields because the delayed handler reads them later; a second
		// call within that second overwrites them, so both pending messages share the newer
		// values.
		this.title = title;
		this.imageLocalPath = imageurl;
		this.weburl = weburl;
		this.content = content;
		this.tag = tag;
		// Without an app id there is no api: the constructor's toast is all the user gets.
		if (api == null) {
			return;
		}

		loadPw.showLoadingPw();
		// The loading dialog stays up for this one-second delay before doShare runs.
		myHandler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * object must be constructed on a thread with a Looper, such as the main thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadPw.hideLoadingPw();
			doShare(title, imageLocalPath, weburl, content, tag);
		}
	};

	public void doShare(String title, String imagePath, String weburl,
			String content, int tag) {
		Log.e("doshare", "do it");
		// 用于缩略图
		Bitmap bmp = null;
		if (imagePath != null) {
			// decodeFile returns null for a missing or unreadable file, so no thumbnail is sent.
			bmp = BitmapFactory.decodeFile(imagePath);
		}
		Bitmap thumbBmp = null;
		if (bmp != null) {
			// Scales to exactly 100x100 without keeping the aspect ratio.
			thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE,
					true);
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl =weburl;
		if(webpage.webpageUrl==null||webpage.webpageUrl.length()<20){
			webpage.webpageUrl="";
		}
		WXMediaMessage msgWeb = new WXMediaMessage(webpage);
		msgWeb.title = title;
		if (!TextUtils.isEmpty(content)) {
			msgWeb.description = content;
		}
		if (thumbBmp != null) {
			msgWeb.thumbData = ShareCommonUtil.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msgWeb;
		// Only tag 102 targets a chat session; every other tag, including 103, targets Timeline.
		if(tag==102){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	/**
	 * Builds a request id from the type followed by the current milliseconds; a null type gives
	 * the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
