/*
 * Central launcher for the app's screens. Each method builds an explicit Intent for one activity,
 * copies its arguments into named extras (or, for some, into the static fields of ProvideUtils)
 * and starts the screen, most with an enter animation set through overridePendingTransition. Every
 * method except openGuideActivity and openMainFragmentActivity casts the Context to Activity, so
 * it must be called with an Activity or a ClassCastException is thrown. Screens started with
 * startActivityForResult report back to the caller's onActivityResult under the request code used
 * here, and codes are shared: 100 by login, register and tag selection, 101 by comment and search,
 * 112 by column, topic and browser.
 */
package com.android.nengjian.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.nengjian.AdActivity;
import com.android.nengjian.BrowseActivity;
import com.android.nengjian.ChangePasswordActivity;
import com.android.nengjian.ColumnActivity;
import com.android.nengjian.DataActivity;
import com.android.nengjian.FeedbackActivity;
import com.android.nengjian.GuideActivity;
import com.android.nengjian.LablesInforActivity;
import com.android.nengjian.LoginActivity;
import com.android.nengjian.MainActivity;
import com.android.nengjian.NewDataActivity;
import com.android.nengjian.R;
import com.android.nengjian.ReadInforActivity;
import com.android.nengjian.RecommendActivity;
import com.android.nengjian.RegisterActivity;
import com.android.nengjian.SearchActivity;
import com.android.nengjian.SelectActivity;
import com.android.nengjian.SendCommentActivity;
import com.android.nengjian.SwipeAdActivity;
import com.android.nengjian.TopicActivity;
import com.android.nengjian.VideoPlayerActivity;
import com.android.nengjian.ZhikuArticleActivity;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.ProfessorsBean;

/**
 * 跳转到指定界面的工具类
 */
public class OpenTargetActivityUtils {
    //---------------------------启动页面------------------------------

