/*
 * Groups a page of articles: lists, news and top are three separate article lists, professor holds
 * one ProfessorsBean, and nextUrl is a string kept beside them. Every field starts null, and the
 * accessors store references as given, so callers must handle any list the data leaves out.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 对象信息列表
 */
public class InformationListSubBean {
    private String nextUrl;
    private ProfessorsBean professor;
    private List<InformationItemSubBean> lists;
    private List<InformationItemSubBean> news;
    private List<InformationItemSubBean> top;

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public List<InformationItemSubBean> getLists() {
        return lists;
    }

    public void setLists(List<InformationItemSubBean> lists) {
        this.lists = lists;
    }

    public List<InformationItemSubBean> getNews() {
        return news;
    }

    public void setNews(List<InformationItemSubBean> news) {
        this.news = news;
    }

    public List<InformationItemSubBean> getTop() {
        return top;
    }

    public void setTop(List<InformationItemSubBean> top) {
        this.top = top;
    }

    public ProfessorsBean getProfessor() {
        return professor;
    }

    public void setProfessor(ProfessorsBean professor) {
        this.professor = professor;
    }
}
