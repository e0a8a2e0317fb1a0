// Stand-in for the Umeng social SDK's OauthHelper (sign-in service, plain): no platform sign-in can succeed on this device, so none is held.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class OauthHelper {

    private OauthHelper() {
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
