// Stand-in for the WeChat SDK's WXAPIFactory (sign-in and share service, plain): a link to WeChat as on a phone without WeChat: nothing registers or goes out (a share is logged); an answer that calls the app back is handed on.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Every API it returns acts as if WeChat were missing, unlike the WeChat SDK, which hands requests
 * to the WeChat app. registerApp and sendReq return false, shares are only logged, and
 * handleIntent passes on only sign-in answers.
 */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi();
    }

    private static final class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                WXMediaMessage m = share.message;
                Object page = m.mediaObject instanceof WXWebpageObject
                        ? ((WXWebpageObject) m.mediaObject).webpageUrl : m.mediaObject;
                android.util.Log.i("WXAPI", "not sent to WeChat scene " + share.scene + ": " + m.title + " | "
                        + m.description + " | " + page + " | thumb "
                        + (m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || BaseResp.typeOf(extras) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
