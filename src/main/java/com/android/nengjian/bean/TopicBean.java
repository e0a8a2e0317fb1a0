/*
 * Wraps a topic response; its content sits in the TopicSubBean returned by getData().
 */
package com.android.nengjian.bean;

/**
 * 专题 {"data":{"topic":{...},"catalogs":[...]}}
 */
public class TopicBean {
    private TopicSubBean data;

    public TopicSubBean getData() {
        return data;
    }
}
