// Stand-in for the Umeng social SDK's UMSsoHandler (sign-in service, plain): a platform's sign-in; with no platform app on the device no sign-in screen opens, so no answer comes back.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The result of a sign-in screen; none was opened, so there is nothing to finish. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
