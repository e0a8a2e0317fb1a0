/*
 * Maps the active network from ConnectivityManager to 0 for none, 1 for Wi-Fi and 2 for anything
 * else that is connected.
 */
package com.android.nengjian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：0 无网络，1 wifi，2 其它网络
 */
public class NetUtil {

    private static final int NETWORN_NONE = 0;
    private static final int NETWORN_WIFI = 1;
    private static final int NETWORN_MOBILE = 2;

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORN_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORN_WIFI;
        }
        // Every connected type other than Wi-Fi, not only mobile data, returns 2.
        return NETWORN_MOBILE;
    }
}
