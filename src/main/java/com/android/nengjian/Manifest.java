/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.android.nengjian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.android.nengjian.permission.JPUSH_MESSAGE";
    }
}
