/*
 * Parses a topic list from a JSONArray into beans. Each bean has an id, title, summary and a
 * thumbnail list built from InformationMediaBean entries. Parsing is strict about element types
 * and lenient about missing keys.
 */
package com.android.nengjian.bean.subject;

import com.android.nengjian.bean.InformationMediaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表的一项
 */
public class SubjectDetailbean {

    private String id;
    private String title;
    private String summary;
    private List<InformationMediaBean> thumb;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<InformationMediaBean> getThumb() {
        return thumb;
    }

    @Override
    public String toString() {
        return "SubjectDetailbean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", thumb=" + thumb +
                '}';
    }

    /**
     * 解析 topics 数组；每项须是对象，thumb 为图片数组(可缺)
     */
    public static List<SubjectDetailbean> getJsonList(JSONArray jsonArray) throws JSONException {
        List<SubjectDetailbean> list = new ArrayList<>();
        // A null array gives an empty list instead of an exception.
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws JSONException for a non-object element, which aborts the whole
            // call with no partial list. This differs from DetailInforTeamBean, which skips such
            // elements.
            JSONObject jo = jsonArray.getJSONObject(i);
            SubjectDetailbean bean = new SubjectDetailbean();
            bean.id = jo.optString("id");
            bean.title = jo.optString("title");
            bean.summary = jo.optString("summary");
            // Created even when thumb is absent, so getThumb is non-null on every parsed bean.
            List<InformationMediaBean> thumb = new ArrayList<>();
            JSONArray ja = jo.optJSONArray("thumb");
            if (ja != null) {
                for (int j = 0; j < ja.length(); j++) {
                    // Equally strict for thumb entries: one non-object element fails the whole
                    // parse.
                    JSONObject mo = ja.getJSONObject(j);
                    InformationMediaBean media = new InformationMediaBean();
                    // Only url, mUrl, sUrl, w and h are copied, and type and suffix keep their
                    // defaults. A missing w or h becomes 0, and a missing URL becomes an empty
                    // string.
                    media.setUrl(mo.optString("url"));
                    media.setmUrl(mo.optString("mUrl"));
                    media.setsUrl(mo.optString("sUrl"));
                    media.setW(mo.optInt("w"));
                    media.setH(mo.optInt("h"));
                    thumb.add(media);
                }
            }
            // Beans keep insertion order, matching the array order.
            bean.thumb = thumb;
            list.add(bean);
        }
        return list;
    }
}
