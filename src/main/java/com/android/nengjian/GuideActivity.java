package com.android.nengjian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PreferencesUtils;

/**
 * 引导页: shown on the first run only; it records that the guide was seen and leads on to the
 * main screen.
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        PreferencesUtils.saveFrist(getApplicationContext());
        findViewById(R.id.at_guide_enter_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTargetActivityUtils.openMainFragmentActivityWithAnim(GuideActivity.this);
                finish();
            }
        });
    }
}
