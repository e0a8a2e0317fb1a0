/*
 * Hosts an InformationFragment that shows either pushed news or the user's saved items, chosen by
 * the "listType" intent extra. On a fresh start the fragment is created and added to the content
 * layout. After recreation the restored fragment is looked up instead. In both cases it is given
 * the list type and this activity. Activity results are passed on to the fragment, and both the
 * back icon and the back key close the screen with a slide-right animation.
 */
package com.android.nengjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.fragment.InformationFragment;

public class RecommendActivity extends FragmentActivity {
	private InformationFragment fragment = null;

	/*
	 * 1 推送咨询 2收藏操作
	 */
	private int listType = 1;

	private TextView titleTv;
	private ImageView backIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_recommend);

			// The value defaults to 1, pushed news, when the extra is absent.
			listType = getIntent().getIntExtra("listType", 1);

			titleTv = (TextView) findViewById(R.id.top_title_tv);
			// Any value other than 1 gets the saved-items title.
			if (listType == 1) {
				titleTv.setText("推送资讯");
			} else {
				titleTv.setText("我的收藏");
			}
			backIv = (ImageView) findViewById(R.id.top_back_iv);
			backIv.setVisibility(View.VISIBLE);
			backIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			// Only on a fresh start. After recreation the fragment manager restores the fragment
			// added here, which is found again and given the list type.
			if (savedInstanceState == null) {
				fragment = new InformationFragment();
				fragment.setIsRmd(listType, this, true);
				getSupportFragmentManager().beginTransaction().replace(R.id.at_rmd_content_layout, fragment).commit();
			} else {
				fragment = (InformationFragment) getSupportFragmentManager().findFragmentById(R.id.at_rmd_content_layout);
				fragment.setIsRmd(listType, this, true);
			}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result this activity receives is also given to the fragment. The fragment is null
		// only if onCreate has not assigned it.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
