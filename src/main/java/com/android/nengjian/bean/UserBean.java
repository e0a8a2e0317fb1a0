/*
 * Holds the reply to account requests: a status code, a message and data. Inside data, the account
 * carries the user's profile as a UserSubItemBean.
 */
package com.android.nengjian.bean;

/**
 * 注册/登录/修改密码的返回 {"code","message","data":{"account":{...}}}
 */
public class UserBean {
    private int code;// 0 出错，见 message
    private String message;
    private UserDataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserDataBean getData() {
        return data;
    }

    public void setData(UserDataBean data) {
        this.data = data;
    }

    /**
     * Mirrors the data object. getData().getAccount() gives the profile, or null when the reply
     * has no account.
     */
    public static class UserDataBean {
        private UserSubItemBean account;

        public UserSubItemBean getAccount() {
            return account;
        }
    }
}
