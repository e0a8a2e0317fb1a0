// Stand-in for the Sohu Changyan SDK's CyanRequestListener (comments, working replacement): the answer of a comment call, on the main thread.
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {

    void onRequestSucceeded(T resp);

    void onRequestFailed(CyanException e);
}
