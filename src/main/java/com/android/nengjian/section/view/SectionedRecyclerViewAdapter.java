/*
 * Flattens sections into one RecyclerView list in which each section contributes a header row
 * followed by its items. Subclasses supply counts, view types, holder creation and binding; this
 * class maps each adapter position back to a section and an index inside it through findPosition
 * and routes creation and binding to the header or item hooks. onCreateViewHolder sees only the
 * view type, so isSectionHeaderViewType must tell header types from item types.
 */
package com.android.nengjian.section.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表：每组一个header，后面跟该组的条目。
 * 第s组header的位置是 s + 前s组条目数之和。
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract int getSectionHeaderViewType(int section);

    protected abstract int getSectionItemViewType(int section, int position);

    protected abstract boolean isSectionHeaderViewType(int viewType);

    protected abstract RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);

    @Override
    public int getItemCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            // Each section counts one extra row for its header, so an empty section still takes
            // one position.
            count += 1 + getItemCountForSection(s);
        }
        return count;
    }

    /**
     * 返回{组, 组内位置}，组内位置为-1表示header
     */
    private int[] findPosition(int position) {
        int sections = getSectionCount();
        int start = 0;
        // Linear walk over the sections on every lookup; with sections of 2 and 3 items, position
        // 5 passes section 0 (rows 0 to 2), lands in section 1 whose header is at 3, and yields
        // {1, 1}.
        for (int s = 0; s < sections; s++) {
            int size = 1 + getItemCountForSection(s);
            if (position < start + size) {
                return new int[]{s, position - start - 1};
            }
            start += size;
        }
        // Reached only when position is at or beyond getItemCount, with start then equal to that
        // count.
        throw new IndexOutOfBoundsException("position " + position + ", count " + start);
    }

    @Override
    public int getItemViewType(int position) {
        int[] sp = findPosition(position);
        return sp[1] < 0 ? getSectionHeaderViewType(sp[0]) : getSectionItemViewType(sp[0], sp[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSectionHeaderViewType(viewType)) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sp = findPosition(position);
        if (sp[1] < 0) {
            onBindSectionHeaderViewHolder(holder, sp[0]);
        } else {
            onBindItemViewHolder(holder, sp[0], sp[1]);
        }
    }
}
