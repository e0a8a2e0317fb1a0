// Stand-in for the Umeng social SDK's UMSocialService (sign-in and share service, plain): answers as on a phone without the Sina, QQ or Tencent apps and with no account signed in: sign-in fails, profile and share get a failure status.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    /** Status for a call that needs a signed-in platform account (200 is success). */
    private static final int STATUS_NOT_AUTHORIZED = 401;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String shareContent;
    private UMImage shareMedia;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SocializeException("No " + platform + " client on this device to sign in with"), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(STATUS_NOT_AUTHORIZED, null);
            }
        });
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void directShare(Context context, final SHARE_MEDIA platform,
                            final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        android.util.Log.i("UMSocialService", "not shared to " + platform + ": " + shareContent + " " + shareMedia);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, STATUS_NOT_AUTHORIZED, new SocializeEntity());
            }
        });
    }
}
