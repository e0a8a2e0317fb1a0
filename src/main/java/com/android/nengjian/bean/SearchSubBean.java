/*
 * Collects one search response in three parts: matching categories, matching labels, and an
 * InformationSearchBean with the article hits, their total and nextUrl. Any part stays null if it
 * is never set.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 用于保存搜索信息
 */
public class SearchSubBean {
    private List<CategorySubBean> category;
    private List<LabelsSubBean> labels;
    private InformationSearchBean news;

    public List<CategorySubBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategorySubBean> category) {
        this.category = category;
    }

    public List<LabelsSubBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsSubBean> labels) {
        this.labels = labels;
    }

    public InformationSearchBean getNews() {
        return news;
    }

    public void setNews(InformationSearchBean news) {
        this.news = news;
    }
}
