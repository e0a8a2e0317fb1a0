/*
 * Tracks the tags a user has subscribed to. customCb holds every selected tag by id and is loaded
 * lazily through DataManager's record map under the key lable_cate; tempMap holds only those added
 * since it was last cleared. Each method that reads or changes customCb calls initCategoryMap
 * first, and saveCategoryMap writes the map out and drops it so the next access reloads from disk.
 */
package com.android.nengjian.manager;

import android.content.Context;

import com.android.nengjian.bean.CategorySubBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅类
 *
 */
public class LabelManager {

    public static LabelManager lManager = null;

    private DataManager dManager = null;
    private String lableName = "lable_cate";
    public Map<String, Object> customCb = null;// /所有的标签

    public Map<String, CategorySubBean> tempMap = new HashMap<String, CategorySubBean>(); // /用于标记新选择的标签

    private LabelManager(Context context) {
        dManager = DataManager.getInstance(context);
    }

    public static LabelManager getInstance(Context context) {
        if (lManager == null) {
            lManager = new LabelManager(context);
        }
        return lManager;
    }

    public void clearTempMap() {
        tempMap.clear();
    }

    /**
     * True once any tag was added since the last clearTempMap; removeCt and removeCategorySbById
     * take entries back out.
     */
    public boolean isAddLable() {
        return (!tempMap.isEmpty());
    }

    /**
     * 是否有自定义标签
     *
     * @return
     */
    public boolean isAddCustomLab() {
        initCategoryMap();
        return (!customCb.isEmpty());
    }

    /**
     * Puts the tag in both maps, overwriting an existing entry with the same id; nothing is
     * written to disk until saveCategoryMap.
     */
    public CategorySubBean addCategorySubBean(String id, String name) {

        CategorySubBean csbean = new CategorySubBean();
        csbean.setId(id);
        csbean.setName(name);
        csbean.isLable = true;
        initCategoryMap();
        customCb.put(id, csbean);
        tempMap.put(id, csbean);
        return csbean;
    }
    /**
     * 是否已选择
     *
     * @param id
     * @return
     */
    public boolean isSelect(String id) {
        initCategoryMap();
        return customCb.containsKey(id);
    }

    public CategorySubBean getCategorySubBeanById(String id) {
        initCategoryMap();
        return (CategorySubBean) customCb.get(id);
    }

    private void initCategoryMap() {
        if (customCb == null) {
            customCb = dManager.getRecordMap(lableName);
        }
    }

    public void saveCategoryMap() {
        dManager.saveRecordMap(lableName, customCb);
        // Dropping the map makes the next call reload what was just saved.
        customCb = null;
    }

    public void removeCt(String id) {
        if (tempMap != null) {
            tempMap.remove(id);
        }
    }

    public void removeCategorySbById(String id) {
        initCategoryMap();
        customCb.remove(id);
        tempMap.remove(id);
    }
}
