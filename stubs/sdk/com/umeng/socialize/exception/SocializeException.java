// Stand-in for the Umeng social SDK's SocializeException (sign-in and share service, plain): why a sign-in failed.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
