/*
 * Holds a list of ZhikuItemSubBean entries in thinkTanks and a nextUrl string; the accessors store
 * and return both references unchanged, and both start null.
 */
package com.android.nengjian.bean;

import java.util.List;

public class ZhikuSubBean {
    private String nextUrl;
    private List<ZhikuItemSubBean> thinkTanks;

    public List<ZhikuItemSubBean> getThinkTanks() {
        return thinkTanks;
    }

    public void setThinkTanks(List<ZhikuItemSubBean> thinkTanks) {
        this.thinkTanks = thinkTanks;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }
}
