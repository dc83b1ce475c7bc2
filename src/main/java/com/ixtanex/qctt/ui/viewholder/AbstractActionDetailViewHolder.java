/*
 * Base for action-detail row holders. The constructor inflates the subclass layout, lets
 * loadBaseDate look up child views, then tags the root view with the holder so an adapter can
 * fetch it back from a recycled view; subclasses fill the row later through loadDate and
 * updateSingleRow.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.model.ActionDetailsBean;
import com.ixtanex.qctt.util.ScreenUtils;

public abstract class AbstractActionDetailViewHolder {
	protected View mRootView;

	protected Context mContext;

	protected ActionDetailsCallBack myCallBack;

	protected ActionDetailsBean.ActionDetailsData actionDetailsData;

	protected AbstractActionDetailViewHolder(Context context, ActionDetailsBean.ActionDetailsData actionDetailsData, int position,
			ActionDetailsCallBack callBack) {
		mContext = context;
		this.actionDetailsData = actionDetailsData;
		myCallBack = callBack;
		// getLayoutID and loadBaseDate run inside this constructor, before subclass field
		// initializers and constructor bodies, so they must not rely on subclass fields.
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, actionDetailsData);
		mRootView.setTag(this);
	}

	/** 获得ViewHolder所对应的布局文件 */
	protected abstract int getLayoutID();

	/** 初始化控件 */
	protected abstract void loadBaseDate(Context activity, View rootView, ActionDetailsBean.ActionDetailsData actionDetailsData);

	/** 加载数据 */
	public abstract void loadDate(int position, ActionDetailsBean.ActionDetailsData actionDetailsData);

	/** 更新单行 */
	public abstract void updateSingleRow(int position, ActionDetailsBean.ActionDetailsData actionDetailsData);

	/**
	 * Shared thumbnail width of three tenths of the window width, e.g. 1080 gives 324.
	 */
	public static int singlePicW = ScreenUtils.getWindowswidth() * 3 / 10;

	public final View getView() {
		return mRootView;
	}

	public final View findViewById(int id) {
		return mRootView.findViewById(id);
	}
}
