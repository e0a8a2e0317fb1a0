/*
 * Holds one think-tank list entry: id, type, title, date, thumbnail, experts and a share flag.
 */
package com.android.nengjian.bean;

import java.util.List;

/**
 * 智库列表项；type 1 文章，2、3 活动与视频
 */
public class ZhikuItemSubBean {
    private String aId;
    /**
     * Because it is an int, it reads 0 when never set, which matches none of the listed type
     * codes.
     */
    private int type;
    private String title;
    private String date;
    private ThumbBean thumb;
    private List<ProfessorsBean> professors;
    /**
     * Also an int, so a value that was never set reads 0, not shareable.
     */
    private int canShare;// 1 可分享

    public String getaId() {
        return aId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public ThumbBean getThumb() {
        return thumb;
    }

    public List<ProfessorsBean> getProfessors() {
        return professors;
    }

    public int getCanShare() {
        return canShare;
    }
}
