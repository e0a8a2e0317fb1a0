/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.android.nengjian.bean.financial;

public class CateGoryID {
}
