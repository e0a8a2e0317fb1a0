/*
 * News tab screen: a ViewPager of InformationFragment pages under a sliding tab strip, one page
 * per tag of a CategoryBean. initview wires the top bar buttons and starts loadData, an AsyncTask
 * that fetches two category beans from DataManager, stores them in ProvideUtils and rebuilds the
 * pager through setData. onActivityResult reloads the tags when ProvideUtils.isChangeSub is set or
 * a 100/101 request returns result 1, and forwards 111/112 results to the visible page. setData
 * builds a fresh adapter each time, keeping the current page index only if it still exists.
 */
package com.android.nengjian.main.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.nengjian.MainActivity;
import com.android.nengjian.R;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.fragment.InformationFragment;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PopupWindowUtilts;
import com.android.nengjian.util.ProvideUtils;
import com.android.nengjian.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InformationMainFragment extends Fragment {
    private PagerSlidingTabStrip pageTab;
    private ViewPager viewpager;

    private PopupWindowUtilts pwload;
    /**
     * The one pending load; loadData cancels any earlier task before starting another, and
     * onDetach cancels it too.
     */
    private AsyncTask<Void, Void, CategoryBean> task;
    private ImageView addIv;
    /**
     * Replaced wholesale by each setData call and null until the first one runs, hence the null
     * checks in onActivityResult.
     */
    private MyPagerAdapter adapter;
    private ImageView searchIv, mineInformation;
    private View topView;
    private DataManager dManager;


    public InformationMainFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_information, null);
        initview(v);
        return v;
    }

    private void initview(View v) {
        topView = v.findViewById(R.id.topbar_ll_bg);
        // Alpha 200 out of 255 leaves the top bar background partly transparent.
        topView.getBackground().setAlpha(200);
        pageTab = (PagerSlidingTabStrip) v.findViewById(R.id.fg_information_tabs);
        searchIv = (ImageView) v.findViewById(R.id.topbar_search_iv);
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTargetActivityUtils.openSearchActivity(getActivity());
            }
        });
        addIv = (ImageView) v.findViewById(R.id.fg_information_add_iv);
        viewpager = (ViewPager) v.findViewById(R.id.fg_information_viewpage);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tags screen opens only after the background load has stored a category bean
                // in ProvideUtils.cbean.
                if (ProvideUtils.cbean != null) {
                    OpenTargetActivityUtils.openAddTagsActivity(getActivity());
                }
            }
        });
        // pwload and dManager must be assigned before loadData, since the task's onPreExecute uses
        // pwload and doInBackground uses dManager.
        pwload = new PopupWindowUtilts(getActivity());
        dManager = DataManager.getInstance(getActivity());
        loadData();
        Log.e("msg", "loadTask");

        mineInformation= (ImageView) v.findViewById(R.id.open_slidingmenu_iv);
        mineInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies MainActivity through its static handler with message 0.
                MainActivity.handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a superseded load never
     * reaches setData; cancel(true) may also interrupt the worker thread.
     */
    private void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
        task = null;
    }

    private void loadData() {
        cancelTask();
        task = new AsyncTask<Void, Void, CategoryBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pwload.showLoadingPw();
            }

            @Override
            protected void onPostExecute(CategoryBean result) {
                super.onPostExecute(result);
                pwload.hideLoadingPw();
                setData(result);
            }

            @Override
            protected CategoryBean doInBackground(final Void... params) {
                // Both beans go into ProvideUtils statics, where cbean gates the add button; only
                // the bean fetched with true is returned and shown.
                ProvideUtils.cbean = dManager.getCategoryBean(false);
                CategoryBean csb = dManager.getCategoryBean(true);
                ProvideUtils.favbean = csb;
                return csb;
            }
        };
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isChangeSub takes precedence over the request codes: the visible page records its state
        // with addRecorMap, then the tags are fetched directly on this thread rather than through
        // the AsyncTask.
        if (ProvideUtils.isChangeSub) {
            // Before the tags have loaded, or with none, there is no page to take the marks.
            if (adapter != null && adapter.getCount() > 0) {
                InformationFragment fg = adapter.getItem(viewpager.getCurrentItem());
                fg.addRecorMap();
            }
            CategoryBean csb = dManager.getCategoryBean(true);
            setData(csb);
        } else if (resultCode == 1 && (requestCode == 100 || requestCode == 101)) {
            CategoryBean csb = dManager.getCategoryBean(true);
            setData(csb);
        } else if ((requestCode == 111 || requestCode == 112) && adapter != null && adapter.getCount() > 0) {
            InformationFragment fg = adapter.getItem(viewpager.getCurrentItem());
            fg.onActivityResult(requestCode, resultCode, data);
            Log.e("msg", "===>viewpager.getCurrentItem()" + viewpager.getCurrentItem());
        }
        // Reset after every result so a tag change is handled only once.
        ProvideUtils.isChangeSub = false;

    }


    public void setData(CategoryBean cb) {
        Log.e("msg", "loadTask" + cb);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        // Index read before the new adapter is set, so the same page can be restored afterwards.
        int currItem = viewpager.getCurrentItem();
        // A null bean or one without data leaves the adapter with zero pages.
        if (cb != null && cb.getData() != null)
            adapter.setData(cb.getData().getTags());
        viewpager.setAdapter(adapter);
        pageTab.setViewPager(viewpager, new PagerSlidingTabStrip.IPageSlidingTab() {
            @Override
            public void slideTop() {
                slidingTop();

            }
        });
        // Example: on page 4 with only 3 tags now, index 4 is out of range and the pager goes to
        // 0; with 6 tags it stays on 4.
        currItem = adapter.getCount() > currItem ? currItem : 0;
        viewpager.setCurrentItem(currItem, false);


    }

    /**
     * Reached through the tab strip callback set in setData, so adapter is already assigned here.
     */
    private void slidingTop() {
        adapter.getItem(viewpager.getCurrentItem()).slidingTop();
    }

    /**
     * Cancelling the load keeps its onPostExecute from touching this detached fragment; any
     * failure while hiding the popup is only printed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        cancelTask();
        try {
            pwload.hideLoadingPw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds one InformationFragment per tag, all built up front in setData, sharing one
     * RecycledViewPool.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Handed to every page so their RecyclerViews can reuse each other's recycled views.
         */
        public RecyclerView.RecycledViewPool mPool = new RecyclerView.RecycledViewPool();
        private List<CategorySubBean> itembeans = null;
        private List<InformationFragment> fglist = null;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public void onDetach() {
            if (fglist != null) {
                for (InformationFragment fit : fglist) {

                    fit.onDetach();
                }
            }
        }

        public void showFragment() {
            if (fglist == null) return;


        }

        /**
         * With a null list, fglist also becomes null and getCount reports 0.
         */
        public void setData(List<CategorySubBean> itembeans) {
            this.itembeans = itembeans;
            fglist = getInformationFragments(itembeans);
            notifyDataSetChanged();
        }

        private List<InformationFragment> getInformationFragments(
                List<CategorySubBean> itembeans) {
            List<InformationFragment> fglist;
            if (itembeans == null) {
                fglist = null;
            } else {
                fglist = new ArrayList<InformationFragment>();
                for (CategorySubBean csb : itembeans) {
                    InformationFragment infor = new InformationFragment();
                    // Page type 3 for tags flagged isLable, 0 for all others.
                    infor.setDataValue(mPool, csb.getId(),
                            csb.isLable ? 3 : 0, getActivity());
                    fglist.add(infor);
                }
            }
            return fglist;
        }


        /**
         * Nothing is saved or restored, so pages always come from fglist rather than from saved
         * fragment state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }


        /**
         * Returns the prebuilt instance, not a new one; requires setData to have been given a
         * non-null list.
         */
        @Override
        public InformationFragment getItem(int position) {
            return fglist.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return itembeans.get(position).getName();
        }

        @Override
        public int getCount() {
            return itembeans == null ? 0 : itembeans.size();
        }

        public CategorySubBean getCategorySubBean(int position) {
            return itembeans.get(position);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged discard and re-create every page instead of
         * keeping existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
