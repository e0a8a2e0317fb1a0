/*
 * Collects user feedback. The opinion text is required, while name, phone and email are optional.
 * The feedback is posted as JSON from an AsyncTask while a loading popup shows. The reply is
 * parsed into an NZMBean whose message is shown, and a code of 1 closes the screen. Only one
 * request is kept in task: each submit and onDestroy cancel the previous one.
 */
package com.android.nengjian;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.NZMBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PopupWindowUtilts;

/**
 * 用户反馈界面 
 * 
 */
public class FeedbackActivity extends FragmentActivity{
	
	private ImageView backIv;
	private TextView submitTv;
	private EditText usernameTv, contentTv, phoneTv, emailTv;
	
	private PopupWindowUtilts pw;
	private DataManager dManager;
	/**
	 * The submission in progress, or null when there is none.
	 */
	private AsyncTask<Void, Void, NZMBean> task = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		backIv = (ImageView) findViewById(R.id.top_back_iv);
		backIv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitTv = (TextView) findViewById(R.id.top_submit_tv);
		usernameTv = (EditText) findViewById(R.id.at_feedback_chenhu_et);
		contentTv = (EditText) findViewById(R.id.at_feedback_opinion_et);
		phoneTv = (EditText) findViewById(R.id.at_feedback_phone_et);
		emailTv = (EditText) findViewById(R.id.at_feedback_email_et);
		
		pw = new PopupWindowUtilts(this);
		dManager = DataManager.getInstance(getApplicationContext());
		
		submitTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				doFeedBack();
			}
		});
	}
	
	private void doFeedBack() {

		cancelTask();
		
		final String urserName = usernameTv.getText().toString();
		final String content = contentTv.getText().toString();
		final String phone = phoneTv.getText().toString();
		final String email = emailTv.getText().toString();
		// An empty opinion makes the tap do nothing. Empty optional fields are passed on as empty
		// strings.
		if(!TextUtils.isEmpty(content)) {
			final String json = JsonMapHandler.getInstance().getFeedback(getApplicationContext(), content, phone, email, urserName);
			task = new AsyncTask<Void, Void, NZMBean>(){
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					pw.showLoadingPw();
				}
				@Override
				protected NZMBean doInBackground(Void... params) {
					String result = OkHttpUtil.post("https://api.infoapp.example/v1/info/android/advice", json);
					
					return dManager.getNZMBean(result);
				}
				@Override
				protected void onPostExecute(NZMBean result) {
					super.onPostExecute(result);
					pw.hideLoadingPw();
					// A null result only hides the popup and shows no message. Any other result
					// shows its message, or the fallback text, whatever its code.
					if(!isCancelled() && result != null){
						String s = TextUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage();
							ConstantUtils.showToast(getApplicationContext(), s);
						if(result.getCode() == 1){
							FeedbackActivity.this.finish();
						}
					}
				}
			};
			task.execute();
		} 
	}
	
	private void cancelTask() {
		if(task != null){
			task.cancel(true);
		}
		task = null;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask does not run onPostExecute, so no toast or finish follows
		// destruction, and the loading popup is hidden here instead.
		pw.hideLoadingPw();
		cancelTask();
	}
	@Override
	public void finish() {
		super.finish();
		// Every exit uses the right-out animation, including the back key, the back icon and a
		// successful submit.
		overridePendingTransition(R.anim.fade_no, R.anim.right_out_anim);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed and sent through finish so that the same exit animation plays.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			FeedbackActivity.this.finish();
		
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
