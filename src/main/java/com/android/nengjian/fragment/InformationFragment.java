/*
 * Shows a news list in a pull-to-refresh RecyclerView, filled by an AsyncTask that reads either a
 * cached copy or a network response through DataManager. onCreateView builds the list and reuses a
 * held bean or starts a cached load; a network reload follows through autoFlush when the page is
 * visible and the auto-flush flag is set, on pull-to-refresh, and when a visible page has no data
 * yet. When scrolling settles on the last item and a next-page URL exists, that page is appended.
 * Every new load first cancels the previous task and the request at currUrl. setDataValue or
 * setIsRmd must run before the view is created, because listType and lableId choose the URL.
 */
package com.android.nengjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;
import com.android.nengjian.adapter.InformationRecyclerAdapter;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.touch.helper.DividerItemDecoration;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import java.util.List;
import java.util.Map;

public class InformationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeview;
    private RecyclerView review;
    private InformationRecyclerAdapter adapter;
    private RecyclerView.RecycledViewPool mPool;
    /**
     * Label id used in the URLs; tagId is "infor_" plus this value and keys the read-record map
     * and the adapter.
     */
    private String lableId = "5";
    private String tagId = "infor_5";
    private InformationListBean bean;
    /**
     * URL of the latest load; cancelLoad cancels the request at this URL, and getUrl and
     * loadMoreData overwrite it.
     */
    private String currUrl = "https://api.infoapp.example/v2/info/android/news/special?tagId=";
    private Activity act;
    /**
     * Next-page URL from the held bean; null or empty turns off load-more.
     */
    private String nextUrl = null;
    private DataManager dManager;
    private int lastVisibleItem;
    private AsyncTask<Void, Void, InformationListBean> task;
    /**
     * Picks the endpoint in getUrl: 1 push log, 2 favorites, 3 label news, any other value the
     * special-tag news.
     */
    private int listType = 0;
    /**
     * True while a network reload is due; autoFlush consumes it.
     */
    private boolean isAutoFlush = false;
    private boolean isVisibleToUser = false;
    /**
     * Item id to the time it was opened; stays null until the first load returns.
     */
    private Map<String, Object> recordMap = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (act == null)
            act = getActivity();
        View v = inflater.inflate(R.layout.fragment_item_information, null);
        swipeview = (SwipeRefreshLayout) v.findViewById(R.id.fg_item_infor_swiperefreshll);
        review = (RecyclerView) v.findViewById(R.id.fg_item_infor_recyclerview);
        initData();
        return v;
    }

    private void initData() {
        swipeview.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        dManager = DataManager.getInstance(act);
        swipeview.setOnRefreshListener(this);

        review.setHasFixedSize(true);
        // The adapter captures tagId here, so setDataValue must come first; listener l is a field
        // initializer and already exists by now.
        adapter = new InformationRecyclerAdapter(act, l, tagId);
        review.setAdapter(adapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(act);
        review.setLayoutManager(mLinearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(act, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDivider(R.drawable.news_divider_line);
        review.addItemDecoration(dividerItemDecoration);
        if (mPool != null) {
            review.setRecycledViewPool(mPool);
        }
        //暂停图片加载处理
        review.addOnScrollListener(LoadBitmapUtil.getRecyPauseOnScrollListener(review));
        review.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 20 items, load-more fires only when position 19 is the last visible one and
                // scrolling has stopped.
                if (!TextUtils.isEmpty(nextUrl) && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    swipeview.setRefreshing(true);
                    loadMoreData(nextUrl);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // getUrl also sets currUrl, so the later cached load and cancel use this list's URL.
        isAutoFlush = dManager.getAutoFlush(getUrl());
        // The bean outlives a recreated view, so it is shown again instead of reloaded.
        if (null != bean)
            setData(bean, 0);
        else {
            loadData(true);
        }
    }

    public void setIsRmd(int listType, Activity act, boolean isVisibleToUser) {
        this.listType = listType;
        this.isVisibleToUser = isVisibleToUser;
        this.act = act;
    }

    /**
     * Runs only once the view exists and a reload is due, and clears the flag so each trigger
     * starts one network load.
     */
    public void autoFlush() {
        if (review != null && isAutoFlush) {
            swipeview.setRefreshing(true);
            loadData(false);
            isAutoFlush = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            super.setUserVisibleHint(isVisibleToUser);
            this.isVisibleToUser = isVisibleToUser;
            if (isVisibleToUser) {
                // A page shown with no data yet always fetches from the network.
                if (bean == null)
                    isAutoFlush = true;
                autoFlush();
            } else {
                // Leaving the page stops its pending load, and with it the load's spinner.
                cancelLoad();
                if (swipeview != null)
                    swipeview.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDataValue(
            RecyclerView.RecycledViewPool mPool, String tagId, int listType, Activity act) {
        this.mPool = mPool;
        // The tagId argument becomes lableId; passing "7" gives tagId "infor_7".
        lableId = tagId;
        this.tagId = "infor_" + lableId;
        this.act = act;
        this.listType = listType;
    }

    public void slidingTop() {
        review.smoothScrollToPosition(0);
    }

    /**
     * isLocal reads the cached bean for url; otherwise the raw response goes to DataManager with
     * flag, where 0 means a first page that replaces bean and 1 a next page appended to it.
     */
    private void loadData(final boolean isLocal, final String url, final int flag) {
        cancelLoad();
        task = new AsyncTask<Void, Void, InformationListBean>() {
            private Map<String, Object> storedMap;

            @Override
            protected InformationListBean doInBackground(Void... params) {
                InformationListBean mBean;
                if (isLocal) {
                    mBean = dManager.getInformationListBean(url);
                } else {
                    String result = OkHttpUtil.get(url);
                    mBean = dManager.getInformationListBean(flag, result, url);
                }
                // The read-record map is loaded once and kept while it has entries. It is read
                // here and taken over on the UI thread, so a mark put meanwhile is kept.
                if (recordMap == null || recordMap.isEmpty())
                    storedMap = dManager.getRecordMap(tagId);
                return mBean;
            }

            @Override
            protected void onPostExecute(InformationListBean result) {
                super.onPostExecute(result);
                // storedMap is set only when the background step read it; current entries are put
                // over it so marks made during the load win.
                if (storedMap != null) {
                    if (recordMap != null)
                        storedMap.putAll(recordMap);
                    recordMap = storedMap;
                }
                // After a cached first page, autoFlush may start the network reload right here if
                // one is due.
                if (flag == 0) {
                    bean = result;
                    if (isVisibleToUser) {
                        autoFlush();
                    }
                } else if (null != result && null != result.getData()) {
                    // The next page's items go into the held bean's own list, so the adapter shows
                    // all pages in order.
                    bean.getData().setNextUrl(result.getData().getNextUrl());
                    List<InformationItemSubBean> getLists = result.getData().getLists();
                    if (getLists != null)
                        bean.getData().getLists().addAll(getLists);
                }
                // A failed first page leaves no bean, and so no next page to load after it.
                nextUrl = bean != null && null != bean.getData() ? bean.getData().getNextUrl() : null;
                setData(bean, flag);
                // A cached load leaves the spinner alone, so one started by autoFlush above keeps
                // spinning until the network result arrives.
                if (!isLocal)
                    swipeview.setRefreshing(false);
            }
        };
        task.execute();
    }

    private void loadMoreData(String url) {
        currUrl = url;
        loadData(false, currUrl, 1);
    }

    /**
     * The row's tag holds its item; only types accepted by istype get a read mark, keyed by aId
     * with the current time in milliseconds, and the mark is not saved here.
     */
    private View.OnClickListener l = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InformationItemSubBean item = (InformationItemSubBean) v.getTag();
            if (OpenTargetActivityUtils.istype(item.getType())) {
                recordMap.put(item.getaId(), System.currentTimeMillis());
            }
            OpenTargetActivityUtils.openReaderActivity(item, act, tagId);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks collected by the reader screen in ProvideUtils.tempMap are merged and the adapter
        // refreshed; request code 112 only refreshes. Clearing tempMap afterwards keeps it from
        // being merged twice.
        if (ProvideUtils.tempMap != null && recordMap != null) {
            recordMap.putAll(ProvideUtils.tempMap);
            adapter.setRecordMap(recordMap, true);
        } else if (requestCode == 112) {
            adapter.setRecordMap(recordMap, true);
        }
        ProvideUtils.tempMap = null;
    }

    /**
     * Merges pending reader marks without clearing tempMap or refreshing the adapter.
     */
    public void addRecorMap() {
        if (recordMap != null && ProvideUtils.tempMap != null)
            recordMap.putAll(ProvideUtils.tempMap);
    }

    public void setData(final InformationListBean bean, int flag) {
        this.bean = bean;
        // Posting defers the adapter update to the UI thread after the view's pending work, so it
        // is safe to call during layout or scroll callbacks.
        review.post(new Runnable() {

            @Override
            public void run() {
                if (recordMap != null)
                    adapter.setRecordMap(recordMap, false);
                if (bean != null)
                    adapter.setData(bean);
            }
        });
    }

    private void cancelLoad() {
        //先取消网络请求
        OkHttpUtil.cancelPost(currUrl);
        // cancel(true) interrupts the task and, per AsyncTask, skips its onPostExecute, so a stale
        // result is never shown.
        if (task != null)
            task.cancel(true);
        task = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //取消AsyncTask任务
        cancelLoad();
    }

    @Override
    public void onRefresh() {
        this.loadData(false);
    }
    /**
     * Loads the first page of the current list, replacing the held data.
     */
    private void loadData(boolean isLocal) {
        currUrl = getUrl();
        loadData(isLocal, currUrl, 0);
    }


    /**
     * Also stores the result in currUrl; listType 3 with lableId "7" gives .../labels/7/news.
     */
    private String getUrl() {
        switch (listType) {
            case 1:
                currUrl = "https://api.infoapp.example/v1/info/android/push-log";
                break;
            case 2:
                currUrl = "https://api.infoapp.example/v1/info/android/favorite?" + getJson();
                break;
            case 3:
                currUrl = "https://api.infoapp.example/v1/info/android/labels/%@/news".replace("%@", lableId);
                Log.e("labl", "get_lable_news::" + lableId);
                break;

            default:
                currUrl = "https://api.infoapp.example/v2/info/android/news/special?tagId=" + lableId;
                Log.e("labl", "sp::" + lableId);
                break;
        }
        return currUrl;
    }

    /**
     * Favorites query from JsonMapHandler; null for any other list type.
     */
    private String getJson() {
        return listType == 2 ? JsonMapHandler.getInstance().getFavJson(act) : null;
    }
}
