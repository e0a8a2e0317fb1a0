/*
 * Shows search results for one keyword: a header with categories and labels above a paged article
 * list. setKeyWord starts the first load. loadTask runs an AsyncTask that fetches and parses the
 * response; on a first page it drops categories found in ProvideUtils.favbean and highlights the
 * rest, and it either replaces or appends the rows. The list asks for further pages through
 * onLoadMore with the next address from the previous response. Each new load, and detaching, first
 * cancels the running one by its address in currUrl.
 */
package com.android.nengjian.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;
import com.android.nengjian.adapter.InformationAdapter;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.SearchBean;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.util.TextHighlightUtils;
import com.android.nengjian.view.MyHeaderListView;
import com.android.nengjian.view.MyItemSearchResultLinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果fragment
 * 显示搜索结果列表
 * 显示默认分类
 * 显示分类列表
 * 显示默认标签
 * 点击标签更换标签
 * 点击分类显示分类结果
 * 没有显示底部全文搜索
 */

public class  SearchResultFragment extends Fragment implements MyHeaderListView.ILoadMoreData {

    /**
     * Passed to the reader when a result article is opened.
     */
    private String tagId = "s_host_id";

    //listview
    private MyHeaderListView listview;
    /**
     * Forwarded to the header on every first-page load; it must be set before that load to take
     * effect.
     */
    public MyItemSearchResultLinearLayout.IRearchAddCate iadd = null;
    private MyItemSearchResultLinearLayout headerView;
    private InformationAdapter adapter;


    private String keyWord = null;
    private DataManager dManager;

    private AsyncTask<Void, Void, SearchBean> task;

