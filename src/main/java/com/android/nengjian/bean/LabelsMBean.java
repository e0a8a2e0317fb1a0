/*
 * Wraps a list of LabelsSubBean entries, which ParseLabelSubBean can build with highlighted names.
 */
package com.android.nengjian.bean;

import java.util.List;

public class LabelsMBean {
    private List<LabelsSubBean> labels;

    public List<LabelsSubBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsSubBean> labels) {
        this.labels = labels;
    }
}
