// Stand-in for the QQ SDK's Tencent (share service, plain): answers as on a phone without QQ: a share fails through the listener (and is logged).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final int ERROR_NO_QQ = -1;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, final Bundle params, final IUiListener listener) {
        android.util.Log.i("Tencent", "not shared to QQ: " + params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", "app " + appId + ": " + params));
            }
        });
    }
}
