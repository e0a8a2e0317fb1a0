/*
 * Builds and shows a PopupWindow anchored to the bottom of the screen, with an optional title, a
 * cancel button and one button per option string, and reports taps by option index. Callers pick a
 * constructor, call setItemText and setItemClickListener, then call showPopupWindow.
 * showPopupWindow inflates the layout, fills it through addView and shows it at the bottom of the
 * screen. While the popup is open, the host window's alpha is animated from 1.0 down to 0.5, and
 * it is animated back when the popup is dismissed, so mContext must be an Activity. The type field
 * selects the item layout: 0 and 1 share the plain item layout, 1 restyles the first two items,
 * and 2 uses the selection layout and hides cancel.
 */
package com.android.nengjian.util;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.nengjian.R;

public class BottomPopupOption {

    /**
     * 0 is the default, and the title constructor leaves it at 0.
     */
    private int type = 0; //type 2是选择状态
    private Context mContext;
    private PopupWindow mPopupWindow;
    private String mTitle;
    private onPopupWindowItemClickListener itemClickListener;
    private String[] options;
    private int[] Colors;

    /**
     * mTitle stays null, so addView hides the title view.
     */
    public BottomPopupOption(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    /**
     * type stays 0: plain item layout, cancel button visible.
     */
    public BottomPopupOption(Context context, String title) {
        mContext = context;
        mTitle = title;
    }

    public void setItemClickListener(onPopupWindowItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 初始化 option字符串
     */
    public void setItemText(String... strs) {
        // Kept as given and read only when showPopupWindow builds the view, so changing it after
        // the popup is shown does not alter that popup.
        options = strs;
    }

    public void setColors(int... colors) {
        this.Colors = colors;
    }

    /**
     * Fills the freshly inflated popup view: cancel visibility and click, the title or its
     * removal, then one inflated item per option appended to layout_popup_add.
     */
    private void addView(View v) {
        final LinearLayout lin_layout = (LinearLayout) v.findViewById(R.id.layout_popup_add);
        TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_popup_title);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        if (type == 2) {
            btn_cancel.setVisibility(View.GONE);
        }
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mTitle != null) {
            tv_pop_title.setText(mTitle);
        } else {
            tv_pop_title.setVisibility(View.GONE);
        }
        if (options != null && options.length > 0) {
            for (int i = 0; i < options.length; i++) {
                // Copied into a final local so each click listener captures its own index.
                final int finalI = i;
                View item = null;
                Button btn_txt = null;
                // Types 0 and 1 inflate the same layout and differ only in the styling applied
                // below.
                if (type == 0) {
                    item = LayoutInflater.from(mContext).inflate(R.layout.basetools_popup_item,
                            null);
                    btn_txt = (Button) item.findViewById(R.id.btn_popup_option);

                } else if (type == 1) {
                    item = LayoutInflater.from(mContext).inflate(R.layout.basetools_popup_item,
                            null);
                    btn_txt = (Button) item.findViewById(R.id.btn_popup_option);

                } else if (type == 2) {
                    item = LayoutInflater.from(mContext).inflate(
                            R.layout.basetools_popup_select_item,
                            null);
                    btn_txt = (Button) item.findViewById(R.id.btn_popup_select_option);
                }
                btn_txt.setText(options[i]);
                // Type 1 shows its first option grey at 15sp and colours its second option blue.
                if (type == 1 && i == 0) {
                    btn_txt.setTextColor(Color.parseColor("#C7C7C7"));
                    btn_txt.setTextSize(15);
                }
                if (type == 1 && i == 1) {
                    btn_txt.setTextColor(Color.parseColor("#3AB2FF"));
                }
                btn_txt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(finalI);
                        }
                    }
                });
                // Items are appended in array order, so the index passed to onItemClick equals the
                // position in options.
                lin_layout.addView(item);
            }

        }

    }

    /**
     * 显示弹出Popuop
     */
    public void showPopupWindow() {
        // Each call inflates a new view and creates a new PopupWindow, and mPopupWindow is
        // replaced with it.
        View popupWindow_view = LayoutInflater.from(mContext).inflate(
                R.layout.basetools_popup_bottom, null);
        addView(popupWindow_view);
        mPopupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popupAnim);
        // A background drawable, together with the focusable and outside-touchable settings below,
        // lets a touch outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable(true);
        // Every dismissal path, whether cancel, an outside touch or dismiss(), ends here and
        // restores the window alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpa(false);
            }
        });
        show(popupWindow_view);
    }

    private void show(View v) {
        // The popup is shown only if it is not already showing, but the dimming animation starts
        // in either case.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Animates the Activity window's alpha over 400 ms: 1.0 to 0.5 when opening and 0.5 to 1.0
     * when closing. It casts mContext to Activity, so a non-Activity context throws
     * ClassCastException. Below Honeycomb it does nothing.
     */
    public void setWindowAlpa(boolean isopen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Window window = ((Activity) mContext).getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            // The flag is never cleared; closing restores only the alpha.
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ValueAnimator animator = null;
            if (isopen) {
                animator = ValueAnimator.ofFloat(1.0f, 0.5f);
            } else {
                animator = ValueAnimator.ofFloat(0.5f, 1.0f);
            }
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the current value into the shared params and reapplies
                    // them to the window.
                    float alpha = (Float) animation.getAnimatedValue();
                    lp.alpha = alpha;
                    window.setAttributes(lp);
                }
            });
            animator.start();
        }
    }

    /**
     * 操作item的回调
     */
    public interface onPopupWindowItemClickListener {
        /**
         * index is the zero-based position in the array passed to setItemText.
         */
        public void onItemClick(int index);
    }

}