    private PopupWindowUtilts pw;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result, null);
        initview(v);
        return v;
    }

    private void initview(View v) {
        listview = (MyHeaderListView)v. findViewById(R.id.fg_search_result_lv); //结果了表
        listview.removeHeaderView();
        // The list calls onLoadMore with the next-page address it holds, which loadTask updates
        // after each response.
        listview.setILoadMoreData(this);
        //分类和标签初始化
        headerView = (MyItemSearchResultLinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_search_fragment_result, null);
        listview.addHeaderView(headerView);
        //初始没有下一页
        listview.setNextUrl(null);

        //文章列表
        adapter = new InformationAdapter(getContext(), l);
        pw = new PopupWindowUtilts(getActivity());
        listview.setAdapter(adapter);

        initData();
    }



    private void initData() {
        dManager= DataManager.getInstance(getActivity());
    }

    //设置关键字
    public void setKeyWord(String keyWord) {
        // keyWord must not be null, since equals is called on it; repeating the current keyword
        // does not reload.
        if (!keyWord.equals(this.keyWord)) {
            this.keyWord = keyWord;
            loadTask(getUrl(),0);
        }
    }

    /**
     * Address of the latest request, kept so cancelLoad can cancel that HTTP call.
     */
    private String currUrl;

    @Override
    public void onLoadMore(String nextUrl) {
        //加载更多
        // Flag 1 loads more results: no loading popup, no category filtering, and the results are
        // appended.
        loadTask(nextUrl,1);
    }

    /**
     * Hides the loading popup, cancels the HTTP call for currUrl and the task, then drops the task
     * reference so a new load can replace it.
     */
    private void cancelLoad(){
        if (pw!=null){
            pw.hideLoadingPw();
        }
        OkHttpUtil.cancelPost(currUrl);
        if (task!=null){
            task.cancel(true);
        }
        task = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling on detach stops a pending result from updating views after the fragment
        // leaves its activity.
        cancelLoad();
    }

    private void loadTask(final String url, final int flag) {
        // The running request is cancelled by its own URL before currUrl moves to the new one.
        cancelLoad();
        // currUrl is set only after cancelLoad, so the cancel above targets the previous address.
        currUrl = url;
        task = new AsyncTask<Void, Void, SearchBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only a first-page load shows the blocking popup.
                if (flag == 0)pw.showLoadingPw();
            }

            @Override
            protected SearchBean doInBackground(Void... params) {
                String result = OkHttpUtil.get(url);
                SearchBean sbean = dManager.getSearchBean(result, keyWord);
                // Category filtering and highlighting run only for a first page, off the UI
                // thread.
                if (flag==0&&sbean!=null&&sbean.getData()!=null){
                    //处理分类
                    sbean.getData().setCategory(handleCate(sbean.getData().getCategory()));
                }
                return sbean;
            }

            @Override
            protected void onPostExecute(SearchBean searchBean) {
                super.onPostExecute(searchBean);
                if (pw!=null)
                    pw.hideLoadingPw();
                // A cancelled task leaves the list untouched.
                if (!this.isCancelled()){
                    if (flag == 0){
                        //第一次加载
                        setData(searchBean);
                    }else
                        setDataMore(searchBean);
                    // A missing news block or next address leaves nextUrl null, which tells the
                    // list there is no further page.
                    String nextUrl = null;
                    if (searchBean!=null&&searchBean.getData()!=null&&searchBean.getData().getNews()!=null){
                        nextUrl = searchBean.getData().getNews().getNextUrl();
                    }
                    listview.setNextUrl(nextUrl);
                }

            }
        };
        task.execute();
    }


    /**
     * When favbean has data, returns a new list of categories whose id matches no favorite tag,
     * with each name highlighted by the keyword. For example, categories A, B and C with favorite
     * B give A and C. Otherwise the input list is returned unchanged.
     */
    private List<CategorySubBean> handleCate(List<CategorySubBean>category){
        List<CategorySubBean> tempCb  = category;
        if (ProvideUtils.favbean!=null&&ProvideUtils.favbean.getData()!=null&&category!=null){
            tempCb = new ArrayList<>();
            List<CategorySubBean> favlist = ProvideUtils.favbean.getData().getTags();
            for (CategorySubBean scb:category){
                int flag = -1;
                for (CategorySubBean fav:favlist){
                    //判断分类是否需要显示
                    if (scb.getId().equals(fav.getId())){
                        flag = 0;
                        break;
                    }
                }
                if (flag==-1){
                    //设置分类高亮显示--->分类有可能没有收藏
                    scb.setKeyName(TextHighlightUtils.getTextHighlight(scb.getName(),keyWord));
                    tempCb.add(scb);
                }
            }
        }
        return tempCb;
    }





    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InformationItemSubBean item = (InformationItemSubBean) v.getTag();
            ProvideUtils.isub = item;
            OpenTargetActivityUtils.openReadInforActivity(getActivity(),false,tagId);
        }
    };

    public void changeLabel() {
        // Delegates to the header, which holds the labels.
        headerView.changeLabel();
    }

    //刷新分类和列表
    public void setData(SearchBean sbean) {
        if (sbean!=null&&sbean.getData()!=null){
            // The header gets the categories, the labels, the title built from keyWord and the
            // iadd callback; the article rows are replaced only when a news block exists.
            headerView.setData(sbean.getData().getCategory(), sbean.getData().getLabels(),getTitle(),iadd);
            if (sbean.getData().getNews()!=null)
                adapter.setData(sbean.getData().getNews().getLists());
        }
    }


    public void setDataMore(SearchBean sbean) {
        // Appends the next page's rows, doing nothing when the news block is missing.
        if (sbean!=null&&sbean.getData()!=null&&sbean.getData().getNews()!=null)
            adapter.setMoreData(sbean.getData().getNews().getLists());
    }


    private String getUrl(){
        String url = null;
        try {
            // The keyword is URL-encoded as UTF-8; for example, "solar power" becomes
            // q=solar+power. Because UTF-8 is always supported, the null fallback below is not
            // expected to be returned.
            url = "https://api.infoapp.example/v1/info/android/search?q=" + URLEncoder.encode(keyWord,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public String getTitle(){
        // For example, the keyword 光伏 gives 含光伏的新闻.
        return "含"+keyWord+"的新闻";
    }
}
