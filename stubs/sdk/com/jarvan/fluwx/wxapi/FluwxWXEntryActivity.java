// Stand-in for fluwx's FluwxWXEntryActivity (WeChat callback screen of the Flutter plug-in, plain): with no WeChat on the device there is nothing to hand on, so it closes.
package com.jarvan.fluwx.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class FluwxWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
