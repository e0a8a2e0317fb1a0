/*
 * Declares an empty public class without any fields or methods.
 */
package com.android.nengjian.bean.financial;

public class UserReal {
}
