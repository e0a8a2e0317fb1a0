/*
 * Holds a font_size value and an int key as two public fields.
 */
package com.android.nengjian.bean;

public class FontBean {
    public int font_size;
    public int key;
}
