/*
 * A Gson deserializer for article items that works in two modes, chosen by the keyword given at
 * construction. With a non-empty keyword it builds a slim search item: aId, date, source,
 * showTime, title and a highlighted keyName. Otherwise it copies every field, parses both
 * background colours, and decodes cateId and media through the context, picking a layout type from
 * the media count. Here a missing string becomes "" rather than null as in the sibling parsers,
 * and a missing int becomes 0.
 */
package com.android.nengjian.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.TextHighlightUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 解析文章信息；有关键字时只取搜索需要的字段并高亮标题
 */
public class ParseInformationItemSubBean implements JsonDeserializer<InformationItemSubBean> {

    /**
     * Stays null with the no-argument constructor, which selects the full-parse mode.
     */
    private String keyWord = null;

    public ParseInformationItemSubBean(){

    }

    public ParseInformationItemSubBean(String key) {
        this.keyWord = key;
    }

    @Override
    public InformationItemSubBean deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws
            JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        InformationItemSubBean isb;
        // TextUtils.isEmpty is true for both null and "", so an empty keyword also takes the full
        // path.
        if (!TextUtils.isEmpty(keyWord)) {
            isb = getInformationItemSubBean(obj);
        } else {
            isb = new InformationItemSubBean();
            isb.setAbstracts(getValueString(obj, "abstract"));
            isb.setaId(getValueString(obj, "aId"));
            isb.setChecksum(getValueString(obj, "checksum"));
            isb.setComment(getValueInt(obj, "comment"));
            isb.setCommentCount(getValueInt(obj, "commentCount"));
            isb.setDate(getValueString(obj, "date"));

            isb.setSource(getValueString(obj, "source"));
            // Must follow setSource and setDate, since converSourceTime reads them back; missing
            // keys reach it as empty strings.
            isb.setShowTime(ConstantUtils.converSourceTime(isb.getSource(), isb.getDate()));

            isb.setForbidComment(getValueInt(obj, "forbidComment"));
            isb.setForbidShare(getValueInt(obj, "forbidShare"));
            isb.setIsTop(getValueInt(obj, "isTop"));
            isb.setIsTopic(getValueInt(obj, "isTopic"));
            isb.setPraise(getValueInt(obj, "praise"));

            isb.setRawUrl(getValueString(obj, "rawUrl"));
            isb.setRead(getValueInt(obj, "read"));
            isb.setSpecial(getValueString(obj, "special"));
            isb.setSummary(getValueString(obj, "summary"));
            isb.setTitle(getValueString(obj, "title"));
            isb.setTopSpecial(getValueString(obj, "topSpecial"));

            isb.setType(getValueInt(obj, "type"));
            isb.setTopicId(getValueString(obj, "topicId"));
            isb.setUrl(getValueString(obj, "url"));

            // Color.parseColor throws on a string it cannot read. The catch, like the empty case,
            // stores -1, so "#00FF00" gives 0xFF00FF00 while "notacolor" gives -1.
            try {
                String color = getValueString(obj, "topSpecialBgColor");
                if (!TextUtils.isEmpty(color)) {
                    isb.setTopSpecialBgColor(Color.parseColor(color));
                } else {
                    isb.setTopSpecialBgColor(-1);
                }
            } catch (Exception e) {
                isb.setTopSpecialBgColor(-1);
            }

            try {
                String color = getValueString(obj, "specialBgColor");
                if (!TextUtils.isEmpty(color)) {
                    isb.setSpecialBgColor(Color.parseColor(color));
                } else {
                    isb.setSpecialBgColor(-1);
                }
            } catch (Exception e) {
                isb.setSpecialBgColor(-1);
            }

            // Without a cateId key the array stays null; with one, Gson's default array handling
            // decodes it.
            JsonElement jet = obj.get("cateId");
            if (jet != null) {
                String[] cateId = context.deserialize(jet, String[].class);
                isb.setCateId(cateId);
            }

            jet = obj.get("media");
            if (jet != null) {
                // Each element goes through whatever adapter the Gson instance has for
                // InformationMediaBean.
                InformationMediaBean[] media = context.deserialize(jet, InformationMediaBean
                        [].class);
                // mType is set only when media decoded to an array, so a record with no media key
                // keeps mType null.
                if (media != null) {
                    isb.setmType(getListItemEnumType(isb.getType(), media == null ? 0 : media.length));
                }
                isb.setMedia(media);

            }
        }

        return isb;
    }

    /**
     * Keyword-mode builder; fields it does not set stay at their defaults, for example media and
     * mType stay null.
     */
    private InformationItemSubBean getInformationItemSubBean(JsonObject obj) {
        InformationItemSubBean isb = new InformationItemSubBean();

        isb.setaId(getValueString(obj, "aId"));
        isb.setDate(getValueString(obj, "date"));
        isb.setSource(getValueString(obj, "source"));
        isb.setShowTime(ConstantUtils.converSourceTime(isb.getSource(), isb.getDate()));
        String title = getValueString(obj, "title");
        isb.setTitle(title);
        // Highlights the raw title; a missing title reaches the highlighter as "".
        isb.setKeyName(TextHighlightUtils.getTextHighlight(title, keyWord));

        return isb;
    }

    private int getValueInt(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        return jet == null ? 0 : jet.getAsInt();
    }

    private String getValueString(JsonObject obj, String key) {
        JsonElement jet = obj.get(key);
        // Returns "" for a missing key, so string fields parsed here are never null from absence
        // alone.
        return jet == null ? "" : jet.getAsString();
    }

    /**
     * Decides only from size: 0 images gives ItemTypeNoImg, 2 gives ItemTypeImgLeft, and 5 gives
     * ItemTypeImgMulti. ItemTypeImgBottom and ItemTypeImgColumn are never returned here.
     */
    private ListItemEnumType getListItemEnumType(int mType, int size) {
        switch (size) {
            case 0:
                return ListItemEnumType.ItemTypeNoImg;
            case 1:
            case 2:
                return ListItemEnumType.ItemTypeImgLeft;

            default:
                return ListItemEnumType.ItemTypeImgMulti;
        }
    }

}
