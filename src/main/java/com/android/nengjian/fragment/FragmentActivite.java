/*
 * Shows activities in a pull-to-refresh list, loaded by one GET whose reply carries new and past
 * activities, and opens a detail screen for a tapped row. onCreateView runs initView, initData,
 * setAdapter and request in that order: initData needs the refresh view found by initView, and
 * setAdapter needs the list created by initData. The response callback refills the list handed to
 * the adapter and then notifies it. Pulling down and the retry button both reach request through
 * onRefresh, and the spinner turned on at start is turned off in either callback.
 */
package com.android.nengjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.nengjian.ActiveDetailActivity;
import com.android.nengjian.R;
import com.android.nengjian.adapter.ActiveListAdapter;
import com.android.nengjian.bean.financial.Active.OldActive;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.manager.DataManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActivite extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private boolean refresh = true;
    private SwipeRefreshLayout swipview;
    private ListView review;
    private RelativeLayout noData;
    private Button requestAgain;
    /**
     * Rows behind the list view; created in initData and refilled only in onResponse.
     */
    private ArrayList<OldActive> list;
    private static int pageCount = 0;
    private ActiveListAdapter mAdapter;
    private DataManager dManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_activite, null);
        dManager = DataManager.getInstance(getActivity().getApplicationContext());
        initView(v);
        initData();
        setAdapter();
        request();
        return v;
    }

    private void initView(View view) {
        review = (ListView) view.findViewById(R.id.fg_item_active_recyclerview);//listview
        review.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActiveDetailActivity.class);
                // The row position indexes the list directly; the detail screen receives that
                // activity's id under "id".
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
        review.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipview = (SwipeRefreshLayout) view.findViewById(R.id.fg_item_active_swiperefreshll);//加载View
        noData = (RelativeLayout) view.findViewById(R.id.noDataLayout);//无数据界面
        requestAgain = (Button) view.findViewById(R.id.reToRequest);//重新加载按钮
        requestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is turned on here by hand because request does not do it; the
                // no-data layout stays visible until a successful reply with rows hides it.
                onRefresh();
                swipview.setRefreshing(true);
            }
        });
    }

    private void setAdapter() {
        // The callback changes this list and then calls notifyDataSetChanged to redraw the rows.
        mAdapter = new ActiveListAdapter(getContext(), list);
        review.setAdapter(mAdapter);
    }

    /**
     * 请求网络
     */
    private void request() {
        refresh = false;

        // One fixed endpoint with no page parameter, so each call asks for the same full list.
        String url = "https://www.infoapp.example/api/v1/activities/list";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        refresh = false;
                        swipview.setRefreshing(false);
                        // A failed call keeps any rows already shown; the no-data layout appears
                        // only when there is nothing to show.
                        if (list.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner stops as soon as any reply arrives, before parsing, so a
                        // reply with a nonzero code also ends the refresh.
                        swipview.setRefreshing(false);
                        // 如果是刷新的话,集合清空,从头添加
                        if (refresh) {
                            list.clear();
                        }
                        refresh = false;
                        try {
                            JSONObject jo = new JSONObject(response);
                            // optInt gives 0 when code is missing or not a number, so such a reply
                            // is handled like a success.
                            int code = jo.optInt("code");

                            // Only code 0 refills the list. Any other code, or a body that does
                            // not parse, changes neither the list nor the no-data layout.
                            if (code == 0) {
                                    ArrayList<OldActive> list1 = new ArrayList<>();
                                    // Rows from "new" come first, then rows from "old"; for
                                    // example, 2 new and 3 old entries give 5 rows with the new
                                    // ones at positions 0 and 1.
                                    JSONObject jo1 = jo.optJSONObject("data");
                                    JSONArray ja1 = jo1.optJSONArray("new");//新活动
                                    for (int i = 0; i < ja1.length(); i++) {
                                    JSONObject news = ja1.getJSONObject(i);
                                    OldActive act = new OldActive();
                                    // optString yields an empty string for a missing key, so every
                                    // field is set even when the reply leaves it out; the poster
                                    // is read from "activity_post".
                                    act.setId(news.optString("id"));
                                    act.setProject_id(news.optString("project_id"));
                                    act.setActivity_name(news.optString("activity_name"));
                                    act.setActivity_poster(news.optString("activity_post"));
                                    act.setActivity_listphoto(news.optString("activity_listphoto"));
                                    act.setActivity_description(news.optString("activity_description"));
                                    act.setActivity_status(news.optString("activity_status"));
                                    act.setActivity_site(news.optString("activity_site"));
                                    act.setStart_at(news.optString("start_at"));
                                    act.setEnded_at(news.optString("ended_at"));
                                    act.setAct_status(news.optString("act_status"));
                                    list1.add(act);
                                }
                                    JSONArray ja2 = jo1.optJSONArray("old");//查看所有
                                    for (int j = 0; j < ja2.length(); j++) {
                                    JSONObject olds = ja2.getJSONObject(j);
                                    // Same field mapping as the loop above, applied to past
                                    // activities.
                                    OldActive act = new OldActive();
                                    act.setId(olds.optString("id"));
                                    act.setProject_id(olds.optString("project_id"));
                                    act.setActivity_name(olds.optString("activity_name"));
                                    act.setActivity_poster(olds.optString("activity_post"));
                                    act.setActivity_listphoto(olds.optString("activity_listphoto"));
                                    act.setActivity_description(olds.optString("activity_description"));
                                    act.setActivity_status(olds.optString("activity_status"));
                                    act.setActivity_site(olds.optString("activity_site"));
                                    act.setStart_at(olds.optString("start_at"));
                                    act.setEnded_at(olds.optString("ended_at"));
                                    act.setAct_status(olds.optString("act_status"));
                                    list1.add(act);
                                }


                                // A successful response replaces the rows instead of appending
                                // to them.
                                list.clear();
                                list.addAll(list1);
                                mAdapter.notifyDataSetChanged();

                                // INVISIBLE hides the layout but keeps its space, unlike GONE.
                                if (list.size() <= 0) {
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    noData.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        // Created here, before setAdapter passes it to the adapter and before request's callbacks
        // read it.
        list = new ArrayList<>();
        swipview.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);//下拉刷新的样式
        swipview.setOnRefreshListener(this);
        // Shows the spinner for the first load; onResponse or onError stops it.
        swipview.setRefreshing(true);
    }

    @Override
    public void onRefresh() {

        // Reached by the pull-down gesture and by the retry button; it just starts a new request.
        refresh = false;
        request();
    }
}
