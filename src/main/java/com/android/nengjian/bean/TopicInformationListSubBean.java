/*
 * Holds one column of a topic: its display name and the news items listed under it.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 专题的一个栏目
 */
public class TopicInformationListSubBean {
    private String name;
    private List<InformationItemSubBean> news;

    public String getName() {
        return name;
    }

    public List<InformationItemSubBean> getNews() {
        return news;
    }
}
