/*
 * Shows a paged project list with pull-to-refresh: the first page comes from one endpoint and
 * later pages from another, each fetched by an AsyncTask that calls OkHttpUtil.get off the main
 * thread and updates the list in onPostExecute. request loads the first page, sets pageCount to 1
 * on success and adds the rows. A scroll listener calls requestMore when the list stops with its
 * last row visible, appending the next page while pageCount stays within pageNum. onRefresh sets
 * refresh so that the next first-page result clears the rows before adding. pageCount and pageNum
 * are static, so their values carry over to any later instance of this fragment.
 */
package com.android.nengjian.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.android.nengjian.FinancialServiceInformationActivity;
import com.android.nengjian.R;
import com.android.nengjian.adapter.FinancialRecyclerAdapter;
import com.android.nengjian.bean.ADInfo;
import com.android.nengjian.bean.financial.FinancialBean;
import com.android.nengjian.bean.financial.FinancialInfoBean;
import com.android.nengjian.bean.financial.Projects;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>项目列表</p>
 * com.android.nengjian.fragment
 */

public class FragmentProject extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * True only between onRefresh and the next first-page result, which clears the rows when it is
     * set; the initial true clears an empty list on the first load.
     */
    private boolean refresh = true;
    /**
     * Highest page number the scroll listener will ask for; starts at 2 and is replaced by the
     * pageNum of each successful later page.
     */
    private static int pageNum = 2;
    private SwipeRefreshLayout swipview;
    private ListView review;
    private RelativeLayout noData;
    private Button requestAgain;
    private ArrayList<Projects> list;
    /**
     * Page number used by requestMore: 1 after a successful first load, 0 after a failed one,
     * raised before each further request and lowered again when that request fails.
     */
    private static int pageCount = 0;
    private FinancialRecyclerAdapter mAdapter;
    /**
     * Reassigned for each request; the shown code never cancels it.
     */
    private AsyncTask<Void, Void, FinancialBean> task = null;
    private DataManager dManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_project, null);
        dManager = DataManager.getInstance(getActivity().getApplicationContext());
        initView(v);
        initData();
        setAdapter();
        request();
        return v;
    }

    private void initView(View view) {
        review = (ListView) view.findViewById(R.id.fg_item_financial_recyclerview);//listview
        review.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FinancialServiceInformationActivity.class);
                // The tapped row's project id is sent under "id"; the row position indexes the
                // list directly.
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
        });
        review.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The last visible position equals getCount()-1 only when the last row is on
                    // screen, and the check runs only once scrolling has stopped, not during a
                    // fling.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        pageCount += 1;//因为前面自己请求1次，这里开始请求后面得
                        // pageCount grows before the check. After a first load that sets it to 1
                        // with pageNum 2, the first bottom scroll requests page 2, and the next
                        // shows the toast. The counter keeps growing on later scrolls.
                        // The spinner goes on first, so that requestMore can stop it when offline.
                        if (pageCount <= pageNum) {
                            swipview.setRefreshing(true);
                            requestMore();
                        } else {
                            Toast.makeText(getContext(),"已无更多数据!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipview = (SwipeRefreshLayout) view.findViewById(R.id.fg_item_financial_swiperefreshll);//加载View
        noData = (RelativeLayout) view.findViewById(R.id.noDataLayout);//无数据界面
        requestAgain = (Button) view.findViewById(R.id.reToRequest);//重新加载按钮
        requestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // request turns the spinner on itself, so the retry button only needs onRefresh.
                onRefresh();
            }
        });
    }

    private void initData() {
        list = new ArrayList<>();
        swipview.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);//下拉刷新的样式
        swipview.setOnRefreshListener(this);
    }

    private void setAdapter() {
        // Rows are added to this list later, and the adapter is notified afterwards.
        mAdapter = new FinancialRecyclerAdapter(getContext(), list);
        review.setAdapter(mAdapter);
    }

    private void request(){
        // 设置刷新组件为刷新状态
        swipview.setRefreshing(true);
        // When getNetworkState returns 0, no task starts: a toast shows, the spinner stops, and
        // the no-data layout appears only if no rows are shown yet.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            Toast.makeText(getActivity(), "请保持网络畅通", Toast.LENGTH_SHORT).show();
            swipview.setRefreshing(false);
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
                swipview.setRefreshing(false);
            }

        } else {
            task = new AsyncTask<Void, Void, FinancialBean>() {
                @Override
                protected FinancialBean doInBackground(Void... voids) {
                    FinancialBean fb = new FinancialBean();
                    FinancialInfoBean fib = new FinancialInfoBean();
                    String result = OkHttpUtil.get("https://www.infoapp.example/api/v1/projects/appindex");
                    try {
                        // TextUtils.isEmpty also covers null, so an empty or null reply skips
                        // parsing and the bean has no data, which sends onPostExecute to the
                        // no-data branch.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jo = new JSONObject(result);
                            if (jo == null) {
                                fb = new FinancialBean();
                            } else if (jo.optInt("code") == 0) {
                                JSONObject jo2 = jo.optJSONObject("data");
                                JSONArray ja = jo2.optJSONArray("projectsDatas");
                                JSONArray ja2 = jo2.optJSONArray("advertisements");
                                List<Projects> Xm = Projects.getJsonBean(ja);
                                fib.setProjectsDatas(Xm);
                                fb.setData(fib);
                                ArrayList<ADInfo> jsonList = ADInfo.getJsonList(ja2);
                                fb.setAdList(jsonList);
                            } else if (jo.optInt("code") == 999) {
                                // Toast 只能在主线程显示
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The bean still has no data after this toast, so
                                        // onPostExecute resets paging and shows the no-data
                                        // layout.
                                        Toast.makeText(getContext(), "项目不存在", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return fb;
                }

                @Override
                protected void onPostExecute(FinancialBean financialBean) {
                    // Runs on the main thread, so the views and the list are touched here and
                    // never in doInBackground.
                    swipview.setRefreshing(false);
                    if (refresh) {
                        list.clear();
                    }
                    refresh = false;
                    Log.e("fin", "fin::" + financialBean);
                    if (financialBean.getData() != null) {
                        // Paging continues after page 1, whether or not the response carried
                        // advertisements.
                        pageCount = 1;
                        list.addAll(financialBean.getData().getProjectsDatas());
                        // A successful reply with no projects still counts as loaded and shows the
                        // no-data layout.
                        if (list.size() <= 0) {
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            noData.setVisibility(View.INVISIBLE);
                        }
                        super.onPostExecute(financialBean);
                    } else {
                        // With zero, the next bottom scroll raises it to 1 and asks the paged
                        // endpoint for page 1.
                        pageCount = 0;
                        //没有数据
                        noData.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void onPreExecute() {

                    super.onPreExecute();
                }
            };
            task.execute();


        }
    }

    /**
     * 请求更多数据
     */
    private void requestMore() {
        // Same offline test as request, but the no-data layout is left as it is.
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            Toast.makeText(getActivity(), "网络请求错误", Toast.LENGTH_SHORT).show();
            swipview.setRefreshing(false);
            // No page was requested, so the next bottom scroll asks for this page again.
            pageCount -= 1;

        } else {
            task = new AsyncTask<Void, Void, FinancialBean>() {
                @Override
                protected FinancialBean doInBackground(Void... voids) {
                    FinancialBean fb = new FinancialBean();
                    FinancialInfoBean fib = new FinancialInfoBean();
                    // The page number is read when the task runs; the scroll listener has already
                    // raised it, for example to 2 on the first scroll after a first load.
                    String result = OkHttpUtil.get("https://www.infoapp.example/api/v1/projects/appajaxlist/0/" + pageCount);
                    Log.e("4564", result);
                    try {
                        JSONObject jo = new JSONObject(result);
                        if (jo == null) {
                            fb = new FinancialBean();
                        } else if (jo.optInt("code") == 0) {
                            JSONObject jo2 = jo.optJSONObject("data");
                            // Each successful page resets the upper bound. Example: page 2
                            // reporting pageNum 5 lets later scrolls request pages 3, 4 and 5, and
                            // the scroll after that shows the no-more-data toast.
                            pageNum = jo2.optInt("pageNum");
                            JSONArray ja = jo2.optJSONArray("projectsDatas");
                            List<Projects> Xm = Projects.getJsonBean(ja);
                            fib.setProjectsDatas(Xm);
                            fb.setData(fib);
                        } else {
                            // Any other code leaves the bean without data, which onPostExecute
                            // treats as a failed page.
                            fb = new FinancialBean();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, such as an empty string, ends up here and also
                        // returns a bean without data.
                        e.printStackTrace();
                    }
                    return fb;
                }

                @Override
                protected void onPostExecute(FinancialBean financialBean) {
                    // A failed page adds nothing, but the spinner is still stopped, and the next
                    // bottom scroll asks for the same page again.
                    if (financialBean.getData() != null) {
                        // Pages are only appended here; rows are cleared only in request.
                        list.addAll(financialBean.getData().getProjectsDatas());
                    } else {
                        pageCount -= 1;
                    }
                    swipview.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                    super.onPostExecute(financialBean);
                }

                @Override
                protected void onPreExecute() {

                    super.onPreExecute();
                }
            };
            task.execute();


        }
    }

    @Override
    public void onRefresh() {
        // Setting refresh makes the next first-page result replace the rows; that result also
        // resets pageCount, while pageNum keeps its last value.
        if (!refresh) {
            refresh = true;
        }
        request();

    }
}
