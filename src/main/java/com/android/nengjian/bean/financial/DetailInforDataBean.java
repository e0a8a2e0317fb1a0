/*
 * Holds one project's basic information and builds it from a JSON object. getJsonObject copies 19
 * text fields with optString. It then turns the "category_name" array into a list of strings and
 * the "finance_info" array of arrays into a list of string lists. The other 16 fields, such as
 * user_id, step, the image fields, plan and tags, are not read there and stay null unless a setter
 * is called. Getters and setters pass the stored references through without copying, so a caller
 * that changes a returned list changes the bean.
 */
package com.android.nengjian.bean.financial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields typed Object or List<?> carry no element type; the parser stores a String in industry and
 * never fills the other Object fields, category_id or tags.
 */
public class DetailInforDataBean {

    /**
     * optString gives an empty string for a missing key, so after parsing a non-null object this
     * field and the other parsed string fields are never null.
     */
    private String id;
    /**
     * user_id and step are not read by getJsonObject, so they stay null in parsed beans.
     */
    private String user_id;
    private String firm_name;
    private String step;
    private String project_name;
    private String logo;
    private String pro_poster;
    private String market_position;
    private String address;
    /**
     * Typed Object, but getJsonObject stores the String returned by optString, so code reading
     * parsed beans can cast it to String.
     */
    private Object industry;
    private String establish_time;
    private String staff_num;
    private String project_stage;
    private String website;
    /**
     * license_img and license_code are never filled by the parser and remain null.
     */
    private String license_img;
    private String license_code;
    private String pro_info;
    /**
     * The Object-typed image fields and other_spot hold whatever a caller passes to their setters;
     * getJsonObject leaves them null.
     */
    private Object pro_img;
    private String pain_info;
    private Object pain_img;
    private String compete_analyze;
    private Object compete_img;
    private String finance_analyze;
    private Object finance_img;
    private String lightspot;
    private Object lightspot_img;
    private Object other_spot;
    private Object other_img;
    /**
     * plan, plan_authority and project_status are likewise left null by the parser.
     */
    private String plan;
    private String plan_authority;
    private String project_status;
    private String created_at;
    private String updated_at;
    /**
     * Holds one row per inner JSON array of "finance_info", in the order received, and each row
     * keeps its strings in order too.
     */
    private List<List<String>> finance_info;
    /**
     * Category names in array order; after parsing a non-null object this list is empty or filled,
     * never null.
     */
    private List<String> category_name;
    /**
     * category_id and tags have no known element type and are never filled by getJsonObject.
     */
    private List<?> category_id;
    private List<?> tags;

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

    public String getMarket_position() {
        return market_position;
    }

