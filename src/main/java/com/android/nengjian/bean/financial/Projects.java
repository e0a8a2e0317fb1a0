/*
 * Holds one project entry and parses a JSON array of entries into beans in array order.
 * getJsonBean copies six keys with optString: logo, project_name, market_position, pro_poster, id
 * and firm_name. pro_img, establish_time, project_stage, industry, address and both category lists
 * stay null. The category lists hold CateGoryID and CateGoryName objects, and FinancialInfoBean
 * stores a list of these beans.
 */
package com.android.nengjian.bean.financial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Projects {

    private String id;
    /**
     * Package-private like category_name, so code in this package can replace it without the
     * setter; its elements are CateGoryID, which has no fields.
     */
    List<CateGoryID> category_id;
    private String project_name;
    private String pro_img;
    private String logo;
    private String firm_name;
    private String market_position;
    private String establish_time;
    private String project_stage;
    /**
     * Typed String here, unlike the Object-typed industry in MProjects; the parser leaves it null.
     */
    private String industry;
    private String address;
    private String pro_poster;
    /**
     * Elements are CateGoryName objects, whose two fields have no getters.
     */
    List<CateGoryName> category_name;

    /**
     * Lists print through each element's toString, which CateGoryID and CateGoryName do not
     * override, so elements appear in the default class-name-and-hash form.
     */
    @Override
    public String toString() {
        return "Projects{" +
                "id='" + id + '\'' +
                ", category_id=" + category_id +
                ", project_name='" + project_name + '\'' +
                ", pro_img='" + pro_img + '\'' +
                ", logo='" + logo + '\'' +
                ", firm_name='" + firm_name + '\'' +
                ", market_position='" + market_position + '\'' +
                ", establish_time='" + establish_time + '\'' +
                ", project_stage='" + project_stage + '\'' +
                ", industry='" + industry + '\'' +
                ", address='" + address + '\'' +
                ", pro_poster='" + pro_poster + '\'' +
                ", category_name=" + category_name +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CateGoryID> getCategory_id() {
        return category_id;
    }

    public void setCategory_id(List<CateGoryID> category_id) {
        this.category_id = category_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPro_img() {
        return pro_img;
    }

    public void setPro_img(String pro_img) {
        this.pro_img = pro_img;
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

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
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

    public List<CateGoryName> getCategory_name() {
        return category_name;
    }

    public void setCategory_name(List<CateGoryName> category_name) {
        this.category_name = category_name;
    }



    /**
     * A null array gives an empty list. Every element must be a JSON object, because jo is used
     * unchecked. For [{"id":7,"project_name":"P"}] the result holds one bean with id "7",
     * project_name "P", empty strings for logo, market_position, pro_poster and firm_name, and
     * null in every other field.
     */
    public static List<Projects> getJsonBean(JSONArray ja) {
        List<Projects> list = new ArrayList<>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                Projects xm = new Projects();
                xm.setLogo(jo.optString("logo"));
                xm.setProject_name(jo.optString("project_name"));
                xm.setMarket_position(jo.optString("market_position"));
                xm.setPro_poster(jo.optString("pro_poster"));
                xm.setId(jo.optString("id"));
                xm.setFirm_name(jo.optString("firm_name"));
                list.add(xm);
            }
        }
        return list;
    }
}
