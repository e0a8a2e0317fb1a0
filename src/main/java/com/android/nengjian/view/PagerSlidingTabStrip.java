/*
 * A horizontally scrolling row of text tabs tied to a ViewPager. setViewPager hooks a page-change
 * listener onto the pager and a data observer onto its adapter, and notifyDataSetChanged rebuilds
 * one TextView per page from getPageTitle, recolours the selected one and posts a scroll for after
 * layout. The page callbacks store currentPosition and currentOffset, keep the tab centred and
 * invalidate, and onDraw reads those two fields to draw an indicator bar that slides between
 * neighbouring tabs. Tapping a tab selects its page, and tapping the selected tab calls slideTop
 * on the supplied callback instead.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与ViewPager绑定的横向标签栏：标题来自adapter的getPageTitle，点击标签切换页面，
 * 再次点击当前页的标签回调slideTop，当前标签下画指示条。adapter数据变化时重建标签。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Called when the tab of the page already showing is tapped again; the strip checks for null
     * before calling it.
     */
    public interface IPageSlidingTab {
        void slideTop();
    }

    /**
     * ARGB colour of unselected tab text; SELECTED_COLOR below is used both for the selected tab's
     * text and for the indicator paint.
     */
    private static final int TEXT_COLOR = 0xFF555555;
    private static final int SELECTED_COLOR = 0xFFD8312A;

    /**
     * Child i is the tab for page i, because addTab appends in page order; updateTabStyles,
     * scrollToChild, onDraw and the click listeners all rely on that match.
     */
    private LinearLayout tabsContainer;
    /**
     * Null until setViewPager runs; the click listener and the posted scroll check it before use.
     */
    private ViewPager pager;
    private PagerAdapter adapter;
    private IPageSlidingTab slidingTab;

    private Paint indicatorPaint;
    private int indicatorHeight;
    /**
     * Used twice: as each tab's left and right padding and as the inset of the indicator from the
     * tab edges, so the bar spans the text area rather than the whole tab.
     */
    private int tabPadding;

    // 指示条的位置：当前页和滑向下一页的比例
    private int currentPosition = 0;
    /**
     * Fraction in [0, 1) of the way from page currentPosition towards the next page, as ViewPager
     * reports it while dragging.
     */
    private float currentOffset = 0f;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The reported position is the page at the left edge, so position plus offset together
            // say where the indicator sits mid-swipe.
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToChild(position, positionOffset);
            // Redraws only the bar; tab colours change only when a page is selected.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Zeroing the offset snaps the bar fully under the new tab even if the swipe has not
            // finished settling.
            currentOffset = 0f;
            updateTabStyles(position);
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, re-centres on the final page with no offset so no partial
            // scroll from the last onPageScrolled is left.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0f);
            }
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any notifyDataSetChanged on the adapter rebuilds every tab, so titles and tab count
            // follow the adapter.
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to at least the strip's width when the tabs are
        // narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed because a ViewGroup skips onDraw by default; without it the indicator would never
        // be drawn.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * 每次换adapter后都要重新调用：旧的pager和adapter的监听会先被移除。
     */
    public void setViewPager(ViewPager pager, IPageSlidingTab slidingTab) {
        // Dropping both listeners from the previous pager and adapter keeps their events from
        // moving or rebuilding this strip after the switch.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        this.pager = pager;
        this.slidingTab = slidingTab;
        // The adapter is read only here, so one set on the pager later is not seen until
        // setViewPager is called again; the pager itself must not be null.
        adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        pager.addOnPageChangeListener(pageListener);
        // Builds the tabs right away, so the strip is filled even if the adapter never reports a
        // change.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A null adapter gives a count of 0, leaving the strip with no tabs and no indicator.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Uses the pager's own current item so the selected tab matches the visible page after a
        // rebuild.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        updateTabStyles(currentPosition);
        // 布局完成后再把当前标签滚到可见处
        post(new Runnable() {
            @Override
            public void run() {
                if (pager != null) {
                    scrollToChild(pager.getCurrentItem(), 0f);
                }
            }
        });
        invalidate();
    }

    /**
     * The position is captured as final so each tab's click listener remembers which page it
     * stands for.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // One line per tab keeps all tabs the same height; long titles widen the tab instead of
        // wrapping.
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager == null) return;
                if (pager.getCurrentItem() == position) {
                    // 点击当前页的标签：回到列表顶部
                    if (slidingTab != null) {
                        slidingTab.slideTop();
                    }
                } else {
                    // Switching pages here leads to onPageSelected, which restyles the tabs and
                    // moves the bar.
                    pager.setCurrentItem(position);
                }
            }
        });
        // Tab width follows its title, so tabs differ in width and the bar's interpolation uses
        // each tab's real edges.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because addTab adds only TextViews to this container.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? SELECTED_COLOR : TEXT_COLOR);
            // Setting the selected state as well as the colour lets state-dependent drawables on
            // the tab follow the choice.
            tab.setSelected(i == selected);
        }
    }

    // 让标签（加上滑动偏移）居中显示
    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        // No child exists when the position is past the tab count, for example before any tabs are
        // built.
        if (tab == null) return;
        // Left edge plus the swipe share of this tab's width, minus half the spare space. Example:
        // left 300, width 200, strip 1080, offset 0.5 gives 300 + 100 − 440 = −40, which
        // HorizontalScrollView's scrollTo clamps to 0.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Skips drawing when there are no tabs or the stored position no longer fits the rebuilt
        // tab count.
        if (currentPosition < 0 || currentPosition >= count) return;
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Blends towards the next tab only mid-swipe and only when one exists. Example: current
        // left 0, next left 200, offset 0.25 gives left 0.25·200 + 0.75·0 = 50.
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        int height = getHeight();
        // The bar sits along the bottom edge, indicatorHeight tall, inset by tabPadding on each
        // side.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels for this display, truncating the fraction
        // by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
