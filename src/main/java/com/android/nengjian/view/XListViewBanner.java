/*
 * A banner that pages endlessly through a list of items, showing each item's picture, title, an
 * optional topic label and a dot indicator. Once the layout is inflated, initview finds the child
 * views, installs the pager adapter and page listener, and sizes the pager. setData needs that to
 * have happened first. It hands the list to BannerAdapter, which builds a fixed pool of reusable
 * page views and reports a near-endless page count when there are two or more items. Pager
 * positions are mapped back to items and dots by modulo, and a tap on a picture opens the reader
 * screen for that item with cateId.
 */
package com.android.nengjian.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.OpenTargetActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class XListViewBanner extends RelativeLayout {
    private RelativeLayout mainRl;
    private MyPointView pointView;
    private ViewPager viewpager;
    private BannerAdapter adapter;
    public List<InformationItemSubBean> itembeans;
    /**
     * Item count from the last setData; it decides whether the dots show and whether the pager
     * jumps to a middle position.
     */
    private int mTotal = 0;
    /**
     * Tag id kept from setData and passed along when a picture is tapped.
     */
    private String cateId = null;


    private TextView titleTv;
    private TextView topicTv;
    private LinearLayout bottomLL;

    public XListViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children only exist after inflation, so view lookup happens here rather than in the
        // constructor.
        initview();
    }

    public void initview() {
        mainRl = (RelativeLayout) findViewById(R.id.xlist_banner_mail_rl);
        viewpager = (ViewPager) findViewById(R.id.xlist_banner_control_vpager);
        adapter = new BannerAdapter();
        viewpager.setAdapter(adapter);
        viewpager.
                addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int page) {
                        // With no data the view pool is empty, and getCurrPage would take a modulo
                        // by zero, so selection is ignored until data arrives.
                        if (adapter.getListItemCount() > 0) {
                            InformationItemSubBean sub = adapter.getInformationItemSubBean(page);
                            Log.e("any", "page..." + page);
                            pointView.setSelectId(adapter.getCurrPage(page));
                            titleTv.setText(sub.getTitle());
                            handlerTopic(sub);
                        }


                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        bottomLL = (LinearLayout) findViewById(R.id.xlist_banner_bt_ll);
        titleTv = (TextView) findViewById(R.id.xlist_banner_title_tv);
        topicTv = (TextView) findViewById(R.id.xlist_banner_topic_tv);
        pointView = (MyPointView) findViewById(R.id.xlist_banner_pointview);
        // 220 of 255 leaves the bottom bar's background slightly see-through over the picture.
        bottomLL.getBackground().setAlpha(220);
        handlerBanner(true);
    }


    public void setData(List<InformationItemSubBean> itembeans, String tagId) {
        this.itembeans = itembeans;
        this.cateId = tagId;
        // A null list counts as zero items.
        mTotal = this.itembeans == null ? 0 : this.itembeans.size();
        pointView.setTotalCircle(mTotal);
        mTotal = this.itembeans == null ? 0 : this.itembeans.size();
        pointView.setTotalCircle(mTotal);
        if (mTotal < 2) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }

        adapter.setData(itembeans);
        // This is the pool size, not the item count; for two items it is 3.
        int page = adapter.getListItemCount();
        if (page > 0) {
            pointView.setSelectId(viewpager.getCurrentItem() % page);
        }

        if (mTotal < 2) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }

        // The topic label starts hidden; handlerTopic shows it again only for an item that
        // qualifies.
        topicTv.setVisibility(View.GONE);
        page = viewpager.getCurrentItem();

        // On first load with several items, the pager jumps to pool size × 1000 so there are pages
        // to both sides. For 5 items that is 5000, and 5000 % 5 = 0 shows the first item. The jump
        // fires onPageSelected, which fills the title and dot.
        if (page == 0 && mTotal > 1) {
            Log.e("any", "setCurrentItem..." + page);
            viewpager.setCurrentItem(adapter.getListItemCount() * 1000, false);
        } else {
            // The pager is already on a page, or there is only one item, so the title, dot, image
            // and topic are set here directly.
            if (mTotal > 0) {
                InformationItemSubBean sub = adapter.getInformationItemSubBean(page);
                Log.e("any", "select..." + page);
                pointView.setSelectId(adapter.getCurrPage(page));
                titleTv.setText(sub.getTitle());
                adapter.handlerImage(page);
                handlerTopic(sub);
            }
        }
    }

    /**
     * Pairs a pooled page's root view with its image view.
     */
    class ListHoder {
        public ImageView img;
        public View rootView;
    }


    /**
     * getCount is Integer.MAX_VALUE for two or more items, 1 for one item and 0 for none. Pages
     * come from a fixed pool indexed by position modulo pool size.
     */
    private class BannerAdapter extends PagerAdapter {
        public List<InformationItemSubBean> itembeans;
        private List<ListHoder> listHoder;
        private int size = 0;

        /**
         * The pool is rebuilt before notifyDataSetChanged, so the pager's new pass over its pages
         * already finds the new views.
         */
        public void setData(List<InformationItemSubBean> itembeans) {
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
            // For 5 items, size is Integer.MAX_VALUE and the loop below inflates 5 views. For 1
            // item, size is 1 with one view. For null, size is 0 and nothing is inflated.
            size = itembeans == null ? 0 : itembeans.size() > 1 ? Integer.MAX_VALUE : 1;
            if (size > 0) {
                int total = itembeans.size();
                int tsize = total > 1 ? total : 1;

                // two items get three reusable views so neighbouring pages never share one
                if (tsize == 2) {
                    tsize = 3;
                }

                for (int i = 0; i < tsize; i++) {
                    ListHoder hoder = new ListHoder();
                    View v = LayoutInflater.from(getContext()).
                            inflate(R.layout.xlistview_banner_item_pic3, null);
                    hoder.img = (ImageView) v.findViewById(R.id.xlist_banner_item_pic_iv);
                    hoder.rootView = v;
                    listHoder.add(hoder);
                }
            }
        }

        /**
         * Two items sit on a three-view pool, so the modulus is the item count 2 and not the pool
         * size. For example, position 3001 gives item 1.
         */
        public InformationItemSubBean getInformationItemSubBean(int position) {
            return itembeans.size() == 2 ?
                    itembeans.get(position % 2) : itembeans.get(position % getListItemCount());
        }

        /**
         * Same mapping as getInformationItemSubBean, giving the dot index for a pager position.
         */
        public int getCurrPage(int position) {
            return itembeans.size() == 2 ?
                    position % 2 : position % getListItemCount();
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
            // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged,
            // so it calls instantiateItem again for the new data.
            return POSITION_NONE;
        }

        /**
         * Views stay attached here; instantiateItem detaches a pooled view from any parent before
         * adding it again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

        }

        /**
         * Reloads the picture into the pooled view for a position without re-adding the view;
         * setData uses it when the pager stays on its current page.
         */
        public void handlerImage(int position) {
            int i = position % listHoder.size();
            InformationItemSubBean lmbean =
                    getInformationItemSubBean(position);
            String url = getUrl(lmbean);
            ImageView view = listHoder.get(i).img;
            LoadBitmapUtil.display(view, url);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pool slot for the position; with 5 items, position 5002 uses slot 2.
            int i = position % listHoder.size();
            View rootView = listHoder.get(i).rootView;
            ViewParent vp = rootView.getParent();
            // The pooled view may still hang in the pager as another page, and addView rejects a
            // child that already has a parent, so it is detached first.
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(rootView);
            }
            container.addView(rootView);
            InformationItemSubBean lmbean =
                    getInformationItemSubBean(position);
            String url = getUrl(lmbean);
            ImageView view = listHoder.get(i).img;
            LoadBitmapUtil.display(view, url);
            // The tag keeps the pager position so the click listener can map it back to an item.
            view.setTag(position);
            view.setOnClickListener(l);
            return rootView;
        }
    }

    OnClickListener l = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in instantiateItem. The cast needs the banner to
            // sit in an Activity context.
            int position = (Integer) v.getTag();
            InformationItemSubBean item = adapter.getInformationItemSubBean(position);
            OpenTargetActivityUtils.openReaderActivity(item, (Activity) getContext(), cateId);
        }
    };


    /**
     * Only type 2 items get a label. A non-empty top-special text wins over the special text, and
     * with neither the label is hidden.
     */
    private void handlerTopic(InformationItemSubBean item) {
        if (item.getType() != 2) {
            topicTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.getTopSpecial())) {
            topicTv.setVisibility(View.VISIBLE);
            topicTv.setText(item.getTopSpecial());
            topicTv.setBackground(getResources().getDrawable(R.drawable.text_common_red_bg));
        } else if (!TextUtils.isEmpty(item.getSpecial())) {
            topicTv.setVisibility(View.VISIBLE);
            topicTv.setText(item.getSpecial());
            topicTv.setBackground(getResources().getDrawable(R.drawable.text_common_red_bg));
        } else {
            topicTv.setVisibility(View.GONE);
        }
    }


    public void setShowFlag(int showFlag) {
        float width = getResources().getDisplayMetrics().widthPixels;

        // banner is full screen width at a 16:9 ratio
        float scale = 16.0f / 9.0f;
        // For example, a 1080 px wide screen gives 1080 / 1.777… ≈ 607.5, and the int cast makes
        // it 607 px high.
        float height = width / scale;

        viewpager.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));
    }

    public void handlerBanner(boolean isShow) {
        if (isShow) {
            setShowFlag(1);
            mainRl.setVisibility(View.VISIBLE);
        } else {
            mainRl.setVisibility(View.GONE);
        }
    }


    private String getUrl(InformationItemSubBean lmbean) {
        // Uses the first media entry's URL; a null media array yields a null URL for the image
        // loader.
        return lmbean.getMedia() == null ? null : lmbean.getMedia()[0].getsUrl();
    }
}