    /**
     * 跳转到引导页
     */
    public static void openGuideActivity(Context context) {
        // Starts AdActivity. NEW_TASK lets this work from a non-Activity context, and with
        // CLEAR_TASK the existing task is emptied so AdActivity becomes its only activity; Back
        // will not return to the caller.
        Intent i = new Intent(context, AdActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * 跳转到首页
     */
    public static void openMainFragmentActivity(Context context) {
        // A plain start with no flags or animation, so it also works from a non-Activity context.
        // openMainFragmentActivityWithAnim does the same start plus a fade and requires an
        // Activity.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到首页
     */
    public static void openMainFragmentActivityWithAnim(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts GuideActivity with the same fade used by openMainFragmentActivityWithAnim.
     */
    public static void openGuideIndexActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //---------------------------业务相关start------------------------------

    /**
     * 打开评论信息
     */
    public static void openSendCommentActivity(int type, String aId, long replyID, Context context) {
        // type, aId and replyID travel as extras. replyID is put as a long, so the receiving
        // screen must read it with getLongExtra.
        Intent intent = new Intent(context, SendCommentActivity.class);
        intent.putExtra("aId", aId);
        intent.putExtra("type", type);
        intent.putExtra("replyID", replyID);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    /**
     * 打开登录界面
     */
    public static void openLoginActivity(Context context) {
        // Started for result under code 100, the same code openRegisterActivity and
        // openAddTagsActivity use, so the caller cannot tell these results apart by request code
        // alone.
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * Slides up from the bottom like login and register, but it is a plain start, so no result
     * comes back.
     */
    public static void openChangePasswordActivity(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    public static void openRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }


    /**
     * 打开推荐界面
     */
    public static void openRecommendActivity(Context context, int listType) {
        // listType is the only argument and is passed through unchanged as an int extra.
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("listType", listType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
    }

    /**
     * 打开标签详情
     */
    public static void openLablesInforActivity(Context context, String title, String lableId, int sub) {
        Intent intent = new Intent(context, LablesInforActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("lableId", lableId);
        intent.putExtra("sub", sub);
        // sub 0 starts the screen for result under code 115, and any other value starts it without
        // a result. For example, the three-argument overload passes 0, so it always takes the
        // result path.
        if (sub == 0) {
            ((Activity) context).startActivityForResult(intent, 115);
        } else {
            context.startActivity(intent);
        }

        ((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
    }

    public static void openLablesInforActivity(Context context, String title, String lableId) {
        OpenTargetActivityUtils.openLablesInforActivity(context, title, lableId, 0);
    }

    /**
     * The only launcher here that enters from the left.
     */
    public static void openSwipeAdActivity(Context context) {
        Intent intent = new Intent(context, SwipeAdActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in_anim, R.anim.fade_no);
    }

    public static void openFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_in_anim, R.anim.fade_no);
    }

    public static void openColumnActivity(Context context, ProfessorsBean pbean) {
        // The bean is handed over through the shared static ProvideUtils.pbean rather than an
        // extra, so it must be assigned before the start. Nothing in this class clears it
        // afterwards.
        ProvideUtils.pbean = pbean;
        Intent intent = new Intent(context, ColumnActivity.class);
        ((Activity) context).startActivityForResult(intent, 112);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 打开资讯
     */
    public static void openReadInforActivity(Context context, boolean isZhiku, String cateId) {
        // isZhiku is stored under the key "zhiku" and cateId under "cateId", and the result comes
        // back under code 111.
        Intent intent = new Intent(context, ReadInforActivity.class);
        intent.putExtra("zhiku", isZhiku);
        intent.putExtra("cateId", cateId);
        ((Activity) context).startActivityForResult(intent, 111);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 打开数据界面
     */
    public static void openDataActivity(Context context, int id, String title) {
        // id is an int here, while openNewDataActivity takes a url string under the key "url".
        Intent intent = new Intent(context, DataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 打开数据界面
     */
    public static void openNewDataActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, NewDataActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 打开添加标签界面
     */
    public static void openAddTagsActivity(Context context) {
        // Launches SelectActivity for result under code 100.
        Intent intent = new Intent(context, SelectActivity.class);
        ((Activity) context).startActivityForResult(intent, 100);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 打开查询界面
     */
    public static void openSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        ((Activity) context).startActivityForResult(intent, 101);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * type is passed as an int extra named "type", the same key openSendCommentActivity uses for
     * its own type.
     */
    public static void openZhikuArticleActivity(Context context, int type) {
        Intent intent = new Intent(context, ZhikuArticleActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 视频播放界面
     *
     * @param context
     * @param url
     */
    public static void openVideoPlayerActivity(Context context, String url) {
        // url is forwarded as given, with no check on it here.
        Intent video = new Intent(context, VideoPlayerActivity.class);
        video.putExtra("url", url);
        context.startActivity(video);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 专题界面
     *
     * @param context 上下文
     * @param topicId topid
     */
    public static void openTopicActivity(Context context, String topicId) {
        Intent topic = new Intent(context, TopicActivity.class);
        // TextUtils.isEmpty covers both null and "". With no id, the screen is started for result
        // under code 112 and no topicId extra is set. With an id, it is a plain start carrying
        // topicId. openReaderActivity relies on the null case.
        if (TextUtils.isEmpty(topicId)) {
            ((Activity) context).startActivityForResult(topic, 112);
        } else {
            topic.putExtra("topicId", topicId);
            context.startActivity(topic);
        }

        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 浏览器
     */
    public static void openBrowseActivity(Context context, String url, String imageUrl, String name) {
        // Passes the page url, an image url under the key "imgUrl" and a display name, and the
        // screen is started for result under code 112.
        Intent br = new Intent(context, BrowseActivity.class);
        br.putExtra("url", url);
        br.putExtra("imgUrl", imageUrl);
        br.putExtra("name", name);
        ((Activity) context).startActivityForResult(br, 112);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
    }

    /**
     * 打开content点击item后的页面
     *
     * @param item 文章内容
     */
    public static void openReaderActivity(InformationItemSubBean item, Activity act, String tagId) {
        // The item is stored in ProvideUtils.isub before branching, so each target screen can read
        // it from there. item must not be null, since getType is called next.
        ProvideUtils.isub = item;
        // Type 2 opens the topic screen with no id. Type 5 opens the browser on the item's url
        // with an empty image url. Any other type opens the reader with isZhiku false and tagId as
        // the category; for example, an item of type 7 with tagId "3" leads to ReadInforActivity
        // with cateId "3".
        if (item.getType() == 2) {
            openTopicActivity(act, null);
        } else if (item.getType() == 5) {
            Log.e("opened", "item::" + item + "itemRawUrl::" + item.getUrl());
            openBrowseActivity(act, item.getUrl(), "", item.getTitle());
        } else {
            openReadInforActivity(act, false, tagId);
        }
    }

    /**
     * Returns true for exactly the two types, 2 and 5, that openReaderActivity sends somewhere
     * other than the reader.
     */
    public static boolean istype(int type) {
        return type == 2 || type == 5;
    }

}
