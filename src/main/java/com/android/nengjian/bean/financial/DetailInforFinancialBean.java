/*
 * Holds one financing record of a project as thirteen string fields and parses a JSON array of
 * such records into a list. getJsonList1 walks the array in order, makes one bean per element and
 * copies every field with optString. Values therefore arrive as text exactly as received, and
 * missing keys become empty strings. Amounts such as price, evaluation and ratio are not converted
 * to numbers here, so any arithmetic needs its own parsing.
 */
package com.android.nengjian.bean.financial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nothing here validates the values; a record with no keys at all still yields a bean whose fields
 * are all empty strings.
 */
public class DetailInforFinancialBean {

    private String id;
    /**
     * Read from "project_id"; nothing here checks it against the project whose detail response
     * contains this record.
     */
    private String project_id;
    private String finance_stage;
    /**
     * Kept as the raw text of the "price" key, so a JSON number 500 is stored as "500".
     */
    private String price;
    private String evaluation;
    private String investor;
    private String firm;
    private String created_at;
    private String updated_at;
    private String finance_time;
    private String ratio;
    private String finance_sort;
    private String user_id;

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

    public String getFinance_stage() {
        return finance_stage;
    }

    public void setFinance_stage(String finance_stage) {
        this.finance_stage = finance_stage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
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

    public String getFinance_time() {
        return finance_time;
    }

    public void setFinance_time(String finance_time) {
        this.finance_time = finance_time;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getFinance_sort() {
        return finance_sort;
    }

    public void setFinance_sort(String finance_sort) {
        this.finance_sort = finance_sort;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Every field prints quoted, so a bean parsed from {} shows id='' and empty quotes for every
     * other field, while a bean never parsed shows 'null' throughout.
     */
    @Override
    public String toString() {
        return "DetailInforFinancialBean{" +
                "id='" + id + '\'' +
                ", project_id='" + project_id + '\'' +
                ", finance_stage='" + finance_stage + '\'' +
                ", price='" + price + '\'' +
                ", evaluation='" + evaluation + '\'' +
                ", investor='" + investor + '\'' +
                ", firm='" + firm + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", finance_time='" + finance_time + '\'' +
                ", ratio='" + ratio + '\'' +
                ", finance_sort='" + finance_sort + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
    /**
     * A null array gives an empty list rather than null, so callers can iterate the result
     * directly. The result holds one bean per element in array order; two objects give a
     * two-element list with the first object at index 0. Every element must be a JSON object,
     * because jo is used unchecked.
     */
    public static List<DetailInforFinancialBean>getJsonList1(JSONArray jsonArray){
        List<DetailInforFinancialBean>list=new ArrayList<>();
        if(jsonArray!=null){
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jo=jsonArray.optJSONObject(i);
                DetailInforFinancialBean bean=new DetailInforFinancialBean();
                // optString gives an empty string for each absent key, so one sparse record does
                // not stop the others from being parsed.
                bean.setId(jo.optString("id"));
                bean.setProject_id(jo.optString("project_id"));
                bean.setFinance_stage(jo.optString("finance_stage"));
                bean.setPrice(jo.optString("price"));
                bean.setEvaluation(jo.optString("evaluation"));
                bean.setInvestor(jo.optString("investor"));
                bean.setFirm(jo.optString("firm"));
                bean.setCreated_at(jo.optString("created_at"));
                bean.setUpdated_at(jo.optString("updated_at"));
                bean.setFinance_time(jo.optString("finance_time"));
                bean.setRatio(jo.optString("ratio"));
                bean.setFinance_sort(jo.optString("finance_sort"));
                bean.setUser_id(jo.optString("user_id"));
                list.add(bean);
            }
        }
        return  list;
    }
}
