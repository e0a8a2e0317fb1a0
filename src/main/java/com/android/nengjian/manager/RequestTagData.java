/*
 * Keeps two tag lists for the home page in local files: a cached copy of the server's tag list and
 * the user's chosen tags. handlerFavTags returns a Runnable that seeds both from the bundled
 * tag.json when no preference file exists, then reports through IRequestTagData. loadNewTags
 * fetches the server list, and handlerData merges it into the user's choice and into the cache.
 * Both lists are read through getLocalCategoryBean. In every saveCategoryBean call here, the flag
 * is true for the preference list and false for the cached server list.
 */
package com.android.nengjian.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CategoryListBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstantUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页按钮数据获取
 *
 */
public class RequestTagData {

    private Context context = null;
    //文件处理类
    private FileHandler fHandler;
    //保存类
    private DataManager dManager;
    //首页分类的地址
    private String url = "https://api.infoapp.example/v1/info/server/news/tags";

    /**
     * Callback that handlerFavTags fires once the preference data has been found or seeded; it
     * runs on whatever thread runs the Runnable.
     */
    public interface IRequestTagData {
        public void doOK();
    }

    public RequestTagData(Context context) {
        this.context = context;
        this.fHandler = new FileHandler();
        this.dManager = DataManager.getInstance(context);
    }

    private int count = 0;

    /**
     * 获取本地或asset文件中的数据
     *
     * @param iok
     * @return
     */
    public Runnable handlerFavTags(final IRequestTagData iok) {
        // The Runnable reads files and the asset, so callers can run it off the main thread; iok
        // is notified in every branch, including when seeding is skipped.
        return new Runnable() {
            @Override
            public void run() {
                //得到偏好类
                CategoryBean userClb = getLocalCategoryBean(null);
                //已有偏好数据
                if (userClb != null) {
                    doOK(iok);
                } else {
                    // Seeding happens only when the preference file is absent; if the file exists
                    // but does not parse into a bean, nothing is rewritten and iok is still
                    // notified.
                    boolean isExit = new File(ConstantUtils.getUserFavPath(context)).exists();
                    if (userClb == null && !isExit) {
                        //保存默认的tags
                        String filePath = ConstantUtils.getLocalPath(context, url);
                        // The asset text goes to the same cache path that
                        // getLocalCategoryBean(url) reads, so a later loadNewTags finds an old
                        // server list to merge against.
                        String result = FileHandler.getAssetString(context, "tag.json");
                        fHandler.writeResultToFile(filePath, result);
                        //默认偏好
                        CategoryBean favCb = getDefaultFavCategoryBean(result);
                        //保存偏好
                        dManager.saveCategoryBean(favCb, true);
                    }
                    doOK(iok);
                }
            }
        };
    }

    private void doOK(IRequestTagData iok) {
        if (null != iok) {
            iok.doOK();
        }
    }

    /**
     * 获取默认偏好数据
     *
     * @param result 底包数据
     * @return
     */
    private CategoryBean getDefaultFavCategoryBean(String result) {
        // Parses the asset text and keeps only tags whose defaultSelected is 1, e.g. A(1), B(0),
        // C(1) gives [A, C]; returns null when parsing yields no bean or no data.
        CategoryBean cb = dManager.getCategoryBean(true, result, url);
        if (null != cb && null != cb.getData()) {
            List<CategorySubBean> tmp = new ArrayList<>();
            for (CategorySubBean ocsb : cb.getData().getTags()) {
                if (ocsb.getDefaultSelected() == 1) {
                    tmp.add(ocsb);
                }
            }
            cb.getData().setTags(tmp);
        } else {
            cb = null;
        }
        return cb;
    }

