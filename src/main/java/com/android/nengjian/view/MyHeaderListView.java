/*
 * A ListView with a fixed header that holds an empty-state text, plus a footer, which asks for the
 * next page when scrolled to the end. setNextUrl arms loading and shows the footer when a
 * non-empty next link is given. onScroll then calls the ILoadMoreData listener once with that link
 * on reaching the last row, and disarms, so another setNextUrl call is needed before the next
 * request. The scroll state is kept so callers can ask whether scrolling has stopped.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.nengjian.R;

public class MyHeaderListView extends ListView implements AbsListView.OnScrollListener{

    private View headerView;
    private View footView;

    private TextView emptyTv;

    private ILoadMoreData iload;
    private boolean isLoad=false;       // 是否能加载更多数据
    private String nextUrl = null;      // 下一个数据的链接

    private int mState = SCROLL_STATE_IDLE;

	public MyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initProperty();
        initHeadView();
        initFootView();
	}

    private void initProperty(){
        // getAndroidSDKVersion returns 0 when the version string cannot be parsed, which also
        // skips this call.
        if(getAndroidSDKVersion()>8){
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        setFadingEdgeLength(0);
        setFocusable(false);
        setOnScrollListener(this);
    }

    private void initHeadView(){
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_header_view,null);
        emptyTv = (TextView) headerView.findViewById(R.id.item_header_empty_tv);
        addHeaderView(headerView);
    }

    public void removeHeaderView(){
        removeHeaderView(headerView);
    }

    public void setOnclick(OnClickListener l){
        emptyTv.setOnClickListener(l);
    }

    private void initFootView(){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_footer,null);
        addFooterView(v);
        footView = v.findViewById(R.id.item_listview_footer_content);
    }

    private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public void setILoadMoreData(ILoadMoreData iload){
        this.iload = iload;
    }

    public void setNextUrl(String nextUrl){
        this.nextUrl = nextUrl;
        // isNextUrl is true for a null or empty link, so isLoad becomes true only when a non-empty
        // link is given.
        isLoad = !isNextUrl();
        footView.setVisibility(isLoad?VISIBLE:GONE);
    }

    public int getFootHeight(){
        // The cast happens before the multiply, so a fractional dimension is cut first and then
        // doubled; for example, 49.5 px gives 98.
        return (int) getResources().getDimension(R.dimen.bottom_bar_height)*2;
    }

    public boolean getStop(){
        return mState==SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mState=scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(iload!=null && isLoad){
            // Header and footer rows count in totalItemCount and in the last visible position, so
            // this fires once the footer row comes into view.
            if(getLastVisiblePosition()==totalItemCount-1){            // 滑到底部,预加载
                iload.onLoadMore(nextUrl);
                // Disarming here keeps the repeated scroll callbacks from requesting the same page
                // twice.
                isLoad=false;
            }
        }
    }

    public boolean isNextUrl(){
        return TextUtils.isEmpty(nextUrl);
    }

    public void setEmpty(boolean isVisisble){
        emptyTv.setVisibility(isVisisble?VISIBLE:GONE);
    }

    public interface ILoadMoreData{
        void onLoadMore(String nextUrl);
    }
}
