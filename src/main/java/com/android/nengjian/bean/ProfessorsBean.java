/*
 * Holds one expert: id, name, intro, avatar URL, raw link and a list of images. It has getters
 * only.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 专家(专栏作者)
 */
public class ProfessorsBean {
    private String id;
    private String name;
    private String intro;
    private String avatar;
    private String rawUrl;
    private List<InformationMediaBean> media;// 专栏背景图

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    /**
     * Null if the list was never set, so check it before indexing.
     */
    public List<InformationMediaBean> getMedia() {
        return media;
    }
}
