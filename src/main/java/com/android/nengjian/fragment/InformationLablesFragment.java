/*
 * Shows the news of one label in a pull-to-refresh RecyclerView, loading pages through an
 * AsyncTask that reads a cached copy or a network response via DataManager. A cached first page is
 * always followed by a network reload of the same page, and scrolling to the end appends the next
 * page while a next-page URL is known. Each new load cancels the previous task and the request at
 * currUrl. Opened items are marked in a read-record map that is saved on every click and merged
 * with marks from the reader screen. setDataValue must run before the view is created.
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
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.touch.helper.DividerItemDecoration;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import java.util.List;
import java.util.Map;

public class InformationLablesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeview;
    private RecyclerView review;
    private InformationRecyclerAdapter adapter;
    /**
     * Key for the read-record map and the adapter; setDataValue sets it to "l_" plus the label id.
     */
    private String tagId = "l_5";
    private String lableId = "5";
    private InformationListBean bean;
    /**
     * Template with a %@ placeholder until getUrl fills in lableId.
     */
    private String currUrl = "https://api.infoapp.example/v1/info/android/labels/%@/news";
    private Activity act;
    private String nextUrl = null;
    private DataManager dManager;
    private int lastVisibleItem;
    private AsyncTask<Void, Void, InformationListBean> task;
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
        adapter = new InformationRecyclerAdapter(act, l, tagId);
        review.setAdapter(adapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(act);
        review.setLayoutManager(mLinearLayoutManager);
        review.addItemDecoration(new DividerItemDecoration(act, LinearLayoutManager.VERTICAL));
        //暂停图片加载处理
        review.addOnScrollListener(LoadBitmapUtil.getRecyPauseOnScrollListener(review));
        review.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts only when scrolling stops on the last row and a next page is
                // known.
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
        // A bean kept from an earlier view is shown again instead of reloaded.
        if (null != bean)
            setData(bean, 0);
        else {
            loadData(true);
        }
    }

    public void setDataValue(String lableId, Activity act) {
        this.lableId = lableId;
        // Label "12" gives tagId "l_12".
        this.tagId = "l_" + lableId;
        this.act = act;
    }

    private void loadData(final boolean isLocal, final String url, final int flag) {
        cancelLoad();
        task = new AsyncTask<Void, Void, InformationListBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner started for a cached load stays on through the chained network
                // reload, which turns it off.
                if (isLocal)
                    swipeview.setRefreshing(true);
            }

            @Override
            protected InformationListBean doInBackground(Void... params) {
                InformationListBean mBean;
                if (isLocal) {
                    mBean = dManager.getInformationListBean(url);
                } else {
                    String result = OkHttpUtil.get(url);
                    mBean = dManager.getInformationListBean(flag, result, url);
                }
                // The read-record map is fetched in the background only while no map with entries
                // is held.
                if (recordMap == null || recordMap.isEmpty())
                    recordMap = dManager.getRecordMap(tagId);
                return mBean;
            }

            @Override
            protected void onPostExecute(InformationListBean result) {
                super.onPostExecute(result);
                if (flag == 0) {
                    bean = result;
                    // The cached page is shown first, then replaced by a fresh network copy.
                    if (isLocal) {
                        loadData(false);
                    }
                } else if (null != result && null != result.getData()) {
                    bean.getData().setNextUrl(result.getData().getNextUrl());
                    List<InformationItemSubBean> getLists = result.getData().getLists();
                    if (getLists != null)
                        bean.getData().getLists().addAll(getLists);
                }
                // With no data in the bean, the previous next-page URL is kept.
                if (bean != null && null != bean.getData())
                    nextUrl = bean.getData().getNextUrl();
                setData(bean, flag);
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

    private View.OnClickListener l = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InformationItemSubBean item = (InformationItemSubBean) v.getTag();
            if (OpenTargetActivityUtils.istype(item.getType())) {
                // Saving on each click keeps the mark across restarts under this label's key.
                recordMap.put(item.getaId(), System.currentTimeMillis());
                dManager.saveRecordMap(tagId, recordMap);
            }
            OpenTargetActivityUtils.openReaderActivity(item, act, tagId);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks returned by the reader screen are merged and shown, then tempMap is cleared so
        // they are not merged again.
        if (ProvideUtils.tempMap != null && recordMap != null) {
            recordMap.putAll(ProvideUtils.tempMap);
            adapter.setRecordMap(recordMap, true);
        }
        ProvideUtils.tempMap = null;
    }

    public void setData(final InformationListBean bean, int flag) {
        this.bean = bean;
        // Posting runs the adapter update on the UI thread after the view's pending work; the bean
        // is passed as it is.
        review.post(new Runnable() {

            @Override
            public void run() {
                if (recordMap != null)
                    adapter.setRecordMap(recordMap, false);
                adapter.setData(bean);
            }
        });
    }

    private void cancelLoad() {
        //先取消网络请求
        OkHttpUtil.cancelPost(currUrl);
        // cancel(true) interrupts the task and makes AsyncTask skip onPostExecute.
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
     * Loads the first page for the current label, replacing the held data.
     */
    private void loadData(boolean isLocal) {
        currUrl = getUrl();
        loadData(isLocal, currUrl, 0);
    }

    private String getUrl() {
        // Label "12" gives .../labels/12/news, which is also stored in currUrl for cancelLoad.
        currUrl = "https://api.infoapp.example/v1/info/android/labels/%@/news".replace("%@", lableId);
        Log.e("msg", "currUrl:::" + currUrl);
        return currUrl;
    }
}
