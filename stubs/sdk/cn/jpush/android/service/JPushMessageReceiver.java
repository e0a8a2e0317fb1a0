// Stand-in for the JPush SDK's JPushMessageReceiver (push service, plain): receives the SDK's messages and, with no push server, has none to hand on.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
