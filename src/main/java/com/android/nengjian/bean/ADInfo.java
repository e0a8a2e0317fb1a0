/*
 * Holds one advertisement and builds a list of them from a JSON array. The fields are private and
 * are set only by getJsonList.
 */
package com.android.nengjian.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 融资首页广告
 */
public class ADInfo {
    private String id;
    private String title;
    private String image;// 广告图片
    private String url;// 点击打开的链接

    @Override
    public String toString() {
        return "ADInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * 解析 advertisements 数组，为 null 时返回空列表
     */
    public static ArrayList<ADInfo> getJsonList(JSONArray ja) {
        ArrayList<ADInfo> list = new ArrayList<>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                JSONObject jo = ja.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                ADInfo info = new ADInfo();
                // optString gives a string even for a missing key, so no field is left null.
                info.id = jo.optString("id");
                info.title = jo.optString("title");
                info.image = jo.optString("image");
                info.url = jo.optString("url");
                list.add(info);
            }
        }
        return list;
    }
}
