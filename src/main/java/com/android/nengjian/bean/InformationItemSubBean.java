/*
 * Holds one article record. Gson can fill it by reflection, where @SerializedName maps the JSON
 * key abstract. ParseInformationItemSubBean can instead set it field by field. Most fields are
 * values copied from the JSON. showTime, mType, the two background colours and keyName are values
 * the parser derives. media holds the nested image entries.
 */
package com.android.nengjian.bean;

import android.text.SpannableString;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/***
 * 文章信息
 */
public class InformationItemSubBean implements Serializable {
    /**
     * The fixed serialVersionUID lets serialized instances load across builds while the fields
     * stay compatible; changing it makes earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -2916228316468255535L;

    private String aId;
    private int type;
    /**
     * Category IDs as an array; the parser decodes them through the Gson context, and the array
     * stays null when the JSON has no cateId key.
     */
    private String[] cateId;
    private String title;
    private String topSpecial;
    /**
     * Packed ARGB int produced by Color.parseColor, so "#FF0000" becomes 0xFFFF0000; the parser
     * stores -1 when the string is missing, empty or not a colour.
     */
    private int topSpecialBgColor;
    private String special;
    /**
     * Same rule as topSpecialBgColor: a parsed ARGB int, or -1 when the parser found no usable
     * colour string.
     */
    private int specialBgColor;
    private String summary;
    /**
     * abstract is a Java keyword and cannot be a field name, so Gson's annotation maps that JSON
     * key onto abstracts.
     */
    @SerializedName("abstract")
    private String abstracts;
    private String date;
    private String source;
    private String rawUrl;
    private int read;
    private int comment;
    /**
     * forbidShare, forbidComment, isTop and isTopic are kept as the ints sent; the parser writes 0
     * for any key that is absent.
     */
    private int forbidShare;
    private int forbidComment;
    private String checksum;
    private int isTop;
    private int isTopic;
    private int praise;
    private int praiseCount;
    private int commentCount;
    /**
     * Not read from JSON: the parser computes it with ConstantUtils.converSourceTime from source
     * and date after both are set.
     */
    private String showTime;
    /**
     * Layout kind chosen by the parser from the media count: 0 gives ItemTypeNoImg, 1 or 2 gives
     * ItemTypeImgLeft, 3 or more gives ItemTypeImgMulti; it stays null when media is absent.
     */
    private ListItemEnumType mType;
    private InformationMediaBean[] media;
    /**
     * Title highlighted against the search keyword; the parser sets it only on its keyword path,
     * so items parsed without a keyword keep it null.
     */
    private SpannableString keyName;
    private String topicId;
    private String url;

    /**
     * No-argument constructor the parser calls; it leaves every field at its Java default,
     * including null arrays and null mType.
     */
    public InformationItemSubBean() {

    }

    /**
     * Uses Arrays.toString so cateId and media print their elements, not array identities; a null
     * array prints as "null".
     */
    @Override
    public String toString() {
        return "InformationItemSubBean{" +
                "aId='" + aId + '\'' +
                ", type=" + type +
                ", cateId=" + Arrays.toString(cateId) +
                ", title='" + title + '\'' +
                ", topSpecial='" + topSpecial + '\'' +
                ", topSpecialBgColor=" + topSpecialBgColor +
                ", special='" + special + '\'' +
                ", specialBgColor=" + specialBgColor +
                ", summary='" + summary + '\'' +
                ", abstracts='" + abstracts + '\'' +
                ", date='" + date + '\'' +
                ", source='" + source + '\'' +
                ", rawUrl='" + rawUrl + '\'' +
                ", read=" + read +
                ", comment=" + comment +
                ", forbidShare=" + forbidShare +
                ", forbidComment=" + forbidComment +
                ", checksum='" + checksum + '\'' +
                ", isTop=" + isTop +
                ", isTopic=" + isTopic +
                ", praise=" + praise +
                ", praiseCount=" + praiseCount +
                ", commentCount=" + commentCount +
                ", showTime='" + showTime + '\'' +
                ", mType=" + mType +
                ", media=" + Arrays.toString(media) +
                ", topicId='" + topicId + '\'' +
                ", url='" + url + '\'' +
                ", keyName=" + keyName +
                '}';
    }

    public String getaId() {
        return aId;
    }

    public void setaId(String aId) {
        this.aId = aId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The array accessors hand out and store the caller's array itself, so changes made through
     * one reference are seen by every holder of the bean.
     */
    public String[] getCateId() {
        return cateId;
    }

    public void setCateId(String[] cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopSpecial() {
        return topSpecial;
    }

    public void setTopSpecial(String topSpecial) {
        this.topSpecial = topSpecial;
    }

    public int getTopSpecialBgColor() {
        return topSpecialBgColor;
    }

    public void setTopSpecialBgColor(int topSpecialBgColor) {
        this.topSpecialBgColor = topSpecialBgColor;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getForbidShare() {
        return forbidShare;
    }

    public void setForbidShare(int forbidShare) {
        this.forbidShare = forbidShare;
    }

    public int getForbidComment() {
        return forbidComment;
    }

    public void setForbidComment(int forbidComment) {
        this.forbidComment = forbidComment;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTopic() {
        return isTopic;
    }

    public void setIsTopic(int isTopic) {
        this.isTopic = isTopic;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Can return null for items whose media was missing, so callers switching on the layout type
     * must handle that case.
     */
    public ListItemEnumType getmType() {
        return mType;
    }

    public void setmType(ListItemEnumType mType) {
        this.mType = mType;
    }

    public InformationMediaBean[] getMedia() {
        return media;
    }

    public void setMedia(InformationMediaBean[] media) {
        this.media = media;
    }

    /**
     * Returns null unless the item was parsed with a keyword or set by hand.
     */
    public SpannableString getKeyName() {
        return keyName;
    }

    public void setKeyName(SpannableString keyName) {
        this.keyName = keyName;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * -1 here marks "no colour" as written by the parser; any other value is an ARGB int from
     * Color.parseColor.
     */
    public int getSpecialBgColor() {
        return specialBgColor;
    }

    public void setSpecialBgColor(int specialBgColor) {
        this.specialBgColor = specialBgColor;
    }
}
