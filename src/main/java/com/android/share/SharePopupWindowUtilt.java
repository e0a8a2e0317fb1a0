/*
 * Wraps a single loading Dialog built from the share_ppw_load layout, created once per owner and
 * reused. showLoadingPw and hideLoadingPw check the current showing state, so repeated or
 * unmatched calls do not stack or fail.
 */
package com.android.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.android.nengjian.share.R;

public class SharePopupWindowUtilt {
	public Dialog loadPw;

	public SharePopupWindowUtilt(Context context) {
		this.loadPw = getLoadPw(context);
	}

	private Dialog getLoadPw(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.share_ppw_load,
				null);
		// Uses the share_pw style; the dialog can be dismissed by the user unless setNoCancel is
		// called.
		Dialog dialog = new Dialog(context, R.style.share_pw);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		return dialog;
	}

	/**
	 * Showing an already visible dialog is skipped, so nested show calls still need only one hide.
	 */
	public void showLoadingPw() {
		if (loadPw != null) {
			if (!loadPw.isShowing()) {
				loadPw.show();
			}
		}
	}

	public void hideLoadingPw() {
		if (loadPw != null && loadPw.isShowing()) {
			loadPw.dismiss();
		}
	}

	/**
	 * Unlike the show and hide methods, this does not guard against a null dialog.
	 */
	public void setNoCancel() {
		loadPw.setCancelable(false);//对话框不能取消
	}
	

}
