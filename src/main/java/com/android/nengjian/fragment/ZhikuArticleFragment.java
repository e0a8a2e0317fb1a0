/*
 * Shows the detail screen for one think-tank item that the list screen placed in the shared
 * ProvideUtils.zsubean, and finishes the hosting activity if none is there. The thumbnail, title
 * and professors list are filled straight from that item. The article details are then requested
 * through RequstAsyncTask, first from local storage via DataManager and, if that yields nothing,
 * from the network. Comments load only once article details have arrived: the first page replaces
 * the list, and later pages, requested by the list through onLoadMore, are appended. A comment the
 * user has just posted comes back through onActivityResult via ProvideUtils.citbean.
 */
package com.android.nengjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.adapter.CommentListAdapter;
import com.android.nengjian.adapter.ProfessorsAdatper;
import com.android.nengjian.bean.CommentBean;
import com.android.nengjian.bean.CommentItemBean;
import com.android.nengjian.bean.ThumbBean;
import com.android.nengjian.bean.ZhikuArticleBean;
import com.android.nengjian.bean.ZhikuItemSubBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.LoadCommmentTask;
import com.android.nengjian.manager.RequstAsyncTask;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.MyExpandListView;
import com.android.nengjian.view.MyHeaderListView;
import com.android.nengjian.view.MyScrollListView;

/**
 * MyHeaderListView calls onLoadMore with the next comment page address it was given in
 * setCommData.
 */
public class ZhikuArticleFragment extends Fragment implements MyHeaderListView.ILoadMoreData {

	/**
	 * Its initListViewHeight is called after each first comment page, so the embedded list is
	 * measured again for the new content.
	 */
	private MyScrollListView scrollview;

	private CommentListAdapter commAdapter = null;
	private ProfessorsAdatper padater = null;

	private RequstAsyncTask<ZhikuArticleBean> task = null;
	private DataManager dManager = null;
	private MyRequstAsyncTaskImp myRimp = null;
	/**
	 * Created on first use and then reused for the first comment page and all later pages.
	 */
	private LoadCommmentTask comTask = null;

