/*
 * Base class for row holders of an action-detail list. The constructor inflates the subclass's
 * layout with no parent, lets the subclass bind its child views in loadBaseDate, and tags the root
 * view with the holder so it can be recovered from the view. Subclasses then fill a row through
 * loadDate and updateSingleRow.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovo.utils.volley.ScreenUtils;

public abstract class AbstractActionDetailViewHolder {

	protected View mRootView;
	protected Context mContext;
	protected ActionDetailsCallBack myCallBack;
	protected ActionDetailsBean.ActionDetailsData actionDetailsData;
	/**
	 * Static, so it is computed once when the class loads and shared by all holders; a
	 * 720-pixel-wide window gives 216.
	 */
	public static int singlePicW = (int) (ScreenUtils.getWindowswidth() * 3 / 10);

	protected ImageLoader instance;

	protected AbstractActionDetailViewHolder(Context context,
			ActionDetailsBean.ActionDetailsData actionDetailsData, int position,
			ActionDetailsCallBack callBack) {
		this.mContext = context;
		this.actionDetailsData = actionDetailsData;
		this.myCallBack = callBack;

		instance = ImageLoader.getInstance();
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);

		// mRootView must be set before loadBaseDate, because findViewById reads it. loadBaseDate
		// runs before the subclass's own constructor body.
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, actionDetailsData);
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

	protected abstract void loadBaseDate(Context context, View root,
			ActionDetailsBean.ActionDetailsData actionDetailsData);

	public abstract void updateSingleRow(final int position,
			ActionDetailsBean.ActionDetailsData actionDetailsData);

	public abstract void loadDate(int position,
			ActionDetailsBean.ActionDetailsData actionDetailsData);
}
