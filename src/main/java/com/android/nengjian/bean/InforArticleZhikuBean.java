/*
 * Wraps a think-tank article response. getData().getThinkTank() yields the ThinkTank that holds
 * the summary, HTML body, links and images.
 */
package com.android.nengjian.bean;

/**
 * 智库文章正文 {"data":{"thinkTank":{...}}}
 */
public class InforArticleZhikuBean {
    private InforArticleZhikuSubBean data;

    public InforArticleZhikuSubBean getData() {
        return data;
    }

    public void setData(InforArticleZhikuSubBean data) {
        this.data = data;
    }

    public static class InforArticleZhikuSubBean {
        private ThinkTank thinkTank;

        public ThinkTank getThinkTank() {
            return thinkTank;
        }
    }
}
