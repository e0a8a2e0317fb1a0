/*
 * Shows a comment box over a semi-transparent backdrop for the item named by the aId extra, with
 * the type and replyID extras choosing how, and in reply to what, the comment is sent. A submit
 * from the button or from the keyboard's send action goes out one of two ways. For type 3 it is a
 * JSON POST through OkHttpUtil, and the returned comment is stored in ProvideUtils.citbean; other
 * types go through ReadInforActivity's cyanSdk. Either success sets RESULT_OK and finishes. A
 * backdrop tap, the back key and MyEditText's onBack all fade the screen out and then finish.
 */
package com.android.nengjian;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nengjian.bean.CommentItemBean;
import com.android.nengjian.bean.CommentduplicateBean;
import com.android.nengjian.handler.JsonMapHandler;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.net.OkHttpUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.util.ToolConstant;
import com.android.nengjian.view.MyEditText;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 发送评论
 */
public class SendCommentActivity extends Activity implements View.OnClickListener {
    private View view;
    private String aId;
    private MyEditText contentEt;
    /**
     * Copied from the type extra; 3 selects the POST path in submitComment, and any other value
     * selects the cyanSdk path.
     */
    private int type = 1;
    private TextView commitTv;
    private DataManager dManager;
    private Activity act;
    // -1-未编辑  0-编辑中
    private int statu = -1;
    private PopupWindowUtilts loadPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        act = this;
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null here. A missing aId string leads to the finish below, while
        // a missing type or replyID reads as 0.
        aId = this.getIntent().getExtras().getString("aId");
        type = this.getIntent().getExtras().getInt("type");
        replyId = this.getIntent().getExtras().getLong("replyID");
        // With no aId the screen finishes before any view is set, so none of the view or helper
        // fields below is initialised.
        if (TextUtils.isEmpty(aId))
            this.finish();
        else {
            this.setContentView(R.layout.activity_send_comment);
            view = this.findViewById(R.id.at_send_comment_view);
            view.setOnClickListener(this);
            // An alpha of 100 on the 0–255 scale lets the content behind show through the
            // backdrop.
            view.getBackground().setAlpha(100);
            commitTv = (TextView) findViewById(R.id.at_comment_tv_submit);
            commitTv.setOnClickListener(this);
            contentEt = (MyEditText) findViewById(R.id.at_comment_et);
            contentEt.setIMyEditText(new MyEditText.IMyEditText() {
                @Override
                public void onBack() {
                    hideAnim();
                }
            });
            contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        submitComment();
                    }
                    return false;
                }
            });
            contentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // The submit color is set only when statu flips to 0, so further typing
                    // doesn't set it again on every keystroke. Clearing the box sets it back to
                    // normal_tag_color.
                    if (s.toString().length() > 0) {
                        if (statu != 0) {
                            commitTv.setTextColor(ConstantUtils.getCommonColor(act));
                            statu = 0;
                        }
                    } else {
                        statu = -1;
                        commitTv.setTextColor(getResources().getColor(
                                R.color.normal_tag_color));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            loadPw = new PopupWindowUtilts(SendCommentActivity.this);
            dManager = DataManager.getInstance(SendCommentActivity.this);
        }
    }

    /**
     * The keyboard is hidden as the fade-out starts, and the activity finishes only when the fade
     * ends, so closing waits for the length of the fade_out animation.
     */
    private void hideAnim() {
        Animation a = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_out);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ToolConstant.hideInputSoft(act);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SendCommentActivity.this.finish();
            }
        });
        view.startAnimation(a);

    }

    /**
     * Shows the loading popup, builds the body with JsonMapHandler and puts aId into the %@
     * placeholder of the path. Type 3 picks the think-tank comment path; any other type picks the
     * news comment path.
     */
    public void addCommentTask(String content, int type) {
        loadPw.showLoadingPw();
        String json = JsonMapHandler.getInstance().getCommentJson(getApplicationContext(), content, type);
        String url;
        if (type == 3)
            url = "https://api.infoapp.example/v1/info/android/think-tank/%@/think-tank-comment"
                    .replace("%@", aId);
        else
            url = "https://api.infoapp.example/v1/info/android/news/%@/comment"
                    .replace("%@", aId);
        OkHttpUtil.post(url, json, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp runs its callbacks off the main thread, so UI work is posted to
                // myHandler, which was created with the activity on the main thread.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConstantUtils.showToast(getApplicationContext(),
                                "错误");
                        loadPw.hideLoadingPw();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read and parsed on the callback thread; only the parsed bean crosses
                // to the main thread.
                String result = response.body().string();
                final CommentduplicateBean cb = dManager
                        .getCommentduplicateBean(result);
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPw.hideLoadingPw();
                        // On a null bean, missing data or a missing comment, the popup is hidden
                        // and the screen stays open with no message.
                        if (cb != null && cb.getData() != null) {
                            CommentItemBean citbean = cb.getData().getComment();
                            if (citbean != null){
                                ProvideUtils.citbean = citbean;
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_send_comment_view:
                hideAnim();
                break;
            case R.id.at_comment_tv_submit:
                submitComment();
                break;
        }
    }

    private long replyId = 0;

    private void submitComment() {
        // Only the trimmed length is checked; the untrimmed text is what gets sent.
        String content = contentEt.getText().toString();
        if (content.trim().length() == 0) {
            ConstantUtils.showToast(this, "请输入内容");
        } else if (type == 3) {
            addCommentTask(content, type);
        } else {
            try {
                // replyId is 0 when the replyID extra is absent.
                ReadInforActivity.cyanSdk.submitComment(ReadInforActivity.topicId, content, replyId, "", 43, 5, "", new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp submitResp) {
                        Log.e("pinlunwenzhang", "dsjhdjshdj");
                        // Success here only sets RESULT_OK and closes; unlike the type 3 path,
                        // nothing is written to ProvideUtils.citbean.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        Toast.makeText(SendCommentActivity.this, "网络开小差了", Toast.LENGTH_SHORT).show();
                        Log.e("pinlunwenzhang", "111dsjhdjshdj");
                    }
                });
            } catch (CyanException e) {

                // A CyanException thrown while starting the request gets the failure's toast too.
                Toast.makeText(SendCommentActivity.this, "网络开小差了", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and fades the screen out through hideAnim instead of finishing at once.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.hideAnim();
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }


    /**
     * Created along with the activity instance, since field initializers run before onCreate, so
     * it posts to the main thread's looper.
     */
    Handler myHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
