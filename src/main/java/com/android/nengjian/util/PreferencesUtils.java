/*
 * Reads and writes small app state in SharedPreferences, split over three private files. "user"
 * holds the logged-in account fields, the push-token flag, the search history and the first-launch
 * flag; "font" holds the font choice; and "str" holds one string under the key "success". Save
 * methods that call commit write synchronously, while saveString uses apply, which returns before
 * the write reaches disk.
 */
package com.android.nengjian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.nengjian.bean.FontBean;
import com.android.nengjian.bean.UserSubItemBean;

/**
 * 用于保存一些数据
 */
public class PreferencesUtils {

    private static final String SAVE_USER = "user";
    private static final String SAVE_USER_AID_VALUE = "user_aid";
    private static final String SAVE_USER_NAMNE_VALUE = "user_name";
    private static final String SAVE_USER_AV_VALUE = "user_av";
    private static final String SAVE_USER_TYPE_VALUE = "user_type";
    private static final String SAVE_FONT = "font";
    private static final String SAVE_FONT_KEY = "font_key";
    private static final String SAVE_FONT_VALUE = "font_value";

    /**
     * Builds the user from the stored fields, but returns null when the stored account id is null
     * or empty. That is also the state saveUserSubItemBean(context, null) leaves behind.
     */
    public static UserSubItemBean getUserSubItemBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_USER,
                Context.MODE_PRIVATE);
        UserSubItemBean ub = new UserSubItemBean();
        String aid = preferences.getString(SAVE_USER_AID_VALUE, null);
        String name = preferences.getString(SAVE_USER_NAMNE_VALUE, null);
        String av = preferences.getString(SAVE_USER_AV_VALUE, null);
        int type = preferences.getInt(SAVE_USER_TYPE_VALUE, 0);
        if (TextUtils.isEmpty(aid)) {
            ub = null;
        } else {
            ub.setAccountId(aid);
            ub.setAvatar(av);
            ub.setNickname(name);
            ub.setType(type);
        }
        return ub;

    }

    public static void saveString(Context context, String s) {
        SharedPreferences str = context.getSharedPreferences("str", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = str.edit();
        edit.putString("success", s);
        edit.apply();
    }

    public static String getString(Context context) {
        SharedPreferences str = context.getSharedPreferences("str", Context.MODE_PRIVATE);
      return   str.getString("success", null);
    }

    public static void saveUserSubItemBean(Context context, UserSubItemBean uib) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_USER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (uib == null) {
            // putString with null removes the key, so afterwards getUserSubItemBean returns null.
            editor.putString(SAVE_USER_AID_VALUE, null);
            editor.putString(SAVE_USER_NAMNE_VALUE, null);
            editor.putString(SAVE_USER_AV_VALUE, null);
            // The type is reset to 0, the same default getUserSubItemBean uses.
            editor.putInt(SAVE_USER_TYPE_VALUE, 0);
        } else {
            editor.putString(SAVE_USER_AID_VALUE, uib.getAccountId());
            editor.putString(SAVE_USER_NAMNE_VALUE, uib.getNickname());
            editor.putString(SAVE_USER_AV_VALUE, uib.getAvatar());
            editor.putInt(SAVE_USER_TYPE_VALUE, uib.getType());
        }
        editor.commit();
    }

    public static FontBean getFontBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_FONT,
                Context.MODE_PRIVATE);
        FontBean ub = new FontBean();
        // With nothing saved yet, key defaults to 1 and font_size to ConstanValue.FONT_SIZE_C.
        ub.key = preferences.getInt(SAVE_FONT_KEY, 1);
        ub.font_size = preferences.getInt(SAVE_FONT_VALUE, ConstanValue.FONT_SIZE_C);
        return ub;

    }

    public static void saveFontBean(Context context, int key, int font_size) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_FONT,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SAVE_FONT_KEY, key);
        editor.putInt(SAVE_FONT_VALUE, font_size);
        editor.commit();
    }

    public static void saveRegisterPushToken(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_USER, Context.MODE_PRIVATE);
        // Stored in the user file next to the account fields. getRegisterPushToken returns false
        // until this has written a value.
        sp.edit().putBoolean("pushtoken", value).commit();
    }

    public static boolean getRegisterPushToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_USER, Context.MODE_PRIVATE);
        return sp.getBoolean("pushtoken", false);
    }

    public static void saveSearchLog(Context context, String str) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_USER, Context.MODE_PRIVATE);
        // The whole search history is kept as a single string, and getSearchLog returns "" when
        // none has been saved.
        sp.edit().putString("hostLog", str).commit();
    }

    public static String getSearchLog(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_USER, Context.MODE_PRIVATE);
        return sp.getString("hostLog", "");
    }

    public static void saveFrist(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_USER, Context.MODE_PRIVATE);
        // First-launch flag: getFrist reports true until saveFrist has run once, and false
        // afterwards.
        sp.edit().putBoolean("frist", false).commit();
    }

    public static boolean getFrist(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_USER, Context.MODE_PRIVATE);
        return sp.getBoolean("frist", true);
    }
}
