/*
 * Wraps a news list response. Everything is in the InformationListSubBean returned by getData(),
 * which stays null until set.
 */
package com.android.nengjian.bean;

/**
 * 新闻列表 {"data":{"lists"|"news","top","nextUrl","professor"}}
 */
public class InformationListBean {
    private InformationListSubBean data;

    public InformationListSubBean getData() {
        return data;
    }

    public void setData(InformationListSubBean data) {
        this.data = data;
    }
}
