// Stand-in for the WeChat SDK's SendAuth (sign-in service, plain): the sign-in request and WeChat's answer to it.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** code and state as WeChat gives them; url is WeChat's callback url, carrying ?code=...&state=... */
    public static class Resp extends BaseResp {
        private static final String KEY_CODE = "_wxapi_sendauth_resp_code";
        private static final String KEY_STATE = "_wxapi_sendauth_resp_state";
        private static final String KEY_URL = "_wxapi_sendauth_resp_url";

        public String code;
        public String state;
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
            bundle.putString(KEY_URL, url);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
            url = bundle.getString(KEY_URL);
        }
    }
}
