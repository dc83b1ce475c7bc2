/*
 * Base for news-list row holders, built like the other holders: inflate, bind views in
 * loadBaseDate, tag the root view. It also gives subclasses two display helpers.
 * setArticleTypeImage maps a numeric article-type string to a badge image. setTitleColor greys a
 * title whose id appears in the comma-separated read list kept under READ_LIST_ID in qctt_settings
 * through QcttGlobal.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public abstract class AbstractInformationViewHolder {

	protected Context mContext;

	protected View mRootView;

	protected List<NewsInfoLocalEntity> newsList;

	protected InformationAdapterCallBack myCallBack;

	protected AbstractInformationViewHolder(Context context, List<NewsInfoLocalEntity> newsList, InformationAdapterCallBack callBack) {
		mContext = context;
		this.newsList = newsList;
		myCallBack = callBack;
		mRootView = View.inflate(context, getLayoutID(), null);
		loadBaseDate(context, mRootView, newsList);
		mRootView.setTag(this);
	}

	/** 获得ViewHolder所对应的布局文件 */
	protected abstract int getLayoutID();

	/** 初始化控件 */
	protected abstract void loadBaseDate(Context activity, View rootView, List<NewsInfoLocalEntity> categoryList);

	/** 加载数据 */
	public abstract void loadDate(List<NewsInfoLocalEntity> categoryList, int post);

	/** 更新单行 */
	public abstract void updateSingleRow(List<NewsInfoLocalEntity> categoryList, int item);

	/** 更新单行 */
	public abstract void updateAttetionSingleRow(List<NewsInfoLocalEntity> categoryList, int item);

	/**
	 * 处理文章类型
	 */
	public void setArticleTypeImage(ImageView iv_pic, String articleType) {
		// Blank or non-numeric input leaves type at 0, which hides the badge; e.g. "abc" throws in
		// Integer.valueOf, the exception is caught, and the image is hidden.
		int type = 0;
		if (!StringUtils.isBlank(articleType)) {
			try {
				type = Integer.valueOf(articleType);
			} catch (Exception e) {

			}
		}
		// Types 7, anything above 8 and negative values reach default, which hides the badge so
		// that recycled rows do not keep the previous item's image.
		switch (type) {
		// 0 is the explicit no-badge value; types 1 through 6 and 8 each show one fixed drawable.
		case 0:
			iv_pic.setVisibility(View.GONE);
			break;
		case 1:// 1代表热文
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.hot_title);
			break;
		case 2:// 2代表原创
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.yc);
			break;
		case 3:// 3代表推广
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.tg);
			break;
		case 4:
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.zt);
			break;
		case 5:// 5代表推荐
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.tj);
			break;
		case 6:
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.tt);
			break;
		case 8:// 8代表置顶
			iv_pic.setVisibility(View.VISIBLE);
			iv_pic.setImageResource(R.drawable.zhiding);
			break;
		default:
			iv_pic.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 判断是否读过
	 */
	public boolean isRead(String cacheid) {
		// 拿到已读的缓存
		String read_cache_ids = QcttGlobal.read(mContext, "qctt_settings", "READ_LIST_ID");
		// split is called directly on the stored value, so it must not be null; e.g. "12,34"
		// splits into "12" and "34", and matching is exact, so "3" does not count as read.
		String[] read_cache = read_cache_ids.split(",");
		for (String cache_id : read_cache) {
			// equals is called on the split piece, so a null cacheid never matches and returns
			// false.
			if (cache_id.equals(cacheid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A read article's title is shown in text_other, any other in the layout's own colours, so a
	 * reused row does not keep the previous row's read state.
	 */
	protected void setTitleColor(TextView title, ColorStateList unreadColors, String resourceLoc) {
		if (isRead(resourceLoc)) {
			title.setTextColor(mContext.getResources().getColor(R.color.text_other));
		} else {
			title.setTextColor(unreadColors);
		}
	}

	public final View getView() {
		return mRootView;
	}

	public final View findViewById(int id) {
		return mRootView.findViewById(id);
	}
}
