// Stand-in for the Sohu Changyan SDK's SubmitResp (comments, working replacement): the id of the comment just stored.
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
