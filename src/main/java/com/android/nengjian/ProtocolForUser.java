/*
 * Shows the user agreement, an HTML page bundled in the app's assets, in a browser view, with a
 * back icon that closes the screen. initView must run before initData, because initData uses the
 * views that initView finds.
 */
package com.android.nengjian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class ProtocolForUser extends AppCompatActivity {
    private ImageView backIv;
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_for_user);
        initView();
        initData();
    }

    //1,view
    private void initView() {
        wv = (WebView) findViewById(R.id.webView);

        backIv = (ImageView) findViewById(R.id.top_back_iv);

    }
    //2,数据
    private void initData() {
        backIv.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
        wv.loadUrl("file:///android_asset/magreement.html");
    }

}
