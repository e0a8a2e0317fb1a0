/*
 * Holds one data index: its numeric id, name, date string and the list of ItemsBean readings that
 * belong to it.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 一个数据指数
 */
public class DataItemSubBean {
    private int id;
    private String name;
    private String date;
    private List<ItemsBean> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public List<ItemsBean> getItems() {
        return items;
    }
}
