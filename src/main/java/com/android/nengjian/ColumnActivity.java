/*
 * Shows one column's content for the ProfessorsBean left in the static ProvideUtils.pbean, and
 * closes at once when none is set. A ColumnFragment loaded with the bean's id fills the content
 * area, and activity results are forwarded to it. The share icon opens a SharePwController popup
 * whose callback shares a title, image and web URL taken from the bean.
 */
package com.android.nengjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.fragment.ColumnFragment;
import com.android.nengjian.pw.SharePwController;
import com.android.nengjian.util.ProvideUtils;
import com.android.share.ShareUtil;

/**
 * 栏目看界面
 * 
 */
public class ColumnActivity extends FragmentActivity {

	private ImageView backIv, shareIv;

	private ColumnFragment columnFragment;

	private SharePwController sharePw;
	private String title = "";
	
	private String weburl, imageurl, content;
	
	private ProfessorsBean pbean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_recommend);
	    
	    // The bean arrives through a shared static field, not through the Intent, so whoever opens
	    // this screen must set it first.
	    pbean = ProvideUtils.pbean;
	    if(pbean == null){
	    	finish();
	    }else{
	    	backIv = (ImageView) findViewById(R.id.top_back_iv);
	    	backIv.setVisibility(View.VISIBLE);
	    	backIv.setOnClickListener(new View.OnClickListener(){
	    		@Override
	    		public void onClick(View v) {
	    			finish();
	    		}
	    	});
	    	
	    	shareIv = (ImageView) findViewById(R.id.top_share_iv);
	    	shareIv.setVisibility(View.VISIBLE);
	    	// sharePw is read only when the icon is clicked, after onCreate has assigned it below.
	    	// The popup opens only if the bean gave a non-empty raw URL.
	    	shareIv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(weburl)){
						sharePw.showPw();
					}
				}
	    	});
	    	
	    	sharePw = new SharePwController(this, new SharePwController.IShareType() {
				@Override
				public void share(int state) {
					Log.e("msg", "img: " + imageurl);
					ShareUtil.shareHandler(ColumnActivity.this, title, imageurl, weburl, content, state);
				}
			});
	    	
	    	
	    	String img = null;
	    	
	    	// Only the first media entry's URL becomes the share image. With no media list the
	    	// image stays null.
	    	if(pbean.getMedia() != null){
	    		img = pbean.getMedia().get(0).getUrl();
	    	}
	    	
	    	// The bean's intro is used as the share title, and the share content is left null.
	    	setShareData(pbean.getIntro(), img, pbean.getRawUrl(), null);
	    	
	    	// After recreation the fragment manager restores the fragment itself, so a new one is
	    	// added only on first creation.
	    	if(savedInstanceState == null){
				columnFragment = new ColumnFragment();
				columnFragment.setDataValue(pbean.getId(), this);
				getSupportFragmentManager().beginTransaction().replace(R.id.at_rmd_content_layout, columnFragment).commit();
			
		    }
	    }
	    
	}
	
	private void setShareData(String title, String imageurl, String weburl, String content){
		this.title = title;
		this.imageurl = imageurl;
		this.weburl = weburl;
		this.content = content;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the fragment only when this activity created it in this instance.
		if(columnFragment != null){
			columnFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}
}
