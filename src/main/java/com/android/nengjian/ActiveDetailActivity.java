/*
 * Loads one activity by id and shows it. onCreate checks the id extra, finds every view and then
 * sends one GET. The callback fills the poster and text views from the reply's data object.
 * Because the views are found before the request starts, the callback can always write to them. A
 * failed request or a bad reply only shows a toast and leaves the screen blank.
 */
package com.android.nengjian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.URLUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 活动详情: one financing activity (the "id" extra) from the server: poster, name, time, place,
 * status and description.
 */
public class ActiveDetailActivity extends AppCompatActivity {
    private ImageView posterIv;
    private TextView nameTv, timeTv, siteTv, statusTv, descriptionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        // With no id there is nothing to request, so the activity closes before any layout is set
        // or any call is made.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_active_detail);
        findViewById(R.id.top_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        posterIv = (ImageView) findViewById(R.id.at_active_poster_iv);
        nameTv = (TextView) findViewById(R.id.at_active_name_tv);
        timeTv = (TextView) findViewById(R.id.at_active_time_tv);
        siteTv = (TextView) findViewById(R.id.at_active_site_tv);
        statusTv = (TextView) findViewById(R.id.at_active_status_tv);
        descriptionTv = (TextView) findViewById(R.id.at_active_description_tv);
        // The id is appended to the detail URL with nothing between them.
        OkHttpUtils.get().url(URLUtils.FINANCIAL_ACTIVE_DETAIL_URL + id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ConstantUtils.showToast(getApplicationContext(), "请保持网络畅通");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject data = jo.optJSONObject("data");
                    // Only code 0 together with a data object counts as found. Any other code, or
                    // no data, gives the not-found toast.
                    if (jo.optInt("code") != 0 || data == null) {
                        ConstantUtils.showToast(getApplicationContext(), "活动不存在");
                        return;
                    }
                    LoadBitmapUtil.display(posterIv, data.optString("activity_post"));
                    nameTv.setText(data.optString("activity_name"));
                    // optString turns a missing field into an empty string, so a missing end still
                    // shows. For example, start "9:00" with no end gives "9:00 ~ ".
                    timeTv.setText(data.optString("start_at") + " ~ " + data.optString("ended_at"));
                    siteTv.setText(data.optString("activity_site"));
                    statusTv.setText(data.optString("activity_status"));
                    descriptionTv.setText(data.optString("activity_description"));
                } catch (JSONException e) {
                    // A body that is not JSON is only logged, and no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }
}
