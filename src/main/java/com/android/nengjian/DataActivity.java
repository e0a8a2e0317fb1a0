/*
 * Shows a web page for the numeric id passed in the "id" extra, titled by the "title" extra. Links
 * whose URL contains "nengappschema" are not loaded. Instead, their query string is parsed into
 * the fields of an InformationItemSubBean, which is left in the static ProvideUtils.isub before
 * the reading screen opens. The back key closes the screen instead of going back in the page
 * history.
 */
package com.android.nengjian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DataActivity extends Activity {

	private Activity act;
	private ImageView backIv;
	private WebView wbview;
	private TextView titleTv;
	
	private String url = "https://api.infoapp.example/v1/info/android/data-index/", title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act =this;
		setContentView(R.layout.activity_data);
		title = getIntent().getStringExtra("title");
		// The id is appended to the base path, so id 42 gives ".../data-index/42". A missing extra
		// gives 0.
		url = url + getIntent().getIntExtra("id", 0);
		
		initview();
	}
	
	public void initview() {
		wbview = (WebView) findViewById(R.id.at_data_webview);
		titleTv = (TextView) findViewById(R.id.top_title_tv);
		backIv  = (ImageView) findViewById(R.id.top_back_iv);
		initdata();
		
    	backIv.setVisibility(View.VISIBLE);
    	backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initdata() {
		titleTv.setText(title);
		
		wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbview.getSettings().setJavaScriptEnabled(true);
		wbview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("mg", url);
					
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// True is returned for every matching URL, even when parsing yields nothing, so
				// the WebView never loads such a link itself.
				if(url.contains("nengappschema")){
					openUrl(url);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		wbview.loadUrl(url);
	}

	//打开跳转页面
	private void openUrl(String url) {
		Map<String, String> data = getMoreData(url);
		
		// A URL with no "?" gives null, and nothing is opened.
		if(data != null){
			InformationItemSubBean isub = new InformationItemSubBean();
			isub.setaId(data.get("aId"));
			isub.setTitle(data.get("title"));
			isub.setSource(data.get("source"));
			isub.setShowTime(ConstantUtils.converSourceTime(isub.getSource(), data.get("date")));
			// A missing or non-numeric "type" leaves the type at 0.
			try {
				isub.setType(Integer.valueOf(data.get("type")));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			//设置共享数据
			ProvideUtils.isub = isub;
			//打开页面
			OpenTargetActivityUtils.openReadInforActivity(act, false, "data");
		}
	}

	private Map<String, String> getMoreData(String url) {
		try {
			String[] str = url.split("\\?");
			if(str != null && str.length >= 2){
				str = str[1].split("\\&");
				if(str != null) {
					Map<String, String> map = new HashMap<String, String>();
					for(String temp : str){
						String[] temp2 = temp.split("=");
						if(temp2 != null && temp2.length > 1){
							map.put(temp2[0], converS(temp2[1]));
						}
					}
					
					return map;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the input unchanged when decoding throws, for example on a malformed escape such as
	 * "%zz".
	 */
	private String converS(String cod) {
		String result = cod;
		try {
			result = URLDecoder.decode(cod, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through finish so the exit animation plays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
