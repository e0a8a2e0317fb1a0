/*
 * Handles the WeChat sign-in callback. It reads the authorization code, exchanges it over HTTP for
 * an access token, then fetches the user profile. The SDK delivers its result through handleIntent
 * into onResp. That method pulls the code from the response URL and starts getToken, whose OkHttp
 * callback chains the token request into the profile request. The profile ends up as an SsoBean
 * broadcast to this app's login receiver. A cancel, error or missing code closes the screen at
 * once. The loading popup is shown and hidden through a main-thread Handler because the HTTP
 * callbacks run off the UI thread.
 */
package com.android.nengjian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstanValue;
import com.android.share.ShareCommonUtil;
import com.android.share.SharePopupWindowUtilt;
import com.android.share.SsoBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private String appId;
    private String secret;
    /**
     * Created with the activity on the main thread, so runnables posted to it touch the popup on
     * the UI thread.
     */
    private Handler myHandler = new Handler();
    private SharePopupWindowUtilt pw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = ShareCommonUtil.getWeixinAppid(getApplicationContext());
        secret = ShareCommonUtil.getWeixinAppSecret(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, appId, false);
        // This can call onResp synchronously. The runnable posted there only runs after onCreate
        // returns, by which time pw is set on the next line.
        api.handleIntent(getIntent(), this);
        pw = new SharePopupWindowUtilt(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("msg", "resp:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("msg", "resp:" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: // 代表用户点了授权，准备获取token
                Bundle bundle = new Bundle();
                // The response is flattened into a Bundle so its result URL and state can be read
                // by key.
                resp.toBundle(bundle);
                String url = bundle.getString("_wxapi_sendauth_resp_url");
                String state = bundle.getString("_wxapi_sendauth_resp_state");
                // Only an auth response whose state equals this exact tag goes on to the token
                // exchange; anything else closes the screen.
                if (!TextUtils.isEmpty(state) && ("wechat_sdk_sso").equals(state)) {
                    if (!TextUtils.isEmpty(url)) {
                        // The query string of the result URL is split into key/value pairs, and
                        // the code is taken from them.
                        Map<String, String> data = getMapData(url);
                        String code = data.get("code");
                        if (!TextUtils.isEmpty(code)) {
                            String temp = "https://api.weixin.qq.com/sns/oauth2/access_token?appid={@appid}&secret={@sceret}&code={@code}&grant_type=authorization_code";
                            temp = temp.replace("{@appid}", appId);
                            temp = temp.replace("{@sceret}", secret);
                            temp = temp.replace("{@code}", code);
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pw.showLoadingPw();
                                }
                            });
                            // Type 0 marks the token-exchange step of getToken.
                            getToken(temp, 0);
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                break;
            default: // 取消、拒绝或其他错误
                finish();
                break;
        }
    }

    /**
     * Two chained requests share this callback, and type picks the step. With 0 the reply holds
     * the token and openid, which build the profile request sent back in with type 1. With 1 the
     * reply is the profile, which is broadcast.
     */
    private void getToken(String url, final int type) {
        OkHttpUtil.get(url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pw.hideLoadingPw();
                    }
                });
                // No profile: the sign-in screen gets a null bean and this screen closes.
                setData(null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body can only be read once, so the string is kept and parsed below.
                String result = response.body().string();
                final SsoBean sso;
                if (type == 0) {
                    sso = getSsoBean(result);
                    if (sso != null) {
                        String url = "https://api.weixin.qq.com/sns/userinfo?access_token={@token}&openid={@openid}";
                        url = url.replace("{@token}", sso.access_token);
                        url = url.replace("{@openid}", sso.openid);
                        getToken(url, 1);
                    }
                } else {
                    // This bean holds only what the profile reply contains; keys missing from it
                    // come out as an empty string or 0.
                    sso = getSsoBean(result);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pw.hideLoadingPw();
                        }
                    });
                    setData(sso);
                }
            }
        });
    }

    /**
     * A non-null bean gets tag 102 before the broadcast; a null bean is broadcast as is. The
     * screen closes either way.
     */
    protected void setData(SsoBean sso) {
        if (sso != null) {
            sso.tag = 102;
        }
        sendBroadcastToLogin(sso);
        finish();
    }

    private void sendBroadcastToLogin(SsoBean bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.setAction(ConstanValue.SSO_ACTION);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

    }


    private Map<String, String> getMapData(String url) {
        try {
            String[] temp = url.split("\\?");
            if (temp == null || temp.length < 2) {
                return null;
            }
            url = temp[1];
            temp = url.split("\\&");
            if (temp == null) {
                return null;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (String s : temp) {
                String[] temp2 = s.split("=");
                if (temp2 != null && temp2.length > 1) {
                    map.put(temp2[0], temp2[1]);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing keys default to an empty string or 0. If the JSON fails to parse, the bean returns
     * with whatever fields were filled before the failure.
     */
    public SsoBean getSsoBean(String result) {
        if (result == null) {
            return null;
        }
        SsoBean ssoBean = new SsoBean();
        try {
            JSONObject obj = new JSONObject(result);
            ssoBean.access_token = obj.optString("access_token");
            ssoBean.openid = obj.optString("openid");
            ssoBean.expires_in = obj.optInt("expires_in");
            ssoBean.nickname = obj.optString("nickname");
            ssoBean.sex = obj.optInt("sex");
            ssoBean.headimgurl = obj.optString("headimgurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssoBean;
    }
}
