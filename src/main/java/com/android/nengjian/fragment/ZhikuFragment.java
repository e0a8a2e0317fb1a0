/*
 * Shows the think-tank list in a RecyclerView, with pull-to-refresh and a next-page load when the
 * user stops scrolling on the last row. A kept bean is shown again without a request; otherwise a
 * loading popup appears and the first page is fetched. Each load cancels the one before it, using
 * currUrl and the single task field, so only one AsyncTask is active. A first page replaces bean,
 * and later pages are appended to bean's list and move its next address forward. Tapping an item
 * stores it in ProvideUtils.zsubean, the field ZhikuArticleFragment reads, and opens one of two
 * screens chosen by the item's type.
 */
package com.android.nengjian.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;
import com.android.nengjian.adapter.ZhikuRecyclerAdapter;
import com.android.nengjian.bean.ZhikuBean;
import com.android.nengjian.bean.ZhikuItemSubBean;
import com.android.nengjian.bean.ZhikuSubBean;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.touch.helper.DividerItemDecorationSpace;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.ProvideUtils;

import java.util.List;

public class ZhikuFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Updated on every scroll and compared with the item count when scrolling stops.
     */
    private int lastVisibleItem;
    private SwipeRefreshLayout swipeview;
    private RecyclerView review;
    private ZhikuRecyclerAdapter adapter;
    private AsyncTask<Void, Void, ZhikuBean> task;
    private RecyclerView.RecycledViewPool mPool;

    private DataManager dManager;
    /**
     * The merged data for all pages loaded so far. Because it is a field, it survives view
     * recreation while the fragment instance lives.
     */
    private ZhikuBean bean;


    /**
     * Copied from bean after each load. It is non-empty only when bean holds data, so a next-page
     * load always has a bean to append to.
     */
    private String nextUrl = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_zhiku, null);
        swipeview = (SwipeRefreshLayout) v
                .findViewById(R.id.fg_item_zhiku_swiperefreshll);
        review = (RecyclerView) v.findViewById(R.id.fg_item_zhiku_recyclerview);

        initData();
        return v;
    }

    private void initData() {
        swipeview.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeview.setOnRefreshListener(this);

        review.setHasFixedSize(true);
        // Each row gets the click listener l, which reads the item from the clicked view's tag.
        adapter = new ZhikuRecyclerAdapter(getActivity(), l);
        review.setAdapter(adapter);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        review.setLayoutManager(mLinearLayoutManager);
        review.addItemDecoration(new DividerItemDecorationSpace(getActivity(), LinearLayoutManager.VERTICAL));

        if (mPool != null) {
            review.setRecycledViewPool(mPool);
        }
        // 设置Pause，加载时候滑动卡顿
        review.addOnScrollListener(LoadBitmapUtil
                .getRecyPauseOnScrollListener(review));
        //设置监听实现上拉刷新
        review.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!TextUtils.isEmpty(nextUrl)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With 20 items, lastVisibleItem 19 gives 19 + 1 == 20, so the next page
                        // is requested.
                        if (lastVisibleItem + 1 == adapter.getItemCount()) {
                            swipeview.setRefreshing(true);
                            loadMoreData(nextUrl);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager
                        .findLastVisibleItemPosition();
            }

        });

        dManager = DataManager.getInstance(getContext());
        pwload = new PopupWindowUtilts(getContext());
        // A bean kept from an earlier view is shown again without a reload. Otherwise the loading
        // popup stays up until a first-page result arrives that is not a null local result.
        if (bean != null) {
            setData(bean, 0);
        } else {
            pwload.showLoadingPw();
            loadData(true);
        }

    }

    /**
     * cancelLoad cancels the request at this address, so it must name the load in flight before a
     * new one replaces it.
     */
    private String currUrl = "https://api.infoapp.example/v1/info/android/think-tank";//记录当前的异步加载网址，实现有网址就固定加载，不会加载不同网址的数据

    private String getURL() {
        return "https://api.infoapp.example/v1/info/android/think-tank";
    }

    private void loadData(final boolean isLocal, final String url, final int flag) {
        cancelLoad();//先取消正在加载的网址
        task = new AsyncTask<Void, Void, ZhikuBean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ZhikuBean doInBackground(Void... params) {
                // Always fetches over the network. isLocal only decides popup and spinner handling
                // in onPostExecute.
                String result = OkHttpUtil.get(url);
                return dManager.getZhikuBean(flag, result, url);
            }

            @Override
            protected void onPostExecute(ZhikuBean result) {
                super.onPostExecute(result);
                // A first page replaces bean, even with null, so a failed refresh leaves no data
                // and stops paging.
                if(flag == 0){
                    bean = result;
                    if (isLocal && result == null) {
                        //显示加载中
                        return;
                    } else {
                        pwload.hideLoadingPw();
                    }
                }else{
                    // A failed later page leaves bean and its next address unchanged, so the same
                    // page can be requested again.
                    if (result != null && result.getData() != null) {
                        bean.getData().setNextUrl(result.getData().getNextUrl());
                        List<ZhikuItemSubBean> getLists = result.getData().getThinkTanks();
                        if(getLists!=null){
                            bean.getData().getThinkTanks().addAll(getLists);
                        }
                    }
                }
                // nextUrl follows the merged bean. A null or empty value stops paging, as does a
                // failed first page, which leaves no bean.
                nextUrl = bean != null && bean.getData() != null ? bean.getData().getNextUrl() : null;
                setData(bean, flag);
                // Refreshes and next-page loads stop the spinner; the first load at startup leaves
                // it as it is.
                if (!isLocal) {
                    swipeview.setRefreshing(false);
                }
            }
        };
        task.execute();

    }

    private void loadData(boolean isLocal) {
        // Resets the tracked address to the first page before loading.
        currUrl = getURL();
        loadData(isLocal, currUrl, 0);
    }

    private PopupWindowUtilts pwload;

    private void loadMoreData(String url){
        cancelLoad();
        currUrl = url;
        loadData(false, url, 1);
    }

    /**
     * 取消请求网络加载数据
     */
    private void cancelLoad() {
        // Runs before currUrl changes, so it targets the previous request.
        OkHttpUtil.cancelPost(currUrl);//取消网址加载
        if (task != null) {
            task.cancel(true);
        }
        task = null;
    }

    /**
     * The adapter always gets the whole merged list, so appended pages appear without a separate
     * insert; flag is not read.
     */
    public void setData(ZhikuBean t,int flag) {
        if (t == null) {
            return;
        }
        ZhikuSubBean zsb = t.getData();
        if (zsb == null) {
            return;
        }
        adapter.setData(zsb.getThinkTanks());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops any request in flight once the fragment leaves its activity.
        cancelLoad();
    }

    @Override
    public void onRefresh() {
        // Reloads the first page, which replaces every page merged so far.
        loadData(false);
    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ZhikuItemSubBean item = (ZhikuItemSubBean) v.getTag();
            int type = item.getType();
            // Both branches share the item through ProvideUtils.zsubean; only the target screen
            // differs, and the type is passed on in the second case.
            if (type == 1) {//1为普通文章，非知库文章
                ProvideUtils.zsubean = item;
                OpenTargetActivityUtils.openReadInforActivity(getActivity(), true,
                        "zhiku");
            } else {
                ProvideUtils.zsubean = item;
                OpenTargetActivityUtils.openZhikuArticleActivity(getActivity(), type);
            }
        }
    };

}
