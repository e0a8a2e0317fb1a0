/*
 * Shows one topic inside a fragment, with a back button and a share button in the top bar. The
 * topic id comes from the "topicId" extra, or from ProvideUtils.isub when the extra is empty; with
 * neither, the activity closes at once. The "imgUrl" extra is downloaded and written to external
 * storage. The fragment later reports the title, web URL and content through setTitle, and these
 * become the share data that the share popup hands to ShareUtil. Every exit goes through finish(),
 * which either opens the main screen or plays the slide-down animation.
 */
package com.android.nengjian;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.MyApplication;
import com.android.nengjian.fragment.TopicFragment;
import com.android.nengjian.manager.PermissionManager;
import com.android.nengjian.pw.SharePwController;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.ProvideUtils;
import com.android.share.ShareUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;

public class TopicActivity extends AppCompatActivity {

    /**
     * Default title until the fragment reports the real one through setShareData; used as the
     * share title.
     */
    private String title = "专题";
    private String content;
    private String imageurl;
    private String weburl;
    private String topicId = null;
    /**
     * SavaImage writes to this path: getBitmap passes the nengApp directory and SavaImage appends
     * topicImage.png. This local path, not a remote URL, is what sharing receives as the image.
     */
    private String shareImageUrl = Environment.getExternalStorageDirectory().getPath() + "/nengApp/topicImage.png";
    private TopicFragment topicFg;
    private SharePwController sharePw;

    private TextView titleTv;
    private ImageView backIv;
    private ImageView shareIv;
    private FragmentManager fragmentManager;

    public static Intent createIntent(Context context) {
        return new Intent(context, TopicActivity.class);
    }

    private String imUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        PermissionManager.checkPermission(this, 1);
        overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
        topicId = getIntent().getStringExtra("topicId");
        imUrl = getIntent().getStringExtra("imgUrl");

        // The download starts before the topic id is checked, so it also runs when the activity
        // finishes just below.
        getBitmap(imUrl);

        // An extra that is missing or empty falls back to the id held in ProvideUtils.isub, if
        // that object is set.
        if (TextUtils.isEmpty(topicId)) {
            if (ProvideUtils.isub != null) {
                topicId = ProvideUtils.isub.getTopicId();
            }
        }

        // With no topic from either source, no views or listeners are set up; the overridden
        // finish() below still chooses the exit path.
        if (TextUtils.isEmpty(topicId)) {
            finish();
        } else {

            titleTv = (TextView) findViewById(R.id.top_title_tv);
            backIv = (ImageView) findViewById(R.id.top_back_iv);
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            shareIv = (ImageView) findViewById(R.id.top_share_iv);
            shareIv.setVisibility(View.VISIBLE);
            shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // weburl stays null until the fragment calls setTitle, so taps before that do
                    // nothing.
                    if (!TextUtils.isEmpty(weburl)) {
                        sharePw.showPw();
                    }
                }
            });

            // Only a fresh start creates the fragment. After recreation the fragment manager
            // restores it, and it is found again and given the topic.
            if (savedInstanceState == null) {
                topicFg = new TitleTopicFragment();
                topicFg.setDataValue(topicId, this);
                getFragmentManager().beginTransaction().replace(R.id.at_rmd_content_layout, topicFg).commit();
            } else {
                topicFg = (TopicFragment) getFragmentManager().findFragmentById(R.id.at_rmd_content_layout);
                topicFg.setDataValue(topicId, this);
            }

            // The callback reads the share fields when it runs, not when it is created, so it
            // sends whatever setShareData last stored, along with the share type chosen in the
            // popup.
            sharePw = new SharePwController(TopicActivity.this, new SharePwController.IShareType() {
                @Override
                public void share(int type) {
                    ShareUtil.shareHandler(TopicActivity.this, title, imageurl, weburl, content
                            , type);
                }
            });

        }
    }

    /**
     * The fragment manager only takes a public static fragment class, so this one reports the
     * topic's title and share data to its activity.
     */
    public static class TitleTopicFragment extends TopicFragment {
        @Override
        public void setTitle(String title, String imageurl, String weburl, String content) {
            // The cast means this fragment only works when TopicActivity hosts it. The reported
            // imageurl is not used; the local file path is passed instead, so sharing uses the
            // image saved by getBitmap.
            TopicActivity a = (TopicActivity) getActivity();
            a.titleTv.setText(title);
            a.setShareData(title, a.shareImageUrl, weburl, content);
        }
    }

    /**
     * A null URL skips the download. Errors are ignored, so on failure nothing is written to the
     * share image path.
     */
    public void getBitmap(String imageurl) {
        if (imageurl != null) {
            OkHttpUtils.get().url(imageurl).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    SavaImage(response, Environment.getExternalStorageDirectory().getPath() + "/nengApp");

                }
            });
        }

    }

    /**
     * mkdir creates only the last directory level. The bitmap is written at quality 100 to
     * topicImage.png under path, and any I/O exception is printed and dropped.
     */
    public void SavaImage(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path + "/topicImage.png");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setShareData(String title, String imageurl, String weburl, String content) {
        this.title = title;
        this.imageurl = imageurl;
        this.weburl = weburl;
        this.content = content;
    }

    /**
     * When MyApplication.isAppStart is false, the main screen is opened with its own animation.
     * Otherwise only the slide-out animation plays.
     */
    @Override
    public void finish() {
        super.finish();
        if (!MyApplication.isAppStart) {
            OpenTargetActivityUtils.openMainFragmentActivityWithAnim(this);
        } else {
            overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // topicFg is null when onCreate finished early for lack of a topic, so results are
        // forwarded only when a fragment exists.
        if (topicFg != null) {
            topicFg.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to finish() so that it takes the same exit path as the back icon.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
