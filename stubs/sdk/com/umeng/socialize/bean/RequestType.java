// Stand-in for the Umeng social SDK's RequestType (sign-in and share service, plain): the kind of service asked for.
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
