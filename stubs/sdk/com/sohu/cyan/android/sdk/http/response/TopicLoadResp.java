// Stand-in for the Sohu Changyan SDK's TopicLoadResp (comments, working replacement): a topic's id and the first page of its comments.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicLoadResp {
    public long topic_id;
    public int total_page_no;
    public List<Comment> comments;
}
