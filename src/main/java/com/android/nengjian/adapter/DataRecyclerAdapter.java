/*
 * Binds a RecyclerView of data series. Each row shows the series name and date, plus the first
 * entry's value, unit and chain growth, with the growth colored by its sign. Tapping a row opens
 * the data screen for that series' id and name. Rows inflate list_data_item_view, and
 * ItemViewHolder finds the text views once and bolds three of them.
 */
package com.android.nengjian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.DataItemSubBean;
import com.android.nengjian.bean.ItemsBean;
import com.android.nengjian.util.OpenTargetActivityUtils;

import java.util.List;

public class DataRecyclerAdapter extends RecyclerView.Adapter<DataRecyclerAdapter.ItemViewHolder> {

    /**
     * Set only through setData. It stays null until then, and getItemCount treats null as empty.
     */
    private List<DataItemSubBean> datas;

    public void setData(List<DataItemSubBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the base class, which returns 0 for every position, so all rows share one
        // view type.
        return super.getItemViewType(position);
    }

    /**
     * Not bounds checked: position must be below getItemCount and datas must be non-null.
     */
    public DataItemSubBean getItemBean(int position) {
        return datas.get(position);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DataItemSubBean item = getItemBean(position);

        List<ItemsBean> items = item.getItems();
        // Only items.get(0) is displayed. When items is null or empty the texts are cleared, but
        // the row is still clickable.
        if (items != null && items.size() > 0) {
            ItemsBean sdb = items.get(0);
            holder.nameTv.setText(item.getName());
            // Positive growth shows red; zero and negative growth show green. For example, 2.5
            // shows red and -1.2 shows green, each followed by "%".
            if (sdb.getChainGrowth() > 0) {
                setTextColor(holder.chainGrowthTv, R.color.data_red);
            } else {
                setTextColor(holder.chainGrowthTv, R.color.data_green);
            }

            holder.chainGrowthTv.setText(sdb.getChainGrowth() + "%");
            holder.unitTv.setText(sdb.getUnit());
            // Appending "" turns the value into a String before it is set.
            holder.valueTv.setText(sdb.getValue() + "");
            holder.dateTv.setText(item.getDate());
        } else {
            holder.nameTv.setText("");
            holder.chainGrowthTv.setText("");
            holder.unitTv.setText("");
            holder.valueTv.setText("");
            holder.dateTv.setText("");
        }

        // A new listener is attached on every bind and captures the item bound at this position.
        // The tap opens the series even when its items list was empty.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTargetActivityUtils.openDataActivity(v.getContext(), item.getId(), item.getName());

            }
        });
    }

    private void setTextColor(TextView tv, int colorId) {
        // Resolves the color resource through the view's own resources, so no Context needs to be
        // stored.
        tv.setTextColor(tv.getResources().getColor(colorId));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params; the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_data_item_view, parent, false);

        return new ItemViewHolder(view);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public final TextView nameTv;
        public final TextView valueTv;
        public final TextView unitTv;
        public final TextView dateTv;
        public final TextView chainGrowthTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nameTv = (TextView) itemView.findViewById(R.id.list_data_name_tv);
            valueTv = (TextView) itemView.findViewById(R.id.list_data_value_tv);
            unitTv = (TextView) itemView.findViewById(R.id.list_data_unit_tv);
            dateTv = (TextView) itemView.findViewById(R.id.list_data_date_tv);
            chainGrowthTv = (TextView) itemView.findViewById(R.id.list_data_chainGrowth_tv);

            // Fake bold is set on the paint, so these three texts are drawn bold without a bold
            // typeface.
            nameTv.getPaint().setFakeBoldText(true);
            valueTv.getPaint().setFakeBoldText(true);
            chainGrowthTv.getPaint().setFakeBoldText(true);

        }

    }
}
