/*
 * Hosts either a video list or an article list, chosen by the "type" extra: 2 selects the video
 * fragment, 3 the article fragment, and any other value closes the activity. The back icon and the
 * back key both finish with a slide-down animation. Activity results are forwarded to whichever
 * fragment this instance created.
 */
package com.android.nengjian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.nengjian.fragment.ZhikuArticleFragment;
import com.android.nengjian.fragment.ZhikuVideoFragment;

public class ZhikuArticleActivity extends FragmentActivity {

    private ZhikuArticleFragment zhikuA = null;
    private ZhikuVideoFragment zhikuV = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiku);
        ImageView backIv = (ImageView) findViewById(R.id.top_back_iv);
        backIv.setVisibility(View.VISIBLE);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extra reads as 0, which lands in the branch that finishes.
        int type = getIntent().getIntExtra("type", 0);
        // On recreation no new fragment is added, because the fragment manager restores the one
        // already shown.
        if (savedInstanceState == null) {
            // 2: video list, 3: article list
            if (type == 2) {
                zhikuV = new ZhikuVideoFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.at_zhiku_main_layout, zhikuV).commit();

            } else if (type == 3) {
                zhikuA = new ZhikuArticleFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.at_zhiku_main_layout, zhikuA).commit();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one of the two fields is ever set, so the order of these checks does not change
        // which fragment receives the result.
        if (zhikuV != null) {
            zhikuV.onActivityResult(requestCode, resultCode, data);
        } else if (zhikuA != null) {
            zhikuA.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_no,
                R.anim.bottom_out_anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
