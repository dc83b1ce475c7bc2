/*
 * Maps an integer view-type code to a concrete view holder for five kinds of lists: comments,
 * action details, send-out editor rows, news items and brand-home items. Each static method
 * switches on the code, passes its list, callback and listeners straight to the chosen
 * constructor, and returns null for any code it does not list, so callers must supply codes from
 * the matching set. Send-out codes start at 1 and the others at 0, and the news and brand-home
 * codes skip 7.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.model.ActionDetailsBean;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.model.SendoutContentBean;

import java.util.List;

public class ViewHolderFactory {

	/**
	 * Codes 0 to 3 build reply, small-picture, big-picture and empty-hint holders; onPlayVoice is
	 * passed only to the reply holder for code 0.
	 */
	public static AbstractCommentViewHolder AbstractCommentViewHolder(Context activity, List<NewsCommentBean.CommentInfo> commentList,
			List<String> praiseList, int type, int commentSize, CommentAdapterCallBack myCallBack,
			View.OnClickListener onShowContent, View.OnClickListener onShowAll, View.OnClickListener onPlayVoice) {

		AbstractCommentViewHolder abstractCommentViewHolder = null;
		switch (type) {

		case 0:
			abstractCommentViewHolder = new RecommendReplyHolder(activity, commentList, praiseList, commentSize,
					myCallBack, onShowContent, onShowAll, onPlayVoice);
			break;
		case 1:
			abstractCommentViewHolder = new RecommendOneSmallPicViewHolder(activity, commentList, praiseList,
					commentSize, myCallBack, onShowContent, onShowAll);
			break;
		case 2:
			abstractCommentViewHolder = new RecommendOneBigPicViewHolder(activity, commentList, praiseList,
					commentSize, myCallBack, onShowContent, onShowAll);
			break;
		case 3:
			abstractCommentViewHolder = new RecommendEmptyHintHolder(activity, commentList, praiseList, commentSize,
					myCallBack, onShowContent, onShowAll);
			break;
		default:
			break;
		}
		// Stays null for any code outside 0 to 3, and the caller gets that null back.
		return abstractCommentViewHolder;
	}

	/**
	 * Codes 0 to 2 pick the title, top-title and empty holders; all receive the same details
	 * object and comment count, and any other code yields null.
	 */
	public static AbstractActionDetailViewHolder AbstractActionsDetailViewHolder(Context activity,
			ActionDetailsBean.ActionDetailsData actionDetailsData, int type, int commentSize, ActionDetailsCallBack myCallBack) {
		AbstractActionDetailViewHolder abstractActionDetailViewHolder = null;
		switch (type) {
		case 0:
			abstractActionDetailViewHolder = new ActionDetailAtitleViewHolder(activity, actionDetailsData, commentSize,
					myCallBack);
			break;

		case 1:
			abstractActionDetailViewHolder = new ActionDetailTopAtitleViewHolder(activity, actionDetailsData,
					commentSize, myCallBack);
			break;

		case 2:
			abstractActionDetailViewHolder = new ActionDetailEmptyViewHolder(activity, actionDetailsData, commentSize,
					myCallBack);
			break;
		default:
			break;
		}
		return abstractActionDetailViewHolder;
	}

	/**
	 * Codes 1 to 4 give title, image, text and voice holders; the title and voice holders report
	 * clicks with the same number as their code (1 and 4), so the code also identifies the row
	 * kind in the callback.
	 */
	public static AbstractSendoutViewHolder creatSendOutViewHolder(Context activity, List<SendoutContentBean.SendoutData> sendListData, int type,
			SendoutCallBack sendOutBack) {

		AbstractSendoutViewHolder abstractSendoutViewHolder = null;

		switch (type) {
		case 1:
			abstractSendoutViewHolder = new SendoutTitleViewHolder(activity, sendListData, sendOutBack);
			break;

		case 2:
			abstractSendoutViewHolder = new SendoutImgViewHolder(activity, sendListData, sendOutBack);
			break;
		case 3:
			abstractSendoutViewHolder = new SendoutTextViewHolder(activity, sendListData, sendOutBack);
			break;

		case 4:
			abstractSendoutViewHolder = new SendoutVoiceViewHolder(activity, sendListData, sendOutBack);
			break;

		default:
			break;
		}
		return abstractSendoutViewHolder;
	}

	/**
	 * Unlike its siblings, this method takes the type last. The cases are not in numeric order: 6
	 * gives the video holder, 8 and 9 give the small and big video holders, and 7 or anything
	 * above 9 returns null.
	 */
	public static AbstractInformationViewHolder creatInformationViewHolder(Context activity, List<NewsInfoLocalEntity> newsList, InformationAdapterCallBack callBack,
			int type) {

		AbstractInformationViewHolder abstractInformationViewHolder = null;
		switch (type) {
		case 0:
			abstractInformationViewHolder = new InformationNoPicHolder(activity, newsList, callBack);
			break;
		case 1:
			abstractInformationViewHolder = new InformationOneSmallPicHolder(activity, newsList, callBack);
			break;
		case 2:
			abstractInformationViewHolder = new InformationOneBigPicHolder(activity, newsList, callBack);
			break;	
		case 8:
			abstractInformationViewHolder = new InformationOneSmallVideoHolder(activity, newsList, callBack);
			break;
		case 9:
			abstractInformationViewHolder = new InformationOneBigVideoHolder(activity, newsList, callBack);
			break;		
		case 3:
			abstractInformationViewHolder = new InformationThreePicHolder(activity, newsList, callBack);
			break;
		case 6:
			abstractInformationViewHolder = new InformationVideoHolder(activity, newsList, callBack);
			break;
		case 4:
			abstractInformationViewHolder = new InformationAttentionHolder(activity, newsList, callBack);
			break;
		case 5:
			abstractInformationViewHolder = new InformationTuiGuangHolder(activity, newsList, callBack);
			break;
		default:
			break;
		}
		return abstractInformationViewHolder;
	}

	public static AbstractCommonInfoViewHolder creatBrandHomeInfoViewHolder(Context activity, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList, int type,
			CommonInfoCallBack brandHomeCallBack) {

		AbstractCommonInfoViewHolder abstractCommonInfoViewHolder = null;

		switch (type) {
		case 0:
			abstractCommonInfoViewHolder = new CommonInfoNoPicViewHolder(activity, brandHomeConDataList, brandHomeCallBack);
			break;
		// Several codes share one holder: 1, 2 and 5 all produce the small-picture holder, and 4
		// and 6 below both produce the big-picture holder.
		case 1:
		case 2:
		case 5:
			abstractCommonInfoViewHolder = new CommonInfoOneSmailPicViewHolder(activity, brandHomeConDataList, brandHomeCallBack);
			break;
		case 3:
			abstractCommonInfoViewHolder = new CommonInfoThreeSmailPicViewHolder(activity, brandHomeConDataList, brandHomeCallBack);
			break;
		case 4:
		case 6:
			abstractCommonInfoViewHolder = new CommonInfoOneBigPicViewHolder(activity, brandHomeConDataList, brandHomeCallBack);
			break;
		case 8:
			abstractCommonInfoViewHolder = new CommonInfoOneSmallPicVideoViewHolder(activity, brandHomeConDataList, brandHomeCallBack);
			break;
		case 9:
			abstractCommonInfoViewHolder = new CommonInfoOneBigPicVideoViewHolder(activity, brandHomeConDataList, brandHomeCallBack);
			break;
		default:
			break;
		}
		return abstractCommonInfoViewHolder;
	}
}
