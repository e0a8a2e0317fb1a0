/*
 * Holds one news tag and is serializable so it can be stored. The highlighted search name is
 * transient, so it comes back null after reading.
 */
package com.android.nengjian.bean;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * 新闻标签；订阅的标签也存为此类(isLable 为 true)，保存在记录 map 中，故可序列化
 */
public class CategorySubBean implements Serializable {
    /**
     * Kept fixed so that records stored earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * 搜索时高亮的名称，只用于显示，不保存
     */
    private transient SpannableString keyName;
    private int defaultSelected;
    private String thumb;
    /**
     * type has a setter but no getter, and toString leaves it out.
     */
    private int type;
    /**
     * This field is public and false by default for plain tags, and it is serialized with the rest
     * of the fields.
     */
    public boolean isLable;// 是否是用户订阅的标签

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

    public SpannableString getKeyName() {
        return keyName;
    }

    public void setKeyName(SpannableString keyName) {
        this.keyName = keyName;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(int defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only id, name, defaultSelected and isLable. thumb, type and keyName are left out.
     */
    @Override
    public String toString() {
        return "CategorySubBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", defaultSelected=" + defaultSelected +
                ", isLable=" + isLable +
                '}';
    }
}