    /**
     * 通过OKHTTPUTIL获取服务器中tags数据，与缓存中的数据比对，
     * 如果缓存中的tags没有服务器中新的，则按服务器新的丰富
     */
    public void loadNewTags() {
        //获取本地的数据
        final CategoryBean oldClb = getLocalCategoryBean(url);
        Log.e("items", "old1:" + oldClb);
        // oldClb was read before the request is sent, so the merge compares the reply against the
        // cache as it was at call time.
        OkHttpUtil.get(url, new Callback() {

            @Override
            public void onResponse(Response response) throws IOException {
                //新的数据
                final CategoryBean newClb = dManager.getCategoryBean(true, response.body().string(), url);

                Log.e("xin", "服务器：" + newClb);
                // An unparsable or empty reply returns here and leaves both stored lists
                // untouched.
                if (null == newClb || null == newClb.getData()) {
                    Log.e("xin", "无数据。");
                    return;
                }
                final CategoryBean userClb = getLocalCategoryBean(null);

                handlerData(newClb, oldClb, userClb);
            }

            // Network failures are ignored; the stored lists stay as they were.
            @Override
            public void onFailure(Request request, IOException e) {

            }
        });

    }

    /**
     * 处理数据，将本地数据，默认选中数据与服务器数据进行对比，并对显示数据替换更新
     *
     * @param newClb  服务器
     * @param oldClb  本地
     * @param userClb 用户偏好
     */
    private void handlerData(CategoryBean newClb, CategoryBean oldClb,
                             CategoryBean userClb) {
        Log.e("request", "bijiao");
        Log.e("request", "userClb22222:" + userClb);
        // newMap indexes server tags by id; selectMap starts with the server tags whose
        // defaultSelected is 1 and shrinks below to the defaults the user does not already have.
        Map<String, CategorySubBean> oldMap = new HashMap<>();
        Map<String, CategorySubBean> newMap = new HashMap<>();
        Map<String, CategorySubBean> selectMap = new HashMap<>();

        for (CategorySubBean ocsb : newClb.getData().getTags()) {
            newMap.put(ocsb.getId(), ocsb);
            if (ocsb.getDefaultSelected() == 1) {
                selectMap.put(ocsb.getId(), ocsb);
            }
        }

        // Holds the same defaults as selectMap, but in server order; it is used only when there is
        // no cached list.
        List<CategorySubBean> netSelecte = new ArrayList<>();
        for (CategorySubBean ocsb : newClb.getData().getTags()) {
            if (ocsb.getDefaultSelected() == 1) {
                netSelecte.add(ocsb);
            }
        }



        // The merge needs a non-empty cached server list; without one, the else branch adopts the
        // server list wholesale.
        if (null != oldClb && null != oldClb.getData()
                && oldClb.getData().getTags() != null
                && oldClb.getData().getTags().size() != 0) {
            List<CategorySubBean> userItem = new ArrayList<>();

            if (null != userClb && null != userClb.getData()) {

                // Example: server has A(default), B, C(default); user has A, X (isLable) and Y
                // (not a label, gone from the server). userItem becomes [server A, X] and Y is
                // dropped. selectMap loses A and keeps C.
                for (CategorySubBean ocsb : userClb.getData().getTags()) {
                    //如果用户选中的tags仍然存在新数据中则将用户配置更新为新的配置
                    if (newMap.containsKey(ocsb.getId())) {
                        userItem.add(newMap.get(ocsb.getId()));
                        //如果服务器中没有这个tags，并且是用户添加的则保持tags配置
                    } else if (ocsb.isLable) {
                        userItem.add(ocsb);
                    }
                    if (!selectMap.containsKey(ocsb.getId())) {
                    }
                    if (selectMap.containsKey(ocsb.getId())) {
                        selectMap.remove(ocsb.getId());
                    }

                }
                // Defaults still in selectMap are new to the user and get appended, giving [A, X,
                // C] in the example; their order follows HashMap iteration, not server order.
                for (Map.Entry<String, CategorySubBean> entry : selectMap.entrySet()) {
                    userItem.add(entry.getValue());
                }

                userClb.getData().setTags(userItem);
            } else {
                // With no preference saved yet, the user's list becomes exactly the server's
                // default tags.
                CategoryListBean clsb = new CategoryListBean();
                for (Map.Entry<String, CategorySubBean> entry : selectMap.entrySet()) {
                    userItem.add(entry.getValue());
                }
                clsb.setTags(userItem);
                userClb = new CategoryBean();
                userClb.setData(clsb);
            }
            Log.e("baocun", "保存网络");
            dManager.saveCategoryBean(userClb, true);
            for (CategorySubBean ocsb : newClb.getData().getTags()) {
                newMap.put(ocsb.getId(), ocsb);
            }
            for (CategorySubBean ocsb : oldClb.getData().getTags()) {
                oldMap.put(ocsb.getId(), ocsb);
            }

            // Ids unknown to the cache are appended. For an id whose defaultSelected differs, the
            // cached entry is removed and the server tag is added at the end. Cached ids absent
            // from the server are kept.
            for (Map.Entry<String, CategorySubBean> entry : newMap.entrySet()) {
                if (!oldMap.containsKey(entry.getKey())) {
                    Log.i("MAINIODUH",entry.getKey());
                    oldClb.getData().getTags().add(entry.getValue());
                } else if (oldMap.get(entry.getKey()).getDefaultSelected() != entry.getValue().getDefaultSelected()) {
                    // Entries with this id whose defaultSelected is not 1 first take the server
                    // value, before the old object is removed below.
                    for (int i = 0; i < oldClb.getData().getTags().size(); i++) {
                        if (TextUtils.equals(oldClb.getData().getTags().get(i).getId(), entry.getValue().getId()) && oldClb.getData().getTags().get(i).getDefaultSelected() != 1) {
                            oldClb.getData().getTags().get(i).setDefaultSelected(entry.getValue().getDefaultSelected());
                        }

                    }
                    Log.i("POUIUI", "handlerData: "+oldMap.get(entry.getKey()).toString());

                    oldClb.getData().getTags().remove(oldMap.get(entry.getKey()));
                    oldClb.getData().getTags().add(entry.getValue());

                }

            }
            dManager.saveCategoryBean(oldClb, false);

        }else {
            // With no cached list, the server list becomes the cache, and its defaults, in server
            // order, replace any existing preference.
            dManager.saveCategoryBean(newClb, false);
            Log.e("request","run oldCld == null");
            List<CategorySubBean> newuserItem = new ArrayList<>();
            CategoryListBean clsb = new CategoryListBean();
            for (int i = 0; i < netSelecte.size(); i++) {
                newuserItem.add(netSelecte.get(i));
            }
            clsb.setTags(newuserItem);
            userClb = new CategoryBean();
            userClb.setData(clsb);
            dManager.saveCategoryBean(userClb, true);


        }

    }


