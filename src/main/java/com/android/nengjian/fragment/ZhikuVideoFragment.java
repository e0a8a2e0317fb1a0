/*
 * Shows one video item taken from ProvideUtils.zsubean. Its thumbnail and title appear right away.
 * The article is then loaded from the local cache first, and from the network when the cache gives
 * nothing, and finally its comments are loaded page by page. initview wires the views and starts
 * this chain: MyRequstAsyncTaskImp hands the article to setData, which fills the summary and video
 * address and starts the first comment page, while onLoadMore and onActivityResult add further
 * comments. myRimp's isLocal flag must be set before each task.loadTask call, because getIsByLocal
 * reports it.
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
import com.android.nengjian.view.MyHeaderListView;
import com.android.nengjian.view.MyScrollListView;

/**
 * 智库视频页面
 * 
 */
public class ZhikuVideoFragment extends Fragment implements MyHeaderListView.ILoadMoreData {

	private MyScrollListView scrollview;
	private MyHeaderListView listview;
	private CommentListAdapter commAdapter = null;
	private TextView sendTv;
	private ImageView picIv;
	
	//智库文章参数
	private RequstAsyncTask<ZhikuArticleBean> task;
	private DataManager dManager;
	private String aId = null;
	private MyRequstAsyncTaskImp myRimp = null;
	private String videoUrl=null;
	
