/*
 * Feeds a RecyclerView of items that each show a title, a formatted date and a thumbnail, plus a
 * strip of professor portraits that depends on the item. getItemViewType sorts each item into one
 * of three layouts: a plain one for videos and items without professors, one for a single
 * professor and one for several. onCreateViewHolder builds the matching holder, and
 * onBindViewHolder works out the same type again to cast the holder and fill it. Every holder
 * hands clicks to one static listener and tags its root view with the bound item.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.bean.ThumbBean;
import com.android.nengjian.bean.ZhikuItemSubBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.view.PortraitLinearlayout;

import java.util.List;

public class ZhikuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<ZhikuItemSubBean>datas;
    /**
     * Static, so it is shared by all instances; each holder attaches whichever listener was set by
     * the most recently constructed adapter at the time the holder was created.
     */
    private static View.OnClickListener onClick;
    public ZhikuRecyclerAdapter(Context context,View.OnClickListener onClick){
        inflater = LayoutInflater.from(context);
        ZhikuRecyclerAdapter.onClick = onClick;
    }
    public void setData(List<ZhikuItemSubBean>datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    /**
     * Maps an item to a layout: 0 for a video (type 2) or a null professor list, 1 for exactly one
     * professor and 2 otherwise, e.g. a non-video item with 3 professors gives 2, and one with an
     * empty list also gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 1;
        ZhikuItemSubBean item = getItemBean(position);
        int type = item.getType();
        // 类型 2 为视频
        if (type == 2) {
            result = 0;
        }else {
            List<ProfessorsBean>pbean = item.getProfessors();
            if (pbean == null){
                result = 0;
            }else if (pbean.size() == 1){
                result = 1;
            }else{
                result = 2;
            }
        }
        return result;
    }
    public ZhikuItemSubBean getItemBean(int position) {
        return datas.get(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZhikuItemSubBean item = getItemBean(position);
        // The type is worked out again rather than read from the holder, so the casts below hold
        // only while this mapping matches the one in onCreateViewHolder.
        int type = getItemViewType(position);
        switch (type){
            case 1:
                OneViewHolder one = (OneViewHolder)holder;
                one.setData(item);
                break;
            case 2:
                MoreViewHolder more = (MoreViewHolder)holder;
                more.setData(item);
                break;
            default:
                NoViewHolder no = (NoViewHolder)holder;
                no.setData(item);
                break;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType){
            case 1:
                view = inflater.inflate(R.layout.list_zhiku_item_one_view, null);
                holder = new OneViewHolder(view);
                break;
            case 2:
                 view = inflater.inflate(R.layout.list_zhiku_item_more_view, null);
                holder = new MoreViewHolder(view);
                break;
            default:
                 view = inflater.inflate(R.layout.list_zhiku_item_view, null);
                holder = new NoViewHolder(view);
                break;
        }
        return holder;
    }


    /**
     * Plain layout, used for videos and items without professors; the video mark is shown only on
     * type 2 items.
     */
    public static class NoViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        public final TextView titleTv;
        public final TextView timeTv;
        public final ImageView videoIv;
        public final ImageView picIv;

        public NoViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            titleTv = (TextView) itemView.findViewById(R.id.list_zhiku_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.list_zhiku_time_tv);
            picIv = (ImageView) itemView.findViewById(R.id.list_zhiku_item_pic_iv);
            videoIv = (ImageView) itemView.findViewById(R.id.list_zhiku_item_video_iv);
            // The click listener can read the bound ZhikuItemSubBean back from the view's tag,
            // which setData sets on each bind.
            view.setOnClickListener(onClick);
        }

        public void setData(ZhikuItemSubBean item) {
            int type = item.getType();
            // Set on every bind, because a recycled holder may still show the mark of a video item
            // bound before.
            switch (type) {
                case 2:
                    videoIv.setVisibility(View.VISIBLE);
                    break;
                default:
                    videoIv.setVisibility(View.GONE);
                    break;
            }
            titleTv.setText(item.getTitle());
            timeTv.setText(ConstantUtils.converDate(item.getDate()));
            ThumbBean hbean = item.getThumb();
            if (hbean != null) {
                LoadBitmapUtil.display(picIv, hbean.getUrl());
            } else {
                // No address: the loader shows its default picture and drops a load on its way.
                LoadBitmapUtil.display(picIv, null);
            }
            // Tagged last, so a click always sees the item bound most recently.
            view.setTag(item);
        }
    }

    public static class OneViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        public final TextView titleTv;
        public final TextView timeTv;
        public final ImageView picIv;
        public final View oneLl;
        public final ImageView thumbIv;
        public final TextView nameTv;
        public final TextView msgTv;

        public OneViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            titleTv = (TextView) itemView.findViewById(R.id.list_zhiku_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.list_zhiku_time_tv);
            picIv = (ImageView) itemView.findViewById(R.id.list_zhiku_item_pic_iv);
            oneLl = itemView.findViewById(R.id.list_zhiku_bottom_one_ll);
            thumbIv = (ImageView) itemView.findViewById(R.id.list_zhiku_bt_person_iv);
            nameTv = (TextView) itemView.findViewById(R.id.list_zhiku_bt_name_tv);
            msgTv = (TextView) itemView.findViewById(R.id.list_zhiku_bt_msg_tv);
            // Sets the background alpha to 180 of 255, so the portrait strip is partly see-through
            // over the picture.
            oneLl.getBackground().setAlpha(180);
            view.setOnClickListener(onClick);
        }

        public void setData(ZhikuItemSubBean item) {
            titleTv.setText(item.getTitle());
            timeTv.setText(ConstantUtils.converDate(item.getDate()));
            ThumbBean hbean = item.getThumb();
            if (hbean != null) {
                LoadBitmapUtil.display(picIv, hbean.getUrl());
            } else {
                // No address: the loader shows its default picture and drops a load on its way.
                LoadBitmapUtil.display(picIv, null);
            }
            List<ProfessorsBean> pbean = item.getProfessors();
            // Taking element 0 needs no check here, because this holder is only bound to view type
            // 1, which means exactly one professor.
            nameTv.setText(pbean.get(0).getName());
            msgTv.setText(pbean.get(0).getIntro());
            LoadBitmapUtil.display(thumbIv, pbean.get(0).getAvatar());
            view.setTag(item);
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        public final TextView titleTv;
        public final TextView timeTv;
        public final ImageView picIv;
        public final View moreLl;
        public final PortraitLinearlayout pll;

        public MoreViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            titleTv = (TextView) itemView.findViewById(R.id.list_zhiku_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.list_zhiku_time_tv);
            picIv = (ImageView) itemView.findViewById(R.id.list_zhiku_item_pic_iv);
            moreLl = itemView.findViewById(R.id.list_zhiku_bottom_more_ll);
            pll = (PortraitLinearlayout) itemView.findViewById(R.id.list_zhiku_bt_pll);
            moreLl.getBackground().setAlpha(180);
            view.setOnClickListener(onClick);
        }

        public void setData(ZhikuItemSubBean item) {
            titleTv.setText(item.getTitle());
            timeTv.setText(ConstantUtils.converDate(item.getDate()));
            ThumbBean hbean = item.getThumb();
            if (hbean != null) {
                LoadBitmapUtil.display(picIv, hbean.getUrl());
            } else {
                // No address: the loader shows its default picture and drops a load on its way.
                LoadBitmapUtil.display(picIv, null);
            }
            // The portrait strip gets the whole professor list, which for view type 2 has any size
            // other than one, zero included.
            pll.setData(item.getProfessors());
            view.setTag(item);
        }
    }
}
