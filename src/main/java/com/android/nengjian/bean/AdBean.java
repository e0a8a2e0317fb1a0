/*
 * Mirrors the launch-ad reply as nested beans: AdBean holds data, AdDataBean holds the ads list,
 * and AdItemBean holds each entry. Nothing has a default, so data and ads can be null.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 启动广告 {"data":{"ads":[{"action","target","url","name"}]}}
 */
public class AdBean {
    private AdDataBean data;

    public AdDataBean getData() {
        return data;
    }

    public void setData(AdDataBean data) {
        this.data = data;
    }

    /**
     * ads has no setter, so only code inside AdBean, or reflection, can fill it.
     */
    public static class AdDataBean {
        private List<AdItemBean> ads;

        public List<AdItemBean> getAds() {
            return ads;
        }
    }

    /**
     * action: 1、2 打开网页(target 为链接)，4 打开专题(target 为专题id)
     */
    public static class AdItemBean {
        private int action;
        private String target;
        private String url;// 广告图片
        private String name;

        public int getAction() {
            return action;
        }

        public String getTarget() {
            return target;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
