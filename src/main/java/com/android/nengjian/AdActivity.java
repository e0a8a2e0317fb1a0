/*
 * Runs the launch splash screen: it shows a cached ad image and counts down five seconds on a skip
 * label, then opens the main screen, or opens the guide screen instead when the stored
 * first-launch flag is set. Ad data reaches setDisplayImg by two paths: a delayed runnable reads
 * the bean DataManager already holds, and a RequstAsyncTask driven by the inner
 * RequstAsyncTaskInterImp parses fresh data and downloads the image into the cache. Tapping the
 * image opens the first ad's target. Every exit path goes through finish(), and the countdown
 * checks isFinishing() so the main screen is not opened twice.
 */
package com.android.nengjian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.nengjian.bean.AdBean;
import com.android.nengjian.loadbitmap.AFinalUtil;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.RequestTagData;
import com.android.nengjian.manager.RequstAsyncTask;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.StatusBarUtils;
import com.android.nengjian.util.ThreadPoolExecutorUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class AdActivity extends Activity {
	private MyCount myCount;
	private ImageView dynamicIv;
	private String defaultUrl = null;
	private TextView tv;
	private Bitmap bmp = null;
	private RequstAsyncTask<AdBean> task = null;
	private RequstAsyncTaskInterImp myRimp = null;
	private DataManager dManager;
	private boolean isFrist = false;
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			gotoMain();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 将状态栏设为透明
		StatusBarUtils.setStatusBarTranslucentForKITKAT(this);
		super.onCreate(savedInstanceState);
		AFinalUtil.needInit(getApplicationContext(), ConstantUtils.getImageFolder(getApplicationContext()), R.drawable.ic_default_image_two);
		setContentView(R.layout.activity_ad);
		dManager = DataManager.getInstance(getApplicationContext());
		myRimp = new RequstAsyncTaskInterImp();
		dynamicIv = (ImageView) findViewById(R.id.at_ad_iv);
		tv = (TextView) findViewById(R.id.at_ad_tv);
		// Drawable alpha runs from 0 to 255, so 180 leaves the skip label background about 70%
		// opaque.
		tv.getBackground().setAlpha(180);
		isFrist = PreferencesUtils.getFrist(this);
		// On first launch the guide opens after 10 ms; otherwise the cached ad appears after 2000
		// ms, leaving about 3 s of the 5 s countdown on screen.
		myHandler.postDelayed(initDataRunnable, isFrist?10:2000);

		dynamicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdBean ab = getAdBean();
				if (ab != null && ab.getData() != null){
					// Only the first ad in the list is used: action 1 or 2 opens the target in the
					// browse screen and 4 opens a topic, while any other action makes the tap do
					// nothing; the countdown is cancelled so it cannot also open the main screen.
					int action = ab.getData().getAds().get(0).getAction();
					String target = ab.getData().getAds().get(0).getTarget();
					String imgUrl = ab.getData().getAds().get(0).getUrl();
					String name = ab.getData().getAds().get(0).getName();
					if(action == 1 || action == 2){
						OpenTargetActivityUtils.openBrowseActivity(AdActivity.this, target, imgUrl ,name);
						myCount.cancel();
						finish();
					}else if(action ==4){
						OpenTargetActivityUtils.openTopicActivity(AdActivity.this,target);
						myCount.cancel();
						finish();
					}
				}
			}
		});
		final RequestTagData rtd = new RequestTagData(getApplicationContext());
		// Favourite tags are handled on the thread pool, and new tags are loaded only after that
		// step reports doOK, so the two run in that order.
		ThreadPoolExecutorUtils.doTask(rtd.handlerFavTags(new RequestTagData.IRequestTagData() {
			@Override
			public void doOK() {
				Log.e("request","dook:::::");
				rtd.loadNewTags();
			}
		}));


		// Starts the network load of the ad; results come back through myRimp's parseResult and
		// getResult.
		task = new RequstAsyncTask<>();
		loadTask();

		myCount = new MyCount(5000,
				1000);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling before gotoMain keeps onFinish from firing later on an activity that
				// has already finished.
				myCount.cancel();
				gotoMain();
			}
		});
		myCount.start();

		loadLables();
	}

	private void loadLables(){
		final DataManager dataManager = DataManager.getInstance(getApplicationContext());
		final String url = "https://api.infoapp.example/v1/info/android/hot-labels";
		// Failures are ignored; on success the raw body is handed, with its URL, to
		// DataManager.getLabelsBean for parsing.
		OkHttpUtil.get(url, new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {

			}

			@Override
			public void onResponse(Response response) throws IOException {
				String result = response.body().string();
				dataManager.getLabelsBean(result, url);
			}
		});
	}

	private void setDisplayImg(AdBean ab) {
		// Reloads only when no image is shown yet or the first ad's URL differs from the shown
		// one; e.g. if the runnable already showed URL X with bmp set and the network result also
		// carries X, the call does nothing and no second fade-in runs.
		if (ab != null && ab.getData() != null
				&& (TextUtils.isEmpty(defaultUrl) || !defaultUrl.equals(ab.getData().getAds().get(0).getUrl()) || bmp == null)) {

			defaultUrl = ab.getData().getAds().get(0).getUrl();
			String filePath = ConstantUtils.getCachePath(getApplicationContext(), defaultUrl);
			// 本地搜索
			bmp = LoadBitmapUtil.getBitmapByFilePath(filePath);
			if (bmp != null) {
				dynamicIv.setImageBitmap(bmp);
				startFadeAnim(dynamicIv);
			}
		}
	}

	private Handler myHandler = new Handler();

	private void startFadeAnim(View v) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		anim.setDuration(1000);
		v.startAnimation(anim);
	}

	private AdBean getAdBean() {
		return dManager.getAdBean();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips straight to the main screen and consumes the key; the countdown keeps
		// running, and its isFinishing() check stops it from opening main again.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			gotoMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	private void gotoMain() {
		OpenTargetActivityUtils.openMainFragmentActivity(AdActivity.this);
		finish();
	}

	private Runnable initDataRunnable = new Runnable() {

		@Override
		public void run() {
			if(isFrist){
				OpenTargetActivityUtils.openGuideIndexActivity(AdActivity.this);
				finish();
			}else {
			AdBean ab = getAdBean();
			setDisplayImg(ab);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("adactivity", "onStart");
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is skipped on first launch, when the guide screen is opened instead.
		if(!isFrist)
		overridePendingTransition(R.anim.fade_in,R.anim.left_out_anim);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("adactivity", "onDestory");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("adactivity", "onReStart");
	}

	private void loadTask() {
		task.loadTask(myRimp);
	}

	public class RequstAsyncTaskInterImp implements
            RequstAsyncTask.RequstAsyncTaskInterFace<AdBean> {
		/**
		 * Set by the task through setIsLocal and reported back through getIsByLocal.
		 */
		private boolean isLocal = false;

		@Override
		public AdBean getLocalT(String localData) {
			// localData is ignored; the local result is whatever bean DataManager already holds.
			return getAdBean();
		}

		@Override
		public void setIsLocal(boolean isLocal) {
			this.isLocal = isLocal;
		}

		@Override
		public void prepare() {

		}

		@Override
		public void cancel() {

		}

		@Override
		public void getResult(AdBean t, int flag) {
			setDisplayImg(t);
		}

		@Override
		public AdBean parseResult(boolean isLocal, String result,
				String localData) {
			// Parses through DataManager, then downloads the first ad's image only when its cache
			// file is missing, into the same path setDisplayImg reads.
			AdBean ab = dManager.getAdBean(isLocal, result, localData);
			if (ab != null && ab.getData() != null) {
				String defaultUrl = ab.getData().getAds().get(0).getUrl();
				String filePath = ConstantUtils.getCachePath(
						getApplicationContext(), defaultUrl);
				File f = new File(filePath);
				if (!f.exists()) {
					LoadBitmapUtil.downLoadImagefromUrl(defaultUrl, filePath);
				}
			}
			return ab;
		}

		@Override
		public String getUrl() {
			return "https://api.infoapp.example/v1/info/android/launch-ad";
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

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.e("msg", "onFinish....");
			tv.setText("跳过 0 s");
			// Skipped when the activity is already finishing, e.g. after Back, so the main screen
			// is not opened a second time.
			if (!isFinishing()) {
				gotoMain();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors, so 4999 ms shows 4 s; the final 0 s is written by onFinish.
			tv.setText("跳过 " + millisUntilFinished / 1000
					+ " s");
		}
	}

}
