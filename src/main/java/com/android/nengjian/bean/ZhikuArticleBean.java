/*
 * Wraps a think-tank event or video detail response. getData().getThinkTank() yields a
 * ZhikuAThinkank whose string fields give the end time, address, organisers, official media,
 * organising unit, agenda, summary and video URL.
 */
package com.android.nengjian.bean;

/**
 * 智库活动/视频详情 {"data":{"thinkTank":{...}}}
 */
public class ZhikuArticleBean {
    private ZhikuArticleSubBean data;

    public ZhikuArticleSubBean getData() {
        return data;
    }

    public void setData(ZhikuArticleSubBean data) {
        this.data = data;
    }

    /**
     * Mirrors the data object and keeps only thinkTank.
     */
    public static class ZhikuArticleSubBean {
        private ZhikuAThinkank thinkTank;

        public ZhikuAThinkank getThinkTank() {
            return thinkTank;
        }
    }

    /**
     * Every field is a plain string kept as received. endAt is not parsed here, and a field that
     * was never set is null.
     */
    public static class ZhikuAThinkank {
        private String endAt;
        private String address;
        private String organizer;
        private String coorganizer;
        private String officialMedia;
        private String orgUnit;
        private String agenda;
        private String summary;
        private String mp4;// 视频地址

        public String getEndAt() {
            return endAt;
        }

        public String getAddress() {
            return address;
        }

        public String getOrganizer() {
            return organizer;
        }

        public String getCoorganizer() {
            return coorganizer;
        }

        public String getOfficialMedia() {
            return officialMedia;
        }

        public String getOrgUnit() {
            return orgUnit;
        }

        public String getAgenda() {
            return agenda;
        }

        public String getSummary() {
            return summary;
        }

        public String getMp4() {
            return mp4;
        }
    }
}
