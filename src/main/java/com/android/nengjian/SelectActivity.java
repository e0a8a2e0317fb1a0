/*
 * Shows RecyclerListFragment and closes with a slide-out transition. Leaving by the title or by
 * the back key first calls the fragment's handlerData; a true answer sets result code 1 for the
 * caller.
 */
package com.android.nengjian;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.nengjian.touch.RecyclerListFragment;

public class SelectActivity extends FragmentActivity {
    private TextView titleTv;
    private RecyclerListFragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select);
        titleTv = (TextView) findViewById(R.id.top_title_tv);
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After recreation fragment is the one the fragment manager restored.
                if (fragment != null)
                    if (fragment.handlerData())
                        SelectActivity.this.setResult(1);
                SelectActivity.this.finish();
            }
        });
        // A fresh start places a new fragment in R.id.content. After recreation the restored
        // fragment is looked up there instead, so no second copy is added.
        if (savedInstanceState == null) {
            fragment = new RecyclerListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        } else {
            fragment = (RecyclerListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is always consumed (the method returns true) and takes the same path as a tap on
        // the title; other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (fragment != null)
                if (fragment.handlerData())
                    this.setResult(1);
            finish();
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
