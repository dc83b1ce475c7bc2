/*
 * Binds a comment-list item as a single large picture with a title and an excerpt, reusing the
 * promotion layout. loadBaseDate hides the top split line and shows the bottom one. loadDate fills
 * the picture from img, the title from comment_content and the text from link_excerpt, and tags
 * the body with the position. A click on the body sends action code "3" and that position to the
 * comment adapter callback.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsCommentBean.CommentInfo;
import com.ixtanex.qctt.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 列表 单张大图信息布局holder
 */
public class RecommendOneBigPicViewHolder extends AbstractCommentViewHolder {
	private LinearLayout layout_info_content;
	private ImageView iv_type;// 类型：图集、视频
	private TextView tv_title;// 标题
	private ImageView iv_pic;// 图片
	private TextView tv_content;// 内容
	private View view_splie_top, view_splie_bottom;// 上下分隔线

	private CommentAdapterCallBack myCallBack;
	private Context context;
	/**
	 * Set in the constructor and replaced on each loadDate and updateSingleRow.
	 */
	private List<CommentInfo> commentList;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param commentList
	 * @param myCallBack
	 */
	protected RecommendOneBigPicViewHolder(Context context,
			List<CommentInfo> commentList, List<String> praiseList, int pos,
			CommentAdapterCallBack myCallBack,
			View.OnClickListener onShowContentListener,
			View.OnClickListener onShowAllListener) {
		super(context, commentList, praiseList, pos, myCallBack,
				onShowContentListener, onShowAllListener);
		this.context = context;
		this.myCallBack = myCallBack;
		this.commentList = commentList;

		// Field initializers have run by now, so onClickListener is assigned; the call
		// dereferences layout_info_content, which only loadBaseDate assigns.
		setOnClickListeren();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void loadBaseDate(Context context, View rootView,
			List<CommentInfo> commentList, List<String> praiseList) {
		layout_info_content = (LinearLayout) findViewById(R.id.layout_info_content);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);

		view_splie_top = findViewById(R.id.view_splie_top);
		view_splie_bottom = findViewById(R.id.view_splie_bottom);
		// Only the bottom split line shows, and it is set once for every later bind of this
		// holder.
		view_splie_top.setVisibility(View.GONE);
		view_splie_bottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadDate(int position, List<CommentInfo> commentList,
			List<String> praiseList) {
		// Out-of-range positions are skipped, so the row keeps its previous content.
		if (position < commentList.size()) {
			this.commentList = commentList;

			CommentInfo commentInfo = commentList.get(position);

			layout_info_content.setTag(position);

			setiv_image(commentInfo.img);
			tv_title.setText(commentInfo.comment_content);
			tv_content.setText(commentInfo.link_excerpt);
		}
	}

	/**
	 * Makes the picture the window width and half as tall, for example 1080 x 540. CENTER_CROP
	 * fills that 2:1 box by scaling and cropping the image. The holder takes one URL directly and
	 * passes it on as given.
	 */
	public void setiv_image(String imgUri) {
		ViewGroup.LayoutParams layoutParams = iv_pic.getLayoutParams();
		layoutParams.height = ScreenUtils.getWindowswidth() / 2;
		layoutParams.width = ScreenUtils.getWindowswidth();
		iv_pic.setLayoutParams(layoutParams);

		iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageLoader.getInstance().displayImage(imgUri, iv_pic,
				BaseApplication.options);
	}

	/**
	 * 设置点击监听
	 */
	private void setOnClickListeren() {
		layout_info_content.setOnClickListener(onClickListener);
	}

	/**
	 * 更新UI
	 */
	@Override
	public void updateSingleRow(int position, List<CommentInfo> commentList,
			List<String> praiseList) {
		// Only the list reference is refreshed; the row's views stay as loadDate left them.
		this.commentList = commentList;

	}

	/**
	 * 资源布局文件
	 */
	@Override
	protected int getLayoutID() {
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
			case R.id.layout_info_content:// 整体布局
				// Reads back the position stored by loadDate.
				int position = (Integer) v.getTag();
				myCallBack.dealWithClick("3", position, v);
				break;
			}
		}
	};

}
