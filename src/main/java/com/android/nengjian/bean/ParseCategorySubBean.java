/*
 * A Gson deserializer that builds a CategorySubBean by hand from a JSON object. It copies id,
 * name, defaultSelected, thumb and type, then adds keyName, which is the name highlighted against
 * the keyword given to the constructor. A missing string key becomes null and a missing int key
 * becomes 0.
 */
package com.android.nengjian.bean;

import android.util.Log;

import com.android.nengjian.util.TextHighlightUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 解析分类数据封装
 */
public class ParseCategorySubBean implements JsonDeserializer<CategorySubBean> {
    private String keyWord;

    public ParseCategorySubBean(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public CategorySubBean deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws
            JsonParseException {

        Log.e("msg", "ParseCategorySubBean....");
        // The element must be a JSON object; getAsJsonObject throws for arrays, primitives or
        // JsonNull.
        JsonObject jsonObject = json.getAsJsonObject();
        CategorySubBean imb = new CategorySubBean();

        imb.setId(getValueString(jsonObject, "id"));
        imb.setName(getValueString(jsonObject, "name"));
        // Runs after setName so getName returns the parsed name; when the name key is absent, null
        // is what reaches the highlighter.
        imb.setKeyName(TextHighlightUtils.getTextHighlight(imb.getName(), keyWord));
        imb.setDefaultSelected(getValueInt(jsonObject, "defaultSelected"));
        imb.setThumb(getValueString(jsonObject, "thumb"));
        imb.setType(getValueInt(jsonObject, "type"));

        return imb;
    }

    private String getValueString(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        // An explicit JSON null arrives as JsonNull, not Java null, so only an absent key takes
        // the null branch; getAsString on JsonNull throws.
        return jet == null ? null : jet.getAsString();
    }

    private int getValueInt(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        return jet == null ? 0 : jet.getAsInt();
    }
}
