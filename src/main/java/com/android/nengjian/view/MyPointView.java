/*
 * Draws a row of page-indicator dots, one per item, with the dot at selectId in the shared app
 * colour and the rest grey. setTotalCircle sets the count and resets the selection to the first
 * dot, and setSelectId moves it. Each of them schedules a redraw, and onDraw then lays the dots
 * out along the vertical middle of the view.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.nengjian.util.ConstantUtils;

public class MyPointView extends View {


    private Paint selectPaint;
    private Paint defaultPaint;
    private int total;
    private int selectId;
    /**
     * initPaint replaces both defaults with dip-to-pixel values: 5 for the gap and 2 for the
     * radius.
     */
    private float pdx=7;
    private float radius=3;

    public MyPointView(Context context) {
        super(context);
        initPaint();
    }

    public MyPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint() {
        selectPaint = new Paint();
        selectPaint.setColor(ConstantUtils.getCommonColor(getContext()));
        selectPaint.setDither(true);                    //设置画笔抖动（防抖动）
        selectPaint.setAntiAlias(true);
        selectPaint.setAntiAlias(true);// 消除锯齿

        defaultPaint = new Paint();
        defaultPaint.setColor(Color.rgb(170, 170, 170));
        defaultPaint.setAntiAlias(true);

        pdx=ConstantUtils.getDipToPx(getContext(), 5);
        radius=ConstantUtils.getDipToPx(getContext(), 2);
    }

    public void drawCircle(Canvas c, Paint paint, float cx, float cy, float radius) {
        c.drawCircle(cx, cy, radius, paint);
    }

    public void drawSelectedCircle(Canvas c, Paint paint, float cx, float cy, float radius) {
        c.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no dots there is nothing to draw, and a selectId outside 0..total-1 leaves every
        // dot grey.
        if(total>0){
            drawAllCircle(canvas);
        }
    }


    public void drawAllCircle(Canvas c) {
        // The left offset is the width less pdx times (total+3), halved and clamped at 0: width
        // 200, pdx 10 and total 5 give (200-80)/2 = 60.
        float padL=(getWidth()-pdx*(total+3)) /2;
        if(padL<0){
            padL=0;
        }
        float cx=padL;
        for (int i = 0; i < total; i++) {
            if (i == selectId) {
                drawSelectedCircle(c, selectPaint,cx ,getHeight() / 2 , radius);

            } else {
                drawCircle(c, defaultPaint,cx,  getHeight() / 2,radius);
            }
            cx=pdx;
            // Each next centre sits (2*radius + pdx)*(i+1) past padL, so centres are one diameter
            // plus one gap apart: radius 3, pdx 10 and padL 60 put them at 60, 76 and 92.
            cx=(radius*2 + cx)*(i+1)+padL;
        }
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        postInvalidate();
    }


    public void setTotalCircle(int total) {
        this.total = total;
        setSelectId(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
