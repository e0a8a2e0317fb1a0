/*
 * Pairs a list of comment items with a nextUrl string; both are plain fields, stored and returned
 * without checks, and both stay null until set.
 */
package com.android.nengjian.bean;

import java.util.List;

public class CommentSubBean {
    private List<CommentItemBean> lists;
    private String nextUrl;

    public List<CommentItemBean> getLists() {
        return lists;
    }

    public void setLists(List<CommentItemBean> lists) {
        this.lists = lists;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
