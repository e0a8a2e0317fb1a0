/*
 * Resets an account password by phone. The user first asks for a verification code, then submits
 * the phone number, the code and the new password typed twice. Tapping the code button starts a
 * background GET for the code and, at the same time, a one-second Timer countdown. Both report
 * back only through myHandler, which makes every change to the code button on the UI thread.
 * Submitting runs an AsyncTask that posts a JSON body and closes the screen when the reply has a
 * success code. The task and timer fields hold the single pending request and the countdown.
 */
package com.android.nengjian;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.NZMBean;
import com.android.nengjian.bean.UserBean;
import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ThreadPoolExecutorUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePasswordActivity extends AppCompatActivity{
	private ImageView backIv;
	
	private EditText nzmEt, psdEt, psd2Et, phoneEt;
	private TextView nzmTv, registerTv;
	
	private Timer timer;
	/**
	 * Seconds left in the code countdown. It is reset to 100 on each code request and counted down
	 * by the Timer thread.
	 */
	private int time = 100;
	
	private DataManager dManager;
	
	/**
	 * The one pending password request. cancelTask() cancels and clears it before a new one is
	 * built.
	 */
	private AsyncTask<Void, Void, UserBean> task;
	
	private PopupWindowUtilts pw;
	
	View.OnClickListener l = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.top_back_iv:
				finish();
				break;
			case R.id.at_register_nzm_tv://验证码
				handlerTiming();
				break;
			case R.id.at_register_register_tv://修改密码
				doRegister();
				break;
			}
		}
		
	};
	
	/**
	 * Message codes: -1 means the code request failed, with obj holding the text to show, and
	 * resets the button; 0 is a countdown tick with the seconds in arg1; 1 ends the countdown; 2
	 * carries the parsed NZMBean from a code request whose code was not 0.
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				if(msg.obj == null){
					ConstantUtils.showToast(getApplicationContext(), "请求无数据!");
				}else{
					ConstantUtils.showToast(getApplicationContext(), msg.obj.toString());
				}
				if(timer != null){
					timer.cancel();
				}
				nzmTv.setEnabled(true);
				nzmTv.setText("获取验证码");
				setTextColorId(R.color.white);
				break;
			case 0:
				nzmTv.setText((msg.arg1) + "秒重新获取");
				break;
			case 1:
				if(timer != null){
					timer.cancel();
				}
				nzmTv.setEnabled(true);
				nzmTv.setText("获取验证码");
				setTextColorId(R.color.white);
				break;
			case 2:
				if(msg.obj != null){
					NZMBean bean = (NZMBean) msg.obj;
					// Only code 1 confirms that the code was sent. Any other non-zero code also
					// arrives in this case but shows no toast.
					if(bean != null && bean.getCode() == 1){
						ConstantUtils.showToast(getApplicationContext(), "已发送验证码");
					}
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		backIv = (ImageView) findViewById(R.id.top_back_iv);
		nzmEt = (EditText) findViewById(R.id.at_register_nzm_et);
		nzmTv = (TextView) findViewById(R.id.at_register_nzm_tv);
		psdEt = (EditText) findViewById(R.id.at_register_psd_et);
		psdEt.setTypeface(Typeface.DEFAULT);
		psdEt.setTransformationMethod(new PasswordTransformationMethod());
		psd2Et = (EditText) findViewById(R.id.at_register_nicename_et);
		psd2Et.setTypeface(Typeface.DEFAULT);
		psd2Et.setTransformationMethod(new PasswordTransformationMethod());
		phoneEt = (EditText) findViewById(R.id.at_register_mphone_et);
		registerTv = (TextView) findViewById(R.id.at_register_register_tv);
		
		dManager = DataManager.getInstance(getApplicationContext());
		pw = new PopupWindowUtilts(this);
		
		backIv.setOnClickListener(l);
		nzmTv.setOnClickListener(l);
		registerTv.setOnClickListener(l);
	}
	
	private void setUserSubItemBean(UserSubItemBean usb) {
		setResult(RESULT_OK);
		PreferencesUtils.saveUserSubItemBean(getApplicationContext(), usb);
		finish();
	}

	//修改密码事件
	private void doRegister() {
		cancelTask();
		final String phoneNum = phoneEt.getText().toString();
		final String authCode = nzmEt.getText().toString();
		final String confirmPassword = psd2Et.getText().toString();
		final String password = psdEt.getText().toString();
		// All four fields must be non-empty and the two password entries must be equal. Otherwise
		// the method returns without sending a request or showing a message.
		if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(authCode)
				&& !TextUtils.isEmpty(confirmPassword)
				&& !TextUtils.isEmpty(password)) {
			if (password.equals(confirmPassword)) {
				// The JSON body is built on the UI thread and captured by the task, so editing the
				// fields after tapping does not change what is sent.
				final String json = JsonMapHandler.getInstance().getChangePassword(getApplicationContext(), phoneNum, password, authCode);
				task = new AsyncTask<Void, Void, UserBean>() {
					@Override
					protected UserBean doInBackground(Void... params) {
						String result = OkHttpUtil.post("https://api.infoapp.example/v1/info/android/session/password", json);
						
						return dManager.getUserBean(result);
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pw.showLoadingPw();
					}
					
					@Override
					protected void onPostExecute(UserBean result) {
						super.onPostExecute(result);
						pw.hideLoadingPw();
						if(!isCancelled()){
							// A null parse result and code 0 both show an error toast, and code 0
							// prefers the server's message. Code 1 closes the screen with no
							// toast, and any other code does nothing.
							if(result == null){
								ConstantUtils.showToast(getApplicationContext(), "未知错误");
							}else if(result != null && result.getCode() == 0){
							    String s = TextUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage();
							    ConstantUtils.showToast(getApplicationContext(), s);
							}else if(result != null && result.getCode() == 1){
								ChangePasswordActivity.this.finish();
							}
						}	
					}
				};
				task.execute();
			}
		}
	}
	
	//取消网络任务
	private void cancelTask() {
		if (task != null) {
			task.cancel(true);
		}
		task = null;
	}

	//处理计时操作
	private void handlerTiming() {
		// The countdown restarts from 100 even when the phone check below fails.
		time = 100;
		final String phoneNumber = phoneEt.getText().toString().trim();
		// Only the length is checked: the trimmed number must be exactly 11 characters. Anything
		// else stops here, before any request or timer starts.
		if(phoneNumber.length() != 11){
			ConstantUtils.showToast(getApplicationContext(), "手机号码不正确!");
			return;
		}
		final String nzmParams = JsonMapHandler.getInstance().getNZM(getApplicationContext(), phoneNumber);
		ThreadPoolExecutorUtils.doTask(new Runnable(){
			@Override
			public void run() {
				String result = OkHttpUtil.get("https://api.infoapp.example/v1/info/android/session/auth-code?" + nzmParams);
				NZMBean nb = dManager.getNZMBean(result);
				if(nb == null){
					myHandler.obtainMessage(-1, "操作失败").sendToTarget();
				}else if(nb.getCode() == 0){
					myHandler.obtainMessage(-1, nb.getMessage()).sendToTarget();
				}else{
					myHandler.obtainMessage(2, nb).sendToTarget();
				}
			}
		});
		
		// The first tick runs at once and then one runs every 1000 ms. With time at 100, the ticks
		// send 100, 99, … down to 1. The 101st tick finds time at 0 and sends message 1, which
		// cancels the timer and re-enables the button, about 100 seconds after the tap.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(time <= 0){
					myHandler.sendEmptyMessage(1);
				}else{
					Message msg = myHandler.obtainMessage(0, time--, 0);
					msg.sendToTarget();
				}
			}
		}, 0, 1000);
		// The button is disabled at once, before any reply arrives, so repeated taps cannot start
		// a second countdown. A -1 or 1 message enables it again.
		nzmTv.setEnabled(false);
		setTextColorId(R.color.normal_content_color);
	}
	
	private void setTextColorId(int rId){
		nzmTv.setTextColor(getResources().getColor(rId));
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}
	
}
