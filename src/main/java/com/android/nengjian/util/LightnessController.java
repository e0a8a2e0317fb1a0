/*
 * Changes screen brightness both system-wide, through the SCREEN_BRIGHTNESS and
 * SCREEN_BRIGHTNESS_MODE entries of Settings.System, and for one activity's window, through
 * WindowManager.LayoutParams.screenBrightness. Two static flags link the calls. setBrightness
 * switches off automatic mode and records whether it had been on. setActLightness acts only after
 * such a call: it restores automatic mode if that was recorded, then clears both flags. Writing
 * these settings needs the write-settings permission; without it putInt throws SecurityException.
 */
package com.android.nengjian.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class LightnessController {

    /**
     * Set by setBrightness when it found automatic mode on and turned it off. setActLightness
     * reads it to turn automatic mode back on, then resets it.
     */
    private static boolean isAutoBrightness = false;
    /**
     * Gate for setActLightness: it is true only between a setBrightness call and the next
     * setActLightness call.
     */
    private static boolean isChangeBrightness = false;

    /**
     * 判断是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(Activity act) {
        boolean automicBrightness = false;
        ContentResolver contentResolver = act.getContentResolver();
        try {
            // getInt without a default throws SettingNotFoundException when the entry is absent,
            // and the catch then leaves the result false.
            automicBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return automicBrightness;
    }


    /**
     * 停止自动亮度调节
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开启亮度自动调节
     */
    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 设置屏幕的亮度
     * progress   系统亮度值
     * light      手动调节亮度值
     * */
    public static void setBrightness(Activity act, int progress, float light) {
        // Manual mode is set first so that the SCREEN_BRIGHTNESS value written below is the one
        // the system applies.
        if (isAutoBrightness(act)) {
            stopAutoBrightness(act);
            isAutoBrightness = true;
        }

        Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // light goes into the window unscaled, so callers pass the 0 to 1 range of LayoutParams.
        // progress, by contrast, is the raw system setting.
        lp.screenBrightness = light;
        act.getWindow().setAttributes(lp);

        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Notifies ContentObservers registered on the brightness setting URI so they see the new
        // value.
        act.getContentResolver().notifyChange(uri, null, true);
        isChangeBrightness = true;
    }

    /**
     * 设置当前activity亮度
     */
    public static void setActLightness(Activity act, int value) {
        try {
            if (isChangeBrightness) {
                if (isAutoBrightness) {//自动调节
                    startAutoBrightness(act);
                }
                Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
                WindowManager.LayoutParams lp = act.getWindow().getAttributes();
                // Maps the system value to the window's 0 to 1 scale, raising values of 0 or below
                // to 1 so the window is never fully dark. For example, 128 gives 128/255 ≈ 0.502
                // and 0 gives 1/255 ≈ 0.0039.
                lp.screenBrightness = (value <= 0 ? 1 : value) / 255f;
                act.getWindow().setAttributes(lp);

                Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                act.getContentResolver().notifyChange(uri, null, true);
                isAutoBrightness = false;
                isChangeBrightness = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置屏幕的亮度
     */
    public static void setLightness(Activity act, int value) {
        try {
            Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.screenBrightness = (value <= 0 ? 1 : value) / 255f;
            act.getWindow().setAttributes(lp);

            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            act.getContentResolver().notifyChange(uri, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得屏幕的亮度
     */
    public static int getLightness(Activity act) {
        // Returns -1 when the brightness setting has no value.
        return Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

}
