/*
 * Subclasses JPush's JCommonService unchanged, inheriting all of its service behaviour.
 */
package com.android.nengjian;

import cn.jpush.android.service.JCommonService;

public class MyJpushService extends JCommonService {
}
