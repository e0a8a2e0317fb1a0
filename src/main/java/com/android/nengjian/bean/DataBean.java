/*
 * Wraps the data-index response; the list of indexes sits in the DataSubBean returned by
 * getData().
 */
package com.android.nengjian.bean;

/**
 * 数据指数 {"data":{"dataIndexes":[...]}}
 */
public class DataBean {
    private DataSubBean data;

    public DataSubBean getData() {
        return data;
    }

    public void setData(DataSubBean data) {
        this.data = data;
    }
}
