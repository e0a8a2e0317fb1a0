/*
 * Makes an activity's status bar translucent on devices that support it.
 */
package com.android.nengjian.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 透明状态栏（4.4以上）；只设窗口标志，可在super.onCreate之前调用。
     */
    public static void setStatusBarTranslucentForKITKAT(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions are left unchanged.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
