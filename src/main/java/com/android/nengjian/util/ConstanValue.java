package com.android.nengjian.util;

/**
 * Shared constants: an SSO callback action string, login and registration type codes 0 to 3, and
 * font sizes 16, 18 and 22.
 */
public class ConstanValue {

    public final static String SSO_ACTION = "sso_callback";

    /** 注册/登录的类型*/
    public final static int TYPE_REGISTER = 0;
    public final static int TYPE_SINA = 1;
    public final static int TYPE_WEIXIN = 2;
    public final static int TYPE_QQ = 3;

    public final static int FONT_SIZE_S = 16;
    public final static int FONT_SIZE_C = 18;
    public final static int FONT_SIZE_B = 22;

}
