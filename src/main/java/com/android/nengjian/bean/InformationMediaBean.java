/*
 * Describes one image: its pixel height and width, type, suffix, and original, medium and small
 * URLs. It is Serializable, so it can be stored inside other serialized beans.
 */
package com.android.nengjian.bean;

import java.io.Serializable;

/**
 * 图片信息；是 InformationItemSubBean 的字段，故可序列化。字段名即 JSON 的键
 */
public class InformationMediaBean implements Serializable {
    /**
     * Changing this value makes copies serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    private int h;
    private int w;
    private int type;
    private String suffix;
    private String url;// 原图
    private String mUrl;// 中图
    private String sUrl;// 小图

    /**
     * h, w, type and suffix have setters but no getters. In this class only toString reads w and
     * h.
     */
    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * Reports only the original url and the size. The medium and small URLs are left out.
     */
    @Override
    public String toString() {
        return "InformationMediaBean{" +
                "url='" + url + '\'' +
                ", w=" + w +
                ", h=" + h +
                '}';
    }
}