	private TextView titleTv,jianjieTv;
	private View jianjieView;
	private LoadCommmentTask comTask;
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_zhiku_article_video, null);
		initview(v);
		return v;
	}
	
	/**
	 * Shared by the send text and the list's own click hook. Without a stored user it opens login;
	 * otherwise it opens the comment screen with 3, aId and 0L.
	 */
	private View.OnClickListener cml = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PreferencesUtils.getUserSubItemBean(getActivity()) == null) {
				OpenTargetActivityUtils.openLoginActivity(getActivity());
			} else {
				OpenTargetActivityUtils.openSendCommentActivity(
						3, aId, 0L, getActivity());
			}
		}
	};
	
	private void initview(View v) {
		// Without the shared item the screen has nothing to show, so the activity is closed and no
		// view, adapter or task is set up.
		if (ProvideUtils.zsubean == null) {
			getActivity().finish();
			return;
		}
		scrollview = (MyScrollListView) v.findViewById(R.id.fg_zhiku_art_sview);
		listview = (MyHeaderListView) v.findViewById(R.id.fg_zhiku_art_comment_lv);
		sendTv = (TextView) v.findViewById(R.id.fg_zhiku_art_comment_tv);
		picIv = (ImageView) v.findViewById(R.id.fg_zhiku_art_pic_iv);
		titleTv = (TextView) v.findViewById(R.id.fg_zhiku_title_tv);
		jianjieView=v.findViewById(R.id.fg_zhiku_art_jianjie_ll);
		jianjieTv=(TextView) v.findViewById(R.id.fg_zhiku_art_jianjie_tv);
		listview.setILoadMoreData(this);
		commAdapter=new CommentListAdapter(getActivity());
		listview.setAdapter(commAdapter);
		
		task=new RequstAsyncTask<ZhikuArticleBean>();
		dManager=DataManager.getInstance(getActivity());
		myRimp=new MyRequstAsyncTaskImp();	
		ZhikuItemSubBean item = ProvideUtils.zsubean;
		// aId must be set before setInitData, since that method tests it and the article URL,
		// cache lookup and comment URL all use it.
		aId = item.getaId();	
		setInitData(item);
		
		picIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// videoUrl is filled only when the article arrives in setData, so taps before
				// then, or on an article without an mp4, do nothing.
				if (!TextUtils.isEmpty(videoUrl)) {
					OpenTargetActivityUtils.openVideoPlayerActivity(getActivity(), videoUrl);
				}
			}
		});
		sendTv.setOnClickListener(cml);
		listview.setOnclick(cml);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is handled. The comment is read from ProvideUtils.citbean and
		// added to the adapter, and the shared field is cleared so a later result does not add it
		// again.
		if (resultCode == Activity.RESULT_OK) {
			CommentItemBean citbean = ProvideUtils.citbean;
			if (citbean != null) {
				listview.setEmpty(false);
				commAdapter.addData(citbean);
				scrollview.initListViewHeight();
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

		// With an empty aId nothing is requested, so the summary stays hidden and the video cannot
		// be opened.
		if (!TextUtils.isEmpty(aId)) {
			loadTask(true);
		}
	}

	private void loadTask(boolean isLocal) {
		// The flag is stored on myRimp before loading because the task learns which source to use
		// through getIsByLocal.
		myRimp.setIsLocal(isLocal);
		task.loadTask(myRimp);
	}

	private void setData(ZhikuArticleBean zbean) {
		// A null bean or data leaves the screen as it is and loads no comments; getResult then
		// decides whether to retry from the network.
		if (zbean != null && zbean.getData() != null) {		
			String js=zbean.getData().getThinkTank().getSummary();
			if (!TextUtils.isEmpty(js)) {
				jianjieTv.setText(js);
				jianjieView.setVisibility(View.VISIBLE);
			}
			
			videoUrl=zbean.getData().getThinkTank().getMp4();
			String tempUrl = "https://api.infoapp.example/v1/info/android/think-tank/%@/think-tank-comment";
			// The "%@" placeholder is replaced by aId, so aId 42 gives a path ending in
			// /think-tank/42/think-tank-comment; flag 0 marks the first page.
			String url = tempUrl.replace("%@", aId);
		    loadComTask(url, 0);
		}
		
	}

	
	private void loadComTask(String url,int flag) {
		// One LoadCommmentTask is created lazily and reused for the first page and every later
		// page.
		if (comTask == null) {
            comTask = new LoadCommmentTask(getActivity());
		}
		comTask.LoadTask(url, flag, new LoadCommmentTask.ILoadComment() {		
			@Override
			public void getResult(CommentBean cbean, int flag) {
               setCommData(cbean,flag);
			}
		});
	}
	
	private void setCommData(CommentBean cbean,int flag) {
		// Flag 0 is a first page and replaces the adapter contents; any other flag comes from
		// onLoadMore and appends. A missing first page clears the next URL and shows the empty
		// state.
		if (flag==0) {
			if (cbean!=null&&cbean.getData()!=null) {
				listview.setEmpty(false);
	    		commAdapter.setData(cbean.getData().getLists());
	    		listview.setNextUrl(cbean.getData().getNextUrl());
			}else {
				listview.setNextUrl(null);
				listview.setEmpty(true);
			}
			// The list height is recomputed after a first page or its failure, but not after
			// appended pages.
			scrollview.initListViewHeight();
		}else {
			if (cbean!=null&&cbean.getData()!=null) {
	    		commAdapter.addData(cbean.getData().getLists(),true);
	    		listview.setNextUrl(cbean.getData().getNextUrl());
			}else {
				listview.setNextUrl(null);
			}
		}
	}
	
	
	/**
	 * Gives RequstAsyncTask this item's article URL, cache lookup and parser. getLocalT ignores
	 * its url argument and reads the cached bean by aId.
	 */
	public class MyRequstAsyncTaskImp implements
			RequstAsyncTask.RequstAsyncTaskInterFace<ZhikuArticleBean> {
		private boolean isLocal = false;

		@Override
		public void setIsLocal(boolean isLocal) {
			this.isLocal = isLocal;
		}

		@Override
		public ZhikuArticleBean getLocalT(String url) {
			return dManager.getZhikuArticleBean(aId);
		}

		@Override
		public void prepare() {
		}

		@Override
		public void cancel() {
		}

		@Override
		public void getResult(ZhikuArticleBean t, int flag) {
			setData(t);
			// A null article from the cache falls back to a network request; one from the network
			// ends there. setData has already skipped the null.
			if (t == null && isLocal) {
				ZhikuVideoFragment.this.loadTask(false);
			}
		}

		@Override
		public ZhikuArticleBean parseResult(boolean isByLocal, String result,
				String url) {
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
			return this.isLocal;
		}

		@Override
		public int getFlag() {
			return 0;
		}
	}	

	@Override
	public void onLoadMore(String nextUrl) {
		loadComTask(nextUrl, 1);
	}
}
