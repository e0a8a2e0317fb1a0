/*
 * Holds a think-tank article's content: summary, HTML body, raw and source links, and images. It
 * is the payload reached through InforArticleZhikuBean.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 智库文章内容
 */
public class ThinkTank {
    private String summary;
    private String content;// 正文 html
    private String rawUrl;
    private String sourceUrl;
    private List<InformationMediaBean> media;

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public List<InformationMediaBean> getMedia() {
        return media;
    }
}
