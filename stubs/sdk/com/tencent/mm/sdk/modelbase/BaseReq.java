// Stand-in for the WeChat SDK's BaseReq (sign-in and share service, plain): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
