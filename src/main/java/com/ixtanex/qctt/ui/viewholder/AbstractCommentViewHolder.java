/*
 * Base for comment-list row holders. Each constructor inflates the layout named by getLayoutID,
 * passes the comment list and praised-id list to loadBaseDate to bind child views, and stores the
 * holder as the root view's tag; adapters later call loadDate or updateSingleRow with a position
 * to refresh the row.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.model.NewsCommentBean;

import java.util.List;

/**
 * 评论适配器中viewholder的基类
 */
public abstract class AbstractCommentViewHolder {

	protected Context mContext;

	protected View mRootView;

	protected List<NewsCommentBean.CommentInfo> commentList;

	protected CommentAdapterCallBack myCallBack;

	protected AbstractCommentViewHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseidList, int position,
			CommentAdapterCallBack callBack, View.OnClickListener oscl, View.OnClickListener oscl_close_all) {
		mContext = context;
		this.commentList = commentList;
		myCallBack = callBack;
		mRootView = View.inflate(context, getLayoutID(), null);
		// This runs before any subclass constructor body, so subclasses find their views here
		// rather than in their own constructors.
		loadBaseDate(context, mRootView, commentList,praiseidList);
		mRootView.setTag(this);
	}

	/**
	 * Differs from the constructor above only in taking a third click listener; the steps run in
	 * the same order.
	 */
	protected AbstractCommentViewHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseidList, int position,
			CommentAdapterCallBack callBack, View.OnClickListener oscl, View.OnClickListener oscl_close_all, View.OnClickListener oscl_cliplayvoice) {
		mContext = context;
		this.commentList = commentList;
		myCallBack = callBack;
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, commentList,praiseidList);
		mRootView.setTag(this);
	}

	/** 获得ViewHolder所对应的布局文件 */
	protected abstract int getLayoutID();

	/** 初始化控件 */
	protected abstract void loadBaseDate(Context activity, View rootView,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseidList);

	/** 加载数据 */
	public abstract void loadDate(int position,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseidList);

	/** 更新单行 */
	public abstract void updateSingleRow(int position,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseidList);

	public final View getView() {
		return mRootView;
	}

	public final View findViewById(int id) {
		return mRootView.findViewById(id);
	}
}
