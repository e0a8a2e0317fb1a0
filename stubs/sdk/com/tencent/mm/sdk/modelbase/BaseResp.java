// Stand-in for the WeChat SDK's BaseResp (sign-in and share service, plain): WeChat's answer, carried in the extras of the intent that calls the app back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    private static final String KEY_TYPE = "_wxapi_resp_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
    }

    /** The type of the answer written in the bundle, 0 when it holds none. */
    public static int typeOf(Bundle bundle) {
        return bundle.getInt(KEY_TYPE);
    }

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
