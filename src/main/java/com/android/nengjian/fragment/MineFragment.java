/*
 * Builds the personal-center screen. onCreateView inflates the layout, and initView binds the rows
 * to the shared click listener l, wires the font picker, the share popup and the version label,
 * and makes sure the share icon exists on disk. onResume re-reads the stored user bean each time
 * the screen returns, so a login made in another screen shows up here. The sign-out dialog clears
 * that bean and the related stored values. Cache cleaning deletes files on the thread pool and
 * posts the toast and popup dismissal back through myHandler. The listener, the dialog and
 * onResume all use view fields that exist only after initView has run.
 */
package com.android.nengjian.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.nengjian.MainActivity;
import com.android.nengjian.R;
import com.android.nengjian.ReadInforActivity;
import com.android.nengjian.bean.FontBean;
import com.android.nengjian.bean.UserSubItemBean;
import com.android.nengjian.handler.FileHandler;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.pw.SharePwController;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.PreferencesUtils;
import com.android.nengjian.util.ThreadPoolExecutorUtils;
import com.android.nengjian.view.MyFontLinearLayout;
import com.android.share.ShareUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.io.File;

/**
 * Fragment - 个人中心
 */
public class MineFragment extends Fragment {

    /**
     * Shows the nickname while a user bean is stored and the login prompt otherwise; tapping it
     * acts only while no user is stored.
     */
    private TextView loginTV;
    /**
     * vipImg is shown only while PreferencesUtils.getString returns non-null, a value that the
     * sign-out dialog clears.
     */
    private RoundedImageView picIv, vipImg;
    private View loginV, aboutV, clearV, favV, feedbackV, pushV, shareV, adView;
    private TextView versionN ;       //当前版本号
    /**
     * cleanCahce shows it before any deletion starts and hides it from the runnable posted once
     * deletion is done.
     */
    private PopupWindowUtilts loadPw;           //弹出dialog - 设计需在清理缓存前显示

    //分享
    private SharePwController sharePw;

    /**
     * A new dialog is built on every tap of the sign-out button, and both of its button listeners
     * close over this field.
     */
    private AlertDialog mAlertDialog = null;

    /**
     * Sign-out button, visible only while a user bean is stored; handleLayout and onResume toggle
     * it.
     */
    private Button cancelBtn;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed the
     * fragment; cleanCahce uses it to return from the pool thread before touching views.
     */
    private Handler myHandler = new Handler();

