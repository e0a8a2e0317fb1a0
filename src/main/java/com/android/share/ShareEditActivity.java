/*
 * Screen for editing and posting a share to Sina, or to Tencent when tag is not 100. onCreate
 * reads title, content, web URL and local image path from the intent extras and prefills the
 * editor with a remaining-character count. The content layout stays hidden until Sina is
 * authorized, either from a saved token or through shouquanSina's OAuth flow, while a loading
 * dialog is shown. Submitting calls doShare, which posts the edited text plus the URL and closes
 * the screen on status 200. onActivityResult forwards results to the SDK's SSO handler so that
 * sign-in through the client app can finish.
 */
package com.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nengjian.share.R;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.OauthHelper;

import java.io.File;

public class ShareEditActivity extends Activity {
	/**
	 * Platform selector from the intent: 100 picks Sina in doShare, and any other value picks
	 * Tencent.
	 */
	private int tag;
	private String weburl;
	private UMSocialService mController;
	private String imageLocalPath;
	private EditText contentEt;
	private String title;
	private String orignContent;
	private Context mContext;
	/**
	 * Only feeds the remaining-count label; input longer than this is not blocked, and the label
	 * just goes negative.
	 */
	private int largestTextCount = 90;
	private TextView submitTv;
	private ImageView backIv;
	private SharePopupWindowUtilt loadPw;
	private RelativeLayout contentLayout;
	private ImageView picIv;
	private TextView countTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity_edit);
		mContext = this;
		contentEt = (EditText) findViewById(R.id.share_activity_et);
		countTv = (TextView) findViewById(R.id.share_tv_text_count);
		submitTv = (TextView) findViewById(R.id.share_activity_submit);
		backIv = (ImageView) findViewById(R.id.share_topbar_iv_back);
		loadPw = new SharePopupWindowUtilt(this);
		// The extras must be present: ShareUtil.shareToSina always puts them, but a launch without
		// extras would give a null bundle here.
		Bundle bundle = this.getIntent().getExtras();
		tag = bundle.getInt("tag");
		weburl = bundle.getString("weburl");
		imageLocalPath = bundle.getString("imageurl");
		if (weburl == null) {
			weburl = "";
		}
		title = bundle.getString("title");
		orignContent = bundle.getString("content");
		// The title always starts the text, even when content is empty, e.g. title "Hi" and null
		// content give "Hi\n"; a null title becomes the string "null" through concatenation.
		orignContent = title+ "\n"+(TextUtils.isEmpty(orignContent) ? "" :orignContent);
		contentEt.setText(orignContent);
		// For the "Hi\n" example the label reads 90 - 3 = 87.
		countTv.setText("还可输入" + (largestTextCount - orignContent.length()));

		contentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputed on every edit from the whole current text, not from the change size.
				countTv.setText("还可输入" + (largestTextCount - s.toString().length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Log.e("msg", "imageLocalPath: "+imageLocalPath);
		picIv = (ImageView) findViewById(R.id.share_activity_pic);
		// decodeFile returns null for an unreadable file, which leaves the ImageView empty.
		if (imageLocalPath != null) {
			picIv.setImageBitmap(BitmapFactory.decodeFile(imageLocalPath));
		} else {
			picIv.setBackgroundDrawable(null);
		}

		submitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is appended after a space; when no URL was passed, weburl is "", so the
				// text just gets a trailing space.
				doShare(contentEt.getText().toString()+" "+weburl);
			}
		});
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentLayout = (RelativeLayout) findViewById(R.id.share_activity_layout);

		mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);						

		// An already stored Sina token skips OAuth; otherwise the loading dialog stays up until
		// one of shouquanSina's callbacks hides it.
		if (OauthHelper.isAuthenticated(mContext,
				SHARE_MEDIA.SINA)) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			loadPw.showLoadingPw();
			shouquanSina();
		}

	}
	private void setTopbarTitle(String title) {
		TextView titleTv = (TextView) findViewById(R.id.share_topbar_tv_title);
		titleTv.setText(title);
	}

	/**
	 * Sets the content and media on the shared controller before posting; media is reset to null
	 * when there is no image, so no earlier image is carried over.
	 */
	public void doShare(String content) {
		mController.setShareContent(content);
		if(imageLocalPath!=null){
			mController.setShareMedia(new UMImage(this, new File(imageLocalPath)));
		}else{
			mController.setShareMedia(null);
		}
		SHARE_MEDIA td = (tag == 100) ? SHARE_MEDIA.SINA : SHARE_MEDIA.TENCENT;
		mController.directShare(mContext,td, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				loadPw.showLoadingPw();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				loadPw.hideLoadingPw();
				// Any code other than 200 only hides the dialog and leaves the screen open for
				// another try.
				if (eCode == 200) {
					finish();
				} 
			}
		});
	}

	/**
	 * Cancel closes the screen, but an error only hides the dialog and leaves the content layout
	 * hidden.
	 */
	public void shouquanSina() {
		mController.doOauthVerify(mContext, SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						loadPw.hideLoadingPw();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						loadPw.hideLoadingPw();
						contentLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						loadPw.hideLoadingPw();
						finish();						
					}
				});
	}

	/**
	 * Same flow as shouquanSina but for Tencent; onCreate only ever calls the Sina variant.
	 */
	public void shouquanTencent() {
		mController.doOauthVerify(mContext, SHARE_MEDIA.TENCENT,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						loadPw.hideLoadingPw();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						loadPw.hideLoadingPw();
						contentLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						loadPw.hideLoadingPw();
						finish();
					}
				});
	}

	/**
	 * The SDK starts the client app's sign-in for a result, and the handler registered for this
	 * request code completes the OAuth callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
