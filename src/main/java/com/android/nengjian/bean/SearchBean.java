/*
 * Wraps a search response; the results sit in the SearchSubBean returned by getData().
 */
package com.android.nengjian.bean;

/**
 * 搜索结果 {"data":{"category","labels","news"}}
 */
public class SearchBean {
    private SearchSubBean data;

    public SearchSubBean getData() {
        return data;
    }
}
