/*
 * Carries a result in public mutable fields: status starts at 0, and every other field stays null
 * or false until a caller assigns it.
 */
package com.android.nengjian.bean;

import java.util.Map;

/**
 * 封装返回的结果
 */
public class DisposeDataResult {
    public String errer;//返回错误的信息
    public int status = 0;//返回状态
    public String data;//返回数据
    public InforArticleBean abean;
    public InforArticleZhikuBean zhikubean;
    public Map<String, String> map;
    public boolean isLoadFav;//是否加载收藏
}
