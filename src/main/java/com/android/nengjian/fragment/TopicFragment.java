/*
 * Shows one topic's articles in a sectioned RecyclerView, loading a cached copy first and then the
 * network copy. setDataValue should be called before the view is created, since it sets the topic
 * id used in the URL and the tag under which read records are stored. initData wires the list and
 * either redisplays a bean kept from an earlier view or calls loadData(true); that load's result
 * starts loadData(false), and each result goes through setData to the adapter. Keyword taps scroll
 * to a section, and item taps record a read time, save it and open the reader.
 */
package com.android.nengjian.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.R;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.TopicBean;
import com.android.nengjian.bean.TopicTopBean;
import com.android.nengjian.load.view.SwipeRefreshLayout;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.section.view.CountSectionAdapter;
import com.android.nengjian.touch.helper.DividerItemDecoration;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.MyLayoutViewgroup;

import java.util.Map;

public class TopicFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private DataManager dManager;
  private SwipeRefreshLayout swipeview;
  private RecyclerView review;
  private LinearLayoutManager mLinearLayoutManager;
  private CountSectionAdapter adapter;
  private TopicBean bean;
  /**
   * Key for the read-record map in DataManager; setDataValue changes it to "topic_" plus the id,
   * and until then it and topicId keep these defaults.
   */
  private String tagId = "top_";
  private String topicId = "0";
  private AsyncTask<Void, Void, TopicBean> task = null;
  private Activity act;
  /**
   * Replaced by getUrl before each load; cancelLoad cancels the HTTP request by this value.
   */
  private String currUrl = "https://api.infoapp.example/v1/info/android/labels/%@/news";
  /**
   * Article id to the time it was opened; loaded from DataManager in a background load and handed
   * to the adapter.
   */
  private Map<String, Object> recordMap = null;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // act may already have been set by setDataValue.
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
    swipeview.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
        android.R.color.holo_orange_light, android.R.color.holo_red_light);
    dManager = DataManager.getInstance(act);
    swipeview.setOnRefreshListener(this);

    review.setHasFixedSize(true);
    adapter = new CountSectionAdapter(act, itemClickListener, keywordClickListener);
    review.setAdapter(adapter);
    mLinearLayoutManager = new LinearLayoutManager(act);
    review.setLayoutManager(mLinearLayoutManager);
    review.addItemDecoration(new DividerItemDecoration(act, LinearLayoutManager.VERTICAL));
    review.addOnScrollListener(LoadBitmapUtil.getRecyPauseOnScrollListener(review));
    // bean outlives the view, so a recreated view shows it again without fetching.
    if (bean != null) {
      setData(bean, 0);
    } else {
      loadData(true);
    }
  }

  public void setDataValue(String topicId, Activity act) {
    this.topicId = topicId;
    tagId = "topic_" + topicId;
    this.act = act;
  }

  /**
   * cancelLoad runs first so a new load replaces any running task instead of racing it.
   */
  private void loadData(final boolean isLocal, final String url) {
    cancelLoad();
    this.task = new AsyncTask<Void, Void, TopicBean>() {
      TopicBean mBean;

      @Override
      protected TopicBean doInBackground(Void... params) {
        if (isLocal) {
          mBean = dManager.getTopicBean(null, url, isLocal);
        } else {
          String result = OkHttpUtil.get(url);
          mBean = dManager.getTopicBean(result, url, isLocal);
        }
        // Loaded only while null or empty, so times added by clicks or onActivityResult are not
        // overwritten by later loads.
        if (recordMap == null || recordMap.isEmpty()) {
          recordMap = dManager.getRecordMap(tagId);
        }
        return mBean;
      }

      @Override
      protected void onPostExecute(TopicBean result) {
        super.onPostExecute(result);
        bean = result;
        // after showing cached data, fetch fresh data from the network
        if (isLocal) {
          // The nested loadData calls cancelLoad on this finished task; the spinner is stopped
          // only when that network load ends.
          loadData(false);
        }
        setData(bean, 0);
        if (!isLocal) {
          swipeview.setRefreshing(false);
        }
      }
    };
    task.execute();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Merges read times passed through the static ProvideUtils.tempMap, then clears the static on
    // every result so they are merged only once.
    if (ProvideUtils.tempMap != null && recordMap != null) {
      recordMap.putAll(ProvideUtils.tempMap);
      adapter.setRecordMap(recordMap);
    }
    ProvideUtils.tempMap = null;
  }

  /**
   * Updates the header through setTitle, then posts the adapter update to the RecyclerView so it
   * runs later on the UI thread; a null bean clears the adapter's data.
   */
  public void setData(final TopicBean bean, int flag) {
    this.bean = bean;
    if (bean != null && bean.getData() != null && bean.getData().getTopic() != null) {
      TopicTopBean tb = bean.getData().getTopic();
      // Uses the first thumbnail when the list has one, and falls back to the app icon when no URL
      // is available.
      String igurl = tb.getThumb() == null || tb.getThumb().isEmpty() ? null : tb.getThumb().get(0).getUrl();
      if (!TextUtils.isEmpty(igurl)) {
        igurl = ConstantUtils.getImagePath(getActivity(), igurl);
      } else {
        igurl = ConstantUtils.getIcon(getActivity());
      }
      setTitle(tb.getTitle(), igurl, tb.getRawUrl(), tb.getSummary());
    }
    review.post(new Runnable() {
      @Override
      public void run() {
        if (recordMap != null) {
          adapter.setRecordMap(recordMap);
        }
        adapter.setData(bean == null ? null : bean.getData());
      }
    });
  }

  public void setTitle(String title, String imageurl, String weburl, String content) {

  }

  /**
   * Cancels both the HTTP call for currUrl and the AsyncTask, then drops the task reference.
   */
  private void cancelLoad() {
    OkHttpUtil.cancelPost(currUrl);
    if (task != null) {
      task.cancel(true);
    }
    task = null;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    cancelLoad();
  }

  @Override
  public void onRefresh() {
    loadData(false);
  }

  private void loadData(boolean isLocal) {
    // currUrl is set before the inner loadData so its cancelLoad targets this URL.
    currUrl = getUrl();
    loadData(isLocal, currUrl);
  }

  private String getUrl() {
    // Also stores the URL in currUrl as a side effect.
    currUrl = "https://api.infoapp.example/v1/info/android/topic/" + topicId;
    return currUrl;
  }

  private MyLayoutViewgroup.IOnckickKeyWord keywordClickListener = new MyLayoutViewgroup.IOnckickKeyWord() {
    @Override
    public void onClick(String keyword) {
      // Looks up the keyword's section, moves one section on and scrolls the position
      // getSectionsIndex gives for it to the top. Example: a keyword in section 2 scrolls to the
      // position of section 3.
      int section = adapter.getSection(keyword) + 1;
      int position = adapter.getSectionsIndex(section);
      mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
    }
  };

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      InformationItemSubBean bean = (InformationItemSubBean) v.getTag();
      // Only types accepted by istype get a read time, saved under tagId at once; the reader opens
      // in every case.
      if (OpenTargetActivityUtils.istype(bean.getType())) {
        recordMap.put(bean.getaId(), System.currentTimeMillis());
        dManager.saveRecordMap(tagId, recordMap);
      }
      OpenTargetActivityUtils.openReaderActivity(bean, act, tagId);
    }
  };
}
