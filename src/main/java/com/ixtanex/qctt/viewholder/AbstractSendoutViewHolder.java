/*
 * Base class for holders of sent-out content rows. The constructor stores the context, list and
 * callback, prepares the shared ImageLoader, inflates the subclass's layout without a parent,
 * calls loadBaseDate to bind views, and tags the root with the holder. Unlike the other bases
 * here, loadDate takes the list before the position.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.SendoutContentBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public abstract class AbstractSendoutViewHolder {
	protected Context mContext;
	protected View mRootView;
	protected SendoutCallBack sendOutBack;
	protected List<SendoutContentBean.SendoutData> sendListData;
	protected ImageLoader instance;

	protected AbstractSendoutViewHolder(Context context, List<SendoutContentBean.SendoutData> sendListData, SendoutCallBack sendOutBack) {
		this.mContext = context;
		this.sendListData = sendListData;
		this.sendOutBack = sendOutBack;
		instance = ImageLoader.getInstance();
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);

		// getLayoutID and loadBaseDate are subclass overrides called from this constructor, so
		// they run before the subclass's field initializers and constructor body.
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, sendListData);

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

	protected abstract void loadBaseDate(Context context, View root, List<SendoutContentBean.SendoutData> sentoutList);

	public abstract void updateSingleRow(int position, List<SendoutContentBean.SendoutData> sentoutList);

	public abstract void loadDate(List<SendoutContentBean.SendoutData> sendoutList, int position);

}
