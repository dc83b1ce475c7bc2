/*
 * Base for brand-home content row holders. The constructor keeps the context, content list and
 * callback, inflates getLayoutID's layout, has loadBaseDate bind its child views, and tags the
 * root with the holder for lookup on reuse; loadDate and updateSingleRow then refresh it from the
 * list.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.ixtanex.qctt.model.BrandHomeContenBean;

import java.util.List;

public abstract class AbstractCommonInfoViewHolder {

	protected View mRootView;

	protected Context mContext;

	protected CommonInfoCallBack brandHomeCallBack;

	protected List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList;

	protected AbstractCommonInfoViewHolder(Context context, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList, CommonInfoCallBack callBack) {
		mContext = context;
		this.brandHomeConDataList = brandHomeConDataList;
		this.brandHomeCallBack = callBack;
		// mContext and the list are set first because loadBaseDate, called next, may read them.
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, brandHomeConDataList);
		mRootView.setTag(this);
	}

	/** 获得ViewHolder所对应的布局文件 */
	protected abstract int getLayoutID();

	/** 初始化控件 */
	protected abstract void loadBaseDate(Context activity, View rootView, List<BrandHomeContenBean.BrandHomeContentData> categoryList);

	/** 加载数据 */
	public abstract void loadDate(List<BrandHomeContenBean.BrandHomeContentData> categoryList, int post);

	/** 更新单行 */
	public abstract void updateSingleRow(int item, List<BrandHomeContenBean.BrandHomeContentData> categoryList);

	public final View getView() {
		return mRootView;
	}

	public final View findViewById(int id) {
		return mRootView.findViewById(id);
	}
}
