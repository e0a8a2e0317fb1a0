/*
 * Wraps a list of CategorySubBean entries in tags; toString prints the list through the list's own
 * toString.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 存储分类信息
 */
public class CategoryListBean {
    private List<CategorySubBean> tags;

    public List<CategorySubBean> getTags() {
        return tags;
    }

    public void setTags(List<CategorySubBean> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "CategoryListBean{" +
                "tags=" + tags +
                '}';
    }
}
