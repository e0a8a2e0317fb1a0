/*
 * Holds a generic server reply: an integer status code, a message and an untyped data payload.
 * Callers must cast the payload or replace it through setData.
 */
package com.android.nengjian.bean;

/**
 * 验证码、反馈等的返回 {"code","message","data"}，code 1 成功，0 出错
 */
public class NZMBean {
    private int code;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
