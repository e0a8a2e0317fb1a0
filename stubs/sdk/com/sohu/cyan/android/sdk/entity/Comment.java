// Stand-in for the Sohu Changyan SDK's Comment (comments, working replacement): a comment, or a reply (reply_id = the comment it answers), with its replies in comments.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Comment {
    public long comment_id;
    public long reply_id;
    public String content;
    /** Milliseconds since the epoch. */
    public long create_time;
    public int support_count;
    public Passport passport;
    public List<Comment> comments = new ArrayList<>();

    public long getCreate_time() {
        return create_time;
    }
}
