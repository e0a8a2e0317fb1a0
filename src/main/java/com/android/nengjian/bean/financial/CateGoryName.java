/*
 * Declares a class holding two private string fields and no accessors.
 */
package com.android.nengjian.bean.financial;

public class CateGoryName {

    private String category_id;
    private String category_name;
}
