// Stand-in for the QQ SDK's IUiListener (share service, plain): the answer to a QQ call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
