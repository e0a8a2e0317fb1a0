// Stand-in for the Sohu Changyan SDK's passport (comments, working replacement): who wrote a comment.
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String nickname;
    public String img_url;
}
