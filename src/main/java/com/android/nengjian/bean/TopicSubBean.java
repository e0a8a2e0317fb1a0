/*
 * Pairs a TopicTopBean header with a list of catalog entries through accessors. tcData is a public
 * TopicCompoundData field with no accessor, so it is read and written directly and stays null
 * until assigned.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 专题主体信息
 */
public class TopicSubBean {
    private TopicTopBean topic;
    private List<TopicInformationListSubBean> catalogs;
    public TopicCompoundData tcData;
    public TopicTopBean getTopic() {
        return topic;
    }

    public void setTopic(TopicTopBean topic) {
        this.topic = topic;
    }

    public List<TopicInformationListSubBean> getCatalogs() {
        return catalogs;
    }

    public void setCatalogs(List<TopicInformationListSubBean> catalogs) {
        this.catalogs = catalogs;
    }


}
