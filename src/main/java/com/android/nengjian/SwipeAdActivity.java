/*
 * Shows a launch ad image on a screen that can be swiped back from its right edge. RequstAsyncTask
 * drives the inner RequstAsyncTaskInterImp. Its parseResult turns the response into an AdBean
 * through DataManager and downloads the first ad's image to its cache path if the file is missing;
 * its getResult hands the bean to setDisplayImg. Two seconds after creation the stored bean is
 * also read again and passed to setDisplayImg. Tapping the image opens a browser or a topic screen
 * according to the first ad's action.
 */
package com.android.nengjian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.nengjian.bean.AdBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.manager.RequstAsyncTask;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.StatusBarUtils;

import java.io.File;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class SwipeAdActivity extends SwipeBackActivity {

    private DataManager dManager;
    private ImageView dynamicIv;
    private String defaultUrl = null;
    private Bitmap bmp = null;
    private RequstAsyncTask<AdBean> task = null;
    private RequstAsyncTaskInterImp myRimp = null;
    /**
     * Set only by gotoMain, so only a back-key exit gets the custom transition in finish.
     */
    private boolean isAnim = false;
    private Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucentForKITKAT(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ad);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
        dManager = DataManager.getInstance(this.getApplicationContext());
        myRimp = new RequstAsyncTaskInterImp();
        dynamicIv = (ImageView) findViewById(R.id.at_ad_iv);
        // 2000 ms after creation the stored bean is shown again; setDisplayImg skips it if that
        // url is already showing with a bitmap.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdBean ab = getAdBean();
                setDisplayImg(ab);
            }
        }, 2000);
        dynamicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBean ab = getAdBean();
                if (ab != null && ab.getData() != null) {
                    // Only the first ad in the list is used, for the click just as for the
                    // display.
                    int action = ab.getData().getAds().get(0).getAction();
                    String target = ab.getData().getAds().get(0).getTarget();
                    String imgUrl = ab.getData().getAds().get(0).getUrl();
                    String name = ab.getData().getAds().get(0).getName();
                    // Actions 1 and 2 both open the browser and 4 opens a topic; any other action
                    // leaves the screen open.
                    if (action == 1 || action == 2) { // 浏览器
                        OpenTargetActivityUtils.openBrowseActivity(SwipeAdActivity.this, target, imgUrl, name);
                        finish();
                    } else if (action == 4) { //跳转到topic
                        OpenTargetActivityUtils.openTopicActivity(SwipeAdActivity.this, target);
                        finish();
                    }
                }
            }
        });
        task = new RequstAsyncTask<AdBean>();
        loadTask();

    }

    private void setDisplayImg(AdBean ab) {
        if (ab != null && ab.getData() != null) {
            // Example: the first call, with defaultUrl null, loads. A later call with the same url
            // and a loaded bitmap is skipped. If the cached file was missing, bmp stayed null, and
            // the next call with that url tries the file again.
            if (TextUtils.isEmpty(defaultUrl) || !defaultUrl.equals(ab.getData().getAds().get(0).getUrl()) || bmp == null) {
                defaultUrl = ab.getData().getAds().get(0).getUrl();
                String filePath = ConstantUtils.getCachePath(getApplicationContext(),
                        defaultUrl);
                bmp = LoadBitmapUtil.getBitmapByFilePath(filePath);
                if (bmp != null) {
                    // The fade-in plays only when a bitmap was actually loaded from the cache
                    // file.
                    dynamicIv.setImageBitmap(bmp);
                    startFadeAnim(dynamicIv);
                }
            }
        }
    }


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
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                gotoMain();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    private void gotoMain() {
        isAnim = true;
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (isAnim)
            overridePendingTransition(R.anim.fade_in, R.anim.left_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void loadTask() {
        task.loadTask(myRimp);
    }

    /**
     * getLocalT ignores its url and returns the bean DataManager already holds. isLocal only
     * stores what setIsLocal receives, for getIsByLocal to return. prepare and cancel do nothing,
     * getJson returns null and getFlag returns 0.
     */
    public class RequstAsyncTaskInterImp implements RequstAsyncTask.RequstAsyncTaskInterFace<AdBean> {
        private boolean isLocal = false;

        @Override
        public AdBean getLocalT(String url) {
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
        public AdBean parseResult(boolean isByLocal, String result, String url) {
            AdBean ab = dManager.getAdBean(isByLocal, result, url);
            if (ab != null && ab.getData() != null) {
                // A local that shadows the field; the field changes only in setDisplayImg.
                String defaultUrl = ab.getData().getAds().get(0).getUrl();
                String filePath = ConstantUtils.getCachePath(SwipeAdActivity.this.getApplicationContext(), defaultUrl);
                File f = new File(filePath);
                // The image is downloaded only when the cache file is absent, so getResult's
                // setDisplayImg can load it from that same path.
                if (!f.exists())
                    LoadBitmapUtil.downLoadImagefromUrl(defaultUrl, filePath);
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
}
