/*
 * Signs a user in either with phone and password or with a third-party profile, and both routes
 * end in doLogin. doLogin posts a login JSON on an AsyncTask and parses the reply through
 * DataManager. Third-party profiles arrive in setData, including the WeChat one carried by the
 * broadcast that onCreate registers and onDestroy removes. A successful reply is saved with
 * PreferencesUtils and copied into MainActivity's static user fields, and the activity finishes
 * with RESULT_OK. A finished registration (request 100) leaves by the same path. The two static
 * picture helpers do not take part in login.
 */
package com.android.nengjian;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.nengjian.bean.UserBean;
import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstanValue;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.URLUtils;
import com.android.share.ShareSsoActivity;
import com.android.share.SsoBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录: phone and password, or a QQ, Sina or WeChat account (WeChat answers through
 * wxapi.WXEntryActivity's sso_callback broadcast). On success the account is stored and the
 * caller gets RESULT_OK. Also holds the picture helpers the identity screens share.
 */
public class LoginActivity extends ShareSsoActivity {
    /** The cropped picture ChoseActivity hands back. */
    public static Bitmap headBt;

    private EditText phoneEt, psdEt;
    private DataManager dManager;
    private PopupWindowUtilts pw;
    /**
     * This is the one login request in flight. doLogin cancels it before starting another, so only
     * the latest reply is handled.
     */
    private AsyncTask<Void, Void, UserBean> task;

    private BroadcastReceiver ssoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The profile arrives as a serializable extra named bean. A missing extra passes null,
            // which setData ignores.
            setData((SsoBean) intent.getSerializableExtra("bean"));
        }
    };

    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_back_iv:
                    finish();
                    break;
                case R.id.at_login_login_tv:
                    String phone = phoneEt.getText().toString().trim();
                    String password = psdEt.getText().toString();
                    // The phone is trimmed but the password is taken as typed. If either is empty
                    // the tap does nothing and shows no message.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                        // For phone login the phone number travels in the openId slot, with no
                        // nickname or avatar.
                        doLogin(phone, ConstanValue.TYPE_REGISTER, password, null, null);
                    }
                    break;
                case R.id.at_login_register_tv:
                    OpenTargetActivityUtils.openRegisterActivity(LoginActivity.this);
                    break;
                case R.id.at_login_forget_tv:
                    OpenTargetActivityUtils.openChangePasswordActivity(LoginActivity.this);
                    break;
                case R.id.at_login_qq_tv:
                    login(SHARE_MEDIA.QQ);
                    break;
                case R.id.at_login_sina_tv:
                    login(SHARE_MEDIA.SINA);
                    break;
                case R.id.at_login_weixin_tv:
                    ssoWeixin();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dManager = DataManager.getInstance(getApplicationContext());
        pw = new PopupWindowUtilts(this);
        phoneEt = (EditText) findViewById(R.id.at_login_phone_et);
        psdEt = (EditText) findViewById(R.id.at_login_psd_et);
        int[] ids = {R.id.top_back_iv, R.id.at_login_login_tv, R.id.at_login_register_tv,
                R.id.at_login_forget_tv, R.id.at_login_qq_tv, R.id.at_login_sina_tv, R.id.at_login_weixin_tv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(l);
        }
        initQQHandler();
        initSinaHandler();
        initWXHandler();
        IntentFilter filter = new IntentFilter(ConstanValue.SSO_ACTION);
        // From Android 13 a receiver registered at run time must say whether other apps may reach
        // it. NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ssoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ssoReceiver, filter);
        }
    }

    /**
     * A third-party profile (tag 100 Sina, 102 WeChat, 104 QQ) signs in with its openid.
     */
    @Override
    protected void setData(SsoBean bean) {
        super.setData(bean);
        if (bean != null) {
            // Only tags 100 and 104 are tested. 100 gives TYPE_SINA, 104 gives TYPE_QQ, and any
            // other tag, such as 102, gives TYPE_WEIXIN.
            int type = bean.tag == 100 ? ConstanValue.TYPE_SINA
                    : bean.tag == 104 ? ConstanValue.TYPE_QQ : ConstanValue.TYPE_WEIXIN;
            doLogin(bean.openid, type, null, bean.nickname, bean.headimgurl);
        }
    }

    private void doLogin(String openId, final int type, String password, String nickname, String avatar) {
        if (task != null) {
            task.cancel(true);
        }
        // The request body is built on the main thread before the task starts, so doInBackground
        // only posts and parses.
        final String json = JsonMapHandler.getInstance().getUserLogin(getApplicationContext(),
                openId, type, password, null, nickname, avatar);
        task = new AsyncTask<Void, Void, UserBean>() {
            @Override
            protected void onPreExecute() {
                pw.showLoadingPw();
            }

            @Override
            protected UserBean doInBackground(Void... params) {
                return dManager.getUserBean(OkHttpUtil.post(URLUtils.GET_LOGIN_URL, json));
            }

            @Override
            protected void onPostExecute(UserBean result) {
                // The loading popup is hidden before any branch runs, so it closes whatever the
                // reply is.
                pw.hideLoadingPw();
                if (result == null) {
                    ConstantUtils.showToast(getApplicationContext(), "未知错误");
                } else if (result.getCode() == 0) {
                    ConstantUtils.showToast(getApplicationContext(),
                            TextUtils.isEmpty(result.getMessage()) ? "未知错误" : result.getMessage());
                } else if (result.getData() != null && result.getData().getAccount() != null) {
                    UserSubItemBean usb = result.getData().getAccount();
                    // The login type is written into the account before saving, so the stored
                    // account records which route signed in.
                    usb.setType(type);
                    PreferencesUtils.saveUserSubItemBean(getApplicationContext(), usb);
                    loginDone(usb);
                }
            }
        };
        task.execute();
    }

    private void loginDone(UserSubItemBean usb) {
        // MainActivity's statics are set at once, so screens shown before MainActivity resumes
        // already see the user. Its onResume later reloads the same values from preferences.
        MainActivity.userID = usb.getAccountId();
        MainActivity.userNAME = usb.getNickname();
        MainActivity.userIMG = usb.getAvatar();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity has stored the new account.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The account is read back from preferences. If none was stored, the login screen
            // stays open.
            UserSubItemBean usb = PreferencesUtils.getUserSubItemBean(this);
            if (usb != null) {
                loginDone(usb);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close through finish, whether from the back arrow or from loginDone, plays the
        // slide-down animation.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate. Cancelling the task stops
        // onPostExecute from running on a destroyed activity.
        unregisterReceiver(ssoReceiver);
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * The file path behind a gallery Uri (a media document, a content Uri or a file Uri).
     */
    public static String getPhotoPathFromContentUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] args = null;
        // A KitKat document Uri has an id such as "image:42". The part after the colon, 42,
        // becomes the _ID looked up in the external images table.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            selection = MediaStore.Images.Media._ID + "=?";
            args = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read. A null cursor or an empty one leaves the result
                // null.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The picture at filePath decoded at 1/inSampleSize of its width and height.
     */
    public static Bitmap getBitmapOption(String filePath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats values below 1 as 1 and rounds others down to a power of two. For
        // example, 3 decodes like 2 and turns 4000x3000 into 2000x1500. The result is null if the
        // file cannot be decoded.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