	/**
	 * Item id that keys the local lookup, the article and comment addresses, and the send-comment
	 * screen. It is set in initview before any load starts.
	 */
	private String aId = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhiku_article, null);
		initview(v);
		return v;
	}

	private void initview(View v) {
		// Without a selected item there is nothing to show, so the activity is closed and no views
		// or tasks are set up.
		if (ProvideUtils.zsubean == null) {
			getActivity().finish();
			return;
		}
		scrollview = (MyScrollListView) v.findViewById(R.id.fg_zhiku_art_sview);
		listview = (MyHeaderListView) v.findViewById(R.id.fg_zhiku_art_comment_lv);
		sendTv = (TextView) v.findViewById(R.id.fg_zhiku_art_comment_tv);
		picIv = (ImageView) v.findViewById(R.id.fg_zhiku_art_pic_iv);

		titleTv = (TextView) v.findViewById(R.id.fg_zhiku_title_tv);
		timeTv = (TextView) v.findViewById(R.id.fg_zhiku_art_time_tv);
		addressTv = (TextView) v.findViewById(R.id.fg_zhiku_art_address_tv);
		organizerTv = (TextView) v.findViewById(R.id.fg_zhiku_art_organizer_tv);
		coorganizerTv = (TextView) v.findViewById(R.id.fg_zhiku_art_coorganizer_tv);
		officialMediaTv = (TextView) v.findViewById(R.id.fg_zhiku_art_officialMedia_tv);
		orgUnitTv = (TextView) v.findViewById(R.id.fg_zhiku_art_orgUnit_tv);
		agendaTv = (TextView) v.findViewById(R.id.fg_zhiku_art_agenda_tv);
		exlistview = (MyExpandListView) v.findViewById(R.id.fg_zhiku_art_professors_exlistview);

		// Registers this fragment so that scrolling the comment list to its end calls onLoadMore.
		listview.setILoadMoreData(this);
		commAdapter = new CommentListAdapter(getActivity());
		listview.setAdapter(commAdapter);

		padater = new ProfessorsAdatper(getActivity());
		exlistview.setAdapter(padater);

		task = new RequstAsyncTask<>();
		dManager = DataManager.getInstance(getActivity());
		myRimp = new MyRequstAsyncTaskImp();

		ZhikuItemSubBean item = ProvideUtils.zsubean;
		// aId must be assigned before setInitData, because loadTask and the address builders read
		// it.
		aId = item.getaId();
		setInitData(item);
		sendTv.setOnClickListener(cml);
		listview.setOnclick(cml);
	}

	/**
	 * Shared by the send text view and the comment list. A user with no stored login is sent to
	 * the login screen instead of the comment editor.
	 */
	private View.OnClickListener cml = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (PreferencesUtils.getUserSubItemBean(getActivity()) == null) {
				//未登录
				OpenTargetActivityUtils.openLoginActivity(getActivity());
			}else{
				//打开发送评论界面
				OpenTargetActivityUtils.openSendCommentActivity(3, aId, 0L, getActivity());
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The comment screen leaves its new comment in ProvideUtils.citbean. It is cleared after
		// use so a later result cannot add the same comment twice.
		if(resultCode == Activity.RESULT_OK){
			CommentItemBean citbean = ProvideUtils.citbean;
			if(citbean != null){
				listview.setEmpty(false);
				commAdapter.addData(citbean);
			}
			ProvideUtils.citbean = null;
		}
	}

	private void setInitData(ZhikuItemSubBean zsubean) {
		ThumbBean hbean = zsubean.getThumb();
		if (hbean != null) {
			LoadBitmapUtil.display(picIv, hbean.getUrl());
		}

		titleTv.setText(zsubean.getTitle());
		padater.setData(zsubean.getProfessors());

		// With an empty id nothing is loaded, and only the thumbnail, title and professors list
		// appear.
		if (!TextUtils.isEmpty(aId)) {
			loadTask(true);
		}

	}

	/**
	 * The flag is stored on the single shared myRimp, which reports it to the task through
	 * getIsByLocal, so each call switches the source for the next load.
	 */
	private void loadTask(boolean isLocal) {
		myRimp.setIsLocal(isLocal);
		task.loadTask(myRimp);
	}

	public class MyRequstAsyncTaskImp implements RequstAsyncTask.RequstAsyncTaskInterFace<ZhikuArticleBean> {
		private boolean isLocal = false;

		@Override
		public void setIsLocal(boolean isLocal) {
			this.isLocal = isLocal;
		}

		@Override
		public ZhikuArticleBean getLocalT(String url) {
			// Ignores the address and looks the item up by aId.
			return dManager.getZhikuArticleBean(aId);
		}

		@Override
		public void prepare() {
		}

		@Override
		public void cancel() {
		}

		/**
		 * setData ignores a null bean. A null result from the cache starts a network load of the
		 * same item; a null result from the network ends there.
		 */
		@Override
		public void getResult(ZhikuArticleBean t, int flag) {
			// Runs before the fallback check, so a cached bean is displayed and no network load
			// follows.
			setData(t);
			// nothing cached locally: fetch from the network
			if (t == null && isLocal) {
				loadTask(false);
			}
		}

		@Override
		public ZhikuArticleBean parseResult(boolean isByLocal, String result, String url) {
			return dManager.getZhikuArticleBean(isByLocal, result, url);
		}

		@Override
		public String getUrl() {
			return "https://api.infoapp.example/v1/info/android/think-tank/" + aId;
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
		public int getFlag() {
			return 0;
		}

	}

	private void setData(ZhikuArticleBean zbean) {
		// A missing bean or data object returns before the comment request, so comments never load
		// for an article whose details failed.
		if (zbean == null || zbean.getData() == null) {
			return;
		}
		ZhikuArticleBean.ZhikuAThinkank data = zbean.getData().getThinkTank();
		timeTv.setText(data.getEndAt());
		addressTv.setText(data.getAddress());
		organizerTv.setText(data.getOrganizer());
		coorganizerTv.setText(data.getCoorganizer());
		officialMediaTv.setText(data.getOfficialMedia());
		orgUnitTv.setText(data.getOrgUnit());
		agendaTv.setText(data.getAgenda());

		// The "%@" placeholder is replaced by the item id. For example, aId "42" turns the segment
		// "%@/think-tank-comment" into "42/think-tank-comment".
		String tempUrl = "https://api.infoapp.example/v1/info/android/think-tank/%@/think-tank-comment";
		String url = tempUrl.replace("%@", aId);
		loadComTask(url, 0);
	}

	/**
	 * flag 0 means first page and 1 means a later page. The same flag comes back to setCommData
	 * through the callback.
	 */
	private void loadComTask(String url, int flag) {
		if (comTask == null) {
			comTask = new LoadCommmentTask(getActivity());
		}
		comTask.LoadTask(url, flag, new LoadCommmentTask.ILoadComment() {
			@Override
			public void getResult(CommentBean cbean, int flag) {
				setCommData(cbean, flag);
			}
		});
	}

	private void setCommData(CommentBean cbean, int flag) {
		// For the first page, data replaces the list, and a failure marks the list empty and
		// clears the next address so paging cannot start.
		if(flag == 0){
			if (cbean != null && cbean.getData() != null) {
				listview.setEmpty(false);
				commAdapter.setData(cbean.getData().getLists());
				listview.setNextUrl(cbean.getData().getNextUrl());
			} else {
				listview.setNextUrl(null);
				listview.setEmpty(true);
			}
			// Runs on success and on failure so the scroll view fits the list's new height either
			// way.
			scrollview.initListViewHeight();
		}else{
			if (cbean != null && cbean.getData() != null) {
				// Later pages are appended. A failed page clears the next address, which ends
				// paging for this list.
				commAdapter.addData(cbean.getData().getLists(), true);
				listview.setNextUrl(cbean.getData().getNextUrl());
			} else {
				listview.setNextUrl(null);
			}
		}
	}

	@Override
	public void onLoadMore(String nextUrl) {
		loadComTask(nextUrl, 1);
	}

	private TextView titleTv, timeTv, addressTv, organizerTv, coorganizerTv, officialMediaTv, orgUnitTv, agendaTv;
	private TextView sendTv;
	private MyHeaderListView listview;
	private ImageView picIv;
	private MyExpandListView exlistview;
}
