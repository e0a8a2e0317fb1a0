package com.android.nengjian;

import cn.jpush.android.service.JCommonService;

class MyJpushService extends JCommonService {
}
