// Stand-in for the Sohu Changyan SDK's CyanException (comments, working replacement): why a comment call failed.
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

    public CyanException(String message) {
        super(message);
    }
}
