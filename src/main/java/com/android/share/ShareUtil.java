/*
 * Entry point for sharing a link with title, content and image. shareHandler maps a type code to a
 * target: Sina opens ShareEditActivity for editing, Weixin session and Timeline go through
 * WeiXinShareUtil, and QQ goes through QQShareUtil. Each call builds a fresh helper instance, so
 * no state is kept between shares.
 */
package com.android.share;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {
	
	/**
	 * 
	 * 主要分享的方法
	 * @param context
	 * @param title
	 * @param imageurl
	 * @param weburl
	 * @param content
	 * @param type  1新浪，2Weixin,3 朋友圈,4QQ
	 */
	public static void shareHandler(Context context, String title,
			String imageurl, String weburl, String content, int type) {
		// Unknown type codes fall through to the default case and do nothing.
		switch (type) {
		case 1:
			shareToSina(context, title, imageurl, weburl, content);
			break;
		case 2:
			// Type 2 maps to tag 102, a Weixin chat, and type 3 maps to 103, which WeiXinShareUtil
			// sends to Timeline because any tag other than 102 goes there.
			shareToWeixin(context, title, imageurl, weburl, content,102);
			break;
		case 3:
			shareToWeixin(context, title, imageurl, weburl, content,103);
			break;
		case 4:
			shareToQQ(context, title, imageurl, weburl, content);
			break;
		default:
			break;
		}
	}
	
	public static void shareToQQ(Context context, String title,
			String imageurl, String weburl, String content) {
		// A QQShareUtil built here needs an Activity context, since its shareToQQ casts the
		// context it keeps.
		QQShareUtil util = new QQShareUtil(context);
		util.shareToQQ(title, imageurl, weburl, content);
	}
	
	/**
	 * 
	 * @param context
	 * @param title
	 * @param imageurl 本地地址即可
	 * @param weburl
	 * @param content
	 * @param tag  102 微信，其他 朋友圈
	 */

	public static void shareToWeixin(Context context, String title,
			String imageurl, String weburl, String content,int tag) {
		WeiXinShareUtil util = new WeiXinShareUtil(context);
		util.shareToWeixin(title, imageurl, weburl, content,tag);
	}

	public static void shareToSina(Context context, String title,
			String imageurl, String weburl, String content) {//进入编辑分享到新浪的界面
			// Sina sharing is not sent directly; the extras, with tag 100 selecting Sina, prefill
			// the edit screen that does the posting.
			Intent intent = new Intent(context, ShareEditActivity.class);
			intent.putExtra("tag", 100);
			intent.putExtra("title", title);
			intent.putExtra("imageurl", imageurl);
			intent.putExtra("weburl", weburl);
			intent.putExtra("content", content);
			context.startActivity(intent);
	}
	
}
