/*
 * Shows the data-index list with pull-to-refresh, loading it through a RequstAsyncTask that calls
 * back into MyRequstAsyncImp. The first load reads the cache under a loading popup; its result is
 * shown and a network load follows, whose result hides the popup. A refresh runs only the network
 * load. The isLocal flag on the shared callback object tells each stage which path it is on.
 */
package com.android.nengjian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.adapter.DataRecyclerAdapter;
import com.android.nengjian.bean.DataBean;
import com.android.nengjian.bean.DataSubBean;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.RequstAsyncTask;
import com.android.nengjian.touch.helper.DividerItemDecoration;
import com.android.nengjian.util.PopupWindowUtilts;

public class DataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout swipeview;
    private RecyclerView review;
    private DataRecyclerAdapter adapter;
    private DataManager dManager;
    private MyRequstAsyncImp myRImp ;
    private RequstAsyncTask<DataBean> task;

    private String nextUrl = null;
    private PopupWindowUtilts pwload;
    private int lastVisibleItem;
    private TextView titleTv;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_data, null);
        swipeview = (SwipeRefreshLayout) v.findViewById(R.id.fg_item_data_swiperefreshll);
        review = (RecyclerView) v.findViewById(R.id.fg_item_data_recyclerview);
        titleTv = (TextView) v.findViewById(R.id.top_title_tv);
        titleTv.setText("数据");
        initData();
        return v;
    }

    private void initData() {
        swipeview.setOnRefreshListener(this);
        review.setHasFixedSize(true);
        adapter = new DataRecyclerAdapter();
        review.setAdapter(adapter);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        review.setLayoutManager(mLinearLayoutManager);
        review.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL));

        review.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(!TextUtils.isEmpty(nextUrl)&&newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    swipeview.setRefreshing(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // The popup, task, callback object and DataManager are created before the first load
        // because the callbacks use dManager and pwload.
        pwload = new PopupWindowUtilts(getContext());
        task = new RequstAsyncTask<>();
        myRImp = new MyRequstAsyncImp();
        dManager = DataManager.getInstance(getActivity());
        pwload.showLoadingPw();
        loadTask(true);
    }


    public String getCurrUrl(){
        return "https://" + "api.infoapp.example" + "/v1/info/android/data-index";
    }

    /**
     * One task and one callback object are reused; isLocal is set before each run and read back by
     * getIsByLocal and getResult.
     */
    private void loadTask(boolean isLocal){
        myRImp.setIsLocal(isLocal);
        task.loadTask(myRImp);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels by the same URL that the callback's getUrl supplies.
        task.cancelTask(getCurrUrl());
    }

    @Override
    public void onRefresh() {
        loadTask(false);
    }



    /**
     * A null bean or null data leaves the adapter unchanged.
     */
    public void setData(DataBean bean){
        if (bean != null){
            DataSubBean subBean = bean.getData();
            if (subBean != null){
                adapter.setData(subBean.getDataIndexes());
            }
        }
    }

    /**
     * Callback set for RequstAsyncTask: it supplies the URL and source flag, parses and reads
     * cached beans through DataManager, and receives results; getFlag is always 0 and getJson
     * always null.
     */
    public class MyRequstAsyncImp implements RequstAsyncTask.RequstAsyncTaskInterFace<DataBean>{
        private boolean isLocal = false;

        @Override
        public void setIsLocal(boolean isLocal) {
            this.isLocal = isLocal;
        }
        @Override
        public void prepare() {

        }
        @Override
        public void cancel() {
            // Cancellation only hides the loading popup; the list keeps what it already shows.
            pwload.hideLoadingPw();
        }
        @Override
        public DataBean parseResult(boolean isByLocal, String result, String url) {
            return dManager.getDataBean(isByLocal,result,url);
        }
        @Override
        public void getResult(DataBean bean, int flag) {
            setData(bean);
            swipeview.setRefreshing(false);
            if(!isLocal){
                pwload.hideLoadingPw();
            }else{
                loadTask(false);
            }
        }
        @Override
        public int getFlag() {
            return 0;
        }
        @Override
        public String getUrl() {
           return getCurrUrl();
        }
        @Override
        public String getJson() {
            return null;
        }
        @Override
        public boolean getIsByLocal() {
            return isLocal;
        }
        @Override
        public DataBean getLocalT(String url) {
            return dManager.getDataBean(url);
        }
    }
}
