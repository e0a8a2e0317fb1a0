/*
 * Builds a JSONObject from a map by writing JSON text by hand and parsing it. Keys and string
 * values pass through escape, which leaves an already escaped quote as it is; numbers and booleans
 * are written with toString, other values become quoted strings, and a null map gives an empty
 * object.
 */
package com.android.nengjian.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 把参数 map 拼成 json 文本再转为 JSONObject。
 * 字符串值原样放进引号里(已转义的 \" 保持不变，如 account 的值)，数字直接拼接。
 */
public class HandlerJsonDataUtils {

    public static JSONObject setJosn(Map<String, Object> map) throws JSONException {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        if (map != null) {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                // Keys appear in the map's iteration order; the separator is added only when
                // another entry follows, so there is no trailing comma.
                sb.append("\"").append(escape(entry.getKey())).append("\":");
                Object value = entry.getValue();
                if (value == null) {
                    sb.append("null");
                } else if (value instanceof Number || value instanceof Boolean) {
                    sb.append(value);
                } else {
                    // Any other type, such as a list, goes through toString and ends up a JSON
                    // string.
                    sb.append("\"").append(escape(value.toString())).append("\"");
                }
                if (iter.hasNext()) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");
        // Text that does not form valid JSON, from any value, surfaces here as a JSONException.
        return new JSONObject(sb.toString());
    }

    /**
     * 只补上会拆坏 json 的字符：单独的引号、反斜杠和控制字符；\" 视为已转义
     */
    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                // For example, the characters a\"b and a"b both come out as a\"b and parse to a"b,
                // while the lone backslash in a\b is doubled so it parses back to a\b.
                if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    sb.append("\\\"");
                    i++;
                } else {
                    sb.append("\\\\");
                }
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
