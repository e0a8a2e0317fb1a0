/*
 * Closes at once on an empty url. Otherwise it attaches a MediaController to a VideoView and
 * starts playback as soon as the Uri is set.
 */
package com.android.nengjian;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放: plays the video at the "url" extra, with the system media controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_player);
        findViewById(R.id.top_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView videoView = (VideoView) findViewById(R.id.at_video_vv);
        videoView.setMediaController(new MediaController(this));
        // Uri.parse does not check the string, so a url the player cannot open fails during
        // playback, not here.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, from the back arrow or from system back, plays the slide-down animation.
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }
}
