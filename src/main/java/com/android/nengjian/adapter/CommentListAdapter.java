/*
 * Feeds a ListView with comment rows that show avatar, nickname, formatted date and content. The
 * data is either replaced by setData or grown by addData, which takes a batch to append or
 * prepend, or a single comment to put on top. Every change calls notifyDataSetChanged, and rows
 * are bound from beanList by position.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.nengjian.R;
import com.android.nengjian.bean.CommentItemBean;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.util.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater inflate;
	private List<CommentItemBean> beanList;
	
	public CommentListAdapter(Context con){
		this.mContext=con;
		inflate=LayoutInflater.from(mContext);
	}

	/**
	 * The caller's list object is kept as is, so a later addData modifies that same list. A null
	 * list gives a count of 0.
	 */
	public void setData(List<CommentItemBean> list) {
		this.beanList = list;
		notifyDataSetChanged();
	}

	/**
	 * Creates the list on first use. isAddLast true appends the batch at the end; false inserts it
	 * at the front in its given order. A null batch changes nothing but still notifies the list.
	 */
	public void addData(List<CommentItemBean> list, boolean isAddLast) {
		if (beanList == null) {
			beanList = new ArrayList<CommentItemBean>();
		}
		if (isAddLast) {
			if (list != null) {
				beanList.addAll(list);
			}
		} else {
			if (list != null) {
				beanList.addAll(0, list);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A single comment goes to position 0. A null comment is ignored, though the list is still
	 * notified.
	 */
	public void addData(CommentItemBean csb){
		if(csb!=null){
			if (beanList == null) {
				beanList = new ArrayList<CommentItemBean>();
			}
			beanList.add(0,csb);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return beanList == null ? 0:beanList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so callers must read rows through the
		// adapter's own list; getView indexes beanList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder viewHolder=null;
	        if(convertView==null){
	            convertView=inflate.inflate(R.layout.item_comment_list,null);
	            viewHolder=new ViewHolder();
	            viewHolder.picIv=(ImageView) convertView.findViewById(R.id.item_comment_pic_iv);
	            viewHolder.usernameTv=(TextView) convertView.findViewById(R.id.item_comment_name_tv);
	            viewHolder.timeTv=(TextView) convertView.findViewById(R.id.item_comment_date_tv);
	            viewHolder.contentTv=(TextView) convertView.findViewById(R.id.item_comment_content_tv);
	            convertView.setTag(viewHolder);
	        }else{
	            viewHolder=(ViewHolder) convertView.getTag();
	        }
	        
			// Each bean must return a non-null account, since both the nickname and the avatar are
			// read from it.
			CommentItemBean bean = beanList.get(position);
			viewHolder.usernameTv.setText(bean.getAccount().getNickname());
			viewHolder.timeTv.setText(ConstantUtils.converDate(bean.getCreatedAt()));
			viewHolder.contentTv.setText(bean.getContent());
			// A null or empty avatar sets the default portrait. This also clears a recycled row
			// that still shows another user's picture.
			if (!TextUtils.isEmpty(bean.getAccount().getAvatar())) {
				LoadBitmapUtil.display(viewHolder.picIv,bean.getAccount().getAvatar());
			}else{
				viewHolder.picIv.setImageResource(R.drawable.ic_default_portrait);
			}
	        return convertView;
	}

	
	
	static class ViewHolder{
		ImageView picIv;
		TextView usernameTv;
		TextView timeTv;
		TextView contentTv;
	}
	
}
