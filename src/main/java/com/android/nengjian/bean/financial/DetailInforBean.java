/*
 * Parses a detail response into one bean that groups three parts of the object under the top-level
 * "data" key: a nested "data" object, a "team_data" array and a "finance_data" array. Each part
 * goes to its bean's static parser, which receives null when its key is missing.
 */
package com.android.nengjian.bean.financial;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailInforBean {
    private DetailInforDataBean data;//项目-基本信息
    private List<DetailInforTeamBean> team_data;//项目-团队信息
    private List<DetailInforFinancialBean> finance_data;//项目-融资信息


    public DetailInforDataBean getData() {
        return data;
    }

    public void setData(DetailInforDataBean data) {
        this.data = data;
    }

    public List<DetailInforTeamBean> getTeam_data() {
        return team_data;
    }

    public void setTeam_data(List<DetailInforTeamBean> team_data) {
        this.team_data = team_data;
    }

    public List<DetailInforFinancialBean> getFinance_data() {
        return finance_data;
    }

    public void setFinance_data(List<DetailInforFinancialBean> finance_data) {
        this.finance_data = finance_data;
    }

    /**
     * Never returns null: on a JSONException the stack trace is printed and the bean is returned,
     * with any fields not yet set still null.
     */
    public static DetailInforBean getJsonBean(String json) {
        DetailInforBean diBean = new DetailInforBean();
        try {
            // A response without an object under "data", such as an error reply, throws here and
            // comes back as an empty bean.
            JSONObject jo1 = new JSONObject(json).getJSONObject("data");
            diBean.setTeam_data(DetailInforTeamBean.getJsonList(jo1.optJSONArray("team_data")));
            // The inner key is also "data", so the payload sits at data.data in the response.
            diBean.setData(DetailInforDataBean.getJsonObject(jo1.optJSONObject("data")));
            diBean.setFinance_data(DetailInforFinancialBean.getJsonList1(jo1.optJSONArray("finance_data")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return diBean;
    }
}
