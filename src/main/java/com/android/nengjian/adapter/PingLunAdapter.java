/*
 * Binds a list of comments to rows that each show the author's avatar, name and time, the comment
 * text with emoticons turned into images, a vote count with a vote button, and a nested list of
 * replies. Tapping a comment or reply opens the login screen when no user is saved, or else the
 * send-comment screen aimed at that comment's id. A vote goes through ReadInforActivity.cyanSdk
 * for ReadInforActivity.topicId, and its callback updates the shared votedIds set and the comment
 * itself. Which row shows all its replies is read from ReadInforActivity.showPo, while taps on the
 * expand/collapse text are handed with the row position to the ClickLinstentoNoti passed in.
 */
package com.android.nengjian.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.nengjian.MainActivity;
import com.android.nengjian.R;
import com.android.nengjian.ReadInforActivity;
import com.android.nengjian.loadbitmap.LoadBitmapUtil;
import com.android.nengjian.myInterface.ClickLinstentoNoti;
import com.android.nengjian.util.ConstantUtils;
import com.android.nengjian.util.ListViewForScrollView;
import com.android.nengjian.util.OpenTargetActivityUtils;
import com.android.nengjian.util.PreferencesUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.ui.cmtview.ExpandableTextView;
import com.sohu.cyan.android.sdk.util.FaceConversionUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PingLunAdapter extends BaseAdapter {
	/**
	 * The comments shown, one row each; rows read this list directly, and a successful vote
	 * increments support_count on these same Comment objects.
	 */
	private List<Comment> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives the position of a row whose expand/collapse text was tapped; this adapter only
	 * reads ReadInforActivity.showPo and never sets it.
	 */
	private ClickLinstentoNoti clickLinstentoNoti;
	/**
	 * Ids of the comments voted on here, so each row shows its own comment's vote when views are
	 * reused.
	 */
	private Set<Long> votedIds = new HashSet<Long>();

	public PingLunAdapter(List<Comment> list, Context context,
			ClickLinstentoNoti clickLinstentoNoti) {
		super();
		this.list = list;
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.clickLinstentoNoti=clickLinstentoNoti;
	}

	@Override
	public int getCount() {
		Log.e("countww", ":::"+list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when comments are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		// Views are inflated and looked up only for a new row; a recycled row carries its holder
		// in its tag, so every view below must be set again for the new position.
		if (convertView==null) {
			 holder=new ViewHolder();
			 convertView=inflater.inflate(R.layout.comment_cy_item, null);
			holder.photo=(RoundedImageView) convertView.findViewById(R.id.cy_image);
			holder.time=(TextView) convertView.findViewById(R.id.cy_time);
			holder.count=(TextView) convertView.findViewById(R.id.dianzan_Count);
			holder.comment=(ExpandableTextView) convertView.findViewById(R.id.cy_comment);
			holder.name=(TextView) convertView.findViewById(R.id.cy_name);
			holder.supportImage=(ImageView) convertView.findViewById(R.id.zan_img);
			holder.replyListView=(ListViewForScrollView) convertView.findViewById(R.id.replay_listview);
			holder.hideItemLl=(LinearLayout) convertView.findViewById(R.id.hideLl);
			holder.hideTv=(TextView) convertView.findViewById(R.id.hideTv);
			convertView.setTag(holder);
			AutoUtils.autoSize(convertView);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		LoadBitmapUtil.display(holder.photo, list.get(position).passport.img_url);
		holder.time.setText(ConstantUtils.currentTime(Long.valueOf(list.get(position).create_time)));
		holder.name.setText(list.get(position).passport.nickname);
		String commentContent=list.get(position).content;
		SpannableString spannableString = FaceConversionUtil.getExpressionString(commentContent, context);
		holder.comment.setText(spannableString);
		// A tap on the comment text starts a reply to this comment, or sends the user to log in
		// first when no user bean is saved.
		holder.comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
	            if (PreferencesUtils.getUserSubItemBean(context) == null) {
                	OpenTargetActivityUtils.openLoginActivity(context);
	            }else {

	            	OpenTargetActivityUtils.openSendCommentActivity(1, MainActivity.userID, list.get(position).comment_id, context);
				}
			}
		});
		// The count is shown in parentheses, e.g. a support_count of 7 becomes "(7)".
		holder.count.setText("("+String.valueOf(list.get(position).support_count)+")");
		final Comment comment = list.get(position);
		// The voted look comes from votedIds rather than from the view, because a recycled row may
		// still show another comment's pressed icon; disabling the button blocks a second vote on
		// the same comment.
		boolean voted = votedIds.contains(comment.comment_id);
		holder.supportImage.setImageResource(voted ? R.drawable.zaned : R.drawable.zan);
		holder.supportImage.setEnabled(!voted);
		// The tag names the comment the row shows now, for the vote's answer to check.
		holder.supportImage.setTag(comment);
		// This is a final copy of the holder, so the asynchronous vote callback can reach this
		// row's views while they still show the voted comment.
		final ViewHolder finalHolder;
		  finalHolder=holder;
		holder.supportImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ReadInforActivity.cyanSdk.commentAction(
							ReadInforActivity.topicId,comment.comment_id,
							CyanSdk.CommentActionType.DING,
							new CyanRequestListener<CommentActionResp>() {
								@Override
								public void onRequestSucceeded(CommentActionResp resp) {
									// Recorded before the tag check, so the comment still appears
									// voted when its row is bound again after being scrolled away.
									votedIds.add(comment.comment_id);
									comment.support_count++;
									// Views are changed only if this row still shows the same
									// Comment object; when the row was reused meanwhile, only
									// votedIds and the count change, and the next getView shows
									// them.
									if (finalHolder.supportImage.getTag() == comment) {
						                 finalHolder.supportImage.setImageResource(R.drawable.zaned);
						                 finalHolder.supportImage.setEnabled(false);
					                   finalHolder.count.setText("("+String.valueOf( comment.support_count )+")");
									}
								}

								@Override
								public void onRequestFailed(CyanException e) {
									// The toast asks the user to check whether they are logged in;
									// votedIds and the count stay as they were.
									Toast.makeText(context,"请检查是否登录",Toast.LENGTH_SHORT).show();
								}

					});
                     
						} catch (CyanException e) {
							// A CyanException thrown at once by commentAction is only logged, with
							// no message to the user.
							e.printStackTrace();
						}
				
			}
		});

		List<Comment> replyComments=list.get(position).comments;
		List<Comment> firstTwoReplies=new ArrayList<Comment>();
		List<Comment> shownReplies=new ArrayList<Comment>();
		// The row at showPo shows every reply and a "收起" (collapse) link.
		if (ReadInforActivity.showPo==position) {//已展开，显示全部回复
			shownReplies.addAll(replyComments);
			holder.hideItemLl.setVisibility(View.VISIBLE);
			holder.hideTv.setText("收起");
		}else {//超过两条只显示两条
          // A collapsed row with more than two replies shows only the first two, e.g. 5 replies
          // give 2 rows plus the "展开更多回复" (show more replies) link.
          if (replyComments.size()>2) {
			 firstTwoReplies.add(replyComments.get(0));
			 firstTwoReplies.add(replyComments.get(1));
			 shownReplies.addAll(firstTwoReplies);
			 holder.hideItemLl.setVisibility(View.VISIBLE);
			 holder.hideTv.setText("展开更多回复");
		}else {//一到两条时显示全部
			holder.hideItemLl.setVisibility(View.GONE);
			// With no replies shownReplies stays empty, so the nested list has no rows and the
			// link is hidden.
			if (replyComments.size()==1||replyComments.size()==2) {
				 shownReplies.addAll(replyComments);
			}
		}
		}
	    // A new ReplyAdapter is made on each bind, so a recycled row never keeps the replies of
	    // the comment it showed before.
	    ReplyAdapter replyAdapter=new ReplyAdapter(shownReplies,context);
		holder.replyListView.setAdapter(replyAdapter);
		holder.hideTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		    // Only the position is passed on; this row changes when getView runs again and reads
		    // ReadInforActivity.showPo.
		    clickLinstentoNoti.click(position);

			}
		});
		return convertView;
	}
	/**
	 * Lists one comment's shown replies, naming the replied-to user after the author when that
	 * user's nickname is known.
	 */
	class ReplyAdapter extends BaseAdapter{
		int i = 0;
		private List<Comment> replyList;
		private Context mContext;
		private LayoutInflater mInflater;
		public ReplyAdapter(List<Comment> replyList, Context context) {
			super();
			this.replyList = replyList;
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			Log.e("replydd", "::"+replyList.size());
			return replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Filled as rows are bound, keyed by comment_id, so a lookup by reply_id finds a name only
		 * when the replied-to comment has already been bound by this same ReplyAdapter; e.g. if
		 * reply B answers shown reply A, B's row reads "B 回复@ A", while a reply to a comment
		 * outside this list shows just its author.
		 */
		Map<Long, String> nicknameById=new HashMap<Long, String>();
		@Override
		public View getView(final  int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cy_comment_reply, null);
				holder = new ViewHolder();
				holder.rCommentName = (TextView) convertView.findViewById(R.id.rComment_name);
				holder.rCommentContent = (ExpandableTextView) convertView.findViewById(R.id.rComment_content);
				holder.rCommentTime = (TextView) convertView.findViewById(R.id.rComment_time);
				convertView.setTag(holder);
				AutoUtils.autoSize(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			nicknameById.put(replyList.get(position).comment_id, replyList.get(position).passport.nickname);
            String replyIdName=null;
			if (nicknameById.containsKey(replyList.get(position).reply_id)) {
				replyIdName=nicknameById.get(replyList.get(position).reply_id);
			}
			if (replyIdName!= null) {

				 // Html.fromHtml turns the font tag into red text for "回复@" between the two
				 // nicknames.
				 String replyComm=replyList.get(position).passport.nickname+ " <font color='#FF0000'>回复@</font> "+replyIdName;
				 holder.rCommentName.setText(Html.fromHtml(replyComm));
			}else {
				holder.rCommentName.setText(replyList.get(position).passport.nickname);
			}
			String commentContent=replyList.get(position).content;
			SpannableString spannableString = FaceConversionUtil.getExpressionString(commentContent, mContext);
			holder.rCommentContent.setText(spannableString);
			Log.e("i1111", ":::"+replyList.get(position).content);
			holder.rCommentContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
		            // Same as a tap on the parent comment, but with the reply's id, so the new
		            // comment answers this reply.
		            if (PreferencesUtils.getUserSubItemBean(context) == null) {
	                	OpenTargetActivityUtils.openLoginActivity(context);
		            }else {
		            	OpenTargetActivityUtils.openSendCommentActivity(1, MainActivity.userID, replyList.get(position).comment_id, context);
					}
				}
			});

			holder.rCommentTime.setText(ConstantUtils.currentTime(replyList.get(position).getCreate_time()));
			 
			return convertView;
		}
		class ViewHolder {
			private TextView rCommentName;
			private ExpandableTextView rCommentContent;
			private TextView rCommentTime;

		}
	}
	/**
	 * Views of one top-level comment row, stored in the row's tag so a recycled row skips the
	 * lookups.
	 */
	static  class ViewHolder{
	RoundedImageView photo;
	TextView time;
	TextView count;
	ExpandableTextView comment;
	TextView name;
	ImageView supportImage;
	ListViewForScrollView replyListView;
	LinearLayout hideItemLl;
	TextView hideTv;


}
}
