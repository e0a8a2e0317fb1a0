// Stand-in for the Sohu Changyan SDK's TopicCommentsResp (comments, working replacement): one page of a topic's comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicCommentsResp {
    public List<Comment> comments;
}
