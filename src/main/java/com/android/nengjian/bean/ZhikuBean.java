/*
 * Wraps a think-tank list response; the list and the next-page URL sit in the ZhikuSubBean
 * returned by getData().
 */
package com.android.nengjian.bean;

/**
 * 智库列表 {"data":{"thinkTanks":[...],"nextUrl"}}
 */
public class ZhikuBean {
    private ZhikuSubBean data;

    public ZhikuSubBean getData() {
        return data;
    }

    public void setData(ZhikuSubBean data) {
        this.data = data;
    }
}
