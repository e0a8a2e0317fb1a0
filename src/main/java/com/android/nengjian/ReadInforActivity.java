/*
 * Shows one news or think-tank article. The caller first sets a summary bean in the static
 * ProvideUtils.isub or ProvideUtils.zsubean field, and this activity reads the article id and
 * share flag from it. The article body is loaded in an AsyncTask, from DataManager first and then
 * the network, and handed to a ContentWebview. Images are then downloaded on a pool thread and
 * pushed into the page one by one. When the web view calls showView, the related items, labels and
 * Cyan comments appear. Favorite state comes back through OkHttp callbacks that post to the main
 * thread. On finish, this article's read time is merged into a per-category record map and the
 * static beans are cleared.
 */
package com.android.nengjian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.nengjian.MyApplication;
import com.android.nengjian.adapter.CommentListAdapter;
import com.android.nengjian.adapter.InformationAdapter;
import com.android.nengjian.adapter.PingLunAdapter;
import com.android.nengjian.bean.DisposeDataResult;
import com.android.nengjian.bean.FavBean;
import com.android.nengjian.bean.InforArticleBean;
import com.android.nengjian.bean.InforArticleZhikuBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.LabelsSubBean;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.bean.ThinkTank;
import com.android.nengjian.bean.ZhikuItemSubBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.ContentDataMananger;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.LoadCommmentTask;
import com.android.nengjian.manager.ReadActicleManager;
import com.android.nengjian.myInterface.ClickLinstentoNoti;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.pw.SharePwController;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.ListViewForScrollView;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.util.ThreadPoolExecutorUtils;
import com.android.nengjian.view.ContentWebview;
import com.android.nengjian.view.MyLayoutViewgroup;
import com.android.nengjian.view.MyListView;
import com.android.nengjian.view.TypefaceTextview;
import com.android.share.ShareUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯文章阅读
 */
public class ReadInforActivity extends Activity implements ContentWebview.IContentWeb {

    public static int iscyLog = 0;

    private ScrollView scrollview;

    private TextView titleTv;
    private TextView tagTv;
    private TextView summaryTv;
    private ContentWebview wv;

    private InformationAdapter adapter;
    private TextView readTv;
    private TextView allComments;
    private String readCountNew;

    private MyListView rlistview;

    private TextView linkTv;
    private TextView linkTexView;
    private TextView relatTv;
    private TextView sendTv;

    private ImageView backIv;
    private ImageView shareIv;
    private ImageView favIv;

    private View labelRView;
    private MyLayoutViewgroup lableVg;
    private List<LabelsSubBean> lableLs;

    private View relatedV;
    private List<InformationItemSubBean> related;

    private MyLoadAllPicRunnable loadPicTask;

    private View zhikuTopV;
    private ImageView thumbIv;
    private TextView nameTv;
    private TextView msgTv;

    private ProgressBar pbar;

    private CommentListAdapter commAdapter = null;

    private DataManager dManager;
    private ContentDataMananger cManager;

    private boolean isZhiKu = false;
    /**
     * URL template whose "%@" is replaced by aId in loadTask. onCreate switches it to the
     * think-tank template before initview runs, because initview starts the load that uses it.
     */
    private String defaultUrl = "https://api.infoapp.example/v1/info/android/news/%@";
    private String aId = null;
    private String sourcUrl = null;

    private String cateId = null;
    /**
     * Stored read-record map for cateId. It is loaded lazily in finish, only when there is
     * something to merge into it.
     */
    private Map<String, Object> recordMap = null;
    /**
     * Holds only this article's id mapped to the time its content was shown, filled in setData. A
     * non-empty map tells finish that the article was actually displayed.
     */
    private Map<String, Object> tempMap = new HashMap<>();

    private SharePwController sharePw;

    private String title;
    private String imageurl;
    private String weburl;
    private String content;
    private boolean isCanShare = false;

    /**
     * Created at field initialisation on the main thread, so runnables posted by the image-loading
     * worker run where the web view may be touched.
     */
    private Handler myHandler = new Handler();

    private LoadCommmentTask comTask;

