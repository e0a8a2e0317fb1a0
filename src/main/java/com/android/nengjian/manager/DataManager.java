/*
 * Parses the app's JSON responses and keeps copies on disk. Most beans have two methods. The first
 * parses a fresh response with ResultHandler and, when it came from the network and parsed with
 * non-null data, writes the raw string to a file whose path ConstantUtils derives from the request
 * URL. The second reads that file back and parses it. Because writing waits for a successful
 * parse, a response that fails to parse never replaces the stored copy. A few methods only pass a
 * string to ResultHandler, and getRecordMap and saveRecordMap store the key maps that LabelManager
 * uses.
 */
package com.android.nengjian.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.nengjian.bean.AdBean;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CommentBean;
import com.android.nengjian.bean.CommentduplicateBean;
import com.android.nengjian.bean.DataBean;
import com.android.nengjian.bean.FavBean;
import com.android.nengjian.bean.InforArticleBean;
import com.android.nengjian.bean.InforArticleZhikuBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.LabelsBean;
import com.android.nengjian.bean.NZMBean;
import com.android.nengjian.bean.SearchBean;
import com.android.nengjian.bean.TopicBean;
import com.android.nengjian.bean.UserBean;
import com.android.nengjian.bean.ZhikuArticleBean;
import com.android.nengjian.bean.ZhikuBean;
import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.handler.ResultHandler;
import com.android.nengjian.util.ConstantUtils;

import java.util.Map;

/**
 * 数据处理类
 *
 */
public class DataManager {



    /**
     * Shared instance created by getInstance; the public constructor still allows separate
     * instances, as LoadCommmentTask creates.
     */
    private static DataManager dManager = null;
    private Context context = null;

    private ResultHandler rHadnler = new ResultHandler();
    private FileHandler fHadnerl = new FileHandler();

    public DataManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps whichever Context it receives first; later calls reuse that instance and ignore their
     * argument.
     */
    public static DataManager getInstance(Context context) {
        if (dManager == null) {
            dManager = new DataManager(context);
        }
        return dManager;

    }

    /**
     * 保存新闻标签
     *
     * @param isFav
     */
    public void saveCategoryBean(CategoryBean clb, boolean isFav) {
        // The bean is converted back to JSON, so the file holds that converted form and not a raw
        // server response.
        String result = rHadnler.converCategoryBeanToJson(clb);

        String filePath = "";
        // Favourites go to the user favourites file; other tags go to the file keyed by the tags
        // endpoint URL, the same path getCategoryBean(false) reads.
        if (isFav) {
            // 收藏
            filePath = ConstantUtils.getUserFavPath(context);
        } else {
            filePath = ConstantUtils.getLocalPath(context,
                    "https://api.infoapp.example/v1/info/server/news/tags");
            Log.e("jihe","filepathsuccess");
        }
        fHadnerl.writeResultToFile(filePath, result);

    }


