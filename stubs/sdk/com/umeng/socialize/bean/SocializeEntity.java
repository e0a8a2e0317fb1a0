// Stand-in for the Umeng social SDK's SocializeEntity (share service, plain): the share's record at the service; this one keeps nothing.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
