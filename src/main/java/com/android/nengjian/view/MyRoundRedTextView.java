/*
 * Draws a text label inside a rounded outline, green when marked assigned and grey otherwise. The
 * constructor converts the padding and corner radius from dip to pixels and sets up a 1.5px
 * stroke. setAssign picks the stroke colour, and onDraw paints the outline before calling the
 * parent, so the text lands on top of it.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.util.ConstantUtils;

public class MyRoundRedTextView extends TextView {

    private RectF mRoundBg = new RectF();
    private Paint mPaint = new Paint();
    /**
     * Both values start in dip and hold pixels once the constructor has converted them.
     */
    private int padding = 2;
    private int round=10;
    private boolean isAssign=false;

    public MyRoundRedTextView(Context context)
    {
        super(context);

        this.mPaint.setAntiAlias(true);

        this.setTextColor(getResources().getColor(R.color.biaoqian_grev));
        padding = ConstantUtils.getDipToPx(getContext(),padding);
        round = ConstantUtils.getDipToPx(getContext(),round);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1.5f);

        // The text gets seven times the converted padding on the left and right and three times it
        // above and below.
        this.setPadding(padding * 7, padding * 3, padding * 7, padding * 3);
    }

    public void setAssign(boolean assign) {
        isAssign = assign;
        mPaint.setColor(getResources().getColor(assign ? R.color.data_green : R.color.biaoqian_grev));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The grey colour is set only on the first draw, and only when not assigned, so a green
        // from setAssign(true) remains.
        if (this.mRoundBg.isEmpty())
        {
            if (isAssign){

            }else {
                setColor();
            }
        }
        // The 3px inset keeps the stroke inside the view bounds, at the view's current size.
        this.mRoundBg.set(3, 3, this.getWidth()-3, this.getHeight()-3);
        canvas.drawRoundRect(this.mRoundBg, round, round, this.mPaint);
        super.onDraw(canvas);
    }

    public void setColor(){
        this.mPaint.setColor(getResources().getColor(R.color.biaoqian_grev));
    }

    public int getRandom(int x, int y){
        int result=0;
        int min = x;
        int max = y;
        result=(int) (Math.random()*(max-min)+min);
        return result;
    }
}