    /**
     * @param url 为空时获取用户偏好，否则获取缓存的最近一次的服务器数据
     * @return
     */
    private CategoryBean getLocalCategoryBean(String url) {
        String filePath;
        // An empty or null url reads the preference file. A non-empty url reads that url's cached
        // server copy, falling back to the path of the class's tags url when that file is missing.
        if (TextUtils.isEmpty(url)) {
            filePath = ConstantUtils.getUserFavPath(context);

        } else {
            filePath = ConstantUtils.getLocalPath(context, url);
            if (!fileIsExists(filePath)) {
                url = "https://api.infoapp.example/v1/info/server/news/tags";
                filePath = ConstantUtils.getLocalPath(context, url);
            }
            Log.e("filepath", "1:" + filePath.toString());
        }


        String result = fHandler.getContentByFile(filePath);


        // For the preference read, url is still null at this point and is passed on as such.
        return dManager.getCategoryBean(true, result, url);
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile
     * @return
     */
    public boolean fileIsExists(String strFile) {
        // Any exception while building the File or checking it yields false, as does a missing
        // file.
        boolean status = false;
        try {
            File f = new File(strFile);
            if (f.exists()) {
                Log.e("issssss", "cunzai");
                status = true;
            }
        } catch (Exception e) {
            status = false;
        }

        return status;
    }

}
