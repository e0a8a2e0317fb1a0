/*
 * A banner at the top of a topic screen: a ViewPager of images in a screen-wide 16:9 frame, a
 * title, dot indicators and a keyword group. After inflation, initview finds the children, wires
 * the pager to a BannerAdapter and shows the banner. setData passes the images to the adapter and
 * sets the title and dots. With two or more images, it jumps the pager deep into a very long run
 * of pages so it can loop both ways. The adapter reuses a small set of inflated page views and
 * maps each pager position onto a view and an image by modulo.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.InformationMediaBean;
import com.android.nengjian.bean.TopicTopBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicView extends RelativeLayout {

    private ViewPager viewpager;
    private TextView titleTv;
    private MyPointView pointView;
    private BannerAdapter adapter;
    private MyLayoutViewgroup layoutViewgroup;
    private RelativeLayout topRl;

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initview();
    }

    public void initview() {
        topRl = (RelativeLayout) findViewById(R.id.xlist_banner_control_rl);
        viewpager = (ViewPager) findViewById(R.id.xlist_banner_control_vpager);
        adapter = new BannerAdapter();
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The check keeps getCurrPage from taking a modulo by zero when there are no page
                // views.
                if (adapter.getListItemCount() > 0) {
                    pointView.setSelectId(adapter.getCurrPage(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        titleTv = (TextView) findViewById(R.id.xlist_banner_topic_tv);
        pointView = (MyPointView) findViewById(R.id.xlist_banner_pointview);
        layoutViewgroup = (MyLayoutViewgroup) findViewById(R.id.xlist_layoutvg_vg);
        handlerBanner(true);
    }

    public void setShowFlag() {

        int width = getResources().getDisplayMetrics().widthPixels;
        float scale = 16f / 9f;
        // A width of 1080 gives 1080 / (16/9) = 607.5, cast down to 607 pixels.
        float height = width / scale;
        viewpager.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));
    }

    public void setData(TopicTopBean topicTopBean, MyLayoutViewgroup.IOnckickKeyWord iok) {
        // A null bean clears the title, hides the dots and empties the keyword group, while the
        // pager keeps the pages it had.
        if (topicTopBean == null) {
            titleTv.setText("");
            pointView.setVisibility(View.GONE);
            layoutViewgroup.setDataTopicData(null, iok);
        } else {
            int mTotal;
            if (topicTopBean.getThumb() == null) {
                mTotal = 0;
            } else {
                mTotal = topicTopBean.getThumb().size();
            }
            pointView.setTotalCircle(mTotal);
            // One image needs no indicator, so the dots show only for two or more.
            if (mTotal < 2) {
                pointView.setVisibility(View.GONE);
            } else {
                pointView.setVisibility(View.VISIBLE);
            }
            adapter.setData(topicTopBean.getThumb());
            titleTv.setText(topicTopBean.getSummary());
            int page = viewpager.getCurrentItem();
            // Landing at 1000 times the view count shows the first image with room to swipe back.
            // Three images give position 3000, and 3000 % 3 = 0. Two images use three views, so
            // they also give 3000, and 3000 % 2 = 0. The page-change listener then moves the dots.
            if (page == 0 && mTotal > 1) {
                viewpager.setCurrentItem(adapter.getListItemCount() * 1000, false);
            } else {
                if (mTotal > 0) {
                    // When the pager stays on its page, no page change follows, so the dots and
                    // the image are refreshed here.
                    pointView.setSelectId(adapter.getCurrPage(page));
                    adapter.handlerImage(page);
                }

            }
            layoutViewgroup.setDataTopicData(topicTopBean.names, iok);
        }
    }

    public void handlerBanner(boolean isShow) {
        if (isShow) {
            setShowFlag();
            topRl.setVisibility(View.VISIBLE);
        } else {
            topRl.setVisibility(View.GONE);
        }

    }

    /**
     * Holds one inflated page view and the ImageView inside it that receives the image.
     */
    class ListHoder {
        public View rootView;
        public ImageView img;
    }

    private class BannerAdapter extends PagerAdapter {

        private List<ListHoder> listHoder;
        public List<InformationMediaBean> itembeans;
        private int size = 0;

        public BannerAdapter() {

        }


        public void setData(List<InformationMediaBean> itembeans) {
            this.itembeans = itembeans;
            makeViewHoder();
            notifyDataSetChanged();
        }

        private void makeViewHoder() {
            if (listHoder == null) {
                listHoder = new ArrayList<ListHoder>();
            } else {
                // The pager still holds the old holders' views; getItemPosition has it build its
                // pages again from the new ones.
                for (ListHoder hoder : listHoder) {
                    viewpager.removeView(hoder.rootView);
                }
                listHoder.clear();
            }
            // MAX_VALUE pages make the pager loop when there are two or more images; one image
            // gives a single page, and null or none gives none.
            size = itembeans == null || itembeans.isEmpty() ? 0 :
                    itembeans.size() > 1 ? Integer.MAX_VALUE : 1;

            if (size > 0) {
                int mt = itembeans.size();
                // Two images get three views because the pager keeps a page on each side of the
                // current one. With only two views, both neighbours would need the same view.
                int tsize = mt <= 1 ? 1 : mt;
                if (tsize == 2) {
                    tsize = 3;
                }
                for (int i = 0; i < tsize; i++) {
                    ListHoder hoder = new ListHoder();
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_banner_item_pic3, null);
                    hoder.img = (ImageView) v.findViewById(R.id.xlist_banner_item_pic_iv);
                    hoder.rootView = v;
                    listHoder.add(hoder);
                }

            }

        }

        public InformationMediaBean getInformationMediaBean(int position) {
            // With two images there are three views, so the image index uses modulo 2 while the
            // view index uses modulo 3: position 4 shows image 0 in view 1.
            return itembeans.size() == 2 ? itembeans.get(position % 2) : itembeans.get(position % getListItemCount());
        }

        public int getCurrPage(int position) {
            // Gives the dot index for a pager position by the same rule as
            // getInformationMediaBean.
            return itembeans.size() == 2 ? position % 2 : position % getListItemCount();
        }

        public int getListItemCount() {
            return listHoder == null ? 0 : listHoder.size();
        }

        @Override
        public int getCount() {

            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Pages are not removed here. instantiateItem detaches a reused view from its parent
         * before adding it, so a view is never attached twice.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }

        public void handlerImage(int position) {

            // Reloads the image for a position without the pager building a page, for when the
            // current page stays put after new data.
            final int i = position % listHoder.size();
            String url = getInformationMediaBean(position).getUrl();
            final ImageView view = listHoder.get(i).img;
            LoadBitmapUtil.display(view, url);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int i = position % listHoder.size();
            final View rootView = listHoder.get(i).rootView;
            ViewParent vp = rootView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(rootView);
            }
            container.addView(rootView);

            String url = getInformationMediaBean(position).getUrl();
            final ImageView view = listHoder.get(i).img;
            LoadBitmapUtil.display(view, url);
            // The tag records the view's index within listHoder.
            view.setTag(Integer.valueOf(i));
            return rootView;
        }

    }
}
