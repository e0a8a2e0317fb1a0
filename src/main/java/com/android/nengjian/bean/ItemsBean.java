/*
 * Holds one index reading. chainGrowth is a primitive double, so it reads 0.0 when no value was
 * set, and value stays a string.
 */
package com.android.nengjian.bean;

/**
 * 指数的一个值：环比(百分数)、单位、数值
 */
public class ItemsBean {
    private double chainGrowth;
    private String unit;
    private String value;// 按服务器给的原样显示

    public double getChainGrowth() {
        return chainGrowth;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }
}
