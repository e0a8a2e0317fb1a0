/*
 * Wraps the comment list response; the list and the next-page URL sit in the CommentSubBean
 * returned by getData().
 */
package com.android.nengjian.bean;

/**
 * 评论列表 {"data":{"lists":[...],"nextUrl"}}
 */
public class CommentBean {
    private CommentSubBean data;

    public CommentSubBean getData() {
        return data;
    }

    public void setData(CommentSubBean data) {
        this.data = data;
    }
}
