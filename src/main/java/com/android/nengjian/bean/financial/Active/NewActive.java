/*
 * Holds one activity record as eleven String fields with plain getters and setters, plus a
 * toString that prints them all. Times, statuses and image fields are kept as raw strings, so any
 * parsing or comparison is left to the caller.
 */
package com.android.nengjian.bean.financial.Active;

public class NewActive {

    /**
     * equals and hashCode are not overridden, so two instances with the same id are still
     * different keys in a set or map.
     */
    private String id;
    private String project_id;
    private String activity_name;
    private String activity_poster;
    private String activity_listphoto;
    private String activity_description;
    /**
     * activity_status and act_status are separate fields, and neither is derived from the other.
     */
    private String activity_status;
    private String activity_site;
    /**
     * start_at and ended_at are stored as given; nothing here parses or orders them.
     */
    private String start_at;
    private String ended_at;
    private String act_status;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as 'null', so an unset
        // id gives id='null'.
        return "NewActive{" +
                "id='" + id + '\'' +
                ", project_id='" + project_id + '\'' +
                ", activity_name='" + activity_name + '\'' +
                ", activity_poster='" + activity_poster + '\'' +
                ", activity_listphoto='" + activity_listphoto + '\'' +
                ", activity_description='" + activity_description + '\'' +
                ", activity_status='" + activity_status + '\'' +
                ", activity_site='" + activity_site + '\'' +
                ", start_at='" + start_at + '\'' +
                ", ended_at='" + ended_at + '\'' +
                ", act_status='" + act_status + '\'' +
                '}';
    }

    /**
     * Accessors store and return values unchanged, with no null check, trimming or validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_poster() {
        return activity_poster;
    }

    public void setActivity_poster(String activity_poster) {
        this.activity_poster = activity_poster;
    }

    public String getActivity_listphoto() {
        return activity_listphoto;
    }

    public void setActivity_listphoto(String activity_listphoto) {
        this.activity_listphoto = activity_listphoto;
    }

    public String getActivity_description() {
        return activity_description;
    }

    public void setActivity_description(String activity_description) {
        this.activity_description = activity_description;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_site() {
        return activity_site;
    }

    public void setActivity_site(String activity_site) {
        this.activity_site = activity_site;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnded_at() {
        return ended_at;
    }

    public void setEnded_at(String ended_at) {
        this.ended_at = ended_at;
    }

    public String getAct_status() {
        return act_status;
    }

    public void setAct_status(String act_status) {
        this.act_status = act_status;
    }
}
