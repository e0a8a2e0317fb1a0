/*
 * Persists one image path and one default drawable id together in the private "image_path"
 * preferences file. saveImagePath writes both values in a single commit, and until it has run the
 * getters return null and ic_default_image_two.
 */
package com.android.nengjian.loadbitmap;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.nengjian.R;

public class PreferencesUtil {
    private static final String SAVE_IMA_PATH = "image_path";
    private static final String SAVE_IMA_PATH_VALUE = "image_path_value";
    private static final String SAVE_IMA_ID_VALUE = "image_id_value";

    public static String getImagePath(Context context) {
        return context.getSharedPreferences(SAVE_IMA_PATH, Context.MODE_PRIVATE).getString(SAVE_IMA_PATH_VALUE, null);
    }

    public static int getDefaultId(Context context) {
        return context.getSharedPreferences(SAVE_IMA_PATH, Context.MODE_PRIVATE).getInt(SAVE_IMA_ID_VALUE, R.drawable.ic_default_image_two);
    }

    public static void saveImagePath(Context context, String path, int defaultImageId) {
        SharedPreferences sp = context.getSharedPreferences(SAVE_IMA_PATH, Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, so both values are stored before
        // this returns.
        sp.edit().putString(SAVE_IMA_PATH_VALUE, path).putInt(SAVE_IMA_ID_VALUE, defaultImageId).commit();
    }
}
