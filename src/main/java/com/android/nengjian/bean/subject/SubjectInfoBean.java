/*
 * Holds a nextUrl string and a list of SubjectDetailbean topics read from one JSON object.
 */
package com.android.nengjian.bean.subject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectInfoBean {

    private String nextUrl;
    private List<SubjectDetailbean> topics;

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public List<SubjectDetailbean> getTopics() {
        return topics;
    }

    public void setTopics(List<SubjectDetailbean> topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {
        return "SubjectInfoBean{" +
                "nextUrl='" + nextUrl + '\'' +
                ", topics=" + topics +
                '}';
    }

    /**
     * A missing nextUrl becomes an empty string, while a missing "topics" array throws
     * JSONException to the caller; SubjectBean.getJsonBean catches it.
     */
    public static SubjectInfoBean getJsonBean(JSONObject jsonObject) throws JSONException {
        SubjectInfoBean subjectInfoBean = new SubjectInfoBean();
        subjectInfoBean.setNextUrl(jsonObject.optString("nextUrl"));
        subjectInfoBean.setTopics(SubjectDetailbean.getJsonList(jsonObject.getJSONArray("topics")));
        return subjectInfoBean;
    }
}
