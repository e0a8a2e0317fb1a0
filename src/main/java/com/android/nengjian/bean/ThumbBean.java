/*
 * Holds a single thumbnail URL; it is the thumb of a ZhikuItemSubBean.
 */
package com.android.nengjian.bean;

/**
 * 缩略图
 */
public class ThumbBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
