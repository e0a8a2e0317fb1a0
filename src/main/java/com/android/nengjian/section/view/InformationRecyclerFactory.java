/*
 * Turns InformationItemSubBean items into RecyclerView rows for four layouts chosen by an int view
 * type, and is meant to be driven by an adapter: onCreateViewHolder builds a holder for a type,
 * then onBindViewHolder, given the same type, casts the holder back and calls its setData. The
 * four holders are inner classes, so they share the factory's click listener, its two title
 * colours, its recordMap and its precomputed image width. Each setData resets the optional tag and
 * abstract views before showing them again, because a recycled holder still shows the last item it
 * was bound to. Each bound row gets its item stored as the view tag, so the shared click listener
 * can find out which item was clicked.
 */
package com.android.nengjian.section.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.ConstantUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * View types: 1 left image, 2 three images, 3 bottom image, anything else no image.
 */
public class InformationRecyclerFactory {

	private LayoutInflater inflater;
	private OnClickListener onClick;

	/**
	 * Only the keys matter: a title is drawn in recordColor when the item's aId is a key here. It
	 * starts empty, so every title uses normalColor until setRecordMap supplies a map.
	 */
	private Map<String, Object> recordMap = new HashMap<String, Object>();
	private int normalColor = 0;
	private int recordColor = 0;

	/**
	 * Pixel width of the bottom-image picture, computed once in the constructor and reused for
	 * every bind.
	 */
	private float width = 0;

	public InformationRecyclerFactory(Context mContext,OnClickListener l) {
		inflater = LayoutInflater.from(mContext);
		onClick = l;
		
		// Screen width minus the sub_pic_guanggao dimension. For example, a 1080 px screen with a
		// 40 px dimension gives 1040.
		width = mContext.getResources().getDisplayMetrics().widthPixels
				- mContext.getResources().getDimension(R.dimen.sub_pic_guanggao);
		
		initColor(mContext);
	}

	/**
	 * A null argument is ignored and the previous map stays in place. The holders read the field
	 * at bind time, so a new map only shows once rows are bound again.
	 */
	public void setRecordMap(Map<String, Object> rMap) {
		if (rMap != null) {
			recordMap = rMap;
		}
	}

	/**
	 * Both colours are resolved once here rather than on every bind.
	 */
	private void initColor(Context mContext) {
		normalColor = mContext.getResources().getColor(R.color.normal_title_color);
		recordColor = mContext.getResources().getColor(
				R.color.normal_tag_color);
	}

	/**
	 * viewType must match the one given to onCreateViewHolder for this holder, or the cast throws
	 * ClassCastException. Types 1, 2 and 3 have their own holders; every other value falls to
	 * NoImgHolder.
	 */
	public void onBindViewHolder(ViewHolder holder, int viewType, InformationItemSubBean item) {
		switch (viewType) {
		case 1:
			LeftImgHolder leftHolder = (LeftImgHolder) holder;
			leftHolder.setData(item);
			break;
		case 3:
			BottomImgHolder bottomHolder = (BottomImgHolder) holder;
			bottomHolder.setData(item);
			break;
		case 2:
			MultiImgHolder multiHolder = (MultiImgHolder) holder;
			multiHolder.setData(item);
			break;
		default:
			NoImgHolder noHolder = (NoImgHolder) holder;
			noHolder.setData(item);
			break;
		}
	}

