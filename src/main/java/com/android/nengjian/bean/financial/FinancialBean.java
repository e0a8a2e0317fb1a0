/*
 * Pairs the project list data with a list of ADInfo ads for the financing list page. Both are
 * plain fields with getters and setters.
 */
package com.android.nengjian.bean.financial;

import com.android.nengjian.bean.ADInfo;

import java.util.ArrayList;

/**
 * 融资项目列表页的数据：项目与广告
 */
public class FinancialBean {
    private FinancialInfoBean data;
    private ArrayList<ADInfo> adList;

    public FinancialInfoBean getData() {
        return data;
    }

    public void setData(FinancialInfoBean data) {
        this.data = data;
    }

    public ArrayList<ADInfo> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<ADInfo> adList) {
        this.adList = adList;
    }

    /**
     * Relies on the toString of FinancialInfoBean and of the ArrayList; a null field prints as
     * "null".
     */
    @Override
    public String toString() {
        return "FinancialBean{" +
                "data=" + data +
                ", adList=" + adList +
                '}';
    }
}
