/*
 * Returns str as a SpannableString with every occurrence of k colored by a ForegroundColorSpan.
 */
package com.android.nengjian.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 查询字体高亮显示
 */
public class TextHighlightUtils {

    public static SpannableString getTextHighlight(String str, String k) {

        SpannableString sb = new SpannableString(str);
        if (k.isEmpty()) { //空关键字会导致死循环
            return sb;
        }
        int start = 0;
        int end = 0;
        while (true) {
            // Each search starts at the end of the previous match, so matches never overlap: in
            // "aaaa" with k "aa", the spans cover 0 to 2 and 2 to 4.
            start = str.indexOf(k, end);
            if (start == -1) { //没有找到了
                break;
            } else {
                end = start + k.length();
                ForegroundColorSpan span = new ForegroundColorSpan(0xffe53d3d);
                sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (end == -1) {
                    break;
                }
            }
        }
        return sb;
    }
}
