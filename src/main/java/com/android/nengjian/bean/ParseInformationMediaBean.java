/*
 * A Gson deserializer that builds an InformationMediaBean field by field from a JSON object. It
 * reads h, w and type as ints and mUrl, sUrl, suffix and url as strings. A missing int key gives 0
 * and a missing string key gives null.
 */
package com.android.nengjian.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 解析图片的数据封装
 */
public class ParseInformationMediaBean implements JsonDeserializer<InformationMediaBean> {

    @Override
    public InformationMediaBean deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context) throws
            JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        InformationMediaBean imb = new InformationMediaBean();

        // h and w use getAsInt, so a numeric string such as "120" parses to 120, while a
        // non-numeric value throws NumberFormatException.
        imb.setH(getValueInt(jsonObject, "h"));
        imb.setmUrl(getValueString(jsonObject, "mUrl"));
        imb.setSuffix(getValueString(jsonObject, "suffix"));
        imb.setsUrl(getValueString(jsonObject, "sUrl"));
        imb.setType(getValueInt(jsonObject, "type"));
        imb.setUrl(getValueString(jsonObject, "url"));
        imb.setW(getValueInt(jsonObject, "w"));

        return imb;
    }

    private int getValueInt(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        return jet == null ? 0 : jet.getAsInt();
    }

    private String getValueString(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        return jet == null ? null : jet.getAsString();
    }
}
