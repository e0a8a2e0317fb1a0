/*
 * Holds article search results as a lists page, an int total and a nextUrl string. total is stored
 * on its own, not derived from lists.size().
 */
package com.android.nengjian.bean;

import java.util.List;

public class InformationSearchBean {
    private String nextUrl;
    private int total;
    private List<InformationItemSubBean> lists;

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InformationItemSubBean> getLists() {
        return lists;
    }

    public void setLists(List<InformationItemSubBean> lists) {
        this.lists = lists;
    }
}
