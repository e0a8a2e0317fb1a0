/*
 * Holds a response's status, int code and ActiveInforBean payload.
 */
package com.android.nengjian.bean.financial.Active;

public class ActiveBean {
    private String status;
    private int code;
    private ActiveInforBean data;

}
