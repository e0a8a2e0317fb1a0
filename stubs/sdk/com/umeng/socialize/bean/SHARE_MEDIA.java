// Stand-in for the Umeng social SDK's SHARE_MEDIA (sign-in and share service, plain): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, TENCENT
}
