/*
 * Shows an image as given, or, while selected, as a flat silhouette in the paint's colour.
 * setSelect stores the flag and reloads a resource. When selected, setImageResource decodes the
 * resource so setImageBitmap can copy it and fill it with an SRC_IN rectangle, which keeps each
 * pixel's alpha but replaces its colour. Either setColor changes the tint, and the change shows on
 * the next image set.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.nengjian.R;
import com.android.nengjian.util.ConstantUtils;

public class MyMaskImageView extends ImageView {


    private Paint mPaint;
    private Rect rect=new Rect();
    private boolean isSelect=false;//是否是点击状态

    public MyMaskImageView(Context context) {
        super(context);
        initPaint();
    }

    public MyMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }



    @Override
    public void setImageResource(int rId) {
        if (isSelect){
            // Decoding here sends a selected resource through setImageBitmap, the only path that
            // applies the tint.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), rId);
            setImageBitmap(bitmap);
        }else {
            super.setImageResource(rId);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        if (isSelect){
            try {
                // The copy is mutable so a Canvas can draw on it, and the caller's bitmap is not
                // drawn on. A null bitmap or a failed copy ends in the catch, and the view keeps
                // its previous image.
                Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas=new Canvas(bitmap);
                rect.set(0,0,bitmap.getWidth(),bitmap.getHeight());
                canvas.drawRect(rect,mPaint);
                super.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            super.setImageBitmap(bmp);
        }
    }

    public void setSelect(int rId,boolean isSelect) {
        // The flag is set first because setImageResource reads it to choose the tinted path.
        this.isSelect=isSelect;
        setImageResource(rId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }



    public void setColor(int color){
        mPaint.setColor(color);
    }

    public void setColor(String color){
        int mColor;
        try {
            mColor=Color.parseColor(color);
        } catch (Exception e) {
            // Any string that Color.parseColor rejects falls back to the red colour resource.
            mColor=getResources().getColor(R.color.common_red_color);
        }
        setColor(mColor);
    }

    private void initPaint(){
        mPaint =new Paint();
        mPaint.setColor(ConstantUtils.getCommonColor(getContext()));
        mPaint.setAntiAlias(true);//去除锯齿
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

}
