/*
 * Reuses the fluwx plugin's entry activity unchanged under the wxapi package.
 */
package com.android.nengjian.wxapi;

import com.jarvan.fluwx.wxapi.FluwxWXEntryActivity;

public class WXPayEntryActivity extends FluwxWXEntryActivity {

}
