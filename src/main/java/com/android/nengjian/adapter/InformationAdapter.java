/*
 * Supplies the rows of a news-style list. Each row uses one of four layouts, picked from the
 * ordinal of the item's type. getView recycles row views by keeping a holder under the id key
 * `tag_first`. Each holder's setData writes one item into its widgets and stores that item as the
 * row's plain tag. Call initColor before rows are built if their titles should take the colour.
 * setData or setMoreData must run for any list change to reach getCount.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.ConstantUtils;

import java.util.List;

/**
 * 资讯列表
 * 
 */
public class InformationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Cached size that getCount returns; it only changes in setData and setMoreData, so adding to
	 * the list elsewhere is not seen until one of them runs.
	 */
	private int count = 0;
	/**
	 * Zero means no title colour; the left, multi and no-image holders apply it only when
	 * non-zero, and only at construction, so rows built before initColor keep their layout colour.
	 */
	private int recordColor = 0;
	private List<InformationItemSubBean> datas;
	/**
	 * Static, so it is shared by every adapter instance and each constructor overwrites it; e.g. a
	 * 1080 px wide screen minus a 40 px dimension gives 1040.
	 */
	private static float width = 0;
	/**
	 * holder 以此 key 存放，view 自身的 tag 留给数据项
	 */
	private int key = R.id.tag_first;
	/**
	 * Static, yet assigned through this in the constructor; a newer adapter replaces it, but rows
	 * built earlier keep the listener they were given.
	 */
	private static View.OnClickListener onClick;

	public InformationAdapter(Context context, View.OnClickListener onClick) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.onClick = onClick;
		width = context.getResources().getDisplayMetrics().widthPixels
				- context.getResources().getDimension(R.dimen.sub_pic_guanggao);
	}

	/**
	 * Reads the colour that holders created from now on give to their titles; BottomImgHolder
	 * never uses it.
	 */
	public void initColor(Context context) {
		recordColor = context.getResources()
				.getColor(R.color.normal_tag_color);
	}

	/**
	 * A null list is allowed and gives a count of zero; the list object is kept as given, not
	 * copied.
	 */
	public void setData(List<InformationItemSubBean> datas) {
		this.datas = datas;
		this.count = this.datas == null ? 0 : this.datas.size();
		notifyDataSetChanged();
	}

	/**
	 * Appends into the very list held from the earlier call; when no list is held yet, the
	 * argument is adopted instead. Once a list is held, the argument must be non-null, since
	 * addAll is called on it.
	 */
	public void setMoreData(List<InformationItemSubBean> datas) {
		if (this.datas == null) {
			this.datas = datas;
		} else
			this.datas.addAll(datas);
		this.count = this.datas == null ? 0 : this.datas.size();
		notifyDataSetChanged();
	}

	public InformationItemSubBean getItemBean(int position) {
		return datas.get(position);
	}
	
	
	
	/**
	 * Sizes the image to an 8:3 box; e.g. width 1040 gives height 1040 / 2.6666667 ≈ 390. The new
	 * params are LinearLayout ones, so the image's parent is expected to be a LinearLayout.
	 */
	public static void setGuangGaoWidth(ImageView imageView){
		float height= width / 2.6666667f;
		imageView.setLayoutParams(new LinearLayout.LayoutParams((int)width, (int)height));
	}
	

	/**
	 * 类型 1.左侧图片 2.三张图片 3.下侧单图，其他为无图
	 */
	@Override
	public int getViewTypeCount() {
		// getItemViewType must stay in 0..4, so the type's ordinals must stay below five for
		// recycling to work.
		return 5;
	}

	/**
	 * A null item or null type maps to 0, and 0 goes to the no-image layout in getView, as do 4
	 * and any other unmatched value.
	 */
	public int getItemViewType(int position) {
		return getItemBean(position) == null
				|| getItemBean(position).getmType() == null ? 0
				: getItemBean(position).getmType().ordinal();
	}

	@Override
	public InformationItemSubBean getItem(int position) {
		return getItemBean(position);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only the holder for this row's type is filled in; the other three stay null and are
		// never touched.
		LeftImgHolder leftImgHolder = null;
		MultiImgHolder multiImgHolder = null;
		NoImgHolder noImgHolder = null;
		BottomImgHolder bottomImgHolder = null;

		int type = getItemViewType(position);
		InformationItemSubBean itemBean = getItemBean(position);

		// A recycled view came from a row of the same view type, so the holder under key is cast
		// to the class that matches type.
		if (view != null) {
			switch (type) {
			case 1:
				leftImgHolder = (LeftImgHolder) view.getTag(key);
				break;

			case 2:
				multiImgHolder = (MultiImgHolder) view.getTag(key);
				break;
			case 3:
				bottomImgHolder = (BottomImgHolder) view.getTag(key);
				break;
			default:
				noImgHolder = (NoImgHolder) view.getTag(key);
				break;
			}
		}

		// Each new view gets its holder stored under key, which leaves the plain tag free for the
		// bound item.
		if (view == null) {
			switch (type) {
			case 1:
				view = inflater.inflate(R.layout.list_info_item_img_left, null);
				leftImgHolder = new LeftImgHolder(view);
				view.setTag(key, leftImgHolder);
				break;
			case 2:
				view = inflater.inflate(R.layout.list_info_item_img_three, null);
				multiImgHolder = new MultiImgHolder(view);
				view.setTag(key,  multiImgHolder);
				break;
			case 3:
				view = inflater.inflate(R.layout.list_info_item_app, null);
				bottomImgHolder = new BottomImgHolder(view);
				view.setTag(key, bottomImgHolder);
				break;
			default:
				view = inflater.inflate(R.layout.list_info_item_img_no, null);
				noImgHolder = new NoImgHolder(view);
				view.setTag(key, noImgHolder);
				break;
			}
		}

		// Runs for both new and recycled views, so every widget state must be set again on each
		// bind.
		switch (type) {
		case 1:
			leftImgHolder.setData(itemBean);
			break;
		case 2:
			multiImgHolder.setData(itemBean);
			break;
		case 3:
			bottomImgHolder.setData(itemBean);
			break;
		default:
			noImgHolder.setData(itemBean);
			break;
		}
		return view;
	}

	/**
	 * Row with one image on the left; getMedia must have at least one entry.
	 */
	public class LeftImgHolder {

		public final View view;
		public final TextView tagTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final TextView titleTv;
		public final TextView zhaiyaoTv;
		public final ImageView picIv;

		public LeftImgHolder(View view) {
			this.view = view;
			this.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
			this.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
			this.zhaiyaoTv = (TextView) view.findViewById(R.id.list_info_item_tv_zhaiyao);
			this.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
			this.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
			this.picIv = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
			if (recordColor != 0)
				titleTv.setTextColor(recordColor);
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			// A non-empty key name is shown in place of the title.
			if (TextUtils.isEmpty(item.getKeyName())) {
				titleTv.setText(item.getTitle());
			} else {
				titleTv.setText(item.getKeyName());
			}
			sourceTv.setText(item.getShowTime());
			
			LoadBitmapUtil.display(picIv, item.getMedia()[0].getmUrl());
			// All optional widgets are hidden first, because a recycled row may still show them
			// from its previous item.
			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			zhaiyaoTv.setVisibility(View.GONE);
			// At most one tag appears: the top special wins over the special. A colour of -1 falls
			// back to the common colour, so opaque white (also -1 as an int) ends up with the
			// fallback too.
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				int color = item.getTopSpecialBgColor();
				tagTv.setBackgroundColor(color == -1 ? ConstantUtils.getCommonColor(tagTv
						.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color == -1 ? 
						ConstantUtils.getCommonColor(sourceTagTv
						.getContext()) : color);
			}
			// With an abstract the title gets one line to leave room for it; without one it gets
			// two.
			if(!TextUtils.isEmpty(item.getAbstracts())){
				titleTv.setMaxLines(1);
				zhaiyaoTv.setVisibility(View.VISIBLE);
				zhaiyaoTv.setText(item.getAbstracts());
			} else {
				titleTv.setMaxLines(2);
			}
			// The bound item becomes the row's plain tag; the holder stays under key.
			view.setTag(item);
		}

	}

	/**
	 * Row with three images; getMedia must have at least three entries, read in left, centre,
	 * right order.
	 */
	public class MultiImgHolder {

		public final View view;
		public final TextView tagTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final TextView titleTv;
		public final ImageView leftIv;
		public final ImageView centertIv;
		public final ImageView rightIv;

		public MultiImgHolder(View view) {
			this.view = view;
			this.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
			this.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
			this.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
			this.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
			this.leftIv = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
			this.centertIv = (ImageView) view.findViewById(R.id.list_info_item_pic_center);
			this.rightIv = (ImageView) view.findViewById(R.id.list_info_item_pic_right);
			if (recordColor != 0)
				titleTv.setTextColor(recordColor);
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			if (TextUtils.isEmpty(item.getKeyName())) {
				titleTv.setText(item.getTitle());
			} else {
				titleTv.setText(item.getKeyName());
			}
			sourceTv.setText(item.getShowTime());
			
			
			LoadBitmapUtil.display(leftIv, item.getMedia()[0].getmUrl());
			LoadBitmapUtil.display(centertIv, item.getMedia()[1].getmUrl());
			LoadBitmapUtil.display(rightIv, item.getMedia()[2].getmUrl());
			// This layout has no abstract view, and the title's maximum number of lines is never
			// set here.
			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				int color = item.getTopSpecialBgColor();
				tagTv.setBackgroundColor(color == -1 ? ConstantUtils.getCommonColor(tagTv
						.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color == -1 ? 
						ConstantUtils.getCommonColor(sourceTagTv
						.getContext()) : color);
			}
			view.setTag(item);
		}

	}

	/**
	 * Text-only row used for type 0 and every unmatched type.
	 */
	public class NoImgHolder {

		public final View view;
		public final TextView tagTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final TextView titleTv;
		public final TextView zhaiyaoTv;

		public NoImgHolder(View view) {
			this.view = view;
			this.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
			this.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
			this.zhaiyaoTv = (TextView) view.findViewById(R.id.list_info_item_tv_zhaiyao);
			this.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
			this.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
			if (recordColor != 0)
				titleTv.setTextColor(recordColor);
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			if (TextUtils.isEmpty(item.getKeyName())) {
				titleTv.setText(item.getTitle());
			} else {
				titleTv.setText(item.getKeyName());
			}
			sourceTv.setText(item.getShowTime());
			
			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			zhaiyaoTv.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				tagTv.setBackgroundColor(item.getTopSpecialBgColor());
				int color = item.getTopSpecialBgColor();
				// The colour set just above is replaced here, with -1 mapped to the common colour
				// as in the other holders.
				tagTv.setBackgroundColor(color == -1 ? ConstantUtils.getCommonColor(tagTv
						.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color == -1 ? 
						ConstantUtils.getCommonColor(sourceTagTv
						.getContext()) : color);
			}
			if(!TextUtils.isEmpty(item.getAbstracts())){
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
	 * Row with a single wide image under the text. Unlike the other holders, it never applies
	 * recordColor to the title.
	 */
	public class BottomImgHolder {

		public final View view;
		public final TextView tagTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final TextView titleTv;
		public final TextView zhaiyaoTv;
		public final ImageView picIv;

		public BottomImgHolder(View view) {
			this.view = view;
			this.tagTv = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
			this.titleTv = (TextView) view.findViewById(R.id.list_info_item_tv_title);
			this.zhaiyaoTv = (TextView) view.findViewById(R.id.list_info_item_tv_zhaiyao);
			this.sourceTv = (TextView) view.findViewById(R.id.list_info_item_tv_source);
			this.sourceTagTv = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
			this.picIv = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			if (TextUtils.isEmpty(item.getKeyName())) {
				titleTv.setText(item.getTitle());
			} else {
				titleTv.setText(item.getKeyName());
			}
			sourceTv.setText(item.getShowTime());
			
			LoadBitmapUtil.display(picIv, item.getMedia()[0].getmUrl());
			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			zhaiyaoTv.setVisibility(View.GONE);
			// The image is resized to the 8:3 box on every bind, using the static width from the
			// newest constructor.
			setGuangGaoWidth(picIv);
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				int color = item.getTopSpecialBgColor();
				tagTv.setBackgroundColor(color == -1 ? ConstantUtils.getCommonColor(tagTv
						.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color == -1 ? 
						ConstantUtils.getCommonColor(sourceTagTv
						.getContext()) : color);
			}
			// The abstract and title-line rule is the same as in the other holders.
			if(!TextUtils.isEmpty(item.getAbstracts())){
				titleTv.setMaxLines(1);
				zhaiyaoTv.setVisibility(View.VISIBLE);
				zhaiyaoTv.setText(item.getAbstracts());
			} else {
				titleTv.setMaxLines(2);
			}
			view.setTag(item);
		}

	}
}
