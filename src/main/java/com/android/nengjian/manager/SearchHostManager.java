/*
 * Holds the search history in one shared instance: getKeyWords loads it from the "skeyword" local
 * file on first use, and addKeyWord puts a word at the front. saveKeyWords trims the list to 30
 * and writes it back, while clearWord empties memory and deletes the file. keyMap only serves as a
 * membership check for addKeyWord, and its stored indices are not kept current. addKeyWord and
 * clearWord need getKeyWords to have run first.
 */
package com.android.nengjian.manager;

import android.content.Context;

import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.util.ConstantUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHostManager {

    private static SearchHostManager sManager;
    private List<String> keywords;
    private FileHandler fHandler;
    private Map<String, Integer> keyMap = new HashMap<String, Integer>();

    public static SearchHostManager getInstance() {
        if (null == sManager) {
            sManager = new SearchHostManager();
        }
        return sManager;
    }

    private SearchHostManager() {
        fHandler = new FileHandler();
    }

    /**
     * 保存30个关键字，关键字从新到旧
     */
    public void saveKeyWords(Context context) {
        if (null == keywords || keywords.isEmpty()) {
            return;
        }
        int size = keywords.size();
        if (size > 30) {
            // 从末尾删除，避免删除后下标越界
            for (int i = size - 1; i >= 30; i--) {
                keywords.remove(i);
            }
        }
        fHandler.saveKeyWords(keywords, getFilePath(context));
    }

    /**
     * 得到关键字
     *
     * @return
     */
    public List<String> getKeyWords(Context context) {
        if (null == keywords || keywords.isEmpty()) {
            keywords = fHandler.getKeyWrods(getFilePath(context));
        }
        if (keyMap.isEmpty()) {
            int i = 0;
            for (String key : keywords) {
                keyMap.put(key, i++);
            }
        }
        return keywords;
    }

    /**
     * 添加一个搜索关键字
     *
     * @param keyword
     */
    public void addKeyWord(String keyword) {
        // A repeated word is removed from its old place, so it appears once, at index 0.
        if (keyMap.containsKey(keyword)) {
            keywords.remove(keyword);
        }
        keyMap.put(keyword, 0);
        keywords.add(0, keyword);
    }

    /**
     * 获取保存的文件路径
     *
     * @return
     */
    private String getFilePath(Context context) {
        return ConstantUtils.getLocalPath(context, "skeyword");
    }

    /**
     * 清除历史关键字
     *
     * @param context
     */
    public void clearWord(Context context) {
        keywords.clear();
        keyMap.clear();
        fHandler.delete(getFilePath(context));
    }

}
