// Stand-in for the Umeng social SDK's UMQQSsoHandler (sign-in service, plain): QQ sign-in for the app id given.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public class UMQQSsoHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 0x5302;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(REQUEST_CODE);
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }
}
