/*
 * Feeds a RecyclerView with information rows, choosing one of six row layouts for each position.
 * setData(bean) unpacks the bean into the list items, the top (banner) items and a professor bean.
 * When top items exist, position 0 is reserved for one banner row and every list index shifts down
 * by one. getItemViewType maps a position to 100 for the banner or to the item's mType ordinal;
 * onCreateViewHolder and onBindViewHolder must keep the same type-to-holder mapping, because
 * binding casts the holder to the class created for that type. Titles whose aId is in the record
 * map use the record colour, and each list row carries its item as the view tag for the shared
 * click listener.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.InformationListBean;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.view.ColumnTopView;
import com.android.nengjian.view.XListViewBanner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Stores the inflater, the click listener shared by all list rows, and the category id passed
     * to the banner. It also precomputes the advert image width, e.g. 1080 px screen width minus a
     * 40 px sub_pic_guanggao dimension gives 1040 px.
     */
    public InformationRecyclerAdapter(Context context,View.OnClickListener listener,String cateId){
        inflater=LayoutInflater.from(context);
        this.onClick=listener;
        this.cateId=cateId;
        width=context.getResources().getDisplayMetrics().widthPixels-context.getResources().getDimension(R.dimen.sub_pic_guanggao);

        initColor(context);
    }

    /**
     * Resolves the two title colours once, so binding does no resource lookups: normal for unread
     * items and the tag colour for items found in recordMap.
     */
    private void initColor(Context context){
        normalColor=context.getResources().getColor(R.color.normal_title_color);
        recordColor=context.getResources().getColor(R.color.normal_tag_color);

    }

    /**
     * Row count cached by both setData methods and returned as-is by getItemCount, so it only
     * changes when setData is called.
     */
    private int  count=0;
    private boolean hasTop=false;
    /**
     * Evaluated at construction while hasTop is still false, so it starts at 0; handlerData keeps
     * it in step with hasTop afterwards.
     */
    private int topN=(hasTop?1:0);//加一行top

    //设置咨询数据
    private InformationListBean  bean;
    private List<InformationItemSubBean> datas,topdatas;
    private ProfessorsBean pbean;
    /**
     * Keys are item aIds; only key membership is checked, and the values are never read here.
     */
    private Map<String,Object> recordMap= new HashMap<>();
    private int normalColor=0,recordColor=0;
    private String cateId=null;
    /**
     * Unpacks the bean, then sizes the list as list items plus the banner row. For example, 10
     * list items and 2 top items give count 11: the banner at position 0 and items 0 to 9 at
     * positions 1 to 10.
     */
    public void setData(InformationListBean bean) {
        this.bean=bean;
        handlerData();

        // A null list gives 0 rows even when top items exist, so no banner is shown in that case.
        count=datas==null?0:datas.size()+topN;
        notifyDataSetChanged();
    }
    /**
     * Replaces only the list. hasTop, topN, topdatas and pbean keep the values from the last bean,
     * so the banner offset in getItemBean still applies and the count keeps the banner row.
     */
    public void setData(List<InformationItemSubBean> relatedList) {
            this.datas=relatedList;
            count=datas.size()+topN;
        notifyDataSetChanged();
    }
    /**
     * Advert image width in pixels, set once in the constructor and used by setGuangGaoWidth.
     */
    private float  width=0;
    /**
     * Merges read-state entries into the adapter's own map. Entries are only ever added, so an
     * item stays in the record colour once its aId is recorded. Pass false to skip the full
     * refresh when the caller updates the rows itself.
     */
    public void setRecordMap(Map<String, Object> rMap,boolean isNitifyChange) {
        // putAll copies the entries, so later changes to rMap do not reach this map.
        recordMap.putAll(rMap);
        if (isNitifyChange)
            notifyDataSetChanged();
        Log.e("msg",cateId+"   setRcorMap  --->"+recordMap);
    }

    /**
     * Splits the bean into the fields the view types read: pbean for type 4 rows, topdatas for the
     * banner row, and datas for every other row. hasTop needs a non-empty top list, so an empty
     * top list gives no banner row.
     */
    private void handlerData() {
        if (bean != null && bean.getData() != null) {
            pbean = bean.getData().getProfessor();
            datas = bean.getData().getLists();
            topdatas = bean.getData().getTop();
            hasTop = (topdatas != null && topdatas.size() > 0);
            topN = (hasTop ? 1 : 0);
        }else{
            // A missing bean or missing data clears the list and banner state, which makes setData
            // count 0 rows.
            topN = 0;
            hasTop = false;
            datas=null;
            topdatas=null;
        }
    }

    @Override
    public int getItemCount() {
            return count;
    }


    /**
     * Converts an adapter position into a list index by removing the banner offset. With hasTop,
     * position 5 reads datas index 4. Without hasTop, position 5 reads index 5.
     */
    public InformationItemSubBean getItemBean(int position){
        //排出hasTop的
        position=(hasTop&&position>0)?position-1:position;
        return datas.get(position);
    }
    @Override
    public int getItemViewType(int position) {
        // The banner check comes first, so position 0 never reaches getItemBean when hasTop is
        // set. A null mType falls back to 0, the no-image layout. Ordinals other than 1 to 4 also
        // reach the default branch in both switches, so they use the no-image layout too.
        return position==0&&hasTop?100:getItemBean(position).getmType()==null?0:getItemBean(position).getmType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Recomputes the type from the position; this matches the holder created for this
            // position as long as the data has not changed since that holder was created.
            int  itemtype=getItemViewType(position);
            // the top banner row has no list item of its own
            InformationItemSubBean item = itemtype==100?null:getItemBean(position);
            switch (itemtype) {
                // Java matches cases regardless of order, so listing default first only means "any
                // type not listed". Each cast relies on onCreateViewHolder having built the
                // matching holder class for the same type.
                default:
                    NoImgHolder noHolder= (NoImgHolder) holder;
                    noHolder.setData(item);
                    break;
                case 1:
                    LeftImgHolder leftHolder = (LeftImgHolder) holder;
                    leftHolder.setData(item);

                    break;
                case 2:

                    MultiImgHolder multiHolder= (MultiImgHolder) holder;
                    multiHolder.setData(item);

                    break;
                case 3:
                    BottomImgHolder bottomHolder= (BottomImgHolder) holder;
                    bottomHolder.setData(item);

                    break;
                case 4:
                    //专栏头条(通栏)
                    ColumnTopHolder  columnTopHolder= (ColumnTopHolder) holder;
                    // Type 4 rows show the shared professor bean instead of the item at their
                    // position, so every type 4 row displays the same header.
                    columnTopHolder.setData(pbean);
                    break;
                case 100:

                    //广告头条位(轮换)
                    TopHolder  topHodler=(TopHolder)holder;
                    // The banner receives the whole top list and the category id, and the banner
                    // view handles its own rotation.
                    topHodler.setData(topdatas,cateId);

                    break;


            }

    }

    //所有的view inflater
    private LayoutInflater inflater;
    private View.OnClickListener onClick=null;
    /**
     * Builds one holder class per view type, and the numbers must match the cases in
     * onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View v=null;

        switch (viewType){
                default:
                    //无图
                    v=inflater.inflate(R.layout.list_info_item_img_no,null);
                    holder=new NoImgHolder(v);
                    break;
                case 1:
                    //一张图
                    v=inflater.inflate(R.layout.list_info_item_img_left,null);
                    holder=new LeftImgHolder(v);
                    break;
                case 2:
                    //多图
                    v=inflater.inflate(R.layout.list_info_item_img_three,null);
                    holder=new MultiImgHolder(v);
                    break;
                case 3:
                    //广告图
                    v=inflater.inflate(R.layout.list_info_item_app,null);
                    holder=new BottomImgHolder(v);
                    break;
                case 4:
                    //专栏头条(通栏)
                    v=inflater.inflate(R.layout.list_info_item_column_top,null);
                    holder=new ColumnTopHolder(v);
                    break;
                case 100:
                    //广告头条位(轮换)
                    v=inflater.inflate(R.layout.list_info_item_img_top,null);
                    holder=new TopHolder(v);
                    break;

            }
            return holder;
    }


    //设置广告比例 8:3 的宽度
    public void setGuangGaoWidth(ImageView iv){
        float scale=8.0f/3.0f;
        float height=width/scale;
        iv.setLayoutParams(new LinearLayout.LayoutParams((int) width,(int)height));

    }

    /**
     * Row for items without images: title, optional tag, optional abstract and show time.
     */
    public class NoImgHolder extends RecyclerView.ViewHolder {
        public  final View view;

        public  final TextView tagTv,titleTv,zhaiyaoTv,sourceTv,sourceTagTv;
        public NoImgHolder(View itemView) {
            super(itemView);
            this.view=itemView;

            tagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_tag);
            titleTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_title);
            zhaiyaoTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_zhaiyao);
            sourceTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source);
            sourceTagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source_tag);

            // Every list row holder registers the same listener on its whole row; the listener
            // gets the row view, whose tag is the bound item.
            view.setOnClickListener(onClick);
        }

        public void setData(InformationItemSubBean item) {
            // Read items, found by aId in recordMap, get the record colour; all others are reset
            // to the normal colour, because a recycled view may still have the other colour.
            if (recordMap.containsKey(item.getaId())){
                titleTv.setTextColor(recordColor);
            }else{
                titleTv.setTextColor(normalColor);
            }
            titleTv.setText(item.getTitle());


            sourceTv.setText(item.getShowTime());

            // Holders are recycled, so every optional view is hidden first and shown again only
            // when this item has data for it.
            tagTv.setVisibility(View.GONE);
            sourceTagTv.setVisibility(View.GONE);
            zhaiyaoTv.setVisibility(View.GONE);
            // The top-special tag takes priority: when it is set, the special tag stays hidden
            // even if the item also has one.
            if (!TextUtils.isEmpty(item.getTopSpecial())) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(item.getTopSpecial());
                tagTv.setBackgroundColor(item.getTopSpecialBgColor());
                // A background colour of -1 selects the app's common colour from ConstantUtils,
                // and any other value is used directly.
                tagTv.setBackgroundColor(item.getTopSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(tagTv.getContext()):item.getTopSpecialBgColor());
            }
            else  if (!TextUtils.isEmpty(item.getSpecial())) {
                sourceTagTv.setVisibility(View.VISIBLE);
                sourceTagTv.setText(item.getSpecial());
                 sourceTagTv.setBackgroundColor(item.getSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(sourceTagTv.getContext()):item.getSpecialBgColor());
            }
            // With an abstract, the title is limited to one line so the abstract fits below it;
            // without one, the title may take two lines.
            if (!TextUtils.isEmpty(item.getAbstracts())) {
                titleTv.setMaxLines(1);
                zhaiyaoTv.setVisibility(View.VISIBLE);
                zhaiyaoTv.setText(item.getAbstracts());
            } else {
                titleTv.setMaxLines(2);
            }

            // Lets the shared click listener get the item from the clicked view.
            view.setTag(item);
        }
    }
    /**
     * Row with one image beside the text, otherwise bound like the no-image row.
     */
    public class LeftImgHolder extends RecyclerView.ViewHolder {
        public  final View view;

        public  final TextView tagTv,titleTv,zhaiyaoTv,sourceTv,sourceTagTv;
        public  final ImageView picIv;
        public LeftImgHolder(View itemView) {
            super(itemView);
            this.view=itemView;

            tagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_tag);
            titleTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_title);
            zhaiyaoTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_zhaiyao);
            sourceTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source);
            sourceTagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source_tag);
            picIv=(ImageView)itemView.findViewById(R.id.list_info_item_pic_left);


            view.setOnClickListener(onClick);
        }

        public void setData(InformationItemSubBean item) {
            if (recordMap.containsKey(item.getaId())){
                titleTv.setTextColor(recordColor);
            }else{
                titleTv.setTextColor(normalColor);
            }
            titleTv.setText(item.getTitle());


            sourceTv.setText(item.getShowTime());

            // Reads the first media entry, so items of this type need at least one media element.
            LoadBitmapUtil.display(picIv,item.getMedia()[0].getmUrl());

            tagTv.setVisibility(View.GONE);
            sourceTagTv.setVisibility(View.GONE);
            zhaiyaoTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getTopSpecial())) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(item.getTopSpecial());
                tagTv.setBackgroundColor(item.getTopSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(tagTv.getContext()):item.getTopSpecialBgColor());
            }
            else  if (!TextUtils.isEmpty(item.getSpecial())) {
                sourceTagTv.setVisibility(View.VISIBLE);
                sourceTagTv.setText(item.getSpecial());
                sourceTagTv.setBackgroundColor(item.getSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(sourceTagTv.getContext()):item.getSpecialBgColor());
            }
            if (!TextUtils.isEmpty(item.getAbstracts())) {
                titleTv.setMaxLines(1);
                zhaiyaoTv.setVisibility(View.VISIBLE);
                zhaiyaoTv.setText(item.getAbstracts());
            } else {
                titleTv.setMaxLines(2);
            }

            view.setTag(item);
        }
    }
    /**
     * Advert row with a full-width image below the text, resized to the 8:3 advert shape on every
     * bind.
     */
    public  class BottomImgHolder extends RecyclerView.ViewHolder {
        public  final View view;

        public  final TextView tagTv,titleTv,zhaiyaoTv,sourceTv,sourceTagTv;
        public  final ImageView picIv;
        public BottomImgHolder(View itemView) {
            super(itemView);
            this.view=itemView;

            tagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_tag);
            titleTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_title);
            zhaiyaoTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_zhaiyao);
            sourceTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source);
            sourceTagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source_tag);

            picIv=(ImageView)itemView.findViewById(R.id.list_info_item_pic_bottom);

            view.setOnClickListener(onClick);
        }

        public void setData(InformationItemSubBean item) {
            if (recordMap.containsKey(item.getaId())){
                titleTv.setTextColor(recordColor);
            }else{
                titleTv.setTextColor(normalColor);
            }
            if (!TextUtils.isEmpty(item.getTitle()))
                titleTv.setText(item.getTitle());


            sourceTv.setText(item.getShowTime());

            LoadBitmapUtil.display(picIv,item.getMedia()[0].getmUrl());
            tagTv.setVisibility(View.GONE);
            sourceTagTv.setVisibility(View.GONE);
            zhaiyaoTv.setVisibility(View.GONE);
            // Shown again on each bind because the special-tag branch below hides it, and a
            // recycled holder may keep that hidden state.
            sourceTv.setVisibility(View.VISIBLE);
            setGuangGaoWidth(picIv);

            if (!TextUtils.isEmpty(item.getTopSpecial())) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(item.getTopSpecial());
                tagTv.setBackgroundColor(item.getTopSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(tagTv.getContext()):item.getTopSpecialBgColor());
            }
            else  if (!TextUtils.isEmpty(item.getSpecial())) {
                sourceTagTv.setVisibility(View.VISIBLE);
                sourceTagTv.setText(item.getSpecial());
                sourceTagTv.setBackgroundColor(item.getSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(sourceTagTv.getContext()):item.getSpecialBgColor());
                // When the special tag is shown, the show-time text is hidden for this advert row.
                sourceTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getAbstracts())) {
                titleTv.setMaxLines(1);
                zhaiyaoTv.setVisibility(View.VISIBLE);
                zhaiyaoTv.setText(item.getAbstracts());
            } else {
                titleTv.setMaxLines(2);
            }

            view.setTag(item);
        }
    }
    /**
     * Row with three images and no abstract view, so the title's maximum lines are never changed
     * here.
     */
    public class MultiImgHolder extends RecyclerView.ViewHolder {
        public  final View view;

        public  final TextView tagTv,titleTv,sourceTv,sourceTagTv;
        public  final ImageView leftIv,centertIv,rightIv;
        public MultiImgHolder(View itemView) {
            super(itemView);
            this.view=itemView;

            tagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_tag);
            titleTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_title);
            sourceTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source);
            sourceTagTv=(TextView)itemView.findViewById(R.id.list_info_item_tv_source_tag);
            leftIv=(ImageView)itemView.findViewById(R.id.list_info_item_pic_left);
            centertIv=(ImageView)itemView.findViewById(R.id.list_info_item_pic_center);
            rightIv=(ImageView)itemView.findViewById(R.id.list_info_item_pic_right);


            view.setOnClickListener(onClick);
        }

        public void setData(InformationItemSubBean item) {
            if (recordMap.containsKey(item.getaId())){
                titleTv.setTextColor(recordColor);
            }else{
                titleTv.setTextColor(normalColor);
            }
            titleTv.setText(item.getTitle());


            sourceTv.setText(item.getShowTime());
            // Reads media indexes 0, 1 and 2, so items of this type need at least three media
            // elements.
            LoadBitmapUtil.display(leftIv,item.getMedia()[0].getmUrl());
            LoadBitmapUtil.display(centertIv,item.getMedia()[1].getmUrl());
            LoadBitmapUtil.display(rightIv,item.getMedia()[2].getmUrl());

            tagTv.setVisibility(View.GONE);
            sourceTagTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getTopSpecial())) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setBackgroundColor(item.getTopSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(tagTv.getContext()):item.getTopSpecialBgColor());
                tagTv.setText(item.getTopSpecial());
            }
            else  if (!TextUtils.isEmpty(item.getSpecial())) {
                sourceTagTv.setVisibility(View.VISIBLE);
                sourceTagTv.setText(item.getSpecial());
                sourceTagTv.setBackgroundColor(item.getSpecialBgColor()==(-1)?ConstantUtils.getCommonColor(sourceTagTv.getContext()):item.getSpecialBgColor());
            }

            view.setTag(item);
        }
    }


    /**
     * Header row for the professor column. Unlike the list rows, it registers no click listener
     * and sets no tag.
     */
    public class ColumnTopHolder extends RecyclerView.ViewHolder {
        public  final ColumnTopView topview;
        public ColumnTopHolder(View itemView) {
            super(itemView);
            topview=(ColumnTopView) itemView.findViewById(R.id.item_top_column);
        }

        public void setData(ProfessorsBean pbean) {
            topview.setData(pbean);
        }
    }

    /**
     * Static because it uses no adapter fields: the top list and the category id are passed in on
     * each bind.
     */
    public static class TopHolder extends RecyclerView.ViewHolder {
        public final XListViewBanner xlban ;
        public TopHolder(View itemView) {
            super(itemView);
            xlban=(XListViewBanner) itemView.findViewById(R.id.list_info_item_xbanner);
        }

        public void setData(List<InformationItemSubBean> topdatas,String cateId) {
            xlban.setData(topdatas,cateId);
        }
    }
}
