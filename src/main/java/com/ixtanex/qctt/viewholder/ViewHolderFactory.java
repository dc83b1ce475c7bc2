/*
 * Builds the view holder for a list row by switching on an integer view type, using one static
 * method for each of three lists: comments, action details and sendout content. Each method hands
 * its arguments on to the chosen holder's constructor and returns null when the view type matches
 * no case, so callers must only pass the numbers each switch handles.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.domain.SendoutContentBean;

import java.util.List;

public class ViewHolderFactory {

	/**
	 * 评论列表的item
	 */
	public static AbstractCommentViewHolder AbstractCommentViewHolder(Context context,List<NewsCommentBean.CommentInfo> commentList,List<String> praiseList, int viewType, int position,CommentAdapterCallBack myCallBack, View.OnClickListener strContentClick, View.OnClickListener showAllClick,View.OnClickListener voicePlayClick) {
		// Stays null when viewType matches no case below, and that null is what the method
		// returns.
		AbstractCommentViewHolder holder = null;
		
		switch (viewType) {
		case 0:
			// Only the reply holder for type 0 receives voicePlayClick; types 1 and 2 get the same
			// arguments without it.
			holder = new RecommendReplyHolder(context,commentList,praiseList,position,myCallBack, strContentClick, showAllClick,voicePlayClick);
			break;
		case 1:
			holder = new RecommendOneSmallPicViewHolder(context,commentList,praiseList,position,myCallBack, strContentClick, showAllClick);
			break;
		case 2:
			holder = new RecommendOneBigPicViewHolder(context,commentList,praiseList,position,myCallBack, strContentClick, showAllClick);
			break;
		default:
			break;
		}
		return holder;
	}
	
	/**
	 * Type 0 builds the title holder, 1 the top-title holder and 2 the empty holder; any other
	 * value returns null.
	 */
	public static AbstractActionDetailViewHolder AbstractActionsDetailViewHolder(Context context,ActionDetailsBean.ActionDetailsData actionDetailsData,int viewType,int position, ActionDetailsCallBack myCallBack) {
		AbstractActionDetailViewHolder avh = null;
		switch (viewType) {
		case 0:
			avh = new ActionDetailAtitleViewHolder(context,actionDetailsData,position,myCallBack);
			break;
		case 1:
			avh = new ActionDetailTopAtitleViewHolder(context,actionDetailsData,position,myCallBack);
			break;
		case 2:
			avh = new ActionDetailEmptyViewHolder(context,actionDetailsData,position,myCallBack);
			break;
		default:
			break;
		}
		return avh;
	}
	
	public static AbstractSendoutViewHolder creatSendOutViewHolder(Context context,List<SendoutContentBean.SendoutData> sendListData,int viewType,SendoutCallBack sendOutBack) {
		AbstractSendoutViewHolder avh = null;
		// This switch handles only 1 to 4, so 0 or any other value returns null, unlike the two
		// methods above, which both map 0.
		switch (viewType) {

		case 1:
			avh = new SendoutTitleViewHolder(context,sendListData,sendOutBack);
			break;
		case 2:
			avh = new SendoutImgViewHolder(context,sendListData,sendOutBack);
			break;
		case 3:
			avh = new SendoutTextViewHolder(context,sendListData,sendOutBack);
			break;
		case 4:
			avh = new SendoutVoiceViewHolder(context,sendListData,sendOutBack);
			break;
		}
		return avh;
	}
}
