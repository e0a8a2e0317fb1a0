/*
 * Handles sign-up. Tapping the code button checks that the phone field has 11 characters. It then
 * asks the server for a verification code on a pool thread and starts a 100-second countdown on
 * the button. Tapping register posts the phone, code, nickname and password as JSON from an
 * AsyncTask, behind a loading popup. Work on other threads reports to the UI only through
 * myHandler messages. A successful sign-up stores the account in preferences, returns RESULT_OK
 * and closes the screen. onDestroy stops the countdown and any running sign-up.
 */
package com.android.nengjian;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.bean.NZMBean;
import com.android.nengjian.bean.UserBean;
import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.PermissionManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstanValue;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ThreadPoolExecutorUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Turns the raw server responses into the sign-up and code beans.
     */
    private DataManager dManager;
    private PopupWindowUtilts pw;
    private ImageView backIv;

    private EditText nzmEt;
    private TextView nzmTv;

    private EditText psdEt;

    private EditText nicenameEt;
    private EditText phoneEt;

    private TextView registerTv;

    /**
     * Created fresh on each code request. Cancelling it stops the countdown: this happens when the
     * countdown ends, when a request fails, and in onDestroy.
     */
    private Timer timer;

    /**
     * Holds at most one pending sign-up. cancelTask clears it before a new one starts.
     */
    private AsyncTask<Void, Void, UserBean> task;



    /**
     * One listener serves the back icon, the code button and the register button, and tells them
     * apart by view id.
     */
    View.OnClickListener l = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back_iv:
                    finish();
                    break;
                case R.id.at_register_nzm_tv:
                    handlerTiming();
                    break;
                case R.id.at_register_register_tv:
                    doRegister();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        PermissionManager.checkPermission(this, 6);
        backIv = (ImageView) this.findViewById(R.id.top_back_iv);

        nzmEt = (EditText) this.findViewById(R.id.at_register_nzm_et);
        nzmTv = (TextView) this.findViewById(R.id.at_register_nzm_tv);

        psdEt = (EditText) this.findViewById(R.id.at_register_psd_et);
        // Masks the typed password while keeping the default typeface.
        psdEt.setTypeface(Typeface.DEFAULT);
        psdEt.setTransformationMethod(new PasswordTransformationMethod());
        nicenameEt = (EditText) this.findViewById(R.id.at_register_nicename_et);

        phoneEt = (EditText) this.findViewById(R.id.at_register_mphone_et);

        registerTv = (TextView) this.findViewById(R.id.at_register_register_tv);

        dManager = DataManager.getInstance(getApplicationContext());
        pw = new PopupWindowUtilts(this);

        backIv.setOnClickListener(l);
        nzmTv.setOnClickListener(l);
        registerTv.setOnClickListener(l);
    }

    /**
     * The result is set before finish so that the calling screen receives RESULT_OK.
     */
    private void setUserSubItemBean(UserSubItemBean usb) {
        setResult(Activity.RESULT_OK);
        PreferencesUtils.saveUserSubItemBean(getApplicationContext(), usb);
        finish();
    }

    /**
     * An earlier sign-up is cancelled before the fields are read. If any field is empty, the
     * method returns without sending anything and without a message.
     */
    private void doRegister() {
        cancelTask();
        String phone = phoneEt.getText().toString();
        String ncode = nzmEt.getText().toString();
        String nickname = nicenameEt.getText().toString();
        String password = psdEt.getText().toString();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(ncode) || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(password)) {
            return;
        }

        // The request body is built on the UI thread and captured as final, so the background step
        // only sends it.
        final String json = JsonMapHandler.getInstance().getUserLogin(getApplicationContext(), phone, ConstanValue.TYPE_REGISTER, password, ncode, nickname, null);
        Log.e("Login", "ReGISTER");
        task = new AsyncTask<Void, Void, UserBean>() {
            @Override
            protected UserBean doInBackground(Void... params) {
                String result = OkHttpUtil.post("https://api.infoapp.example/v1/info/android/session/signup", json);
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
                // The popup is hidden first in every case. With code 0, the server's message is
                // shown, or a generic error if it is empty. With any other code, the account is
                // saved only if both data and account are present; otherwise nothing further
                // happens.
                if (!isCancelled()) {
                    Log.e("result", result + "注册");
                    if (result == null) {
                        ConstantUtils.showToast(getApplicationContext(), "未知错误");
                    } else if (result != null && result.getCode() == 0) {
                        String s = TextUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage();
                        ConstantUtils.showToast(getApplicationContext(), s);
                    } else if (result != null && result.getData() != null) {
                        UserSubItemBean usb = result.getData().getAccount();
                        Log.e("accout", "" + usb);
                        if (usb != null) {
                            usb.setType(ConstanValue.TYPE_REGISTER);
                            setUserSubItemBean(usb);
                        }
                    }
                }
            }
        };
        task.execute();
    }

    private void cancelTask() {
        if (task != null) {
            // Passing true asks the task to interrupt its background thread, and a cancelled task
            // never reaches onPostExecute.
            task.cancel(true);
        }
        task = null;
    }

    /**
     * Seconds left in the countdown. It is reset to 100 on each request and decremented on the
     * timer thread.
     */
    private int time = 100;
    /**
     * The handler is created with the activity, so its messages run on the UI thread. That is why
     * the worker and timer threads touch the button only through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 carries the seconds left, taken from time before it was decremented.
                    nzmTv.setText(msg.arg1 + "秒重新获取");
                    break;
                case 1:
                    if (timer != null) {
                        timer.cancel();
                    }
                    nzmTv.setEnabled(true);
                    nzmTv.setText("获取验证码");
                    setTextColorId(R.color.white);
                    break;
                // A failed code request carries the text to show in obj; the case also stops the
                // countdown so the user can ask again at once.
                case -1:
                    if (msg.obj == null) {
                        ConstantUtils.showToast(getApplicationContext(), "请求无数据!");
                    } else {
                        ConstantUtils.showToast(getApplicationContext(), msg.obj + "");
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    nzmTv.setEnabled(true);
                    nzmTv.setText("获取验证码");
                    setTextColorId(R.color.white);
                    break;
                case 2:
                    if (msg.obj != null) {
                        NZMBean bean = (NZMBean) msg.obj;
                        // Only code 1 produces the "sent" toast. Any other code shows nothing, and
                        // the countdown keeps running.
                        if (bean != null && bean.getCode() == 1) {
                            ConstantUtils.showToast(getApplicationContext(), "已发送验证码");
                        }
                    }
                    break;
            }

        }
    };

    /**
     * The phone check counts characters after trimming and does not check that they are digits.
     */
    private void handlerTiming() {
        time = 100;
        String phoneNumber = phoneEt.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            ConstantUtils.showToast(getApplicationContext(), "手机号码不正确!");
            return;
        }
        final String nzmParams = JsonMapHandler.getInstance().getNZM(getApplicationContext(), phoneNumber);
        ThreadPoolExecutorUtils.doTask(new Runnable() {
            @Override
            public void run() {
                String result = OkHttpUtil.get("https://api.infoapp.example/v1/info/android/session/auth-code?" + nzmParams);
                NZMBean bean = dManager.getNZMBean(result);
                // A response that cannot be parsed, or that has code 0, becomes a -1 message that
                // resets the button; any other response becomes a type 2 message.
                if (bean == null) {
                    myHandler.obtainMessage(-1, "操作失败").sendToTarget();
                } else {
                    if (bean.getCode() == 0) {
                        myHandler.obtainMessage(-1, bean.getMessage()).sendToTarget();
                    } else {
                        myHandler.obtainMessage(2, bean).sendToTarget();
                    }

                }
            }
        });
        timer = new Timer();
        // The timer fires at once and then every 1000 ms. The ticks show 100 down to 1; the tick
        // at about 100 s finds time at 0 and sends message 1, which cancels the timer and
        // re-enables the button.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time <= 0) {
                    myHandler.sendEmptyMessage(1);
                } else {
                    Message msg = myHandler.obtainMessage(0, time--, 0);
                    msg.sendToTarget();
                }
            }
        }, 0, 1000);
        // The button stays disabled until message 1 or -1 arrives, which prevents overlapping
        // countdowns.
        nzmTv.setEnabled(false);
        setTextColorId(R.color.normal_content_color);
    }

    private void setTextColorId(int colorId) {
        nzmTv.setTextColor(getResources().getColor(colorId));
    }


    @Override
    public void finish() {
        super.finish();
        // The same fade-and-slide-down exit is used by the back icon and after a successful
        // sign-up.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown and a running sign-up stop with the screen; a cancelled task runs no
        // onPostExecute, so its loading popup is hidden here.
        if (timer != null) {
            timer.cancel();
        }
        pw.hideLoadingPw();
        cancelTask();
    }

}
