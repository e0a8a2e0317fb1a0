/*
 * Builds a two-tab header over a ViewPager holding a project list page and an activity list page,
 * with a strip under the tabs that slides as the pager scrolls. Tab clicks move the pager and
 * recolor the labels. The pager's listener recolors them through tabSwitch and moves the strip
 * through tabMove. tabMove needs the tab and pager widths, which stay 0 until the first global
 * layout after onResume measures them and sizes the strip to one tab.
 */
package com.android.nengjian.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.adapter.MyFragmentAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class FinancialFragment extends Fragment {
    private TextView view1, view2;
    private ViewPager mViewPager;
    private View imageView;
    /**
     * Widths in pixels, measured once after layout; moveI is the last left margin given to the
     * strip.
     */
    private Integer imageViewW = 0, viewPagerW = 0,moveI;
    private AutoRelativeLayout.LayoutParams layoutParams;
    private ArrayList fragments;
    private boolean isFirst = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_financial, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        view1 = (TextView) v.findViewById(R.id.projectTv);
        view2 = (TextView) v.findViewById(R.id.activeTv);
        imageView = v.findViewById(R.id.activeView);
        mViewPager = (ViewPager) v.findViewById(R.id.viewP);
        layoutParams = (AutoRelativeLayout.LayoutParams) imageView.getLayoutParams();
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
                view1.setTextColor(Color.parseColor("#ff4343"));
                view2.setTextColor(Color.parseColor("#949494"));
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
                view2.setTextColor(Color.parseColor("#ff4343"));
                view1.setTextColor(Color.parseColor("#949494"));

            }
        });
        fragments = new ArrayList();
        FragmentProject fragmenP = new FragmentProject();
        FragmentActivite fragmenA = new FragmentActivite();
        // This order fixes the page indexes that tabSwitch and the click listeners rely on: 0 is
        // the project page, 1 the activity page.
        fragments.add(fragmenP);
        fragments.add(fragmenA);
        // The child fragment manager is used because these pages sit inside this fragment.
        mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
               tabMove(position,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
               tabSwitch(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting the page that is already current does not call onPageSelected, so the first
        // label's color is set directly.
        mViewPager.setCurrentItem(0);
        view1.setTextColor(Color.parseColor("#ff4343"));


    }

    private void tabSwitch(int position) {
        switch (position) {
            case 0:
                view1.setTextColor(Color.parseColor("#ff4343"));
                view2.setTextColor(Color.parseColor("#949494"));
                break;
            case  1:
                view2.setTextColor(Color.parseColor("#ff4343"));
                view1.setTextColor(Color.parseColor("#949494"));
                break;
        }

    }


    /**
     * 移动指示器
     * @param position 当前位置
     * @param pixels 当前位置偏移像素
     * */
    private void  tabMove(int position,int pixels){
        // Turns the pager's pixel offset into the strip's offset as a fraction of one page.
        // Example: tab 360 px, pager 1080 px, halfway from page 0 (540 px) gives 0 + 540/1080*360
        // = 180.
        moveI = (int) (imageViewW * position + (((double) pixels) /viewPagerW)*imageViewW);
        layoutParams.leftMargin = moveI;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewTreeObserver vto2 = view1.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and fires on every layout, so isFirst limits
                // measuring to the first pass; listeners added on later resumes do nothing.
                if (isFirst) {
                    isFirst = false;
                    Integer width =view1.getWidth();
                    viewPagerW = mViewPager.getWidth();
                    imageViewW = width;
                    // Position 1 puts the strip one tab width from the left, so it lines up with
                    // the second tab only when both tabs share this width.
                    layoutParams.width = width;
                    imageView.setLayoutParams(layoutParams);
                }
            }
        });

    }
}
