// Stand-in for the Umeng social SDK's Log (plain): writes to the Android log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
