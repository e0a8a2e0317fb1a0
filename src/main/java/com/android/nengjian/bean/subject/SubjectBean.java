/*
 * Builds a SubjectBean from a JSON string and carries its code, status and SubjectInfoBean
 * payload.
 */
package com.android.nengjian.bean.subject;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectBean {
    private String code;
    private String status;
    private SubjectInfoBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SubjectInfoBean getData() {
        return data;
    }

    public void setData(SubjectInfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SubjectBean{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * Fields are filled only when the numeric code is 1; for any other code, or text that is not a
     * JSON object, all fields stay null, so {"code":0} gives an empty bean.
     */
    public static SubjectBean getJsonBean(String json){
         SubjectBean subjectBean = new SubjectBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int codeNO = jsonObject.optInt("code");
            if (codeNO == 1){
                subjectBean.setCode(jsonObject.optString("code"));
                subjectBean.setStatus(jsonObject.optString("status"));
                // If "data" or its "topics" array is missing, the JSONException is caught after
                // code and status are set, leaving data null.
                subjectBean.setData(SubjectInfoBean.getJsonBean(jsonObject.getJSONObject("data")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subjectBean;
    }
}
