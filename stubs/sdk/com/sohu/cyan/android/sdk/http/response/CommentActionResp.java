// Stand-in for the Sohu Changyan SDK's CommentActionResp (comments, working replacement): the comment's like count after the action.
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
    public int count;
}