    private Button myButton;
    private TopicLoadResp mTopicLoadResp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_infor_article);
        IsPush =getIntent().getBooleanExtra("push",false);

        isZhiKu = getIntent().getBooleanExtra("zhiku", false);

        cateId = getIntent().getStringExtra("cateId");

        // The two beans encode sharing differently: a think-tank bean is shareable when canShare
        // is 1, a news bean when forbidShare is 0. A missing bean closes the activity at once,
        // because every later step reads aId. That call still goes through the overridden finish
        // below.
        if (isZhiKu) {
            defaultUrl = "https://api.infoapp.example/v1/info/android/think-tank/%@";
            if (ProvideUtils.zsubean == null) {
                finish();
                return;
            } else {
                aId = ProvideUtils.zsubean.getaId();
                int canShare = ProvideUtils.zsubean.getCanShare();
                isCanShare = (canShare == 1);
            }
        } else {
            if (ProvideUtils.isub == null) {
                finish();
                return;
            } else {
                aId = ProvideUtils.isub.getaId();
                int canShare = ProvideUtils.isub.getForbidShare();
                isCanShare = (canShare == 0);
            }
        }

        //初始化View
        initview();

        //初始化评论
        initcY();

        //初始化收藏
        initFav();

    }

    /**
     * Binds the views, then starts the work in order: initData begins trimming the record map,
     * loadTask starts the article load, and initPL prepares the comment list. commentTitle and
     * commentLayout are bound after the load starts. This is possible because only loadComments
     * uses them, and it runs after the web view has rendered.
     */
    private void initview() {
        //字体
        Typeface.createFromAsset(getAssets(), "fonts/NotoSansHans-Regular.otf");
        Typeface typeFaceLi = Typeface.createFromAsset(getAssets(), "fonts/NotoSansHans-Light.otf");

        readTv = (TextView) findViewById(R.id.fg_infor_read_count);
        readTv.setTypeface(typeFaceLi);

        shareIv = (ImageView) findViewById(R.id.top_share_iv);

        // Without permission the share icon keeps its layout visibility, so the popup cannot be
        // opened from it.
        if (isCanShare) {
            shareIv.setVisibility(View.VISIBLE);
        }
        // The callback reads the title, imageurl, weburl and content fields at tap time. These are
        // filled by setShareData only after the article has loaded.
        sharePw = new SharePwController(this, new SharePwController.IShareType() {
            @Override
            public void share(int type) {
                Log.e("msgfff","img: "+imageurl+"::title::"+title+":::webview::"+weburl+":::content::"+content);
                ShareUtil.shareHandler(ReadInforActivity.this, title, imageurl, weburl,
                        content, type);
            }
        });

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePw.showPw();
            }
        });
        backIv = (ImageView) findViewById(R.id.top_back_iv);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        newCmV= findViewById(R.id.fg_infor_newcom_ll);
        article_no_comment = (TextView) findViewById(R.id.article_no_comment);
        // Acts as the no-comment prompt: a user who is not logged in goes to login, otherwise to
        // the comment composer. The composer gets 2 for think-tank and 1 for news, with 0L as its
        // last argument.
        article_no_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesUtils.getUserSubItemBean(getApplicationContext()) == null) {
                    OpenTargetActivityUtils.openLoginActivity(ReadInforActivity.this);
                } else {
                    OpenTargetActivityUtils.openSendCommentActivity(isZhiKu ? 2 : 1, aId, 0L, ReadInforActivity.this);
                }
            }
        });
        allComments = (TextView) findViewById(R.id.all_comments);
        allComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComments();
            }
        });
        zhikuTopV = findViewById(R.id.list_zhiku_bottom_one_ll);

        thumbIv = (ImageView) findViewById(R.id.list_zhiku_bt_person_iv);
        nameTv = (TextView) findViewById(R.id.list_zhiku_bt_name_tv);
        msgTv = (TextView) findViewById(R.id.list_zhiku_bt_msg_tv);

        titleTv = (TextView) findViewById(R.id.fg_infor_title_tv);
        tagTv = (TextView) findViewById(R.id.fg_infor_tag_tv);
        tagTv.setTypeface(typeFaceLi);

        summaryTv = (TextView) findViewById(R.id.fg_infor_summary_tv);

        wv = (ContentWebview) findViewById(R.id.fg_infor_cwebview);
        wv.setBackgroundColor(0);
        wv.setIContentWeb(this);

        // The summary is drawn three points smaller than the saved font size; for example, a saved
        // 18 gives 15.
        float size = PreferencesUtils.getFontBean(getApplicationContext()).font_size;
        summaryTv.setTextSize(size-3);

        linkTexView = (TextView) findViewById(R.id.link_tv);
        linkTexView.setTypeface(typeFaceLi);

        linkTv = (TextView) findViewById(R.id.fg_infor_link_tv);
        linkTv.setTypeface(typeFaceLi);
        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sourcUrl is set in setData. showView hides this link whenever it is empty.
                OpenTargetActivityUtils.openBrowseActivity(ReadInforActivity.this, sourcUrl, "", "");
            }
        });

        relatTv = (TextView) findViewById(R.id.relatTv);
        relatTv.setTypeface(typeFaceLi);
        sendTv = (TextView) findViewById(R.id.fg_zhiku_art_comment_tv);
        sendTv.setOnClickListener(cml);

        scrollview = (ScrollView) findViewById(R.id.fg_infor_art_sview);

        relatedV = findViewById(R.id.fg_infor_related_ll);
        rlistview = (MyListView) findViewById(R.id.fg_infor_related_rlistview);
        // Related rows are clicked through listener l, which opens another reader for the tapped
        // item.
        adapter = new InformationAdapter(this, l);
        rlistview.setAdapter(adapter);

        pbar = (ProgressBar) findViewById(R.id.fg_infor_bar);

        labelRView = findViewById(R.id.fg_infor_lableview_ll);
        lableVg = (MyLayoutViewgroup) findViewById(R.id.fg_infor_lableview_vg);

        initData();

        titleTv.setText(title);

        loadTask(aId);

        initPL();

        commentTitle = (TypefaceTextview) findViewById(R.id.newCommentTv);
        commentLayout = findViewById(R.id.comment_layout);

    }

    private View newCmV;
    private TextView article_no_comment;
    private TypefaceTextview commentTitle;
    private View commentLayout;

    /**
     * Index of the comment row the user toggled, or -1 for none. It is static, so every instance
     * of this activity shares it.
     */
    public static int showPo = -1;
    private PingLunAdapter plAdapter;
    private ListViewForScrollView plList;
    private List<Comment> listCy = new ArrayList<>();
    /**
     * Next comment page to request. loadComments sets it to 2 after page 1 arrives, and
     * loadMoreComments increments it after each page.
     */
    private int pageCount = 1;
    private int totalPages;
    public static CyanSdk cyanSdk;
    public static Long topicId;
    /**
     * Key used for the Cyan topic: the article id, or cateId when aId is null.
     */
    private String articleID;

    private void initPL() {
        plList = (ListViewForScrollView) findViewById(R.id.askList);
        // A second click on the same row resets the selection. For example, clicking row 3 gives 3
        // and clicking it again gives -1, while clicking 3 then 5 gives 5. The whole list is then
        // redrawn.
        plAdapter = new PingLunAdapter(listCy, this, new ClickLinstentoNoti() {
            @Override
            public void click(int po) {
                if (showPo == po) {
                    showPo = -1;
                } else {
                    showPo = po;
                }
                plAdapter.notifyDataSetChanged();
            }
        });
        plList.setAdapter(plAdapter);
    }

    /**
     * Must run before loadComments and loadMoreComments, which use cyanSdk and articleID. onCreate
     * calls it right after initview, before the article load can finish.
     */
    private void initcY() {
        cyanSdk = CyanSdk.getInstance(this);
        if (aId == null) {
            articleID = cateId;
        } else {
            articleID = aId;
        }
        cyanSdk.getCommentCount(articleID, "", 0L, new CyanRequestListener<TopicCountResp>() {
            @Override
            public void onRequestSucceeded(TopicCountResp topicCountResp) {

            }

            @Override
            public void onRequestFailed(CyanException e) {
            }
        });


    }

    /**
     * Same login check as the no-comment prompt, bound to the send-comment text.
     */
    private View.OnClickListener cml = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PreferencesUtils.getUserSubItemBean(getApplicationContext()) == null) {
                OpenTargetActivityUtils.openLoginActivity(ReadInforActivity.this);
            } else {
                OpenTargetActivityUtils.openSendCommentActivity(isZhiKu ? 2 : 1, aId, 0L, ReadInforActivity.this);
            }
        }
    };
    private String getId;

    /**
     * A tap sends the favorite request only for a logged-in user; otherwise the login screen
     * opens. The icon image is set later from the server's reply.
     */
    private void initFav() {
        favIv = (ImageView) findViewById(R.id.fg_zhiku_art_comment_iv_fav);
        favIv.setVisibility(View.VISIBLE);
        favIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferencesUtils.getUserSubItemBean(getApplicationContext()) == null) {
                    OpenTargetActivityUtils.openLoginActivity(ReadInforActivity.this);
                } else {
                    loadFavTask();
                }
            }
        });
    }


    /**
     * Called from setData for news articles only. The count is read from data.readcount in the
     * JSON reply. A transport error shows the dash placeholder, and a reply without a data object
     * only logs the JSONException, leaving the text unchanged.
     */
    private void getReadCount() {
        String url = "https://api.infoapp.example/news/getreadnum/" + aId;
        //异步请求
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call,Exception e, int id) {
                        readTv.setText("  阅读数:- -");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            int code = jo.optInt("code");
                            if (code == 999) {
                                readTv.setText("  阅读数:- -");
                            }
                            JSONObject data = jo.getJSONObject("data");
                            readCountNew = data.optString("readcount");
                            readTv.setText("  阅读数:" + readCountNew);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private String tag;


    /**
     * Runs in onPostExecute right after setData. For think-tank articles it fills the author
     * header, title and tag from the first professor. For news it only reassigns the title and tag
     * fields from the summary bean and touches no view.
     */
    private void tagRead() {
        if (isZhiKu) {
            ZhikuItemSubBean zk = ProvideUtils.zsubean;

            zhikuTopV.setVisibility(View.VISIBLE);
            final List<ProfessorsBean> pbean = zk.getProfessors();
            // Requires the professor list to hold at least one entry; get(0) is used for the name,
            // intro, avatar, tag and click target.
            nameTv.setText(pbean.get(0).getName());
            msgTv.setText(pbean.get(0).getIntro());
            LoadBitmapUtil.display(thumbIv, pbean.get(0).getAvatar());

            title = zk.getTitle();
            titleTv.setText(title);
            // For example, a professor named Name gives "Name  " followed by the converted date,
            // with two spaces between them.
            tag = pbean.get(0).getName() + "  " + ConstantUtils.converDate(zk.getDate());

            tagTv.setText(tag);
            zhikuTopV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenTargetActivityUtils.openColumnActivity(ReadInforActivity.this, pbean.get(0));
                }
            });
        } else {
            title = ProvideUtils.isub.getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(ProvideUtils.isub.getDate())) {
                    // " @% " is a placeholder for the author. setData replaces the "@%" part with
                    // the author name or an empty string.
                    tag = ProvideUtils.isub.getSource() + " @% ";
                } else {
                    tag = ProvideUtils.isub.getSource() + " @% " + ConstantUtils.converDate(ProvideUtils.isub.getDate());
                }
            }
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        dManager = DataManager.getInstance(getApplicationContext());
        cManager = new ContentDataMananger(getApplicationContext());
        handlerMapData();
    }

    /**
     * Read records are stored per category, keyed by cateId, in both this method and
     * saveRecordMap.
     */
    private Map<String, Object> initRecordMap() {
        return dManager.getRecordMap(cateId);
    }

    private void saveRecordMap(Map<String, Object> recordMap) {
        dManager.saveRecordMap(cateId, recordMap);
    }


    private boolean IsPush = false;

    /**
     * Request code 100 only logs. Any other request code that returns RESULT_OK reloads comments
     * from the first page, so a comment just sent appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100){
            Log.e("result","100执行");
        }else{
            Log.e("result","100else执行");
            if(resultCode==RESULT_OK){
                Log.e("result","okzhixing");
                loadComments();
            }
        }

    }

    /**
     * Makes the comment section and the no-comment prompt visible first. The prompt is hidden
     * again only when the first page contains comments; failures change nothing.
     */
    private void loadComments(){
        commentTitle.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.VISIBLE);
        article_no_comment.setVisibility(View.VISIBLE);
        // loadComments clears and refills listCy with the first page. After it succeeds pageCount
        // points at page 2, so loadMoreComments can continue from there, also after a reload.
        cyanSdk.loadTopic(articleID, "", title, "", 10, 0, "indent", "time", 1, 50, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp topicLoadResp) {
                listCy.clear();
                mTopicLoadResp = topicLoadResp;
                topicId = topicLoadResp.topic_id;
                listCy.addAll(topicLoadResp.comments);
                totalPages = topicLoadResp.total_page_no;
                pageCount = 2;
                if (listCy.size() > 0) {
                    article_no_comment.setVisibility(View.GONE);
                    allComments.setVisibility(View.VISIBLE);
                    // For example, totalPages 1 makes 2 > 1 true, so the load-all text is disabled
                    // at once; with totalPages 3 it stays clickable.
                    if (pageCount > totalPages) {
                        allComments.setText("已加载全部评论");
                        allComments.setTextColor(Color.GRAY);
                        allComments.setEnabled(false);
                    }
                }

                plAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailed(CyanException e) {

            }
        });
    }

    /**
     * Requests page pageCount of the static topicId and appends it to listCy. For example, with 3
     * pages loadComments leaves pageCount at 2. A click loads page 2 and sets pageCount to 3, and
     * 3 < 3 is false, so the text stays enabled. The next click loads page 3 and sets pageCount to
     * 4, which disables it. On failure pageCount is unchanged, so the next click asks for the same
     * page.
     */
    private void loadMoreComments() {
        cyanSdk.getTopicComments(topicId, 10, pageCount, "indent", "time", 1, 50, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp topicCommentsResp) {
                pageCount++;
                listCy.addAll(topicCommentsResp.comments);
                if (totalPages < pageCount) {
                    allComments.setText("已加载全部评论");
                    allComments.setTextColor(Color.GRAY);
                    allComments.setEnabled(false);
                }
                Log.e("countww", "2:::");

                plAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFailed(CyanException e) {
                Log.e("countww", "2:::error");
            }
        });
    }

    /**
     * 处理Map数据
     */
    private void handlerMapData() {
        // Runs on the pool thread. Only a record map with more than 3000 entries is rewritten,
        // keeping entries whose stored time is within 259200000 ms (72 hours) of now. Any
        // exception, such as a null map or a value that is not a Long, is printed and the stored
        // map is left as it was.
        ThreadPoolExecutorUtils.doTask(new Runnable() {
            @Override
            public void run() {
                try {
                    //1.获取阅读记录map
                    Map<String, Object> map = initRecordMap();
                    if (map.size() > 3000) {
                        //2.判断当前值是否大于设定值
                        long currTime = System.currentTimeMillis() - 259200000L;
                        // This local map shadows the field tempMap, so the article's own read time
                        // is not touched here.
                        Map<String, Object> tempMap = new HashMap<String, Object>();
                        Iterator<String> ite = map.keySet().iterator();
                        while (ite.hasNext()) {
                            String key = ite.next();
                            //3.查找是否在3天内，不在则去除
                            long time = (long) map.get(key);
                            if (time > currTime) {
                                tempMap.put(key, time);
                            }
                        }
                        //4.更新阅读记录map
                        saveRecordMap(tempMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Handler handler = new Handler();

    /**
     * Only logged-in users are checked. The URL is the is-favorite endpoint with aId filled in and
     * the query string from getFavJson appended. Any pending request for the same URL is cancelled
     * first. The body is parsed on the OkHttp thread, and only the icon update is posted to the
     * main-thread handler. A failure leaves the icon as it is.
     */
    private void checkFavTask() {
        if (PreferencesUtils.getUserSubItemBean(getApplicationContext()) != null) {
            final String url = "https://api.infoapp.example/v1/info/android/news/%@/is-favorite?".replace("%@", aId)
                    + JsonMapHandler.getInstance().getFavJson(getApplicationContext());
            OkHttpUtil.cancelPost(url);
            //异步
            OkHttpUtil.get(url, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String result = response.body().string();
                    final FavBean zm = dManager.getFavBean(result);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (zm != null) {
                                if (zm.getData() != null) {
                                    boolean isFav = (zm.getData().getIsFavorite() == 1);
                                    setIsFav(isFav);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the favorite request with a JSON body that carries aId. The icon then follows the
     * isFavorite value in the reply rather than flipping locally, so a failed or unparsable reply
     * leaves it unchanged.
     */
    private void loadFavTask() {
        final String url = "https://api.infoapp.example/v1/info/android/favorite";
        String json = JsonMapHandler.getInstance().getFavJson(getApplicationContext(), aId);
        OkHttpUtil.cancelPost(url);
        //异步
        OkHttpUtil.post(url, json, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String result = response.body().string();
                final FavBean zm = dManager.getFavBean(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (zm != null) {
                            if (zm.getData() != null) {
                                boolean isFav = (zm.getData().getIsFavorite() == 1);
                                setIsFav(isFav);
                            }
                        }
                    }
                });
            }
        });
    }

    private AsyncTask<Void, Void, DisposeDataResult> task;

    private void loadTask(String aId) {
        Log.e("aid","Aid:"+aId);
        // Every "%@" in the template is replaced by the article id. An aId of null would throw
        // inside String.replace.
        final String url = defaultUrl.replace("%@", aId);
        task = new AsyncTask<Void, Void, DisposeDataResult>() {

            @Override
            protected DisposeDataResult doInBackground(Void... params) {

                boolean isLoadFav = false;
                DisposeDataResult ddrt = null;
                if (isZhiKu) {
                    // DataManager is first asked with a null response text. Only when that gives
                    // no bean or no data is the URL fetched synchronously, which is allowed
                    // because doInBackground runs off the main thread, and the fetched text is
                    // handed back for parsing.
                    InforArticleZhikuBean zhiku = dManager.getInforArticleZhikuBean(url, null);
                    if (zhiku == null || zhiku.getData() == null) {
                        String result = OkHttpUtil.get(url);
                        zhiku = dManager.getInforArticleZhikuBean(url, result);
                    }
                    if (zhiku != null && zhiku.getData() != null) {
                        ddrt = cManager.handlerArticleBeanFrom2(getApplicationContext(), zhiku.getData().getThinkTank(), false);
                    }
                    if (ddrt != null) {
                        ddrt.zhikubean = zhiku;
                    }
                } else {
                    InforArticleBean abean = dManager.getInforArticleBean(url, null);
                    if (abean == null || abean.getData() == null) {
                        // isLoadFav ends up true only when the news bean came from the first
                        // lookup without a network fetch. setData then re-checks the favorite
                        // state with the server instead of trusting the bean's flag.
                        isLoadFav = false;
                        String result = OkHttpUtil.get(url);
                        abean = dManager.getInforArticleBean(url, result);
                    } else {
                        isLoadFav = true;
                    }
                    if (abean != null) {
                        ddrt = cManager.handlerArticleBeanFrom1(getApplicationContext(), abean.getData(), false);
                    }
                    if (ddrt != null) {
                        ddrt.isLoadFav = isLoadFav;
                        ddrt.abean = abean;
                    }
                }
                return ddrt;
            }

            @Override
            protected void onPostExecute(DisposeDataResult result) {
                super.onPostExecute(result);

                // A null result, when both lookups failed, leaves the progress bar showing,
                // because only showView hides it.
                if (result != null) {
                    setData(result);
                    tagRead();
                }
            }
        };

        task.execute();

    }

    /**
     * weburl receives the article's raw URL and content receives its summary; the share popup
     * sends these four values.
     */
    private void setShareData(String title, String imageurl, String weburl, String content) {
        this.title = title;
        this.imageurl = imageurl;
        this.weburl = weburl;
        this.content = content;
    }

    /**
     * Fills the summary, link, tag and share data first, then passes abean.data to the web view.
     * The web view later calls showView, which depends on sourcUrl, related and lableLs having
     * been set here. The read time is recorded, favorite state is resolved, and image loading
     * starts last.
     */
    protected void setData(DisposeDataResult abean) {
        String igurl = null;
        boolean isFav = false;
        if (abean != null) {
            String summ;
            String raw;
            if (isZhiKu) {
                ThinkTank think = abean.zhikubean.getData().getThinkTank();

                summ = think.getSummary();
                if (!TextUtils.isEmpty(summ)) {
                    summaryTv.setText(summ);
                    summaryTv.setVisibility(View.VISIBLE);
                }
                if (think.getMedia() != null && !think.getMedia().isEmpty()) {
                    igurl = think.getMedia().get(0).getUrl();
                }
                raw = think.getRawUrl();
                sourcUrl = think.getSourceUrl();
            } else {
                InforArticleBean.InforArticleSubBean ibean = abean.abean.getData();
                getReadCount();

                summ = ibean.getSummary();
                if (!TextUtils.isEmpty(summ)) {
                    summaryTv.setText(summ);
                    summaryTv.setVisibility(View.VISIBLE);
                }

                if (ibean.getMedia() != null && !ibean.getMedia().isEmpty()) {
                    igurl = ibean.getMedia().get(0).getUrl();
                }

                if (ibean.getIsFavorite() == 1) {
                    isFav = true;
                } else {
                    isFav = false;
                }
                sourcUrl = ibean.getSourceUrl();

                raw = ibean.getRawUrl();
                related = ibean.getRelated();
                //如果从其他页面过来，标题或者日期有为空的可能性
                //还原

                if (TextUtils.isEmpty(title)) {
                    title = ibean.getTitle();
                    if (TextUtils.isEmpty(ibean.getDate())) {
                        tag = ibean.getSource() + " @% ";
                    } else {
                        tag = ibean.getSource() + " @% " + ConstantUtils.converDate(ibean.getDate());
                    }
                    titleTv.setText(title);
                }
                String s = "";
                if (!TextUtils.isEmpty(ibean.getAuthor())) {
                    s = ibean.getAuthor();
                }
                // For example, "X @% d" becomes "X Author d" when the author is Author. With no
                // author it becomes "X  d", with two spaces.
                tag = tag.replace("@%", s);
                tagTv.setText(tag);
                lableLs = ibean.getLabels();
                // Passes the news summary bean to ReadActicleManager.
                ReadActicleManager.getInstance().saveItemBean(ProvideUtils.isub, getApplicationContext());

            }

            // Shares the local image path of the first media item; without media it falls back to
            // the app icon path.
            if (!TextUtils.isEmpty(igurl)) {
                imageurl = ConstantUtils.getImagePath(getApplicationContext(), igurl);
            } else {
                imageurl = ConstantUtils.getIcon(getApplicationContext());
            }

            setShareData(title, imageurl, raw, summ);

            wv.showData(abean.data);
            // The read time is taken when the content is handed to the web view. finish uses this
            // entry to update the record map.
            tempMap.put(aId, System.currentTimeMillis());
            //收藏
            if (abean.isLoadFav) {
                checkFavTask();
            } else {
                setIsFav(isFav);
            }
            // abean.map pairs each image URL with the id the web view uses to replace that image
            // once it is on disk.
            if (abean.map != null && abean.map.size() > 0) {
                loadPicTask(abean.map);
            }
        }
    }

    private void cancelLoadPicTask() {
        if (loadPicTask != null) {
            loadPicTask.cancelTask();
        }
        loadPicTask = null;
    }

    /**
     * Only one image worker exists at a time; a previous one is cancelled before the new one is
     * queued.
     */
    private void loadPicTask(Map<String, String> map) {
        cancelLoadPicTask();
        loadPicTask = new MyLoadAllPicRunnable(map);
        ThreadPoolExecutorUtils.doTask(loadPicTask);
    }


    private void setIsFav(boolean isFav) {
        favIv.setImageResource(isFav ? R.drawable.ic_fav_full : R.drawable.ic_fav);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Callback from ContentWebview once the page is shown. Because it runs after setData, the
     * source link, related list and labels are shown only when setData supplied them. The progress
     * bar is then hidden and the first comment page is loaded.
     */
    @Override
    public void showView() {
        if(TextUtils.isEmpty(sourcUrl)){
            linkTexView.setVisibility(View.GONE);
            linkTv.setVisibility(View.GONE);
        }else{
            linkTexView.setVisibility(View.VISIBLE);
            linkTv.setVisibility(View.VISIBLE);
        }
        newCmV.setVisibility(View.VISIBLE);
        String tempUrl;
        if (isZhiKu) {
            tempUrl = "https://api.infoapp.example/v1/info/android/think-tank/%@/think-tank-comment";
        } else {
            tempUrl = "https://api.infoapp.example/v1/info/android/news/%@/comment";
        }
        tempUrl.replace("%@", aId);

        if (related != null && !related.isEmpty()) {
            relatedV.setVisibility(View.VISIBLE);
            adapter.setData(related);
        }

        if (lableLs != null && !lableLs.isEmpty()) {
            labelRView.setVisibility(View.VISIBLE);
            lableVg.setDataLable(lableLs);
        }
        pbar.setVisibility(View.GONE);

        loadComments();

    }


    /**
     * Sets the static isub before opening a new reader, because that activity's onCreate reads its
     * article from there. The false flag always opens related items as news.
     */
    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //打开相关文章
            InformationItemSubBean item = (InformationItemSubBean) view.getTag();
            ProvideUtils.isub = item;
            OpenTargetActivityUtils.openReadInforActivity(ReadInforActivity.this, false, cateId);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // topicId is static: back from a related article's reader it names this article's topic again.
        if (mTopicLoadResp != null) topicId = mTopicLoadResp.topic_id;
        // The web view is resumed and paused together with the activity.
        wv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wv.onPause();
    }

    /**
     * Runs on back, on the back icon and when onCreate finds no bean. A displayed article
     * publishes its tempMap through ProvideUtils.tempMap, sets RESULT_OK and merges into the
     * stored record map. Otherwise RESULT_OK is set only when ProvideUtils.isChangeSub is true.
     * The static beans are then cleared. When MyApplication.isAppStart is false the guide activity
     * opens and the exit animation is skipped.
     */
    @Override
    public void finish() {
        super.finish();
        if (!tempMap.isEmpty()) {//直接存放阅读时间
            ProvideUtils.tempMap = tempMap;
            setResult(RESULT_OK);
            if (recordMap == null) {
                recordMap = initRecordMap();
            }
            recordMap.putAll(tempMap);
            saveRecordMap(recordMap);
        } else {
            if (ProvideUtils.isChangeSub) {
                setResult(RESULT_OK);
            }
        }
        ProvideUtils.zsubean = null;
        ProvideUtils.isub = null;
        if (!MyApplication.isAppStart) {
            OpenTargetActivityUtils.openGuideActivity(ReadInforActivity.this);
            return;
        }
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    /**
     * Returns the local cache path for an image URL, downloading the file if it is not already
     * there. It returns null when the download reports no saved path. It runs on the pool thread
     * through MyLoadAllPicRunnable.
     */
    private String getFilePicPath(String url) {
        String filePath = ConstantUtils.getImagePath(getApplicationContext(), url);
        File f = new File(filePath);
        if (!f.exists()) {
            String savedPath = LoadBitmapUtil.downLoadImagefromUrl(url, filePath);
            if (TextUtils.isEmpty(savedPath)) {
                filePath = null;
            }
        }
        return filePath;
    }

    private class MyLoadAllPicRunnable implements Runnable {
        private Map<String, String> map;
        /**
         * Set by cancelTask. It is checked before each entry is downloaded and again before each
         * posted page update, so a cancelled worker stops touching the page.
         */
        private boolean isCancel = false;

        public MyLoadAllPicRunnable(Map<String, String> map) {
            this.map = map;
        }

        @Override
        public void run() {
            Iterator<Map.Entry<String, String>> ite = map.entrySet().iterator();
            while (ite.hasNext() && !isCancel) {
                final Map.Entry<String, String> entry = ite.next();
                long sTime = System.currentTimeMillis();
                final String filePath = getFilePicPath(entry.getKey());
                if (!TextUtils.isEmpty(filePath)) {
                    // The delay is the download time minus 500 ms, with at least 100 ms. For
                    // example, an 800 ms download waits 300 ms, while a 200 ms download or a
                    // cached file gives a value of 0 or less and waits 100 ms.
                    long time = System.currentTimeMillis() - sTime - 500;
                    if (time <= 0) {
                        time = 100;
                    }
                    final String id = entry.getValue();
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancel) {
                                wv.flushPage(id, filePath);
                            }
                        }
                    }, time);
                }
            }
        }

        public void cancelTask() {
            isCancel = true;
            // Thread.interrupted only clears the calling thread's interrupt status; the worker
            // stops through isCancel.
            Thread.interrupted();
        }
    }
}
