/*
 * A wrap-around row layout for tag views. onMeasure adds up each child's width plus a margin and
 * counts a new row whenever the running width reaches the available width. It takes the height as
 * the row count times the margin plus the last child's height. onLayout walks the children again
 * and places them left to right, starting a new row when the next child would pass the right edge.
 * The set methods clear the children and refill them with round text views whose clicks open a
 * label page or report a keyword to the IOnckickKeyWord listener.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nengjian.bean.LabelsSubBean;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.OpenTargetActivityUtils;

import java.util.List;

/**
 * 自定义规整的流式布局
 */
public class MyLayoutViewgroup extends ViewGroup {

	/**
	 * Given in dp and converted to px once, in the constructor.
	 */
	private int VIEW_MARGIN = 10;     //按需求定义的距离

	public MyLayoutViewgroup(Context context, AttributeSet attrs) {
		super(context, attrs);
        VIEW_MARGIN=ConstantUtils.getDipToPx(getContext(), VIEW_MARGIN);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int stages = 1; // 行数
		int stageHeight = 0;
		int stageWidth = 0;
		int wholeWidth = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			stageWidth += child.getMeasuredWidth() + VIEW_MARGIN;
			// Only the last measured child's height is kept, so all rows are taken to be equally
			// tall.
			stageHeight = child.getMeasuredHeight();
			// stageHeight可以是控件的平均高度等,不一定是child.getMeasuredHeight();
			if (stageWidth >= wholeWidth) {
				stages++; // 增加了行数
				stageWidth = child.getMeasuredWidth(); // 旁余的那一个,应该是下一行的第一个
			}
		}
		int wholeHeight = (VIEW_MARGIN + stageHeight) * stages;
		// With no children there is still one row, so the height equals one margin.
		setMeasuredDimension(resolveSize(wholeWidth, widthMeasureSpec),
				resolveSize(wholeHeight, heightMeasureSpec)); 
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int row = 0; // 第几行
		// Children are placed in this view's own coordinates, not the parent's l and t. lengthX ends
		// as each child's right edge, with the margin to its left. lengthY is the bottom edge, so
		// row 0 spans margin to margin+height.
		int lengthX = 0;
		for (int i = 0; i < count; i++) {   
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			lengthX += width + VIEW_MARGIN;
			int lengthY = (VIEW_MARGIN + height) * row + VIEW_MARGIN + height;
			// A child that would pass the right edge starts the next row, one margin in.
			if (lengthX > r - l) {  // 换行
				lengthX = width + VIEW_MARGIN;
				row++;
				lengthY = (VIEW_MARGIN + height) * row + VIEW_MARGIN + height;
			}
			// Example with a margin of 10 and a first child of 100 by 40: lengthX is 110 and
			// lengthY is 50, so the child spans left 10 to 110 and top 10 to 50.
			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
		}
	}
	
	/**
	 * 设置数据并转换成TextView(红色)
	 * @param itembs 要转换的数据Bean
	 */
	public void setDataLable(List<LabelsSubBean> itembs){
		removeAllViews();
		if(itembs!=null){
			for(LabelsSubBean lb : itembs){
				TextView tv = makeRedTextView(lb);
				addView(tv);
			}
		}
	}
	
	/**
	 *  设置数据 并转换成TextView (蓝色)
	 */
	public void setData(List<LabelsSubBean> itembs){
		removeAllViews();
		if(itembs!=null){
			for(LabelsSubBean lb : itembs){
				TextView tv = makeTextView(lb);
				addView(tv);
			}
		}
	}
	
	/**
	 * 设置关键词数据并转换成TextView (随机颜色)
	 */
	public void setDataS(List<String> recode,IOnckickKeyWord iok){
		removeAllViews();
        // Each tag's click reads iok at click time, so the listener set most recently receives all
        // clicks.
        this.iok = iok;
		if(recode!=null){
			for(String s : recode){
				// Keyword tags get random outline colors. setDataTopicData passes true here
				// instead, which gives them the fixed comment color.
				TextView tv = makeTextView(s,false);
				addView(tv);
			}
		}
	}
	
	public void setDataTopicData(List<String> recode,IOnckickKeyWord iok){
		removeAllViews();
        this.iok = iok;
		if(recode!=null){
			for(String s : recode){
				TextView tv = makeTextView(s,true);
				addView(tv);
			}
		}
	}

	
	private TextView makeTextView(final LabelsSubBean labelsBeen){
		MyRoundTextView tv = new MyRoundTextView(getContext());
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenTargetActivityUtils.openLablesInforActivity(getContext(),labelsBeen.getName(),labelsBeen.getId());
			}
		});
		tv.setGravity(Gravity.CENTER);
		tv.setText(labelsBeen.getName());
		return tv;
	}
	
	private TextView makeRedTextView(final LabelsSubBean labelsBeen){
		MyRoundRedTextView tv = new MyRoundRedTextView(getContext());
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Red tags pass an extra 1 when opening the label page, and blue tags do not.
				OpenTargetActivityUtils.openLablesInforActivity(getContext(),labelsBeen.getName(),labelsBeen.getId(),1);
			}
		});
		tv.setGravity(Gravity.CENTER);
		tv.setText(labelsBeen.getName());
		return tv;
	}
	
	public IOnckickKeyWord iok;
	public interface IOnckickKeyWord{
		public void onClick(String keyWord);
	}
	
	private TextView makeTextView(final String msg, final boolean isAssign){
		MyEmptyRoundTextView tv = new MyEmptyRoundTextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(msg);
		
		tv.setAssign(isAssign);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (iok!=null) {
					iok.onClick(msg);
				}
			}
		});
		return tv;
	}
}
