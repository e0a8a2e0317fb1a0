/*
 * Holds one project entry with eleven text or Object fields and two string lists, and parses a
 * JSON array of entries. getJsonBean creates one bean per array element in order but copies only
 * logo, project_name, market_position and pro_poster, so the other nine fields stay null. The
 * field names match Projects, but here industry is typed Object and both category lists are
 * List<String>.
 */
package com.android.nengjian.bean.financial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike Projects.getJsonBean, the parser here does not read id or firm_name, so getId returns
 * null for every entry it builds.
 */
public class MProjects {

    private String id;
    private String project_name;
    private String pro_img;
    private String logo;
    private String firm_name;
    private String market_position;
    private String establish_time;
    private String project_stage;
    /**
     * Typed Object and left null by the parser; its runtime type is whatever a caller passes to
     * setIndustry.
     */
    private Object industry;
    private String address;
    private String pro_poster;
    /**
     * category_id and category_name stay null after parsing, so callers must check before
     * iterating.
     */
    private List<String> category_id;
    private List<String> category_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getPro_img() {
        return pro_img;
    }

    public void setPro_img(String pro_img) {
        this.pro_img = pro_img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFirm_name() {
        return firm_name;
    }

    public void setFirm_name(String firm_name) {
        this.firm_name = firm_name;
    }

    public String getMarket_position() {
        return market_position;
    }

    public void setMarket_position(String market_position) {
        this.market_position = market_position;
    }

    public String getEstablish_time() {
        return establish_time;
    }

    public void setEstablish_time(String establish_time) {
        this.establish_time = establish_time;
    }

    public String getProject_stage() {
        return project_stage;
    }

    public void setProject_stage(String project_stage) {
        this.project_stage = project_stage;
    }

    public Object getIndustry() {
        return industry;
    }

    public void setIndustry(Object industry) {
        this.industry = industry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPro_poster() {
        return pro_poster;
    }

    public void setPro_poster(String pro_poster) {
        this.pro_poster = pro_poster;
    }

    public List<String> getCategory_id() {
        return category_id;
    }

    public void setCategory_id(List<String> category_id) {
        this.category_id = category_id;
    }

    public List<String> getCategory_name() {
        return category_name;
    }

    public void setCategory_name(List<String> category_name) {
        this.category_name = category_name;
    }

    @Override
    public String toString() {
        // Fields never parsed print as 'null' in quotes, e.g. id='null', while the list fields
        // print bare as null.
        return "MProjects{" +
                "id='" + id + '\'' +
                ", project_name='" + project_name + '\'' +
                ", pro_img='" + pro_img + '\'' +
                ", logo='" + logo + '\'' +
                ", firm_name='" + firm_name + '\'' +
                ", market_position='" + market_position + '\'' +
                ", establish_time='" + establish_time + '\'' +
                ", project_stage='" + project_stage + '\'' +
                ", industry=" + industry +
                ", address='" + address + '\'' +
                ", pro_poster='" + pro_poster + '\'' +
                ", category_id=" + category_id +
                ", category_name=" + category_name +
                '}';
    }
    /**
     * A null array gives an empty list. Each element must be a JSON object, because jo1 is used
     * unchecked. For [{"logo":"a.png"}] the list holds one bean with logo "a.png", empty strings
     * for project_name, market_position and pro_poster, and null everywhere else.
     */
    public static List<MProjects> getJsonBean(JSONArray ja1) {
        List<MProjects> list = new ArrayList<>();
        if (ja1 != null) {
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject jo1 = ja1.optJSONObject(i);
                MProjects xm1 = new MProjects();
                xm1.setLogo(jo1.optString("logo"));
                xm1.setProject_name(jo1.optString("project_name"));
                xm1.setMarket_position(jo1.optString("market_position"));
                xm1.setPro_poster(jo1.optString("pro_poster"));
                list.add(xm1);
            }
        }
        return list;
    }
}
