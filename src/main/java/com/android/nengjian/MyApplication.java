package com.android.nengjian;

import io.flutter.app.FlutterApplication;

public class MyApplication extends FlutterApplication {
    /** True while MainActivity runs: screens opened from outside return to it only when it is not. */
    public static boolean isAppStart;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
