/*
 * A TextView that, in its XML-inflation constructor, swaps its typeface for one loaded from a font
 * file in the app's assets.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用文章页字体（assets/fonts/NotoSansHans-Regular.otf）的TextView。
 */
public class TypefaceTextview extends TextView {

    public TypefaceTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansHans-Regular.otf"));
    }
}
