/*
 * Starts the JPush library's JCommonService with an explicit intent on every broadcast received,
 * ignoring the intent's action and extras.
 */
package com.android.nengjian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JCommonService;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, JCommonService.class);
        context.startService(service);

    }
}
