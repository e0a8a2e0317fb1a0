/*
 * Holds a label's id and name, plus a display-only copy of the name with spans.
 */
package com.android.nengjian.bean;

import android.text.SpannableString;

/**
 * 标签
 */
public class LabelsSubBean {
    private String id;
    private String name;
    /**
     * 搜索时高亮的名称，只用于显示
     */
    private transient SpannableString keyName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until setKeyName is called. Because the field is transient, serializers that honour the
     * modifier skip it, and it must be set again after a restore.
     */
    public SpannableString getKeyName() {
        return keyName;
    }

    public void setKeyName(SpannableString keyName) {
        this.keyName = keyName;
    }
}
