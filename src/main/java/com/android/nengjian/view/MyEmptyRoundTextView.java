package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.util.ConstantUtils;

public class MyEmptyRoundTextView extends TextView{

	private RectF mRoundBg = new RectF();
	private Paint mPaint = new Paint();
	/**
	 * Both values are in dip and are turned into px in the constructor.
	 */
	private int padding = 2;
	private int round = 10;
	private boolean isAssign=false;
	
	public MyEmptyRoundTextView(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		padding=ConstantUtils.getDipToPx(getContext(), padding);
		round=ConstantUtils.getDipToPx(getContext(), round);
		// Side padding is five times the top and bottom padding, e.g. 2dip gives 10dip left and
		// right.
		setPadding(padding*5,padding,padding*5,padding);
	}
	
	/**
	 * A fixed comment_bg stroke. onDraw then skips the random color.
	 */
	public void setAssign(boolean assign){
		isAssign=assign;
		mPaint.setColor(getResources().getColor(R.color.comment_bg));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The color is fixed on the first draw only. The rectangle follows the view's current size;
		// the 3px inset keeps the 3px stroke inside the view bounds.
		if (mRoundBg.isEmpty()) {
			if (!isAssign) {
				setColor();
			}
		}
		mRoundBg.set(3,3,getWidth()-3,getHeight()-3);
		
		canvas.drawRoundRect(mRoundBg,round,round,mPaint);
		super.onDraw(canvas);
	}
	
	/**
	 * 设置颜色
	 */
	public void setColor(){
		// Max is exclusive, so red and green are 0..124 and blue is 0..254.
		int r=getRandom(0,125);
		int g=getRandom(0,125);
		int b=getRandom(0,255);
		int color=Color.rgb(r, g, b);
		mPaint.setColor(color);
	}
	
	/**
	 * 生成随机数
	 * @param min 最小值
	 * @param max 最大值
	 * @return
	 */
	public int getRandom(int min, int max){
		return (int) (Math.random()*(max-min)+min);
	}
}
