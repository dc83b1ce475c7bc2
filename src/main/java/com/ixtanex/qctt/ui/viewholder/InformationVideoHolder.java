/*
 * Binds a video row: a title, an excerpt and one wide cover picture with a play button over it. It
 * inflates the same layout as the promotion row and differs by making iv_begin visible when the
 * views are looked up. Binding and sizing follow that row: loadDate tags the body with its
 * position, and a click forwards action code "3" and the position to the adapter callback.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 首页 新闻项 视频
 * 
 */
public class InformationVideoHolder extends AbstractInformationViewHolder {
	private LinearLayout layout_info_content;// 整体布局
	private ImageView iv_type;// 类型：图集、视频
	private TextView tv_title;// 标题
	private ImageView iv_pic, iv_begin;// 图片、播放按钮
	private TextView tv_content;// 内容

	private Context context;// 上下文对象
	private InformationAdapterCallBack myCallBack;// 回调接口对象

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callBack
	 *            回调接口对象
	 */
	protected InformationVideoHolder(Context context,
			List<NewsInfoLocalEntity> newsList,
			InformationAdapterCallBack callBack) {
		super(context, newsList, callBack);
		this.context = context;
		this.myCallBack = callBack;
		this.newsList = newsList;
		setOnClickListener();
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void loadBaseDate(Context activity, View viewRoot,
			List<NewsInfoLocalEntity> newsList) {
		layout_info_content = (LinearLayout) findViewById(R.id.layout_info_content);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_begin = (ImageView) findViewById(R.id.iv_begin);
		// Set once here rather than in loadDate, so every later bind of this holder keeps the play
		// button shown.
		iv_begin.setVisibility(View.VISIBLE);
	}

	/**
	 * 赋值，显示在UI上
	 */
	@Override
	public void loadDate(List<NewsInfoLocalEntity> newsList, int position) {
		// Out-of-range positions are skipped, so the row keeps what it showed before.
		if(position<newsList.size()){
			this.newsList = newsList;
			NewsInfoLocalEntity newsInfo = newsList.get(position);

			layout_info_content.setTag(position);
			setiv_image(newsInfo.picUrlList);
			tv_title.setText(newsInfo.title);
			tv_content.setText(newsInfo.link_excerpt);
		}
	}

	/**
	 * Makes the cover the full window width at half that height, using only the first URL; for
	 * example, 1080px wide gives 1080 x 540. A null or empty array becomes an empty URI.
	 */
	public void setiv_image(String[] imgs) {

		ViewGroup.LayoutParams laParams = iv_pic.getLayoutParams();
		laParams.height = ScreenUtils.getWindowswidth() / 2;
		laParams.width = ScreenUtils.getWindowswidth();
		iv_pic.setLayoutParams(laParams);

		String imgUri = "";
		if (imgs != null && imgs.length > 0) {
			imgUri = imgs[0];
		}
		ImageLoader.getInstance().displayImage(imgUri, iv_pic,
				BaseApplication.options);
	}

	/**
	 * 更新数据列表(单个)
	 */
	@Override
	public void updateSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
		// Only the list reference changes; no view is restyled.
		this.newsList = newsList;
	}

	/**
	 * 资源布局文件
	 */
	@Override
	protected int getLayoutID() {
		// This is the same layout as InformationTuiGuangHolder; its play button is turned on in
		// loadBaseDate.
		return R.layout.item_information_tuiguang;
	}

	/**
	 * 布局文件点击事件类
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		/**
		 * 布局文件点击事件处理方法
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_info_content:
				// Reads back the position stored by loadDate.
				int position = (Integer) v.getTag();
				myCallBack.dealWithClick("3", position, v);
				break;
			}
		}
	};

	/**
	 * 布局设置监听
	 */
	private void setOnClickListener() {
		layout_info_content.setOnClickListener(onClickListener);
	}

	@Override
	public void updateAttetionSingleRow(List<NewsInfoLocalEntity> newsList,
			int position) {
		// There are no follow controls in this row, so only the list reference is kept.
		this.newsList = newsList;
	}
}
