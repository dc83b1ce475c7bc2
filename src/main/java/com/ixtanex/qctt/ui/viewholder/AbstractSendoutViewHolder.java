/*
 * Base for sent-content row holders. The constructor stores the context, sendout list and
 * callback, inflates getLayoutID's layout, lets loadBaseDate find child views, and tags the root
 * view with the holder so adapters can reuse it; subclasses refresh rows through loadDate and
 * updateSingleRow.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.model.SendoutContentBean;

import java.util.List;

public abstract class AbstractSendoutViewHolder {

	protected Context mContext;

	protected View mRootView;

	protected List<SendoutContentBean.SendoutData> sendListData;

	protected SendoutCallBack sendOutBack;

	protected AbstractSendoutViewHolder(Context context,List<SendoutContentBean.SendoutData> sendListData,
			SendoutCallBack sendOutBack) {
		mContext = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		// getLayoutID is a virtual call made before any subclass state is set, so it must return a
		// constant id.
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, sendListData);
		mRootView.setTag(this);
	}

	/** 获得ViewHolder所对应的布局文件 */
	protected abstract int getLayoutID();

	/** 初始化控件 */
	protected abstract void loadBaseDate(Context activity, View rootView,
			List<SendoutContentBean.SendoutData> sendListData);

	/** 加载数据 */
	public abstract void loadDate(List<SendoutContentBean.SendoutData> sendListData, int post);

	/** 更新单行 */
	public abstract void updateSingleRow(int item, List<SendoutContentBean.SendoutData> sendListData);


	public final View getView() {
		return mRootView;
	}

	public final View findViewById(int id) {
		return mRootView.findViewById(id);
	}
}
