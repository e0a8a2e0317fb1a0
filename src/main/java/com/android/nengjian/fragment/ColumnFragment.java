/*
 * Shows one column's news list with pull-to-refresh and paging at the list end. The first view
 * creation reads the cached list through DataManager, shows it, then fetches the network copy; a
 * refresh repeats the network fetch, and reaching the last row with a non-empty nextUrl appends
 * the next page. Every load runs in the single AsyncTask held in task, which cancelLoad stops
 * before each new load and on detach. recordMap maps item ids to open times: it is read in the
 * background, written on clicks, and merged from ProvideUtils.tempMap when a started activity
 * returns.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;
import com.android.nengjian.adapter.InformationRecyclerAdapter;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.ListItemEnumType;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.touch.helper.DividerItemDecoration;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import java.util.List;
import java.util.Map;

public class ColumnFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Keys the record map and is passed to the adapter and the reader; setDataValue replaces it
     * with an "l_" prefix.
     */
    private String tagId = "column_" + 5;
    private String columnId = "5";
    private SwipeRefreshLayout swipeview;
    private RecyclerView review;
    private InformationRecyclerAdapter adapter;
    private AsyncTask<Void,Void,InformationListBean> task;
    private InformationListBean bean;
    /**
     * Passed to OkHttpUtil.cancelPost; getUrl and loadMoreData overwrite it before each load.
     */
    private String currUrl="https://api.infoapp.example/v1/info/android/labels/%@/news";
    private Activity act;
    private DataManager dManager;
    /**
     * URL of the next page; null or empty stops paging at the list end.
     */
    private String nextUrl = null;
    /**
     * Item id to open time in milliseconds, saved under tagId.
     */
    private Map<String,Object> recordMap = null;


    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each clickable view carries its InformationItemSubBean as tag; only types accepted
            // by istype get an open time recorded and saved before the reader opens.
            InformationItemSubBean item = (InformationItemSubBean) v.getTag();
            if(OpenTargetActivityUtils.istype(item.getType())){
                recordMap.put(item.getaId(),System.currentTimeMillis());
                dManager.saveRecordMap(tagId, recordMap);
            }
            OpenTargetActivityUtils.openReaderActivity(item, act, tagId);
        }
    };

    private int lastVisibleItem;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // act may already be set by setDataValue; otherwise the hosting activity is used.
        if (act == null) {
            act = getActivity();
        }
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
        adapter = new InformationRecyclerAdapter(act,l,tagId);

        review.setAdapter(adapter);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(act);
        review.setLayoutManager(mLinearLayoutManager);
        review.addItemDecoration(new DividerItemDecoration(
                act, LinearLayoutManager.VERTICAL));

        review.addOnScrollListener(LoadBitmapUtil.getRecyPauseOnScrollListener(review));
        review.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 20 items and last visible position 19, 19 + 1 == 20, so once scrolling
                // stops and nextUrl is set, the spinner shows and the next page loads.
                if(!TextUtils.isEmpty(nextUrl)&&newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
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

        //已有数据时直接显示，否则先读本地缓存
        if(bean!=null){
            // bean outlives view recreation on the same fragment instance, so the list is shown
            // again without reloading.
            setData(bean,0);
        }else{
            loadData(true);
        }
    }

    /**
     * 设置栏目ID和宿主Activity
     * @param columnId
     * @param act
     */
    public void setDataValue(String columnId ,Activity act){
        this.columnId = columnId;
        // Call before onCreateView so the adapter, record keys and URL use this column.
        tagId = "l_" + columnId;
        this.act = act;
    }

    /**
     * isLocal picks the cache over the network; flag 0 replaces the list and flag 1 appends a page
     * to bean.
     */
    private void loadData(final boolean isLocal,final String url,final int flag){
        // Only one load runs at a time: the previous task is cancelled, and a cancelled AsyncTask
        // skips onPostExecute.
        cancelLoad();
        task = new AsyncTask<Void,Void,InformationListBean>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(isLocal){
                    // Only the cache load turns the spinner on here; the swipe gesture and the
                    // paging listener turn it on for network loads.
                    swipeview.setRefreshing(true);
                }
            }

            @Override
            protected InformationListBean doInBackground(Void... params) {
                InformationListBean mBean;
                if(isLocal){
                    mBean = dManager.getInformationListBean(url);
                }else{
                    String result = OkHttpUtil.get(url);
                    mBean = dManager.getInformationListBean(flag, result, url);
                }
                // Read on the worker thread and only while the map is missing or empty, so open
                // times already recorded are kept.
                if(recordMap == null || recordMap.isEmpty()) {
                    recordMap = dManager.getRecordMap(tagId);//读取记录
                }
                return mBean;
            }
            @Override
            protected void onPostExecute(InformationListBean result) {
                super.onPostExecute(result);
                // On a first-page load with professor data and a non-null list, an empty
                // ItemTypeImgColumn item is put at index 0, so 10 news items become 11 rows with
                // that header first.
                if(flag==0){
                    if(result != null && result.getData() != null){
                        ProfessorsBean pbean = result.getData().getProfessor();
                        if(pbean != null) {
                            List<InformationItemSubBean> getLists =  result.getData().getLists();
                            if (getLists != null) {
                                InformationItemSubBean headerItem = new InformationItemSubBean();
                                headerItem.setmType(ListItemEnumType.ItemTypeImgColumn);
                                result.getData().getLists().add(0,headerItem);
                            }
                        }
                    }
                    bean = result;
                    if(isLocal){
                        //接下在拿取网路数据
                        loadData(false);
                    }
                }else{
                    // A null page result leaves bean and nextUrl unchanged, so the next scroll to
                    // the end retries the same URL; paging only starts from a nextUrl read from
                    // bean's data, so bean is set here.
                    if(result != null && result.getData() != null) {
                        bean.getData().setNextUrl(result.getData().getNextUrl());
                        List<InformationItemSubBean> getLists = result.getData().getLists();
                        if (getLists != null) {
                            bean.getData().getLists().addAll(getLists);
                        }
                    }
                }

                // When bean is null, there is no page to follow, so paging stops.
                nextUrl = bean!=null&&bean.getData()!=null ? bean.getData().getNextUrl() : null;
                setData(bean, flag);
                // After a cache load the spinner stays on until the chained network load finishes.
                if(!isLocal){
                    swipeview.setRefreshing(false);
                }
            }
        };
        task.execute();
    }

    private void loadMoreData(String url) {
        currUrl = url;
        loadData(false, url, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Open times gathered while the reader ran are merged only if recordMap is loaded; tempMap
        // is cleared either way, so each batch is applied at most once.
        if(ProvideUtils.tempMap != null && recordMap !=null){
            recordMap.putAll(ProvideUtils.tempMap);
            adapter.setRecordMap(recordMap, true);
        }
        ProvideUtils.tempMap = null;
    }

    /**
     * 设置数据
     * @param bean
     * @param flag
     */
    public void setData(final InformationListBean bean,final int flag){
        this.bean = bean;
        // The adapter update is posted to the view's queue so it runs on the UI thread, and the
        // record map reaches the adapter before the data.
        review.post(new Runnable() {
            @Override
            public void run() {
                if(recordMap != null){
                    adapter.setRecordMap(recordMap, false);
                }
                adapter.setData(bean);

            }
        });
    }

    /**
     * 取消加载
     */
    private void cancelLoad(){
        // Cancels any request for currUrl and interrupts the running task, then drops the
        // reference.
        OkHttpUtil.cancelPost(currUrl);
        if(task != null){
            task.cancel(true);
        }
        task = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops loading so no callback updates views after the fragment detaches.
        cancelLoad();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads the first page from the network and replaces the list.
        loadData(false);
    }

    private void loadData(boolean isLocal){
        currUrl = getUrl();
        loadData(isLocal,currUrl,0);
    }

    private String getUrl(){
        // The placeholder is replaced with columnId, so column "5" gives .../professors/5/news,
        // which is also stored in currUrl.
        currUrl = "https://api.infoapp.example/v1/info/server/professors/%@/news".replace("%@",columnId);
        return currUrl;
    }

}
