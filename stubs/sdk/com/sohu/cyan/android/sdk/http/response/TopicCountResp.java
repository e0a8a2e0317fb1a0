// Stand-in for the Sohu Changyan SDK's TopicCountResp (comments, working replacement): how many comments and replies a topic has.
package com.sohu.cyan.android.sdk.http.response;

public class TopicCountResp {
    public int count;
}
