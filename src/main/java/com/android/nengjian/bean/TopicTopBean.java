/*
 * Holds a topic header: title, summary, raw link and thumbnail images, plus a list of column
 * names.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 专题头部信息
 */
public class TopicTopBean {
    private String title;
    private String summary;
    private String rawUrl;
    private List<InformationMediaBean> thumb;
    /**
     * Public with no getter or setter, so callers read and assign it directly. It stays null until
     * assigned.
     */
    public List<String> names;// 各栏目名称，解析后填入

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public List<InformationMediaBean> getThumb() {
        return thumb;
    }
}
