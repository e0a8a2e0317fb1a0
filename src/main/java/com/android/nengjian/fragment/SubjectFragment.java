/*
 * Shows a pull-to-refresh list of topics fetched from a fixed server endpoint, and pages in more
 * topics from the server-supplied next URL once the user scrolls to the bottom. onCreateView wires
 * views, adapter and listeners, then calls request() with type 0; the refresh listener uses type 1
 * and the idle-scroll check uses type 2. Each request() call runs one AsyncTask that parses the
 * reply into a SubjectBean and, back on the UI thread, merges its topics into the list the adapter
 * reads, keeping the next-page URL for the following scroll. Tapping a row opens TopicActivity
 * with that topic's id and first thumbnail.
 */
package com.android.nengjian.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.nengjian.R;
import com.android.nengjian.TopicActivity;
import com.android.nengjian.adapter.SubjectListAdapter;
import com.android.nengjian.bean.subject.SubjectBean;
import com.android.nengjian.bean.subject.SubjectDetailbean;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Note   : 专题列表
 */

public class SubjectFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeview;
    private ListView review;

    private DataManager dManager;
    private AsyncTask<Void, Void, SubjectBean> task = null;

    private SubjectListAdapter adapter;
    /**
     * Created once in initData and passed to the adapter; every later change is made in place
     * (addAll, clear) and followed by notifyDataSetChanged.
     */
    private List<SubjectDetailbean> list;
    /**
     * state is true while a next-page request is running, so scroll events cannot start a second
     * one; it is cleared once a request ends or cannot be made.
     */
    private boolean flag = false, state = false;//state:是否正在加载下一页
    /**
     * Next-page URL from the last successful reply; it starts empty, and the scroll check treats
     * anything of five characters or fewer as no further page.
     */
    private String nextUrl = "";
    /**
     * Static, so every instance of this fragment shares one value. request() keeps the value it
     * starts with, to pick the URL on the background thread and to decide in onPostExecute how to
     * merge the rows.
     */
    private  static int type = 0;//0:首次加载 1:刷新 2:加载下一页
    private AsyncTask<Void, Void, String > subtask = null;
    private int position=-1;//position:记录当前的position

    private boolean refresh = true;
    private RelativeLayout noData;
    private Button requestAgain;


    /**
     * initView must run first because initData and setListener use swipeview and review, and
     * setAdapter needs the list made in initData; type is reset to 0 because the static may still
     * hold 1 or 2 from an earlier instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_subject, null);
        dManager = DataManager.getInstance(getActivity().getApplicationContext());
        initView(v);
        initData();
        setAdapter();
        setListener();
        type = 0;
        request();

        return v;
    }

    private void setListener() {
        // Registered after initData set this fragment as the listener; it sets type to 1 so the
        // reply replaces the rows instead of appending.
        swipeview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                type = 1;
                request();
            }
        });

        review.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Only a settled scroll counts: the last row must be visible, the list
                        // non-empty, a next URL present and no page load running. Example: with 20
                        // rows, getLastVisiblePosition() must return 19.
                        if (review.getLastVisiblePosition() ==
                                (review.getCount() - 1) && list.size() > 0) {
                            if (nextUrl.length() > 5) {
                                if (!state) {
                                    // Set before request() so further idle events cannot start a
                                    // second page load; request() clears it on no network, on a
                                    // failed reply and in case 2.
                                    state = true;
                                    type = 2;
                                    request();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem+visibleItemCount==totalItemCount && !flag)  {
                    flag = true;
                }else {
                    flag = false;
                }
            }
        });

        review.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubjectFragment.this.position = position;
                Intent intent =  new Intent(getActivity(),TopicActivity.class);
                String topicId = "topicId";
                if (TextUtils.isEmpty(topicId)) {
                    Toast.makeText(getActivity(), "意外的错误！", Toast.LENGTH_LONG).show();
                } else {

                    intent.putExtra("topicId", list.get(position).getId());
                    // Reads the first thumbnail of the tapped row, if it has one, as the header
                    // image for TopicActivity.
                    intent.putExtra("imgUrl",list.get(position).getThumb().isEmpty() ? null : list.get(position).getThumb().get(0).getsUrl());
                    startActivity(intent);
                }
            }
        });
    }

    private void initView(View view) {
        swipeview = (SwipeRefreshLayout) view.findViewById(R.id.fg_item_subject_swiperefreshll);
        swipeview.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        review = (ListView) view.findViewById(R.id.fg_item_subject_recyclerview);
        noData = (RelativeLayout) view.findViewById(R.id.noDataLayout);
        requestAgain = (Button) view.findViewById(R.id.reToRequest);
        // The retry button goes through onRefresh, which keeps whatever type is current; after a
        // failed first load type is still 0, so a successful retry appends to the empty list.
        requestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    private void initData() {
        swipeview.setOnRefreshListener(this);
        swipeview.setRefreshing(true);
        list = new ArrayList<>();
    }

    private void setAdapter(){
        adapter = new SubjectListAdapter(getActivity(),list);
        review.setAdapter(adapter);
    }

    /**
     * Shows the spinner, then either reports missing connectivity or starts a background fetch.
     * With no network it clears state and reveals the noData panel only when no rows are shown
     * yet; existing rows otherwise stay visible.
     */
    private void request() {
        swipeview.setRefreshing(true);
        if(NetUtil.getNetworkState(getActivity())==0 ){
            Log.e("devlog" ,"qingqiushibaizhixing ");
            Toast.makeText(getActivity(), "请保持网络畅通", Toast.LENGTH_SHORT).show();
            swipeview.setRefreshing(false);
            state = false;
            if(list.size() == 0 ){
                Log.e("no", "onResponse: list=0" );
                noData.setVisibility(View.VISIBLE);
                swipeview.setRefreshing(false);
                return;
            }
        }else {
            // Copied so that a later request changing the static, such as a pull-to-refresh while
            // a page load is pending, does not change how this task picks its URL or merges its
            // rows.
            final int type = SubjectFragment.type;
            task = new AsyncTask<Void, Void, SubjectBean>() {
                @Override
                protected SubjectBean doInBackground(Void... params) {
                    String result = "";
                    // Type 2 follows the stored next URL; types 0 and 1 both reload the first
                    // page.
                    if (type == 2) {
                        result = OkHttpUtil.get(nextUrl);
                    } else {
                        result = OkHttpUtil.get("https://api.infoapp.example/v1/info/server/topic");
                    }
                    SubjectBean bean;
                    // Only a non-empty body is parsed; otherwise a fresh SubjectBean is returned
                    // and onPostExecute reads its data like any other reply.
                    if (!TextUtils.isEmpty(result)) {
                        bean = SubjectBean.getJsonBean(result);
                    } else {
                        bean = new SubjectBean();
                    }
                    return bean;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(SubjectBean result) {
                    super.onPostExecute(result);
                    // A reply without data leaves the rows untouched and clears state so a later
                    // scroll can try the page again.
                    if (result.getData() == null) {
                        Log.e("devlog", "qingqiush ");
                        Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_LONG).show();
                        swipeview.setRefreshing(false);
                        state = false;
                    } else {
                        swipeview.setRefreshing(false);
                        // Overwritten on every successful reply, a refresh included, so paging
                        // continues from the newest first page.
                        nextUrl = result.getData().getNextUrl();
                        List<SubjectDetailbean> newList = result.getData().getTopics();
                        switch (type) {
                            case 0:
                                // First load appends; noData is hidden only when the list ends up
                                // non-empty.
                                list.addAll(newList);
                                if (list.size() <= 0) {
                                    Log.e("active", "lists:if");
                                } else {
                                    adapter.notifyDataSetChanged();
                                    noData.setVisibility(View.INVISIBLE);
                                }
                                break;
                            case 1:
                                swipeview.setRefreshing(false);
                                // A refresh that returns no topics keeps the current rows rather
                                // than clearing them.
                                if (newList.size() > 0) {
                                    noData.setVisibility(View.INVISIBLE);
                                    list.clear();
                                    list.addAll(newList);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case 2:
                                state = false;
                                // An empty page keeps the rows and shows a last-page toast, while
                                // nextUrl still takes the reply's value.
                                if (newList.size() > 0) {
                                    noData.setVisibility(View.INVISIBLE);
                                    list.addAll(newList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "已经是最后一页了", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Listener entry point that also serves the retry button; it runs request() with the type
     * already set.
     */
    @Override
    public void onRefresh() {
        if (!refresh) {
            refresh = true;
        }
        request();
    }
}
