/*
 * Base class for comment-list row holders. Each constructor stores the context, comment list and
 * callback, prepares the shared ImageLoader, inflates the subclass's layout without a parent, and
 * hands it to loadBaseDate together with the praised ids. It then tags the root with the holder.
 * Subclasses bind a row by position through loadDate and refresh one row through updateSingleRow.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class AbstractCommentViewHolder {
	protected Context mContext;
	protected View mRootView;
	protected CommentAdapterCallBack myCallBack;
	protected List<NewsCommentBean.CommentInfo> commentList;
	protected ImageLoader instance;

	protected AbstractCommentViewHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseIDs,
			int position, CommentAdapterCallBack callBack,
			View.OnClickListener showCommentListener,
			View.OnClickListener showAllCommentListener) {

		this.mContext = context;
		this.commentList = commentList;
		this.myCallBack = callBack;

		// getInstance returns the library singleton. init is called on every construction, but
		// Universal Image Loader keeps only the first configuration it received.
		instance = ImageLoader.getInstance();
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);

		// The root must be assigned before loadBaseDate, because findViewById reads mRootView.
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, commentList, praiseIDs);

		// Tagging the root with the holder lets code that holds only the row view get back to this
		// holder.
		mRootView.setTag(this);
	}

	/**
	 * Takes one extra click listener but performs the same steps, in the same order, as the
	 * constructor above.
	 */
	protected AbstractCommentViewHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseIDs,
			int position, CommentAdapterCallBack callBack,
			View.OnClickListener showCommentListener,
			View.OnClickListener showAllCommentListener, View.OnClickListener onClick) {

		this.mContext = context;
		this.commentList = commentList;
		this.myCallBack = callBack;

		instance = ImageLoader.getInstance();
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);

		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, commentList, praiseIDs);

		mRootView.setTag(this);
	}

	public final View getView() {
		return mRootView;
	}

	/**
	 * 在View中查找id对应的控件
	 * 
	 * @param id
	 *            需要查找的控件id
	 * @return 控件对象
	 */
	public final View findViewById(int id) {

		return mRootView.findViewById(id);
	}

	protected abstract int getLayoutID();

	protected abstract void loadBaseDate(Context context, View root,	List<NewsCommentBean.CommentInfo> list, List<String> praiseIDs);

	public abstract void updateSingleRow(final int position,final List<NewsCommentBean.CommentInfo> list, List<String> praiseIDs);

	public abstract void loadDate(int position, List<NewsCommentBean.CommentInfo> list, List<String> praiseIDs);

}
