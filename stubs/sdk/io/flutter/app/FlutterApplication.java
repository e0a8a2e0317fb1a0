// Stand-in for the Flutter embedding's FlutterApplication (host part, plain): an Application and nothing more.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