    public void setMarket_position(String market_position) {
        this.market_position = market_position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns whatever was stored; for a bean from getJsonObject(null) this is null rather than a
     * String.
     */
    public Object getIndustry() {
        return industry;
    }

    public void setIndustry(Object industry) {
        this.industry = industry;
    }

    public String getEstablish_time() {
        return establish_time;
    }

    public void setEstablish_time(String establish_time) {
        this.establish_time = establish_time;
    }

    public String getStaff_num() {
        return staff_num;
    }

    public void setStaff_num(String staff_num) {
        this.staff_num = staff_num;
    }

    public String getProject_stage() {
        return project_stage;
    }

    public void setProject_stage(String project_stage) {
        this.project_stage = project_stage;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
    }

    public String getLicense_code() {
        return license_code;
    }

    public void setLicense_code(String license_code) {
        this.license_code = license_code;
    }

    public String getPro_info() {
        return pro_info;
    }

    public void setPro_info(String pro_info) {
        this.pro_info = pro_info;
    }

    public Object getPro_img() {
        return pro_img;
    }

    public void setPro_img(Object pro_img) {
        this.pro_img = pro_img;
    }

    public String getPain_info() {
        return pain_info;
    }

    public void setPain_info(String pain_info) {
        this.pain_info = pain_info;
    }

    public Object getPain_img() {
        return pain_img;
    }

    public void setPain_img(Object pain_img) {
        this.pain_img = pain_img;
    }

    public String getCompete_analyze() {
        return compete_analyze;
    }

    public void setCompete_analyze(String compete_analyze) {
        this.compete_analyze = compete_analyze;
    }

    public Object getCompete_img() {
        return compete_img;
    }

    public void setCompete_img(Object compete_img) {
        this.compete_img = compete_img;
    }

    public String getFinance_analyze() {
        return finance_analyze;
    }

    public void setFinance_analyze(String finance_analyze) {
        this.finance_analyze = finance_analyze;
    }

    public Object getFinance_img() {
        return finance_img;
    }

    public void setFinance_img(Object finance_img) {
        this.finance_img = finance_img;
    }

    public String getLightspot() {
        return lightspot;
    }

    public void setLightspot(String lightspot) {
        this.lightspot = lightspot;
    }

    public Object getLightspot_img() {
        return lightspot_img;
    }

    public void setLightspot_img(Object lightspot_img) {
        this.lightspot_img = lightspot_img;
    }

    public Object getOther_spot() {
        return other_spot;
    }

    public void setOther_spot(Object other_spot) {
        this.other_spot = other_spot;
    }

    public Object getOther_img() {
        return other_img;
    }

    public void setOther_img(Object other_img) {
        this.other_img = other_img;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getProject_status() {
        return project_status;
    }

    public void setProject_status(String project_status) {
        this.project_status = project_status;
    }

    public String getPlan_authority() {
        return plan_authority;
    }

    public void setPlan_authority(String plan_authority) {
        this.plan_authority = plan_authority;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPro_poster() {
        return pro_poster;
    }

    public void setPro_poster(String pro_poster) {
        this.pro_poster = pro_poster;
    }

    /**
     * Null for parsed beans, so callers must null-check before iterating.
     */
    public List<?> getCategory_id() {
        return category_id;
    }

    public void setCategory_id(List<?> category_id) {
        this.category_id = category_id;
    }

    /**
     * Also null after parsing; its element type is unknown, so callers can only treat entries as
     * Object.
     */
    public List<?> getTags() {
        return tags;
    }

    public void setTags(List<?> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list itself; adding or removing rows changes this bean's data.
     */
    public List<List<String>> getFinance_info() {
        return finance_info;
    }

    /**
     * Stores the given reference as is; a null argument makes getFinance_info return null.
     */
    public void setFinance_info(List<List<String>> finance_info) {
        this.finance_info = finance_info;
    }

    /**
     * Like getFinance_info, returns the live list, so sorting or clearing it alters the bean.
     */
    public List<String> getCategory_name() {
        return category_name;
    }

    public void setCategory_name(List<String> category_name) {
        this.category_name = category_name;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and Object or list fields print bare, so a
        // missing key parsed by optString shows as project_name='' while a never-set field shows
        // as plan='null'. Lists print through their own toString, e.g. category_name=[A, B].
        return "DetailInforDataBean{" +
                "id='" + id + '\'' +
                ", project_name='" + project_name + '\'' +
                ", market_position='" + market_position + '\'' +
                ", address='" + address + '\'' +
                ", industry=" + industry +
                ", establish_time='" + establish_time + '\'' +
                ", staff_num='" + staff_num + '\'' +
                ", project_stage='" + project_stage + '\'' +
                ", website='" + website + '\'' +
                ", license_img='" + license_img + '\'' +
                ", license_code='" + license_code + '\'' +
                ", pro_info='" + pro_info + '\'' +
                ", pro_img=" + pro_img +
                ", pain_info='" + pain_info + '\'' +
                ", pain_img=" + pain_img +
                ", compete_analyze='" + compete_analyze + '\'' +
                ", compete_img=" + compete_img +
                ", finance_analyze='" + finance_analyze + '\'' +
                ", finance_img=" + finance_img +
                ", lightspot='" + lightspot + '\'' +
                ", lightspot_img=" + lightspot_img +
                ", other_spot=" + other_spot +
                ", other_img=" + other_img +
                ", plan='" + plan + '\'' +
                ", plan_authority='" + plan_authority + '\'' +
                ", project_status='" + project_status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", logo='" + logo + '\'' +
                ", firm_name='" + firm_name + '\'' +
                ", step='" + step + '\'' +
                ", user_id='" + user_id + '\'' +
                ", pro_poster='" + pro_poster + '\'' +
                ", category_id=" + category_id +
                ", tags=" + tags +
                ", finance_info=" + finance_info +
                ", category_name=" + category_name +
                '}';
    }

    /**
     * Builds a bean from one project object. A null argument gives a bean whose fields are all
     * null, including both lists. A non-null object with missing keys gives empty strings and
     * empty lists instead.
     */
    public static DetailInforDataBean getJsonObject(JSONObject jsonObject){
        DetailInforDataBean bean=new DetailInforDataBean();
        // Without this check a null argument would fail on the first optString call.
        if(jsonObject!=null){
            // optString returns each value as text, so a numeric value such as 42 is stored as
            // "42".
            bean.setLogo(jsonObject.optString("logo"));
            bean.setAddress(jsonObject.optString("address"));
            bean.setId(jsonObject.optString("id"));
            bean.setEstablish_time(jsonObject.optString("establish_time"));
            bean.setStaff_num(jsonObject.optString("staff_num"));
            bean.setWebsite(jsonObject.optString("website"));
            bean.setPro_poster(jsonObject.optString("pro_poster"));
            bean.setIndustry(jsonObject.optString("industry"));
            bean.setProject_stage(jsonObject.optString("project_stage"));
            bean.setFirm_name(jsonObject.optString("firm_name"));
            bean.setCreated_at(jsonObject.optString("created_at"));
            bean.setUpdated_at(jsonObject.optString("updated_at"));
            bean.setProject_name(jsonObject.optString("project_name"));
            bean.setCompete_analyze(jsonObject.optString("compete_analyze"));
            bean.setFinance_analyze(jsonObject.optString("finance_analyze"));
            bean.setPain_info(jsonObject.optString("pain_info"));
            bean.setLightspot(jsonObject.optString("lightspot"));
            bean.setMarket_position(jsonObject.optString("market_position"));
            bean.setPro_info(jsonObject.optString("pro_info"));

            // A missing, null or non-array category_name gives an empty list, as an empty array
            // does.
            JSONArray ja = jsonObject.optJSONArray("category_name");
            List<String>list=new ArrayList<>();
            for(int i=0;ja!=null&&i<ja.length();i++){
                // optString(i) turns a non-string element into text, so a number 3 becomes "3".
                list.add(ja.optString(i));
            }
            bean.setCategory_name(list);
            List<List<String>> list1=new ArrayList<>();
            // finance_info likewise gives an empty list when it is missing, and every element must
            // itself be an array, because ja2 is used unchecked. For example, [["A","1"],["B","2"]]
            // gives two inner lists: ["A","1"] and ["B","2"].
            JSONArray ja1 = jsonObject.optJSONArray("finance_info");
            for(int i=0;ja1!=null&&i<ja1.length();i++){
                // A new row list is made for each outer element, so rows never share storage.
                List<String> list2 = new ArrayList<>();
                JSONArray ja2 = ja1.optJSONArray(i);
                // An empty inner array adds an empty row rather than being skipped, so [[],["B"]]
                // gives two rows with the first one empty, and the row count matches the outer
                // array length.
                for (int j=0;j<ja2.length();j++){
                    list2.add(ja2.optString(j));
                }
                list1.add(list2);
            }
            bean.setFinance_info(list1);
        }
        // A new bean is returned on every call and the method keeps no state between calls, so
        // separate calls never share a result.
        return  bean;
    }
}
