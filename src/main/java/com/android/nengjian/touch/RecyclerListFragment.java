/*
 * Shows the tag-sorting screen: a RecyclerView fed by RecyclerListAdapter with the full category
 * from ProvideUtils.cbean and the favourites from ProvideUtils.favbean. An ItemTouchHelper lets
 * rows be dragged. handlerData compares the checked tags with the stored favourites. If they
 * differ, or any drag was started, it writes the new favourites and the new full order back into
 * ProvideUtils and saves both through DataManager.
 */
package com.android.nengjian.touch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.manager.DataManager;
import com.android.nengjian.touch.helper.DividerItemDecoration;
import com.android.nengjian.touch.helper.OnStartDragListener;
import com.android.nengjian.touch.helper.SimpleItemTouchHelperCallback;
import com.android.nengjian.util.ProvideUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerListFragment extends Fragment implements OnStartDragListener {
    private RecyclerListAdapter adapter = null;
    private ItemTouchHelper mItemTouchHelper;
    private CategoryBean cbean = null;
    private boolean isChange = false;

    public RecyclerListFragment() {
        // The category is read when the fragment is constructed, so ProvideUtils.cbean must be set
        // before that.
        this.cbean = ProvideUtils.cbean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The RecyclerView is the whole root view; onViewCreated casts the view back to it.
        return new RecyclerView(container.getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without both the favourites and the category there is nothing to show, so the hosting
        // activity is closed.
        if ((ProvideUtils.favbean == null || cbean == null)) {
            getActivity().finish();
        } else {
            adapter = new RecyclerListAdapter(getActivity(), this);
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Filling the data after setAdapter is fine, because setData calls
            // notifyDataSetChanged.
            adapter.setData(cbean, ProvideUtils.favbean.getData().getTags());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            // The callback forwards drag moves and swipes to the adapter's onItemMove and
            // onItemDismiss.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
        // Any started drag counts as a change, even if the row is dropped back where it was.
        isChange = true;
    }
    // 处理数据(是否更新排序和所选分类)
    public boolean handlerData() {
        boolean isNew = adapter.getIsChange();
        // 处理数据
        List<CategorySubBean> newCsb = new ArrayList<CategorySubBean>();
        List<CategorySubBean> sortCsb = adapter.getSortListBeans(newCsb);
        List<CategorySubBean> oldCsb = ProvideUtils.favbean.getData().getTags();
        // Example: old favourites [A, B] and new selection [B, A] have the same size, so the id
        // loop below compares position 0, finds A and B differ, and sets isNew.
        if (isNew == false) {
            if (oldCsb == null) isNew = true;
            else if (newCsb.size() != oldCsb.size()) isNew = true;
            else isNew = false;
        }
        if (isNew == false) {
            for (int i = 0; i < newCsb.size(); i++) {
                if (!TextUtils.equals(newCsb.get(i).getId(), oldCsb.get(i).getId())) {
                    isNew = true;
                    break;
                }
            }
        }
        // 跟新数据到本地
        if (isNew || isChange) {
            // 所选标签数据更新
            ProvideUtils.favbean.getData().setTags(newCsb);
            DataManager.getInstance(getActivity()).saveCategoryBean(ProvideUtils.favbean, true);
            // 接口数据排序更新
            ProvideUtils.cbean.getData().setTags(sortCsb);
            DataManager.getInstance(getActivity()).saveCategoryBean(ProvideUtils.cbean, false);
        }
        // Reports only changes to the selection or to custom labels; a change that is only a drag
        // is saved but returns false.
        return isNew;
    }
}
