/*
 * Adapter for a drag-sortable list of category tags, each with a checkbox and an optional
 * thumbnail. setData appends every tag to mItems and records it as unchecked in selectMap by id,
 * then marks the favourite ids as checked. Taps on the checkbox or the row update selectMap.
 * Pressing the handle asks the listener to start a drag, and onItemMove swaps entries so mItems
 * always matches the on-screen order. getSortListBeans reads that final order and the check
 * states: it fills the caller's list with the checked tags and returns the ordered list. When
 * custom labels are enabled, it drops unchecked custom labels and deletes them through
 * LabelManager.
 */
package com.android.nengjian.touch;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CategorySubBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.manager.LabelManager;
import com.android.nengjian.touch.helper.ItemTouchHelperAdapter;
import com.android.nengjian.touch.helper.ItemTouchHelperViewHolder;
import com.android.nengjian.touch.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements
        ItemTouchHelperAdapter {
    /**
     * The list order is the display order; drags reorder it in place.
     */
    private List<CategorySubBean> mItems = new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    /**
     * Maps tag id to checked state; handlerData gives every tag in mItems an entry.
     */
    private Map<String, Boolean> selectMap = new HashMap<>();
    private LabelManager labelManager;
    /**
     * Set to true by getSortListBeans when it deletes at least one custom label.
     */
    private boolean isChange = false;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener) {
        mDragStartListener = dragStartListener;
        labelManager = LabelManager.getInstance(context);
    }
    public boolean getIsChange() {
        return isChange;
    }
    /**
     * Example: with items A, B, C, where B and C are checked and C was dragged above B,
     * selectItems receives [C, B].
     */
    public List<CategorySubBean> getSortListBeans(List<CategorySubBean> selectItems) {
        List<CategorySubBean> rList;
        if (labelManager.isAddCustomLab()) {
            rList = new ArrayList<>();
            for (CategorySubBean csb : mItems) {
                // An unchecked custom label is left out of both lists and removed from
                // LabelManager; a checked one is kept like any other tag.
                if (csb.isLable && !selectMap.get(csb.getId())) {
                    isChange = true;
                    labelManager.removeCategorySbById(csb.getId());
                } else {
                    if (selectMap.get(csb.getId())) {
                        selectItems.add(csb);
                    }
                    rList.add(csb);
                }
            }
            // Saves the category map once after the loop, and only if something was removed.
            if (isChange) labelManager.saveCategoryMap();
        } else {
            for (CategorySubBean csb : mItems) {
                if (selectMap.get(csb.getId())) {
                    selectItems.add(csb);
                }
            }
            // Without custom labels nothing is removed, so the adapter's own list is returned as
            // is.
            rList = mItems;
        }
        return rList;
    }

    public void setData(CategoryBean cb, List<CategorySubBean> favCbean) {
        // handlerData appends to mItems, so the favourites only mark tags that are in cb's tag
        // list.
        handlerData(cb.getData().getTags(), favCbean);
        // Assigns the same list back and calls notifyDataSetChanged so the view redraws.
        setCsbData(mItems);
    }

    // 准备数据：mItems为全部标签，selectMap记录各标签的选中状态
    private void handlerData(List<CategorySubBean> lsbean, List<CategorySubBean> favbean) {
        // When the tag list is null nothing is added, and the favourites are ignored as well.
        if (lsbean != null) {
            for (CategorySubBean csb : lsbean) {
                mItems.add(csb);
                selectMap.put(csb.getId(), false);
            }
            if (favbean != null)
                for (CategorySubBean csb : favbean) {
                    // Runs after the defaults, so each favourite id overrides the false set above.
                    selectMap.put(csb.getId(), true);
                }
        }

    }

    private void setCsbData(List<CategorySubBean> mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_touch_tag_select, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final CategorySubBean csbean = mItems.get(position);
        holder.textView.setText(csbean.getName());
        Log.e("msg", csbean.getDefaultSelected() + csbean.getName() + position);

        // Rows are recycled, so the box is cleared first; otherwise a reused row would keep the
        // previous tag's tick.
        holder.boxView.setChecked(false);
        if (selectMap.get(csbean.getId())) {
            holder.boxView.setChecked(true);
        }
        holder.boxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before onClick runs, so isChecked already holds the
                // new state to record.
                boolean isCheck = holder.boxView.isChecked();
                holder.boxView.setChecked(isCheck);
                selectMap.put(csbean.getId(), isCheck);
            }
        });
        holder.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row does not toggle the box itself, so the state is inverted here
                // by hand.
                boolean check = !holder.boxView.isChecked();
                holder.boxView.setChecked(check);
                selectMap.put(csbean.getId(), check);
            }
        });
        holder.handleView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts as soon as the handle is pressed, with no long press; returning
                // false lets the touch continue.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

        // Visibility is reset for recycled rows; it is hidden again when the tag has no thumbnail.
        holder.picView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(csbean.getThumb())) {
            holder.picView.setVisibility(View.GONE);
        } else {
            LoadBitmapUtil.display(holder.picView, csbean.getThumb());
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the row only from mItems; its selectMap entry stays.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping keeps mItems in the on-screen order that getSortListBeans reads later;
        // returning true accepts the move.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the row's views once per holder, so binding does no lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public final TextView textView;
        public final CheckBox boxView;
        public final View bgView;
        public final ImageView handleView;
        public final ImageView picView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bgview);
            textView = (TextView) itemView.findViewById(R.id.text);
            boxView = (CheckBox) itemView.findViewById(R.id.box);
            picView = (ImageView) itemView.findViewById(R.id.pic);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
        }

        @Override
        public void onItemSelected() {
            // Shows a white background while the row is being dragged or swiped.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
            // A fully transparent colour clears the white set while selected.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
