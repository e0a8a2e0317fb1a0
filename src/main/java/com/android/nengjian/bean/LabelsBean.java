/*
 * Wraps the hot-label response; the label list sits in the LabelsMBean returned by getData().
 */
package com.android.nengjian.bean;

/**
 * 热门标签 {"data":{"labels":[...]}}
 */
public class LabelsBean {
    private LabelsMBean data;

    public LabelsMBean getData() {
        return data;
    }

    public void setData(LabelsMBean data) {
        this.data = data;
    }
}
