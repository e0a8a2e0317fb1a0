/*
 * Builds team-member records by hand from a JSON array, one bean per object element, and exposes
 * their six string fields read-only. getJsonList is the only way fields get values, since there
 * are no setters.
 */
package com.android.nengjian.bean.financial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目的一名团队成员
 */
public class DetailInforTeamBean {

    private String id;
    private String project_id;
    private String name;
    private String position;// 职位
    private String intro;// 简介
    private String photo;// 头像

    public String getId() {
        return id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Prints only id, name and position.
     */
    @Override
    public String toString() {
        return "DetailInforTeamBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", position='" + position + '\'' +
                '}';
    }

    /**
     * 解析 team_data 数组，为 null 时返回空列表
     */
    public static List<DetailInforTeamBean> getJsonList(JSONArray jsonArray) {
        // A new list on every call, so callers can modify it and never get null.
        List<DetailInforTeamBean> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for elements that are not objects, and those are
                // skipped: [{...}, 5, {...}] yields two beans.
                JSONObject jo = jsonArray.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                DetailInforTeamBean bean = new DetailInforTeamBean();
                // optString returns an empty string for a missing key, so an absent key does not
                // leave a field null.
                bean.id = jo.optString("id");
                bean.project_id = jo.optString("project_id");
                bean.name = jo.optString("name");
                bean.position = jo.optString("position");
                bean.intro = jo.optString("intro");
                bean.photo = jo.optString("photo");
                list.add(bean);
            }
        }
        return list;
    }
}
