/*
 * Displays a web page in an embedded browser, taking the address and header text from the intent's
 * "url" and "title" extras. When the address is empty the screen closes at once. Otherwise
 * initview finds the views and calls initdata, which sets up the browser callbacks and starts the
 * load. Any link whose address contains "nengappschema" is not loaded; its query parameters are
 * turned into an article bean, which is handed over through a static field before the reading
 * screen opens.
 */
package com.android.nengjian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The view fields are only set when onCreate found a non-empty "url", because initview is skipped
 * otherwise.
 */
public class NewDataActivity extends Activity {

	private ProgressBar pbar;
	private TextView titleTv;
	private ImageView backIv;
	private WebView wbview;
	private Activity act;

	private String url=null;
	private String title=null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act=this;
		setContentView(R.layout.activity_browse_main);
		url=this.getIntent().getStringExtra("url");
		title=this.getIntent().getStringExtra("title");

		if(TextUtils.isEmpty(url)){
			finish();
		}else{
			initview();
		}
	}

	public void initview(){
		wbview = (WebView) findViewById(R.id.at_browse_webview);
		backIv = (ImageView) findViewById(R.id.top_back_iv);
		pbar = (ProgressBar) findViewById(R.id.at_browse_pbar);
		titleTv = (TextView) findViewById(R.id.top_title_tv);
		titleTv.setText(title);
		initdata();
		backIv.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initdata(){
		// Lets page scripts open windows themselves; scripts are switched on in the next line.
		wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 	//支持js脚本的打开
		wbview.getSettings().setJavaScriptEnabled(true);
		wbview.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("mg",url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isopened=false;
				if(url.contains("nengappschema")){
					openUrl(url);
					isopened=true;
				}else{
					isopened=super.shouldOverrideUrlLoading(view, url);
				}
				return isopened;
			}
		});

		wbview.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress runs from 0 to 100. At 97 or more the bar is hidden, so it disappears
				// slightly before the page reports completion; at any lower value it is shown and
				// updated.
				if(newProgress>96){
					pbar.setVisibility(View.GONE);
				}else{
					pbar.setProgress(newProgress);
					pbar.setVisibility(View.VISIBLE);
				}
			}

		});

		wbview.loadUrl(url);
	}

	/**
	 * Nothing happens when the address has no query part, because getMoreData then returns null.
	 * Keys missing from the link leave the matching bean fields null.
	 */
	private void openUrl(String url) {
		Map<String, String> mp=getMoreData(url);
		if(mp!=null){
			InformationItemSubBean isub=new InformationItemSubBean();
			isub.setaId(mp.get("aId"));
			isub.setTitle(mp.get("title"));
			isub.setSource(mp.get("source"));
			isub.setShowTime(ConstantUtils.converSourceTime(isub.getSource(),mp.get("date")));
			// A "type" parameter that is missing or not a decimal integer leaves the type at 0.
			try {
				isub.setType(Integer.valueOf(mp.get("type")));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The bean is put into the static field before the reading screen is opened, so it is
			// in place when that screen starts.
			ProvideUtils.isub=isub;
			OpenTargetActivityUtils.openReadInforActivity(act,false,"data");
		}
	}

	/**
	 * Only the text between the first and second "?" is read. Pairs without a value are skipped,
	 * only the text between the first and second "=" is kept, and a repeated key keeps its last
	 * value. For example, "x?aId=12&title=a%20b&k" gives {aId=12, title=a b}.
	 */
	private Map<String,String> getMoreData(String url) {
		try {
			String von[]=url.split("\\?");
			if(von!=null&&von.length>=2){
				von=von[1].split("\\&");
				if(von==null){
					return null;
				}else{
					Map<String,String> mp=new HashMap<String, String>();
					int n=von.length;
					for(int i=0;i<n;i++){
						String data[]=von[i].split("=");
						if(data!=null&&data.length>1){
							mp.put(data[0], converS(data[1]));
						}
					}
					return mp;
				}
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}

	/**
	 * 按 utf-8 对参数值做 URL 解码，失败时返回原值
	 *
	 * @param s
	 * @return
	 */
	private String converS(String s) {
		try {
			// The decoder also turns each "+" into a space.
			s = URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit applies this fade-and-slide-down animation: the back icon, the back key and
		// the empty-address case in onCreate.
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always closes the screen rather than going back through the browser's page
		// history.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pausing and resuming the browser together with the screen stops page work while the
		// screen is hidden.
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
	}

}