	/**
	 * The type switch must stay in step with the one in onBindViewHolder, or the casts there fail.
	 */
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder recyclerItem;
		View item;
		switch (viewType) {
		case 1:
			// The layout is inflated without a parent, so the layout_* attributes on the XML root
			// are not turned into LayoutParams for the row.
			item = inflater.inflate(R.layout.list_info_item_img_left, null);
			recyclerItem = new LeftImgHolder(item);
			break;
		case 3:
			item = inflater.inflate(R.layout.list_info_item_app, null);
			recyclerItem = new BottomImgHolder(item);
			break;
		case 2:
			item = inflater.inflate(R.layout.list_info_item_img_three, null);
			recyclerItem = new MultiImgHolder(item);
			break;
		default:
			item = inflater.inflate(R.layout.list_info_item_img_no, null);
			recyclerItem = new NoImgHolder(item);
			break;
		}
		return recyclerItem;
	}

	public void setGuangGaoWidth(ImageView view) {
		// Keeps an 8:3 ratio, so height is width * 3 / 8. For example, width 1040 gives a height
		// of 390, and both values are truncated to int.
		float height = width / (8F / 3);
		view.setLayoutParams(new LayoutParams((int) width, (int) height));
	}

	/**
	 * Row without a picture: a title, a time line, an optional tag and an optional abstract.
	 */
	public class NoImgHolder extends ViewHolder {
		public final View view;
		public final TextView tagTv;
		public final TextView titleTv;
		public final TextView zhaiyaoTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;

		public NoImgHolder(View v) {
			super(v);
			view = v;
			tagTv = (TextView) v.findViewById(R.id.list_info_item_tv_tag);
			titleTv = (TextView) v.findViewById(R.id.list_info_item_tv_title);
			zhaiyaoTv = (TextView) v.findViewById(R.id.list_info_item_tv_zhaiyao);
			sourceTv = (TextView) v.findViewById(R.id.list_info_item_tv_source);
			sourceTagTv = (TextView) v
					.findViewById(R.id.list_info_item_tv_source_tag);
			
			// Every holder this factory creates gets the same listener, which is why setData
			// stores the item in the view tag.
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			
			
			// The colour is set on both branches, because a recycled row may still carry the
			// colour from its previous item.
			if (recordMap.containsKey(item.getaId())) {
				titleTv.setTextColor(recordColor);
			}else{
				titleTv.setTextColor(normalColor);
			}
			titleTv.setText(item.getTitle());
			
			sourceTv.setText(item.getShowTime());

			// All three optional views are hidden first, and only the ones this item needs are
			// shown again below.
			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			zhaiyaoTv.setVisibility(View.GONE);

			// A top-special label takes precedence: when it is present, the special label stays
			// hidden even if it is also set.
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				
				tagTv.setBackgroundColor(item.getTopSpecialBgColor());
				
				int color = item.getTopSpecialBgColor();
				// A colour of -1 (which, as an ARGB int, is also opaque white) means the item
				// carries no colour, and the shared colour from ConstantUtils is used instead.
				tagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(tagTv.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(sourceTagTv.getContext()) : color);
			}
			// With an abstract, the title is cut to one line to leave room for it; without one it
			// gets the layout's two lines back.
			if (!TextUtils.isEmpty(item.getAbstracts())) {
				titleTv.setMaxLines(1);
				zhaiyaoTv.setVisibility(View.VISIBLE);
				zhaiyaoTv.setText(item.getAbstracts());
			} else {
				titleTv.setMaxLines(2);
			}
			
			// The shared click listener reads this tag to learn which item the row shows.
			view.setTag(item);
		}
	}

	/**
	 * Same text handling as NoImgHolder, with one picture loaded from the item's first media
	 * entry.
	 */
	public class LeftImgHolder extends ViewHolder {
		public final View view;
		public final TextView tagTv;
		public final TextView titleTv;
		public final TextView zhaiyaoTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final ImageView picIv;

		public LeftImgHolder(View v) {
			super(v);
			view = v;
			tagTv = (TextView) v.findViewById(R.id.list_info_item_tv_tag);
			titleTv = (TextView) v.findViewById(R.id.list_info_item_tv_title);
			zhaiyaoTv = (TextView) v.findViewById(R.id.list_info_item_tv_zhaiyao);
			sourceTv = (TextView) v.findViewById(R.id.list_info_item_tv_source);
			sourceTagTv = (TextView) v
					.findViewById(R.id.list_info_item_tv_source_tag);
			picIv = (ImageView) v.findViewById(R.id.list_info_item_pic_left);
			
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			if (recordMap.containsKey(item.getaId())) {
				titleTv.setTextColor(recordColor);
			}else{
				titleTv.setTextColor(normalColor);
			}
			titleTv.setText(item.getTitle());
			
			sourceTv.setText(item.getShowTime());
			
			// With an empty media array no load is started, and the image view is left as it was.
			if(item.getMedia().length>0){
				LoadBitmapUtil.display(picIv, item.getMedia()[0].getmUrl());
			}

			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			zhaiyaoTv.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				
				int color = item.getTopSpecialBgColor();
				tagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(tagTv.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(sourceTagTv.getContext()) : color);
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
	 * Row with a wide picture; its ImageView uses the same id as the left-image layout, but inside
	 * list_info_item_app.
	 */
	public class BottomImgHolder extends ViewHolder {
		public final View view;
		public final TextView tagTv;
		public final TextView titleTv;
		public final TextView zhaiyaoTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final ImageView picIv;

		public BottomImgHolder(View v) {
			super(v);
			view = v;
			tagTv = (TextView) v.findViewById(R.id.list_info_item_tv_tag);
			titleTv = (TextView) v.findViewById(R.id.list_info_item_tv_title);
			zhaiyaoTv = (TextView) v.findViewById(R.id.list_info_item_tv_zhaiyao);
			sourceTv = (TextView) v.findViewById(R.id.list_info_item_tv_source);
			sourceTagTv = (TextView) v
					.findViewById(R.id.list_info_item_tv_source_tag);
			picIv = (ImageView) v.findViewById(R.id.list_info_item_pic_left);
			
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			
			if (recordMap.containsKey(item.getaId())) {
				titleTv.setTextColor(recordColor);
			}else{
				titleTv.setTextColor(normalColor);
			}
			
			// An empty title is not written, so in that case the view keeps whatever text it
			// already had.
			if(!TextUtils.isEmpty(item.getTitle())){
				titleTv.setText(item.getTitle());
			}
			sourceTv.setText(item.getShowTime());
			
			// Requires at least one media entry; an empty array throws
			// ArrayIndexOutOfBoundsException here.
			LoadBitmapUtil.display(picIv, item.getMedia()[0].getmUrl());

			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);
			zhaiyaoTv.setVisibility(View.GONE);

			// Forces the picture to the precomputed width at an 8:3 ratio on every bind.
			InformationRecyclerFactory.this.setGuangGaoWidth(picIv);
			
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				tagTv.setText(item.getTopSpecial());
				
				int color = item.getTopSpecialBgColor();
				tagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(tagTv.getContext()) : color);
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(sourceTagTv.getContext()) : color);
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
	 * Row with three pictures and no abstract view, so it never changes the title's line limit.
	 */
	public class MultiImgHolder extends ViewHolder {
		public final View view;
		public final TextView tagTv;
		public final TextView titleTv;
		public final TextView sourceTv;
		public final TextView sourceTagTv;
		public final ImageView leftIv;
		public final ImageView centertIv;
		public final ImageView rightIv;

		public MultiImgHolder(View v) {
			super(v);
			view = v;
			tagTv = (TextView) v.findViewById(R.id.list_info_item_tv_tag);
			titleTv = (TextView) v.findViewById(R.id.list_info_item_tv_title);
			sourceTv = (TextView) v.findViewById(R.id.list_info_item_tv_source);
			sourceTagTv = (TextView) v
					.findViewById(R.id.list_info_item_tv_source_tag);
			leftIv = (ImageView) v.findViewById(R.id.list_info_item_pic_left);
			centertIv = (ImageView) v.findViewById(R.id.list_info_item_pic_center);
			rightIv = (ImageView) v.findViewById(R.id.list_info_item_pic_right);
			
			view.setOnClickListener(onClick);
		}

		public void setData(InformationItemSubBean item) {
			
			if (recordMap.containsKey(item.getaId())) {
				titleTv.setTextColor(recordColor);
			}else{
				titleTv.setTextColor(normalColor);
			}
			titleTv.setText(item.getTitle());
			
			sourceTv.setText(item.getShowTime());
			
			// Requires at least three media entries; any entries after the third are ignored.
			LoadBitmapUtil.display(leftIv, item.getMedia()[0].getmUrl());
			LoadBitmapUtil.display(centertIv, item.getMedia()[1].getmUrl());
			LoadBitmapUtil.display(rightIv, item.getMedia()[2].getmUrl());
			
			tagTv.setVisibility(View.GONE);
			sourceTagTv.setVisibility(View.GONE);

			// The same tag precedence and -1 colour fallback as in the other holders; here the
			// background is set before the text.
			if (!TextUtils.isEmpty(item.getTopSpecial())) {
				tagTv.setVisibility(View.VISIBLE);
				
				int color = item.getTopSpecialBgColor();
				tagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(tagTv.getContext()) : color);
				tagTv.setText(item.getTopSpecial());
			} else if (!TextUtils.isEmpty(item.getSpecial())) {
				sourceTagTv.setVisibility(View.VISIBLE);
				sourceTagTv.setText(item.getSpecial());
				
				int color = item.getSpecialBgColor();
				sourceTagTv.setBackgroundColor(color==-1 ? ConstantUtils.getCommonColor(sourceTagTv.getContext()) : color);
			}
			
			view.setTag(item);
		}
	}
}
