/*
 * Keeps a history of the articles a user has read in one local file. Each saved item is turned
 * into JSON with Gson and added to the file, which holds array elements without the surrounding
 * brackets. Reading adds the brackets back, parses with custom adapters for items and media, and
 * returns at most 30 distinct articles by aId, newest first. When the file has grown past 30
 * entries it is cut down to that list.
 */
package com.android.nengjian.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationMediaBean;
import com.android.nengjian.bean.ParseInformationItemSubBean;
import com.android.nengjian.bean.ParseInformationMediaBean;
import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.util.ConstantUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读内容管理曾
 */
public class ReadActicleManager {

    /**
     * Single shared instance, created on first getInstance call.
     */
    private static ReadActicleManager rManager = null;
    private static String rlog="rlog";
    private FileHandler fileHandler= new FileHandler();
    private ReadActicleManager(){

    }
    private Gson gson =new Gson();

    private GsonBuilder gsonBuilder = new GsonBuilder();


    public  static ReadActicleManager getInstance(){

        if(rManager==null){
            rManager = new ReadActicleManager();
        }
        return rManager;
    }

    public void saveItemBean(InformationItemSubBean itembean,Context context){

        // Writing uses the plain Gson field; reading uses a Gson built with custom adapters.
        String result =gson.toJson(itembean,InformationItemSubBean.class);
        String filePath= getFilePath(context);
        fileHandler.addContontToFile(filePath,result);
    }



    public List<InformationItemSubBean> getInforLb(Context context){
        String filePath= getFilePath(context);
        String result= fileHandler.getContentByFile(filePath);
        List<InformationItemSubBean> items=null;
        if(!TextUtils.isEmpty(result)){
            // Restores the array brackets that the stored form leaves out.
            result="["+result+"]";
            // Adapters are registered on the shared builder on every call; the Gson built here,
            // not the field, parses the file and later rewrites it.
            gsonBuilder.registerTypeAdapter(InformationItemSubBean.class, new ParseInformationItemSubBean());
            gsonBuilder.registerTypeAdapter(InformationMediaBean.class, new ParseInformationMediaBean());
            Gson gson = gsonBuilder.create();
            items=gson.fromJson(result,new TypeToken<List<InformationItemSubBean>>() {}.getType());
            int size=items==null?0:items.size();
            if(size>0) {
                List<InformationItemSubBean> tempitems=new ArrayList<InformationItemSubBean>();
                Map<String,Object> recordMap=new HashMap<String,Object>();
                // 从最新的记录开始，去重后最多保留30条
                for(int i=size-1;i>=0;i--){
                    InformationItemSubBean isubean = items.get(i);
                    // Walking from newest to oldest, a later repeat of an aId already seen is
                    // dropped, so each article keeps its most recent entry; null items are
                    // skipped.
                    if(isubean!=null&&!recordMap.containsKey(isubean.getaId())){
                        // Stops before a 31st distinct article, e.g. 40 distinct entries give the
                        // 30 newest.
                        if(recordMap.size()>29){
                            break;
                        }
                        recordMap.put(isubean.getaId(),isubean.getaId());
                        tempitems.add(isubean);
                    }
                }
                items=tempitems;
                // The file is rewritten only when it held more than 30 raw entries, repeats
                // included, so e.g. 25 entries with repeats stay on disk as they are. It is written
                // oldest first, as it is read, with the outer brackets stripped.
                if(size>30) {
                    List<InformationItemSubBean> stored = new ArrayList<InformationItemSubBean>(items);
                    Collections.reverse(stored);
                    result = gson.toJson(stored);
                    result = result.substring(1, result.length() - 1);
                    fileHandler.writeResultToFile(filePath, result);
                }
                return items;
            }
        }
        // Null when the file is empty or parsing gave null; a parsed empty list comes back as it
        // is.
        return items;
    }

    public void clearLog(Context context){
        fileHandler.delete(getFilePath(context));
    }

    private String getFilePath(Context context){
        return ConstantUtils.getLocalPath(context, rlog);
    }

}
