/*
 * Holds the response for one news article. getData() gives the nested InforArticleSubBean with the
 * title, date, source, author, summary, HTML body, links, favourite flag, images, related articles
 * and labels. All fields are read-only from outside.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 新闻正文 {"data":{...}}
 */
public class InforArticleBean {
    private InforArticleSubBean data;

    public InforArticleSubBean getData() {
        return data;
    }

    /**
     * Has no setters, so every field is filled from the response. A list getter returns null when
     * its field was never set, because none is initialised here.
     */
    public static class InforArticleSubBean {
        private String title;
        private String date;
        private String source;
        private String author;
        private String summary;
        private String content;// 正文 html
        private String sourceUrl;
        private String rawUrl;
        private int isFavorite;// 1 已收藏
        /**
         * The article's images, each with original, medium and small URLs and pixel size.
         */
        private List<InformationMediaBean> media;
        private List<InformationItemSubBean> related;// 相关文章
        private List<LabelsSubBean> labels;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getSource() {
            return source;
        }

        public String getAuthor() {
            return author;
        }

        public String getSummary() {
            return summary;
        }

        public String getContent() {
            return content;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getRawUrl() {
            return rawUrl;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public List<InformationMediaBean> getMedia() {
            return media;
        }

        public List<InformationItemSubBean> getRelated() {
            return related;
        }

        public List<LabelsSubBean> getLabels() {
            return labels;
        }
    }
}
