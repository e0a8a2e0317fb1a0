/*
 * Wraps one loading Dialog per instance. The constructor inflates the layout and builds the
 * dialog, and showLoadingPw and hideLoadingPw act only when its showing state calls for it, so
 * repeated calls are harmless.
 */
package com.android.nengjian.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.android.nengjian.R;

public class PopupWindowUtilts {

    public Dialog loadPw;

    public PopupWindowUtilts(Context context) {

        loadPw = getLoadPw(context);

    }

    private Dialog getLoadPw(Context context) {

        View load_pw = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_load, null);
        Dialog dialog = new Dialog(context, R.style.commondialog);
        dialog.setContentView(load_pw);
        // Cancelable by default, so Back closes the dialog until setNoCancel is called.
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        return dialog;
    }

    public void showLoadingPw() {
        if (loadPw != null && !loadPw.isShowing()) {
            loadPw.show();
        }
    }

    public void hideLoadingPw() {
        try {
            // The catch absorbs exceptions thrown by dismiss, such as when the owning window is
            // already gone.
            if (loadPw != null && loadPw.isShowing()) {
                loadPw.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNoCancel() {
        loadPw.setCancelable(false);
    }

}
