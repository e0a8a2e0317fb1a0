/*
 * Holds a names array, a counts array and a sectionCount int as public fields, with nothing tying
 * their sizes together.
 */
package com.android.nengjian.bean;

/**
 * 专题合计数据
 */
public class TopicCompoundData {
    public String[] names;
    public int[] counts;

    public int sectionCount;
}
