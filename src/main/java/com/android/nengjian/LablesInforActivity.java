/*
 * Shows the information feed for one label inside a fragment and lets the user subscribe to or
 * unsubscribe from that label. Taps only change the LabelManager's state; nothing is saved until
 * finish, which compares the current state with the one at opening. When they differ, it persists
 * the manager's map and updates the two shared tag lists held in ProvideUtils. It then saves both
 * lists through DataManager and signals the change to the caller.
 */
package com.android.nengjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.fragment.InformationLablesFragment;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.LabelManager;
import com.android.nengjian.util.ProvideUtils;

import java.util.List;

public class LablesInforActivity extends FragmentActivity {

	private TextView titleTv;
	private String title;
	private InformationLablesFragment lablesFragment;
	private ImageView backIv;
	private TextView subscribeTv;
	private String lableId;
	private boolean isSub=false;
	private LabelManager labManager;
	private CategorySubBean csbean =null;
	private int sub;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		title=getIntent().getStringExtra("title");
		lableId=getIntent().getStringExtra("lableId");
		sub=getIntent().getIntExtra("sub",0);
		titleTv = (TextView) findViewById(R.id.top_title_tv);
		titleTv.setText(title);
		backIv = (ImageView) findViewById(R.id.top_back_iv);
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LablesInforActivity.this.finish();
			}
		});
		subscribeTv = (TextView) findViewById(R.id.top_subscribe_tv);
		subscribeTv.setVisibility(View.VISIBLE);
		// The field is always null at this point, so the manager's temporary map is cleared on
		// every creation of this activity.
		if (labManager==null) {
			labManager=LabelManager.getInstance(getApplicationContext());
			labManager.clearTempMap();
		}
		subscribeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the manager's live state rather than isSub, so each tap flips whatever the
				// previous tap left. csbean tracks the outcome: the added bean, or null after a
				// removal.
				boolean isSelect= labManager.isSelect(lableId);
                if(isSelect) {
					labManager.removeCategorySbById(lableId);
					csbean=null;
				}else {
					csbean=labManager.addCategorySubBean(lableId,title);
				}
				setTextValue(subscribeTv,!isSelect);
			}
		});
		// The state at opening is kept, across a recreation too. finish compares against it, so
		// toggling twice saves nothing.
		isSub=labManager.isSelect(lableId);
		setTextValue(subscribeTv,isSub);
		if (savedInstanceState != null) {
			isSub=savedInstanceState.getBoolean("isSub");
			// What the last toggle added, if it subscribed, is the bean the manager now holds.
			csbean=labManager.getCategorySubBeanById(lableId);
		}
		// The fragment is created only on first start. After recreation the fragment manager
		// restores the old one, which is found again and given the label.
		if (savedInstanceState == null) {
			lablesFragment = new InformationLablesFragment();
			lablesFragment.setDataValue(lableId,this);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.at_rmd_content_layout, lablesFragment).commit();
		} else {
			lablesFragment = (InformationLablesFragment) getSupportFragmentManager().findFragmentById(R.id.at_rmd_content_layout);
			lablesFragment.setDataValue(lableId,this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isSub", isSub);
	}

	private void setTextValue(TextView tv, boolean isAdd) {
		// The label names the action the next tap will take, so a subscribed label shows the
		// unsubscribe text.
		tv.setText(isAdd ? "取消订阅" : "订阅" );
	}
	
	
	 @Override
	        public void finish() {
		        if(labManager!=null) {
			        // A change is persisted only when the final state differs from the state at
			        // opening.
			        if(isSub!=labManager.isSelect(lableId)) {
				        labManager.saveCategoryMap();
				        labManager.removeCt(lableId);
				        handlerLb();
				        // The sub extra defaults to 0, which reports RESULT_OK to the caller; any
				        // other value sets a shared static flag instead.
				        if(sub==0) {
					        setResult(RESULT_OK);
				        }else {
					        ProvideUtils.isChangeSub=true;
				        }
			        }
		        }
		        super.finish();
				overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
		 }

	private void handlerLb() {
		// Both lists come from shared static beans and are edited in place before being saved.
		List<CategorySubBean> favLs = ProvideUtils.favbean.getData().getTags();
		List<CategorySubBean> cateLs = ProvideUtils.cbean.getData().getTags();
		if(favLs!=null&&cateLs!=null){
			// A null csbean means the label ended up unsubscribed, so it is removed from both
			// lists; otherwise the same bean is appended to each.
			if(csbean==null) {
				handlerRemove(lableId, favLs);
				handlerRemove(lableId, cateLs);
			}else {
				favLs.add(csbean);
				cateLs.add(csbean);
			}

			ProvideUtils.favbean.getData().setTags(favLs);
			DataManager.getInstance(getApplicationContext()).saveCategoryBean(ProvideUtils.favbean, true);
			ProvideUtils.cbean.getData().setTags(cateLs);
			DataManager.getInstance(getApplicationContext()).saveCategoryBean(ProvideUtils.cbean, false);
			
		}
	}

	private void handlerRemove(String lableId, List<CategorySubBean> favLs) {
		// Removes only the first tag whose id matches; no match leaves the list unchanged.
		int index=-1;
		for(int i=0;i<favLs.size();i++){
			if(favLs.get(i).getId().equals(lableId)){
				index=i;
				break;
			}
		}
		if(index!=-1){
			favLs.remove(index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the fragment, provided one has been created or restored.
		if(lablesFragment!=null){
			lablesFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent e){
		boolean f=false;
		// Back goes through finish so the save check and exit animation run; other keys get
		// default handling.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			finish();
			f=true;
		}else{
			f=super.onKeyDown(keyCode, e);
		}
		return f;
	}
	
	
}
