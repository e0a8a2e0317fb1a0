/*
 * A ScrollView whose child holds a header LinearLayout above a MyHeaderListView, so one vertical
 * drag first scrolls the header away and then scrolls the list. onFinishInflate finds both views
 * and hides the list until initListViewHeight makes it visible at this view's height.
 * dispatchTouchEvent records where a press starts and, on each move, decides whether the gesture
 * belongs to the list. onInterceptTouchEvent then either leaves the event to the children or lets
 * the ScrollView take it. move toggles between scrolling to the bottom and back.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class MyScrollListView extends ScrollView {

    private static final int INVALID_POINTER = -1;
    private LinearLayout linearview;
    private MyHeaderListView listView;
    private int mActivePointerId = INVALID_POINTER;
    private float mLastX;
    private float mLastY;
    /**
     * Set on every move, up and cancel; true makes onInterceptTouchEvent leave the event to the
     * children.
     */
    private boolean onInterceptTouch = false;
    /**
     * Cached total from getTotalHeightofListView, used while the adapter count equals
     * currItemSize.
     */
    private int mListViewHeight = 0;
    private int currItemSize = -1;
    /**
     * -1 means no position is saved, so the next move call scrolls to the bottom; any other value
     * is the position to return to.
     */
    private int currentScrollY = -1;
    private int mTouchSlop;

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() < 0) {
            throw new IllegalStateException(" size is > 0");
        }
        // The first child must be a LinearLayout. Among its children, the last LinearLayout
        // becomes the header and the last MyHeaderListView becomes the list.
        LinearLayout subview = ((LinearLayout) getChildAt(0));
        for (int i = 0; i < subview.getChildCount(); i++) {
            View v = subview.getChildAt(i);
            if (v instanceof LinearLayout) {
                linearview = (LinearLayout) v;
            } else if (v instanceof MyHeaderListView) {
                listView = (MyHeaderListView) v;
            }
        }
        if (linearview == null || listView == null) {
            throw new IllegalStateException(" linearview and listView is not null");
        }
        hideMyListView();
    }

    public LinearLayout getContentLayout() {
        return linearview;
    }

    public MyHeaderListView getMyHeaderListView() {
        return listView;
    }

    public void hideMyListView() {
        listView.setVisibility(View.INVISIBLE);
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void initListViewHeight() {
        listView.setVisibility(View.VISIBLE);
        // 列表高度等于本视图高度：表头滚出后由列表自己滚动（见 canChildScrollUp）
        LinearLayout.LayoutParams listvp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getMeasuredHeight());
        listView.setLayoutParams(listvp);
        Log.e("mg", "getMeasuredHeight():" + getMeasuredHeight() + "==>" + getTotalHeightofListView(listView));
    }

    private boolean isInterceptHeadMove(MotionEvent ev) {
        // dy is measured from the press point, since mLastX and mLastY change only on ACTION_DOWN;
        // a negative dy means the finger moved up.
        int dy = (int) (ev.getY() - mLastY);
        float xa = Math.abs(mLastX - ev.getX());
        float ya = Math.abs(mLastY - ev.getY());
        int xDiff = (int) xa;
        int yDiff = (int) ya;
        // True in three cases. The header is scrolled away and the finger goes down while the list
        // is not at its first row. The first row shows and the finger goes up. Or the finger goes
        // up past the touch slop, more vertically than sideways, with the header scrolled away.
        return
                (!isFirstItemVisible() && dy > 0 && canChildScrollUp()
                )
                        || (isFirstItemVisible() && dy < 0)
                        || (dy < 0 && yDiff > xDiff && yDiff > mTouchSlop && canChildScrollUp());
    }

    private boolean canChildScrollUp() {

        // The header is fully out of sight exactly when the scroll offset equals its height.
        return linearview.getHeight() == getScrollY();
    }

    private boolean isFirstItemVisible() {

        boolean mIsFirstItemVisible = false;
        final Adapter adapter = listView.getAdapter();

        if (adapter != null && !adapter.isEmpty()) {
            if (getScrollY() == linearview.getHeight() && listView.getFirstVisiblePosition() <= 1) {
                final View mChildAt = listView.getChildAt(0);
                if (mChildAt != null) {
                    Log.e("msg", "firstVisibleChild.getTop()...");
                    // This is reached only with the header scrolled away and the list at position
                    // 0 or 1. The first child's top must be at or below the list's top less the
                    // header height. A null or empty adapter gives false.
                    mIsFirstItemVisible = mChildAt.getTop() >= listView.getTop() - linearview.getHeight();
                }
            }
        }
        return mIsFirstItemVisible;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                mActivePointerId = ev.getPointerId(0);
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // Without a tracked pointer, the move is left to the children.
                    onInterceptTouch = true;
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    onInterceptTouch = true;
                    break;
                }
                onInterceptTouch = isInterceptHeadMove(ev);
                Log.e("any", "onInterceptTouch: " + onInterceptTouch);
                break;
            }

            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP: {
                onInterceptTouch = isInterceptHeadMove(ev);
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the ScrollView from taking the gesture, so the children receive
        // it. This also happens whenever the list's getStop returns false.
        if (onInterceptTouch || !listView.getStop()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);

    }

    public int getTotalHeightofListView(MyHeaderListView mlistView) {
        ListAdapter mAdapter = mlistView.getAdapter();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return 0;
        }
        int size = mAdapter.getCount();
        // Only the item count is compared, so rows that change while the count stays the same
        // return the old height.
        if (size == currItemSize) {
            return mListViewHeight;
        }

        mListViewHeight = 0;
        View mView;
        try {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mView = mAdapter.getView(i, null, mlistView);
                mView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mView.measure(0, 0);
                mListViewHeight += mView.getMeasuredHeight();
            }

            mListViewHeight += mlistView.getFootHeight();

            currItemSize = size;
        } catch (Exception e) {
            // An exception leaves currItemSize as it was, so the next call measures again, and
            // this call returns the partial sum.
            e.printStackTrace();
        }

        return mListViewHeight;
    }

    protected void move() {

        if (currentScrollY != -1) {
            smoothScrollTo(0, currentScrollY);
            currentScrollY = -1;
        } else {
            currentScrollY = getScrollY();//记录当前滚动Y位置
            fullScroll(ScrollView.FOCUS_DOWN);//滚到底部
        }
    }
}