    //字体控件
    private MyFontLinearLayout fontV;


    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static String getAppVersionName(Context context) {
        // Starts empty so that a failed package lookup, whose exception is swallowed below, yields
        // an empty string rather than null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName also becomes an empty string, so the result can go
            // straight into a TextView.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }


    /**
     * One listener serves every row and dispatches by view id; an id with no case does nothing.
     */
    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // The avatar always opens login, even when a user is already stored.
                case R.id.fg_item_mine_pic_iv: //图像
                    OpenTargetActivityUtils.openLoginActivity(getActivity());
                    break;
                case R.id.fg_item_mine_login_tv://登录
                    // A stored bean means the user is logged in, and in that case the tap is
                    // ignored.
                    UserSubItemBean uib = PreferencesUtils.getUserSubItemBean(MineFragment.this.getActivity());
                    if (uib == null) {
                        //跳转到登录界面
                        OpenTargetActivityUtils.openLoginActivity(getActivity());
                    }
                    break;
                case R.id.fg_item_mine_push_rl://推送
                    // The second argument selects what the opened screen shows: 1 here for push
                    // settings, 2 below for favorites.
                    OpenTargetActivityUtils.openRecommendActivity(getActivity(), 1);
                    break;
                case R.id.fg_item_mine_fav_rl://收藏
                    UserSubItemBean uib1 = PreferencesUtils.getUserSubItemBean(getActivity());
                    // Favorites need a login, so a missing bean sends the user to the login screen
                    // instead.
                    if (uib1 == null) {
                        //跳转到登录界面
                        OpenTargetActivityUtils.openLoginActivity(getActivity());
                    } else {
                        //用户已经登录
                        OpenTargetActivityUtils.openRecommendActivity(getActivity(), 2);
                    }


                    break;
                case R.id.fg_item_mine_feedback_rl://反馈
                    OpenTargetActivityUtils.openFeedbackActivity(getActivity());

                    break;
                case R.id.fg_item_mine_ad_rl://第三方广告

                    OpenTargetActivityUtils.openSwipeAdActivity(MineFragment.this.getActivity());

                    break;
                case R.id.fg_item_mine_clear_ll: //清理界面
                    cleanCahce();
                    break;
                case R.id.fg_item_mine_share_ll://分享应用
                    // sharePw is built in initView; the share type picked in the popup reaches the
                    // callback defined there.
                    sharePw.showPw();
                    break;
                case R.id.fg_item_mine_about_rl://关于应用
                    OpenTargetActivityUtils.openBrowseActivity(getActivity(),"https://api.infoapp.example/v1/info/android/contact-us", "", "");
                    break;
                case R.id.cancelLogin:
                    // show() must come before setContentView on the window, because AlertDialog
                    // installs its own layout when it is first shown and would replace content set
                    // earlier.
                    mAlertDialog = new AlertDialog.Builder(getContext()).create();
                    mAlertDialog.show();
                    mAlertDialog.getWindow().setContentView(R.layout.cancel_login_layouut);

                    mAlertDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismiss();
                        }
                    });

                    mAlertDialog.getWindow().findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the stored user and, through handleLayout, hides the sign-out
                            // button; the following lines reset the header to the logged-out look
                            // that onResume also applies.
                            setUserSubItemBean(null);
                            // Clearing this string keeps onResume from showing vipImg again on the
                            // next resume.
                            PreferencesUtils.saveString(getContext(),null);
                            vipImg.setVisibility(View.GONE);
                            loginTV.setText("点击登录");
                            picIv.setImageResource(R.drawable.ic_default_portrait);
                            vipImg.setVisibility(View.GONE);
                            // The comment service signs out only once the user confirms.
                            if (ReadInforActivity.iscyLog == 1){
                                try {
                                    // If logOut throws, the static user fields of MainActivity
                                    // keep their values, because they are cleared only after it
                                    // returns.
                                    ReadInforActivity.cyanSdk.logOut();
                                    MainActivity.userID = null;
                                    MainActivity.userNAME = null;
                                    MainActivity.userIMG = null;
                                } catch (CyanException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog closes whether or not the comment-service sign-out
                            // succeeded.
                            mAlertDialog.dismiss();
                        }
                    });

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so no layout params from the container are
        // applied.
        View v = inflater.inflate(R.layout.fragment_item_mine, null);
        initView(v);
        return v;
    }

    private void initView(View v) {

        loginTV = (TextView) v.findViewById(R.id.fg_item_mine_login_tv);                //登陆
        picIv = (RoundedImageView) v.findViewById(R.id.fg_item_mine_pic_iv);            //头像图片
        vipImg = (RoundedImageView) v.findViewById(R.id.item_login_pic_real);			//实名认证img
        loginV = v.findViewById(R.id.fg_item_mine_login_rl);                            //登陆布局
        aboutV = v.findViewById(R.id.fg_item_mine_about_rl);                            //关于布局
        clearV = v.findViewById(R.id.fg_item_mine_clear_ll);                            //清理缓存
        favV = v.findViewById(R.id.fg_item_mine_fav_rl);                                //我的收藏
        feedbackV = v.findViewById(R.id.fg_item_mine_feedback_rl);                      //意见反馈
        pushV = v.findViewById(R.id.fg_item_mine_push_rl);                              //推送配置
        shareV = v.findViewById(R.id.fg_item_mine_share_ll);                            //分享应用
        fontV = (MyFontLinearLayout)v.findViewById(R.id.fg_item_mine_font_ll);          //字体大小选择
        adView = v.findViewById(R.id.fg_item_mine_ad_rl);                         //第三方广告

        // Every row below shares listener l, so the id switch in l decides what each tap does.
        cancelBtn = (Button)v.findViewById(R.id.cancelLogin);



        picIv.setOnClickListener(l);
        loginTV.setOnClickListener(l);
        loginV.setOnClickListener(l);
        aboutV.setOnClickListener(l);
        clearV.setOnClickListener(l);
        favV.setOnClickListener(l);
        feedbackV.setOnClickListener(l);
        pushV.setOnClickListener(l);
        shareV.setOnClickListener(l);
        adView.setOnClickListener(l);
        cancelBtn.setOnClickListener(l);


        //获取版本号
        versionN = (TextView)v.findViewById(R.id.version_number);
        // Shows the result of getAppVersionName, which is empty when the lookup fails.
        String version = MineFragment.getAppVersionName(getContext());
        versionN.setText(version);

        //字体选择
        fontV.setOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag of the tapped option is its index. Tags 0, 1 and 2 store sizes 16, 18
				// and 22 together with that index; for example, tag 1 saves index 1 and size 18.
				// Any other tag stores nothing.
				int tag = (Integer)view.getTag();
				switch (tag) {
				case 0:
					PreferencesUtils.saveFontBean(getActivity(), tag, 16);
					break;
				case 1:
					PreferencesUtils.saveFontBean(getActivity(), tag, 18);
					break;
				case 2:
					PreferencesUtils.saveFontBean(getActivity(), tag, 22);
					break;
				default:
					break;
				}
			}
		});

        loadPw = new PopupWindowUtilts(getActivity());


        FontBean fb = PreferencesUtils.getFontBean(getActivity());

        // Preselects the option saved under fb.key, so the picker shows the last choice each time
        // the view is created.
        fontV.setSeletct(fb.key);

        //设置分享功能
        sharePw = new SharePwController(getActivity(), new SharePwController.IShareType() {
            @Override
            public void share(int type) {
                // Every share type gets the same fixed title, text and link; only type varies, and
                // the image is the local icon path that handlerIcon makes sure exists.
                String title = "下载能见客户端";
                String content = "这里有能源行业最新资讯、智库专栏、公开指数和专家论坛，速戳下载能见APP，见能源之新!";
                String weburl = "http://dwz.cn/newsreader";
                String imageurl = ConstantUtils.getIcon(getActivity());
                ShareUtil.shareHandler(getActivity(), title, imageurl, weburl, content, type);
            }
        });
        // Runs last, so the icon file is written before any share reads its path.
        handlerIcon();
    }

    private void handlerIcon() {
        // getIcon gives a local file path, and the icon is written there only when that file is
        // missing, so it is not rewritten each time the view is created.
        String icon = ConstantUtils.getIcon(getActivity());
        File f = new File(icon);
        if (!f.exists()) {
            FileHandler.saveIconToLocal(getActivity(), icon);
        }
    }



    private void handleLayout(UserSubItemBean usib){
        // A null bean means logged out, so the sign-out button is shown only for a stored user.
        if (usib==null){
            //未登录
            cancelBtn.setVisibility(View.GONE);
        }else{
            cancelBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setUserSubItemBean(UserSubItemBean usb) {
        // The button state is updated before the bean is persisted; passing null both hides the
        // button and clears the stored user.
        handleLayout(usb);
        PreferencesUtils.saveUserSubItemBean(getContext(), usb);
    }


    //清理缓存
    public void cleanCahce(){
        // The popup is shown on the calling (UI) thread before the background work is queued.
        loadPw.showLoadingPw();
        // All three cache clears, including the in-memory bitmap cache, run on a pool thread.
        ThreadPoolExecutorUtils.doTask(new Runnable() {
            @Override
            public void run() {

                //清理图片缓存
                RecursionDeleteFile(new File("/sdcard/myFolder/"));
                //清理接口缓存
                FileHandler fh = new FileHandler();
                // The API response cache folder is removed through FileHandler, after the
                // recursive walk has deleted the image files.
                fh.delete(ConstantUtils.getCacheFolder(getActivity()));
                //清理内存缓存
                LoadBitmapUtil.clearMemoryCache(); //清除图片缓存



                // Views and toasts may only be touched on the looper thread, so completion is
                // posted back through myHandler.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConstantUtils.showToast(getActivity(), "缓存清除完成");
                        loadPw.hideLoadingPw();
                    }
                });
            }
        });
    }


    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     * @param file 要删除的根目录
     */
    public static void RecursionDeleteFile(File file){
        // A plain file is deleted directly. A path that is neither a file nor a directory, such as
        // one that does not exist, falls through both checks and nothing happens.
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            // listFiles returns null when a directory cannot be listed; in that case, and for an
            // empty directory, the directory itself is deleted at once.
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            // Children go first because File.delete cannot remove a non-empty directory. For
            // example, for a/b/c.png, c.png is deleted, then b, then a.
            for(File f : childFile){
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, so a login or sign-out done in another screen is reflected
        // here.
        UserSubItemBean uib = PreferencesUtils.getUserSubItemBean(getActivity());
        if (uib != null) {
            loginTV.setText(uib.getNickname());
            cancelBtn.setVisibility(View.VISIBLE);
            // An empty avatar string shows the app icon instead of loading a remote image.
            if (!TextUtils.isEmpty(uib.getAvatar())) {
                LoadBitmapUtil.display(picIv, uib.getAvatar());
            } else {
                picIv.setImageResource(R.drawable.icon);
            }
            // The verified badge only ever turns on here; it is hidden in the logged-out branch
            // below and by the sign-out dialog.
            if (PreferencesUtils.getString(getActivity())!= null){
                vipImg.setVisibility(View.VISIBLE);
            }
        } else {
            loginTV.setText("点击登录");
            // handleLayout(null) hides the sign-out button for the logged-out state.
            handleLayout(null);
            picIv.setImageResource(R.drawable.ic_default_portrait);
            loginTV.setVisibility(View.VISIBLE);
            vipImg.setVisibility(View.GONE);

        }


    }


}
