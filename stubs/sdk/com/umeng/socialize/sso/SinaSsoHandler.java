// Stand-in for the Umeng social SDK's SinaSsoHandler (sign-in service, plain): Sina Weibo sign-in.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 0x5301;

    public SinaSsoHandler() {
        super(REQUEST_CODE);
    }
}
