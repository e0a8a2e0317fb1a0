/*
 * Wraps the dataIndexes list of DataItemSubBean entries; the accessors store and return the same
 * list reference.
 */
package com.android.nengjian.bean;

import java.util.List;

public class DataSubBean {
    private List<DataItemSubBean> dataIndexes;

    public List<DataItemSubBean> getDataIndexes() {
        return dataIndexes;
    }

    public void setDataIndexes(List<DataItemSubBean> dataIndexes) {
        this.dataIndexes = dataIndexes;
    }
}
