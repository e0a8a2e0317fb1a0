/*
 * Handles JPush broadcasts: it logs the device registration ID and the notification extras, and
 * acts only when the user opens a notification. The opened notification's extra JSON is parsed
 * into a PushResultBean; a c value of 1 opens the article reader for the ID in d, and anything
 * else opens the guide screen when the app has not been started.
 */
package com.garrozo.nengjian.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.nengjian.MyApplication;
import com.android.nengjian.ReadInforActivity;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		String id = JPushInterface.getRegistrationID(context);
		Log.e("idddd",""+id);
		Bundle bundle = intent.getExtras();
		Log.e("push receiver:", "receiver msg");
		Log.d(TAG,
				"onReceive - " + intent.getAction()
						+ ", extras: " + printBundle(bundle));

		// Registration, unregister, custom message, notification received and rich-push callbacks
		// are matched but do nothing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_UNREGISTER
				.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.e("content","Content："+content);
			PushResultBean prb = getResutlBean(content);
			if(prb!=null){
				Log.e("jihe","c/d:"+prb.c+"'"+prb.d);
			}
			// prb is null when the extra is missing or is not valid JSON, so such notifications
			// fall through to the guide branch.
			if(prb!=null&&prb.c== 1){
				openPushInformationReaderAcitivty(context,prb.d);
			}else{
				// When the app is already running, nothing is opened.
				if(!MyApplication.isAppStart){// guide
					OpenTargetActivityUtils.openGuideActivity(context);
					
				}

			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
		}
	}

	public void openPushInformationReaderAcitivty(Context context,String aid){
		Intent intent = new Intent(context,ReadInforActivity.class);
		// NEW_TASK is needed to start an activity from a receiver's non-activity context;
		// CLEAR_TOP removes activities above an existing reader instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空之上的activity
		InformationItemSubBean isbean = new InformationItemSubBean();
		isbean.setaId(aid);
		// The article ID is passed through the static ProvideUtils.isub rather than the intent,
		// with a push flag in the extras.
		ProvideUtils.isub = isbean;
		intent.putExtra("push", true);
		context.startActivity(intent);
	}
	public PushResultBean getResutlBean(String content){
		PushResultBean prb = null;
		if(content!=null){
			JSONObject json;
			try {
				// optInt and optString do not throw, so only a malformed string leaves prb null;
				// missing keys give c as 0 and d as an empty string.
				json = new JSONObject(content);
			 prb = new PushResultBean();
				prb.c = json.optInt("c");
				prb.d = json.optString("d");
				Log.e("prb","prb: "+prb.c+" "+prb.d);

			} catch (Exception e) {
			 e.printStackTrace();
			}
		}
		return prb;
	}
	public class PushResultBean{
		public int c;
		public String d;
	}

	// 打印通知 ID 与提示内容
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Only the notification ID and alert text are printed; every other key is skipped.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_ALERT)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