    public CategoryBean getCategoryBean(boolean isByLocal, String result, String url) {
        String filePath = ConstantUtils.getLocalPath(context, url);
        CategoryBean clb = rHadnler.getCategoryBean(result);
        // isByLocal true means result was already read from disk, so it is only parsed and not
        // written back.
        if (!isByLocal && clb != null && clb.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return clb;
    }
    /**
     * 获取新闻标签
     *
     * @return
     */
    public CategoryBean getCategoryBean(boolean isFav) {
        // Reads whichever of the two files saveCategoryBean writes for the same isFav value.
        String filePath = "";
        if (isFav) {
            // 收藏
            filePath = ConstantUtils.getUserFavPath(context);
        } else {
            filePath = ConstantUtils.getLocalPath(context,
                    "https://api.infoapp.example/v1/info/server/news/tags");
        }
        String result = fHadnerl
                .getContentByFile(filePath);
        return rHadnler.getCategoryBean(result);
    }

    /**
     * flag 0 marks a network response to be stored; any other flag only parses.
     */
    public ZhikuBean getZhikuBean(int flag, String result, String url) {
        String filePath = ConstantUtils.getCachePath(context, url);
        ZhikuBean clb = rHadnler.getZhikuBean(result);
        if (flag == 0 && clb != null && clb.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return clb;
    }

    public DataBean getDataBean(boolean isByLocal, String result, String url) {
        String filePath = ConstantUtils.getCachePath(context, url);
        DataBean clb = rHadnler.getDataBean(result);
        if (!isByLocal && clb != null && clb.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return clb;
    }

    /**
     * 获取文章集合
     *
     * @param url
     * @return
     */
    public DataBean getDataBean( String url) {
        // Reads the file that getDataBean(false, result, url) writes for the same url.
        String filePath = ConstantUtils.getCachePath(context,url);
        String result = fHadnerl
                .getContentByFile(filePath);

        return rHadnler.getDataBean(result);
    }

    /**
     * 获取智库文章
     *
     * @return
     */
    public ZhikuArticleBean getZhikuArticleBean( String aId) {
        // The path is keyed by the think-tank endpoint plus the article id, so the saving overload
        // must be given exactly that URL to reach the same file.
        String filePath = ConstantUtils.getCachePath(context,
                "https://api.infoapp.example/v1/info/android/think-tank/" + aId);
        String result = fHadnerl
                .getContentByFile(filePath);
        return rHadnler.getZhikuArticleBean(result);
    }
    /**
     * 保存智库文章
     *
     * @param isByLocal
     */
    public ZhikuArticleBean getZhikuArticleBean(boolean isByLocal, String result, String url) {
        // Although named like a getter, this overload is the saving side: it stores the raw
        // response when it came from the network and parsed with data.
        String filePath = ConstantUtils.getCachePath(context, url);
        ZhikuArticleBean clb = rHadnler.getZhikuArticleBean(result);
        if (!isByLocal && clb != null && clb.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return clb;
    }


    /**
     * 保存APP启动广告
     *
     * @param isByLocal
     */
    public AdBean getAdBean(boolean isByLocal, String result, String url) {
        // Same parse-then-store rule as the other saving methods, applied to the launch advert.
        String filePath = ConstantUtils.getCachePath(context, url);
        AdBean clb = rHadnler.getAdBean(result);
        if (!isByLocal && clb != null && clb.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return clb;
    }

    /**
     * 获取APP启动广告
     *
     * @return
     */
    public AdBean getAdBean() {
        // Reads the launch advert file, which getAdBean(false, ...) fills when it is given this
        // exact URL.
        String filePath = ConstantUtils.getCachePath(context,"https://api.infoapp.example/v1/info/android/launch-ad");
        String result = fHadnerl
                .getContentByFile(filePath);
        return rHadnler.getAdBean(result);
    }

    /**
     * This and the following parse-only methods touch no file.
     */
    public NZMBean getNZMBean(String result) {
        return rHadnler.getNZMBean(result);
    }
    public FavBean getFavBean(String result) {
        return rHadnler.getFavBean(result);
    }

    /**
     * 获取评论信息
     *
     * @param result
     * @return
     */
    public CommentBean getCommentBean(String result) {
        return rHadnler.getCommentBean(result);
    }


    /**
     * 获取评论信息
     *
     * @param result
     * @return
     */
    public CommentduplicateBean getCommentduplicateBean(String result) {
        return rHadnler.getCommentduplicateBean(result);
    }


    /**
     * 获取文章集合
     *
     * @param url
     * @return
     */
    public InformationListBean getInformationListBean( String url) {
        String filePath = ConstantUtils.getCachePath(context,url);
        String result = fHadnerl
                .getContentByFile(filePath);

        return rHadnler.getInformationListBean(result);
    }

    public InformationListBean getInformationListBean(int flag,
                                                      String result, String url) {
        String filePath = ConstantUtils.getCachePath(context, url);
        InformationListBean clb = rHadnler.getInformationListBean(result);
        // Only flag 0 with parsed data causes a write; other flags treat result as already cached.
        if (flag == 0 && clb != null && clb.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return clb;
    }

    /**
     * 根据返回的结果解析得到系统用户信息
     *
     * @param result
     * @return
     */
    public UserBean getUserBean(String result) {
        return rHadnler.geUserBean(result);
    }

    /**
     * 返回文章实体
     *
     * @param url
     * @param result
     * @return
     */
    public InforArticleBean getInforArticleBean(String url, String result) {

        // An empty result means the stored copy is parsed and left as it is; a non-empty result is
        // parsed and, when it has data, replaces the stored copy.
        String filePath = ConstantUtils.getCachePath(context, url);
        boolean isEmpty = TextUtils.isEmpty(result);
        if (isEmpty) {
            result = fHadnerl.getContentByFile(filePath);
        }
        InforArticleBean abean = rHadnler.getInforArticleBean(result);
        if (!isEmpty && abean != null && abean.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return abean;
    }

    /**
     * Same read-or-store flow as getInforArticleBean, for think-tank article responses.
     */
    public InforArticleZhikuBean getInforArticleZhikuBean(String url, String result) {

        String filePath = ConstantUtils.getCachePath(context, url);
        boolean isEmpty = TextUtils.isEmpty(result);
        if (isEmpty) {
            result = fHadnerl.getContentByFile(filePath);
        }
        InforArticleZhikuBean abean = rHadnler.getInforArticleZhikuBean(result);
        if (!isEmpty && abean != null && abean.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return abean;
    }

    /**
     * 返回是否要自动加载
     *
     * @param url
     * @return
     */
    public boolean getAutoFlush(String url) {
        // FileHandler judges from the file at this URL's path whether a reload is needed.
        String filePath = ConstantUtils.getCachePath(context,url);
        return fHadnerl.getNeedLoad(filePath);
    }




    public Map<String, Object> getRecordMap(String cateId) {
        String filePath = ConstantUtils.getLocalPath(context,
                TextUtils.isEmpty(cateId) ? "nengjian" : cateId);
        return fHadnerl.getMap(filePath);
    }

    public void saveRecordMap(String cateId, Map<String, Object> recordMap) {
        // Writes to the same path getRecordMap reads for the same cateId.
        String filePath = ConstantUtils.getLocalPath(context,
                TextUtils.isEmpty(cateId) ? "nengjian" : cateId);
        fHadnerl.saveMap(recordMap, filePath);
    }


    public SearchBean getSearchBean(String result, String keyWord){
        return rHadnler.getSearchBean(result, keyWord);
    }


    /**
     * No local or network switch: any result that parses with data is written to the URL's local
     * path, which getResultByLabels reads back raw.
     */
    public LabelsBean getLabelsBean(String result, String url){
        String filePath = ConstantUtils.getLocalPath(context,
                url);
        LabelsBean abean = rHadnler.getLabelsBean(result);
        if (abean != null && abean.getData() != null) {
            fHadnerl.writeResultToFile(filePath, result);
        }
        return abean;
    }


    public String getResultByLabels(String url) {
        String filePath = ConstantUtils.getLocalPath(context,
                url);
        return fHadnerl.getContentByFile(filePath);
    }



    public TopicBean getTopicBean(String result,String url, boolean isLocal){
        String filePath = ConstantUtils.getLocalPath(context,
                url);
        // With isLocal the passed result is replaced by the file content; otherwise the response
        // is stored only when its data carries a topic.
        if(isLocal) {
            result=fHadnerl.getContentByFile(filePath);
            Log.e("fileimage", "fjdkfj" + filePath);
        }
        TopicBean top= rHadnler.getTopicTopBean(result);
        if(!isLocal&&top!=null&&top.getData()!=null&&top.getData().getTopic()!=null){
            fHadnerl.writeResultToFile(filePath, result);
        }
        return top;
    }
}
