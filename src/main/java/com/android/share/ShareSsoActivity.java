/*
 * Base activity for third-party sign-in with QQ, Sina and Weixin. The init methods register each
 * platform's handler or API; login runs Umeng OAuth for a platform, then getSsoBean fetches the
 * profile and maps it into an SsoBean that setData stores in ssbean. One loading dialog spans both
 * steps and is hidden at whichever step ends the flow. Weixin sign-in goes through ssoWeixin,
 * which needs initWXHandler to have run first so that api is set. onActivityResult passes results
 * back to the SDK's SSO handler.
 */
package com.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;
import java.util.Set;

public class ShareSsoActivity extends Activity {

	private SharePopupWindowUtilt spws;

	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Holds the last profile passed to setData; it is null until a profile fetch succeeds, and a
	 * failed or unsupported fetch can also leave it null.
	 */
	public SsoBean ssbean = null;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spws = new SharePopupWindowUtilt(this);

	}

	/**
	 * Reads the QQ app id and secret from configuration and registers the QQ SSO handler with the
	 * social SDK.
	 */
	public void initQQHandler() {
		String AppID = ShareCommonUtil.getQQAppid(getApplicationContext());
		String AppSecret =ShareCommonUtil.getQQSecret(getApplicationContext());
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, AppID,
				AppSecret);
		qqSsoHandler.addToSocialSDK();
	}

	public void initSinaHandler() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	/**
	 * Must run before ssoWeixin, which otherwise calls sendReq on a null api.
	 */
	public void initWXHandler() {
		String appID = ShareCommonUtil.getWeixinAppid(getApplicationContext());
		api= WXAPIFactory.createWXAPI(this, appID);
		api.registerApp(appID);
	}
	public void ssoWeixin(){
		SendAuth.Req req = new SendAuth.Req();
		// Requests the user-info scope; the state string is sent along with the request.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_sso";
		api.sendReq(req);
	}

	/**
	 * The loading dialog stays up past auth success and is hidden in getSsoBean's callback, or at
	 * once on error, cancel or an empty uid, which also shows a message.
	 */
	public void login(final SHARE_MEDIA platform) {
		spws.showLoadingPw();
		// 该接口将启动登陆流程
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				spws.hideLoadingPw();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Log.d("TestData", "onComplete" + value);
				String uid = value.getString("uid");
				// A missing or empty uid counts as failure, so no profile is requested.
				if (!TextUtils.isEmpty(uid)) {
					getSsoBean(platform,uid);
				} else {
					ShareCommonUtil.showMsg(getApplicationContext(),"授权失败...");
					spws.hideLoadingPw();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				spws.hideLoadingPw();
			}
		});
	}

	public void getSsoBean(final SHARE_MEDIA platform,final String uid) {
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Only status 200 with a non-null map builds a bean; platforms other than SINA and
				// QQ give a null bean, which setData still stores.
				if (status == 200&&info!=null) {
					SsoBean ssbean=null;
					if (platform == SHARE_MEDIA.SINA) {
						 ssbean =getSsoBeanBySina(info);
					}else if (platform == SHARE_MEDIA.QQ) {
						 ssbean =getSsoBeanByQQ(info,uid);
					}
					if(ssbean!=null){
						if (platform == SHARE_MEDIA.SINA) {
							// Tags match the share type codes: 100 for Sina, 104 for QQ.
							ssbean.tag=100;
						}else if (platform == SHARE_MEDIA.QQ) {
							ssbean.tag=104;
						}
					}
					setData(ssbean);
					Log.d("TestData", "onComplete" + status);
				} else {// 失败
					Log.d("TestData", "发生错误：" + status);
					ShareCommonUtil.showMsg(getApplicationContext(),"获取信息失败");
				}
				// Hidden on both branches, which ends the loading dialog that login opened.
				spws.hideLoadingPw();
			}
		});

	}

	/**
	 * Protected so that subclasses can override it to react to the fetched profile.
	 */
	protected void setData(SsoBean bean) {
		ssbean=bean;
		if (bean != null) {
			Log.e("msg", "qq or sina"+bean.nickname+"=>"+bean.headimgurl+"=>"+bean.openid);
		}
	}

	/**
	 * The QQ openid is taken from the auth uid passed in, not from the profile map; missing name
	 * or avatar entries become empty strings.
	 */
	private SsoBean getSsoBeanByQQ(Map<String, Object> info ,String uid) {
		SsoBean mBean=new SsoBean();
		mBean.openid=uid;
		mBean.nickname = info.get("screen_name") == null?"":info.get("screen_name").toString();//昵称
		mBean.headimgurl= info.get("profile_image_url") == null?"":info.get("profile_image_url").toString();//头像
		return mBean;
	}

	private SsoBean getSsoBeanBySina(Map<String, Object> info) {
		// The key=value dump is only written to the debug log.
		StringBuilder sb = new StringBuilder();
		Set<String> keys = info.keySet();
		for (String key : keys) {
			sb.append(key + "=" + info.get(key).toString() + "\r\n");
		}
		SsoBean bean=new SsoBean();
		// Missing uid, name or avatar values become empty strings instead of null.
		bean.openid= info.get("uid") == null?"":info.get("uid").toString();
		bean.nickname = info.get("screen_name") == null?"":info.get("screen_name").toString();
		bean.headimgurl= info.get("profile_image_url") == null?"":info.get("profile_image_url").toString();
		Log.d("TestData",sb.toString());
		return bean;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
