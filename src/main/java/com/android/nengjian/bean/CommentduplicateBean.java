/*
 * Wraps the reply to posting a comment. getData().getComment() reaches the stored comment as a
 * CommentItemBean, the same type used for list entries, so it can be shown like any other comment.
 */
package com.android.nengjian.bean;

/**
 * 发送评论的返回 {"data":{"comment":{...}}}
 */
public class CommentduplicateBean {
    private CommentduplicateSubBean data;

    public CommentduplicateSubBean getData() {
        return data;
    }

    public void setData(CommentduplicateSubBean data) {
        this.data = data;
    }

    public static class CommentduplicateSubBean {
        private CommentItemBean comment;

        public CommentItemBean getComment() {
            return comment;
        }
    }
}
