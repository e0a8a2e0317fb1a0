/*
 * Groups a list of Projects, a list of ADInfo, the string fields listNum and page, and an int cid.
 * getJsonBean reads only the "page" key, so the two lists and listNum stay null and cid stays 0
 * until setters fill them.
 */
package com.android.nengjian.bean.financial;

import com.android.nengjian.bean.ADInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FinancialInfoBean {
    private List<Projects> projectsDatas;
    private String listNum;
    private String page;
    private List<ADInfo> advertisements;
    /**
     * Defaults to 0 because it is a primitive; no parser here sets it.
     */
    private int cid;

    @Override
    public String toString() {
        return "FinancialInfoBean{" +
                "projectsDatas=" + projectsDatas +
                ", listNum='" + listNum + '\'' +
                ", page='" + page + '\'' +
                ", advertisements=" + advertisements +
                ", cid=" + cid +
                '}';
    }

    public List<ADInfo> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<ADInfo> advertisements) {
        this.advertisements = advertisements;
    }

    public List<Projects> getProjectsDatas() {
        return projectsDatas;
    }

    public void setProjectsDatas(List<Projects> projectsDatas) {
        this.projectsDatas = projectsDatas;
    }

    public String getListNum() {
        return listNum;
    }

    public void setListNum(String listNum) {
        this.listNum = listNum;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * The body only calls optString, which does not throw JSONException, yet callers must still
     * catch or declare it because of this signature. For {"page":"3"} the result has page "3";
     * without the key, page is an empty string.
     */
    public static FinancialInfoBean getJsonBean(JSONObject jsonObject) throws JSONException {
        FinancialInfoBean financialInfoBean = new FinancialInfoBean();
        financialInfoBean.setPage(jsonObject.optString("page"));
        return financialInfoBean;
    }
}
