/*
 * Binds news comments to rows that show avatar, nickname, text, date, praise count and a nested
 * reply list built with CommentReplyAdapter. Callers supply the data through setList and
 * setPraiseList, and the click listeners through the longer constructor. Each row's reply and
 * praise areas carry the row position as a tag, so the shared listeners can tell which comment was
 * tapped. A one-item list whose item has isFlagData set is treated as a placeholder and shows its
 * hint instead of a comment.
 */
package com.ixtanex.qctt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.ixtanex.qctt.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private String TAG = this.getClass().getName();
	private Context context;
	private List<NewsCommentBean.CommentInfo> commentList = null;
	private List<String> praiseList;
	/**
	 * Shared ImageLoader taken from BaseActivity; both constructors call init on it with the brand
	 * configuration before any row is bound.
	 */
	private ImageLoader instance;

	/**
	 * Set only by the longer constructor; with the short one these stay null and rows get null
	 * click listeners.
	 */
	private View.OnClickListener onZanClickListener;
	private View.OnClickListener onReplyClickListener;
	private View.OnClickListener onShowContent;
	private View.OnClickListener onShowAll;
	private View.OnClickListener onPlayVoice;

	public CommentAdapter(Context context) {
		this.context = context;
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
	}

	public CommentAdapter(Context context,
			View.OnClickListener onZanClickListener,
			View.OnClickListener onReplyClickListener,
			View.OnClickListener onShowContent, View.OnClickListener onShowAll,
			View.OnClickListener onPlayVoice) {
		this.context = context;
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
		this.onZanClickListener = onZanClickListener;
		this.onReplyClickListener = onReplyClickListener;
		this.onShowContent = onShowContent;
		this.onShowAll = onShowAll;
		this.onPlayVoice = onPlayVoice;
	}

	/**
	 * Replaces the list reference without notifying the list view, so the caller triggers the
	 * refresh; a null list makes getCount return 0.
	 */
	public void setList(List<NewsCommentBean.CommentInfo> list) {
		this.commentList = list;
	}

	/**
	 * Ids compared with each comment_id in setZanPic; a null list means no comment is shown as
	 * praised.
	 */
	public void setPraiseList(List<String> praiseList) {
		this.praiseList = praiseList;
	}

	@Override
	public int getCount() {
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Position 0 always gets a freshly inflated row, even when a view could be reused, and the
		// new holder is attached as the tag so later calls can reuse that row.
		if (convertView == null || position == 0) {
			convertView = View.inflate(context, R.layout.item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.layout_content = (LinearLayout) convertView
					.findViewById(R.id.layout_content);
			viewHolder.iv_user_photo = (ImageView) convertView
					.findViewById(R.id.iv_user_photo);
			viewHolder.tv_user_name = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			viewHolder.tv_hint = (TextView) convertView
					.findViewById(R.id.tv_hint);
			viewHolder.tv_user_comment = (TextView) convertView
					.findViewById(R.id.tv_user_comment);
			viewHolder.tv_user_time = (TextView) convertView
					.findViewById(R.id.tv_time_comment);
			viewHolder.layout_user_reply = (LinearLayout) convertView
					.findViewById(R.id.layout_user_reply);
			viewHolder.lv_user_comment_replys = (MyListView) convertView
					.findViewById(R.id.lv_user_comment_replys);
			viewHolder.layout_Zan = (LinearLayout) convertView
					.findViewById(R.id.layout_zan);
			viewHolder.iv_praise = (ImageView) convertView
					.findViewById(R.id.iv_praise);
			viewHolder.tv_zan_num = (TextView) convertView
					.findViewById(R.id.tv_zan_num);
			viewHolder.frame_layout_list = (FrameLayout) convertView
					.findViewById(R.id.frame_layout_list);
			viewHolder.layout_user_reply.setTag(position);
			viewHolder.layout_Zan.setTag(position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Placeholder case: content is hidden and the hint text shows; getCount is 1 here, so only
		// position 0 reaches this branch.
		if (commentList != null && commentList.size() == 1
				&& commentList.get(0).isFlagData) {//评论数据未返回前调用
			Log.i("getView+", "getView+" + "***********position:==" + position);
			viewHolder.layout_content.setVisibility(View.GONE);
			viewHolder.tv_hint.setVisibility(View.VISIBLE);
			viewHolder.tv_hint.setText(commentList.get(0).hint);
		} else {
			viewHolder.layout_content.setVisibility(View.VISIBLE);
			viewHolder.tv_hint.setVisibility(View.GONE);

			Log.i("getView+",
					"getView+"
							+ commentList.get(position).user_nicename
							+ "position:==" + position);
			viewHolder.tv_user_name.setText(commentList.get(position).user_nicename);
			Log.i("getView+",
					"getView+" + commentList.get(position).user_nicename);
			viewHolder.tv_user_comment.setText(commentList.get(position).comment_content);
			viewHolder.tv_user_time.setText(commentList.get(position).comment_date);
			viewHolder.tv_zan_num.setText(commentList.get(position).comment_zan);

			// A new CommentReplyAdapter is built on every bind, carrying this comment's curShowPos
			// and isExpand and the row position as parentPos, so reply tags read like "4,0" for
			// row 4.
			if (commentList.get(position).feedback != null) {
				viewHolder.frame_layout_list.setVisibility(View.VISIBLE);
				viewHolder.lv_user_comment_replys.setAdapter(new CommentReplyAdapter(context, commentList.get(position).feedback,
						onShowContent,onShowAll,onPlayVoice, commentList.get(position).curShowPos,commentList.get(position).isExpand,position));
			} else {
				viewHolder.frame_layout_list.setVisibility(View.GONE);
			}

			// Rebinding the tags is needed because a recycled view still holds the position of the
			// row it last showed.
			viewHolder.layout_user_reply.setTag(position);
			viewHolder.layout_Zan.setTag(position);
			// A blank headlogo still goes through displayImage, with a null URI and options_head,
			// so a recycled avatar view is always handed back to the loader.
			if (!StringUtils
					.isBlank(commentList.get(position).headlogo)) {
				instance.displayImage(commentList.get(position).headlogo,
						viewHolder.iv_user_photo,
						BaseActivity.imageLoaderOptions.options_head);
			} else {
				instance.displayImage(null,
						viewHolder.iv_user_photo,
						BaseActivity.imageLoaderOptions.options_head);
			}

			setZanPic(viewHolder.iv_praise, commentList.get(position).comment_id, viewHolder.tv_zan_num);

			viewHolder.layout_user_reply.setOnClickListener(onReplyClickListener);
			viewHolder.layout_Zan.setOnClickListener(onZanClickListener);
		}
		return convertView;
	}

	/**
	 * Shows the praised or unpraised state depending on whether the comment id is in the praise list.
	 */
	private void setZanPic(ImageView view, String commentId, TextView tvView) {
		boolean flag = false;
		// Linear scan with equals that stops at the first match; a null commentId never matches,
		// because String.equals(null) is false.
		if (praiseList != null) {
			int size = praiseList.size();
			for (int i = 0; i < size; i++) {
				if (praiseList.get(i).equals(commentId)) {
					flag = true;
					break;
				}
			}
		}
		// Praised comments get the zan1 drawable and red count text; all others get the praise
		// drawable and the text_other color.
		if (flag) {
			view.setBackground(context.getResources().getDrawable(R.drawable.zan1));
			tvView.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			view.setBackground(context.getResources().getDrawable(R.drawable.praise));
			tvView.setTextColor(context.getResources().getColor(R.color.text_other));
		}
	}

	public class ViewHolder {
		private LinearLayout layout_content;
		private ImageView iv_user_photo;
		private TextView tv_user_name;
		private TextView tv_user_comment;
		private TextView tv_user_time;
		private LinearLayout layout_user_reply;
		private MyListView lv_user_comment_replys;
		private LinearLayout layout_Zan;
		private ImageView iv_praise;
		private TextView tv_zan_num;
		private TextView tv_hint;
		private FrameLayout frame_layout_list;
	}
}
