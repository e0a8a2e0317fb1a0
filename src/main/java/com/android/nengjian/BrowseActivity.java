package com.android.nengjian;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.nengjian.MyApplication;
import com.android.nengjian.manager.PermissionManager;
import com.android.nengjian.pw.SharePwController;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.share.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

public class BrowseActivity extends Activity {
	private WebView wbview;
	private String url = null;
	private View toolBAR;
	private TextView reTry;
	private ProgressBar pbar;
	private ImageView shareIv;
	private SharePwController sharePw;
	private  String imageUrl = null;
	private Bitmap btm;
	private String localImage = Environment.getExternalStorageDirectory().getPath()+"/nengApp/ADImage.png";
	private String name = null;
	private String content;
	private String liveUrl = "http://www.sample-news.example/m/live/index1.html?from=timeline&isappinstalled=0\n";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//检查权限
		PermissionManager.checkPermission(this,1);
		url = getIntent().getStringExtra("url");
		imageUrl =getIntent().getStringExtra("imgUrl");
		name = getIntent().getStringExtra("name");
		if(name.contains("能见直播")){
			content = "直播时间：11月1日21点30分\u000b"+
					"主办单位：联合国经济和社会事务部、全球能源互联网发展合作组织\n";
		}else{
			content = "";
		}
		setContentView(R.layout.activity_browse_main);
		initview();
	}

	public void initview() {
		ImageView backIv = (ImageView) findViewById(R.id.top_back_iv);
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pbar = (ProgressBar) findViewById(R.id.at_browse_pbar);
		wbview = (WebView) findViewById(R.id.at_browse_webview);
		shareIv = (ImageView)findViewById(R.id.top_share_iv);
		shareIv.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(imageUrl)){
	    getBitmap(imageUrl);
		}else{
			localImage = ConstantUtils.getIcon(getApplicationContext());
		}
		sharePw = new SharePwController(this,new SharePwController.IShareType() {
			@Override
			public void share(int type) {
				ShareUtil.shareHandler(BrowseActivity.this, name, localImage, url, content, type);
			}
		});
		shareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			sharePw.showPw();
			}
		});
		toolBAR = findViewById(R.id.toolBar);
		initdata();
		reTry = (TextView)findViewById(R.id.re_try);
		reTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reTry.setVisibility(View.GONE);
				wbview.loadUrl(url);
				wbview.setVisibility(View.VISIBLE);
			}
		});
	}

	public void getBitmap(String iamgeurl){
		OkHttpUtils.get()
				.url(iamgeurl)
				.build()
				.execute(new BitmapCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(Bitmap response, int id) {
						SavaImage(response,Environment.getExternalStorageDirectory().getPath()+"/nengApp");
					}
				});
	}
	public void SavaImage(Bitmap bitmap, String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(path+"/ADImage.png");
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void handleBack(){
		if(wbview.canGoBack()){
			wbview.goBack();
		}else {
			finish();
		}
	}
	class MyWebChromeClient extends WebChromeClient {
		private View myView = null;
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if(newProgress>96){
				pbar.setVisibility(View.GONE);
			}else
			{
				pbar.setVisibility(View.VISIBLE);
				pbar.setProgress(newProgress);
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			ViewGroup parent = (ViewGroup) wbview.getParent();
			parent.removeView(wbview);
			parent.addView(view);
			myView = view;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setFullScreen();
			toolBAR.setVisibility(View.GONE);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			if(myView != null){
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(wbview);
				myView = null;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				toolBAR.setVisibility(View.VISIBLE);
				quitFullScreen();
			}

		}
	}

	private void initdata() {
		wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbview.getSettings().setJavaScriptEnabled(true);
		wbview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("admg","started::"+url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
					reTry.setVisibility(View.VISIBLE);
					wbview.setVisibility(View.GONE);
					wbview.loadUrl("");
					shareIv.setVisibility(View.GONE);
				}
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				if(request.isForMainFrame()) {
					reTry.setVisibility(View.VISIBLE);
					wbview.setVisibility(View.GONE);
					wbview.loadUrl("");
					shareIv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			    Log.e("admg","sslError::"+url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("admg","finish::");

			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			wbview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		wbview.getSettings().setPluginState(WebSettings.PluginState.ON);
		wbview.getSettings().setUseWideViewPort(true);
		wbview.getSettings().setDomStorageEnabled(true);
		wbview.getSettings().setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		wbview.setWebChromeClient(new MyWebChromeClient());
		wbview.loadUrl(url);
	}

	private void setFullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void quitFullScreen(){
		final  WindowManager.LayoutParams att = getWindow().getAttributes();
		att.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(att);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	private  void hideAnim(){
		handleBack();
	}
	@Override
	public void finish() {
		super.finish();
		if(!MyApplication.isAppStart){
			OpenTargetActivityUtils.openMainFragmentActivityWithAnim(this);
		}else{
			overridePendingTransition(R.anim.fade_no,R.anim.bottom_out_anim);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		wbview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wbview.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wbview.destroy();
	}


	@Override
	public void onBackPressed() {
		if(wbview.canGoBack()){
			wbview.goBack();
		}else {
			super.onBackPressed();
		}
	}
}
