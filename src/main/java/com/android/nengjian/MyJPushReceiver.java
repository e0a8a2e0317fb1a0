/*
 * Subclasses JPush's message receiver without overriding anything, keeping library behaviour.
 */
package com.android.nengjian;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushReceiver extends JPushMessageReceiver {
}
