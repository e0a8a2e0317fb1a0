/*
 * Holds one comment: the commenter's account, the comment text and the creation time, kept as a
 * raw string. It has getters only and no setters.
 */
package com.android.nengjian.bean;

/**
 * 一条评论
 */
public class CommentItemBean {
    private UserSubItemBean account;// 评论人
    private String content;
    private String createdAt;// yyyy-MM-dd HH:mm:ss ZZZ

    public UserSubItemBean getAccount() {
        return account;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
