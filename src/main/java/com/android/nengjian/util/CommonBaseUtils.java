/*
 * Static accessors for common device and app values: a telephony device id, the model, the SDK
 * level, the package name and version info, a resolution string, and a timestamp in seconds. The
 * package-manager lookups catch any exception and return the sentinels -1 or "-1.0". Several
 * getters ignore their Context argument and read only Build fields or constants.
 */
package com.android.nengjian.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 公共参数的获取
 */
public class CommonBaseUtils {
    /**
     * udid
     */
    public static String getUdid(Context context) {
        // The value comes from TelephonyManager.getDeviceId through getLocalMacInfo.
        return getLocalMacInfo(context);
    }

    public static String getPlatform(Context context) {
        return getOSModel();
    }

    public static String getOs(Context context) {
        return "" + getAndroidSDKVersion();
    }

    public static String getOsType(Context context) {
        return "Android";
    }

    public static String getAppId(Context context) {
        return "YOUR_APP_ID";
    }

    public static String getVersion(Context context) {
        return "" + getVersionName(context);
    }

    public static int getDataver() {
        return 1;
    }

    public static int getVersionCode(Context context) {
        // Returned unchanged if the package lookup throws.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    public static String getResolve(int width, int height) {
        // For example, 1080 and 1920 give "1080x1920".
        return width + "x" + height;
    }

    public static String getLocalMacInfo(Context context) {
        // macinfo starts null, so the empty check always passes and the device id is always
        // fetched.
        String macinfo = null;
        if (TextUtils.isEmpty(macinfo)) {
            macinfo = getLocalMacAdd(context);
        }
        return macinfo;
    }

    private static String getLocalMacAdd(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getVersionName(Context context) {
        // Returned unchanged if the package lookup throws.
        String versionName = "-1.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getOSModel() {
        return Build.MODEL;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取当前时间戳，以秒为单位
     */
    public static long getTimestamp() {
        // Integer division truncates, so 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000;
    }

}
