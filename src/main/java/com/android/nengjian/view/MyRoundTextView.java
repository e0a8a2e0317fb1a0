/*
 * Draws white text on a filled rounded rectangle whose colour is picked at random on the first
 * draw, with red and green below 125 and blue below 255. The constructor converts the padding and
 * corner radius from dip to pixels, and the sides get five times the top padding.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.android.nengjian.util.ConstantUtils;

public class MyRoundTextView extends TextView {

    private RectF mRoundBg = new RectF();
    private Paint mPaint = new Paint();
    private int padding = 2;
    private int round=10;

    public MyRoundTextView(Context context)
    {
        super(context);

        this.mPaint.setAntiAlias(true);

        this.setTextColor(Color.WHITE);
        padding = ConstantUtils.getDipToPx(getContext(),padding);
        round = ConstantUtils.getDipToPx(getContext(),round);
        this.setPadding(padding * 5, padding, padding * 5, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A rect that is still empty marks the first draw, so the colour is picked once and then
        // kept. A view of zero size leaves the rect empty, so it picks a new colour on each draw.
        if (this.mRoundBg.isEmpty())
        {
            setColor();
        }
        // The rectangle follows the view's current size, which may change after the first draw.
        this.mRoundBg.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(this.mRoundBg, round, round, this.mPaint);
        super.onDraw(canvas);
    }

    public void setColor(){
        int r=getRandom(0, 125);
        int g=getRandom(0, 125);
        int b=getRandom(0, 255);
        int color = Color.rgb(r, g, b);
        this.mPaint.setColor(color);
    }

    public int getRandom(int x, int y){
        int result=0;
        int min = x;
        int max = y;
        // Math.random lies in [0,1), so the result runs from x up to y-1: getRandom(0, 125) gives
        // 0 to 124.
        result=(int) (Math.random()*(max-min)+min);
        return result;
    }
}
