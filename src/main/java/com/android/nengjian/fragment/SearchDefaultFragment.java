/*
 * Shows the default search page: stored search words and a hot-label cloud at the top, with the
 * reading history list below. initview binds the views and the two clear buttons, then calls
 * initData. initData fills the labels synchronously from DataManager, falling back to a bundled
 * asset, and loads the reading history on the thread pool before posting it back through mHandler.
 * The search words and their tap callback come from the public fields hostLogs and iOk, which are
 * read when the view is created. Tapping a history article hands it to the reader through the
 * static ProvideUtils.isub.
 */
package com.android.nengjian.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;
import com.android.nengjian.adapter.InformationAdapter;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.LabelsBean;
import com.android.nengjian.bean.LabelsSubBean;
import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.ReadActicleManager;
import com.android.nengjian.manager.SearchHostManager;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.util.ThreadPoolExecutorUtils;
import com.android.nengjian.view.MyLayoutViewgroup;
import com.android.nengjian.view.MyListView;

import java.util.List;

/**
 * 搜索默认fragment
 * 显示历史搜索
 * 显示热搜标签云标签
 * 显示历史阅读
 * 显示底部三条新闻-----> 没有要显示
 */

public class SearchDefaultFragment extends Fragment {
    /**
     * Passed to the reader when an article is opened from this page.
     */
    private String tagId = "s_host_id";

    //搜索热搜
    private MyLayoutViewgroup hostwordvg = null; //历史搜索热词
    private MyLayoutViewgroup hotLabsvg = null;   //热词标签

    /**
     * hostLogs and iOk are read by initData during onCreateView, so values set after that appear
     * only on a later call to setData.
     */
    public List<String> hostLogs;
    public MyLayoutViewgroup.IOnckickKeyWord iOk;

    //阅读文章历史记录
    private MyListView listview = null;
    private InformationAdapter adapter = null;



    private Handler mHandler = new Handler();


    private DataManager dataManager;                     //数据管理者

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_default, null);
        initview(v);
        return v;
    }

    private void initview(View v) {
        hostwordvg = (MyLayoutViewgroup) v.findViewById(R.id.at_test_vg); //历史搜索热词
        View clearword = v.findViewById(R.id.at_test_clear_hostword_iv);


        //缓存热词
        clearword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view, the field and the persistent store are all cleared, so a later setData
                // with hostLogs shows no words.
                hostwordvg.setDataS(null, null);
                hostLogs = null;
                SearchHostManager.getInstance().clearWord(v.getContext());

            }
        });


        hotLabsvg = (MyLayoutViewgroup) v.findViewById(R.id.at_test1_vg);  //热门标签
        View clearread = v.findViewById(R.id.at_test_clear_hostread_iv);
        clearread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is emptied at once and the stored reading log is cleared as well.
                adapter.setData(null);
                ReadActicleManager.getInstance().clearLog(getContext());
            }
        });
        listview = (MyListView) v.findViewById(R.id.at_test_mylistview);
        // The adapter gets l as its row click listener, so each row's tag must hold its
        // InformationItemSubBean.
        adapter = new InformationAdapter(getActivity(), l);
        listview.setAdapter(adapter);





        adapter.initColor(getContext());
        initData();
    }


    private void initData() {

        dataManager = DataManager.getInstance(getContext());
        // Reads the cached result for the hot-labels address; when it is empty, the bundled
        // label.json asset is parsed instead, so labels still appear without a cached response.
        String result = dataManager.getResultByLabels("https://api.infoapp.example/v1/info/android/hot-labels");
        if (TextUtils.isEmpty(result)) {
            result = FileHandler.getAssetString(getContext(), "label.json");
        }
        LabelsBean lb = dataManager.getLabelsBean(result, "https://api.infoapp.example/v1/info/android/hot-labels");
        // Labels are set only when parsing produced data; in that case the word cloud is filled
        // from hostLogs as well.
        if (lb != null && lb.getData() != null) {
            //标签显示
            setData(hostLogs,lb.getData().getLabels());
        }

        // The reading log is read off the UI thread, and the adapter is updated only from the
        // posted runnable.
        ThreadPoolExecutorUtils.doTask(new Runnable() {
            @Override
            public void run() {
                final List<InformationItemSubBean> items = getReadLog();
                // A null or empty log posts nothing, so the list keeps its current content.
                if (items != null && !items.isEmpty()) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setData(items);
                        }
                    });
                }
            }
        });

    }





    private List<InformationItemSubBean> getReadLog() {
        return ReadActicleManager.getInstance().getInforLb(getContext());
    }


    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag is the article; it is stored in the static ProvideUtils.isub before
            // the reader opens.
            InformationItemSubBean item = (InformationItemSubBean) v.getTag();
            //用于判定是否为列表点击和搜索结果点击
            ProvideUtils.isub = item;
            OpenTargetActivityUtils.openReadInforActivity(getActivity(),false,tagId);
        }
    };


    /**
     * Replaces the reading-history rows with the given list.
     */
    public void setData(List<InformationItemSubBean> informationItemSubBeen) {
        adapter.setData(informationItemSubBeen);
    }

    //设置association
    public void setData(List<String> hostword,List<LabelsSubBean> labelsBeen) {

        // The search words get iOk as their tap callback, while the labels are set without a
        // callback.
        hostwordvg.setDataS(hostword, iOk);
        hotLabsvg.setData(labelsBeen);

    }
}
