/*
 * A Gson deserializer that builds a LabelsSubBean from a JSON object. It copies id and name, then
 * stores keyName, which is the name highlighted against the keyword passed to the constructor. A
 * missing id or name becomes null, and a null name is what reaches TextHighlightUtils.
 */
package com.android.nengjian.bean;

import com.android.nengjian.util.TextHighlightUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ParseLabelSubBean implements JsonDeserializer<LabelsSubBean> {
    private String keyWord;

    public ParseLabelSubBean(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public LabelsSubBean deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        LabelsSubBean imb = new LabelsSubBean();

        imb.setId(getValueString(jsonObject, "id"));
        imb.setName(getValueString(jsonObject, "name"));
        // Needs setName to run first, because it reads the name back through getName.
        imb.setKeyName(TextHighlightUtils.getTextHighlight(imb.getName(), keyWord));

        return imb;
    }
    private String getValueString(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        return jet == null ? null : jet.getAsString();
    }
}
