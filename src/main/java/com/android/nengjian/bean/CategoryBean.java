/*
 * Wraps the tag reply's data object, and toString prints it through CategoryListBean's own
 * toString.
 */
package com.android.nengjian.bean;

/**
 * 新闻标签 {"data":{"tags":[...]}}
 */
public class CategoryBean {
    private CategoryListBean data;

    public CategoryListBean getData() {
        return data;
    }

    public void setData(CategoryListBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CategoryBean{" +
                "data=" + data +
                '}';
    }
}
