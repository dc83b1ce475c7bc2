/*
 * Shows a single hint message row in a comment list, using the list footer layout. loadBaseDate
 * makes the state container and its text visible, and loadDate copies the hint of the CommentInfo
 * at the given position into that text. It has no click handling, and updateSingleRow leaves the
 * row untouched.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.model.NewsCommentBean.CommentInfo;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 列表 提示信息布局holder
 */
public class RecommendEmptyHintHolder extends AbstractCommentViewHolder {
	private LinearLayout layout_list_state;
	private TextView tv_list_state;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param myCallBack
	 * @param commentList
	 */
	protected RecommendEmptyHintHolder(Context context,
			List<CommentInfo> commentList, List<String> praiseList, int pos,
			CommentAdapterCallBack myCallBack,
			View.OnClickListener onShowContentListener,
			View.OnClickListener onShowAllListener) {
		super(context, commentList, praiseList, pos, myCallBack,
				onShowContentListener, onShowAllListener);

		setOnClickListeren();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void loadBaseDate(Context context, View rootView,
			List<CommentInfo> commentList, List<String> praiseList) {
		layout_list_state = (LinearLayout) findViewById(R.id.layout_list_state);
		tv_list_state = (TextView) findViewById(R.id.tv_list_state);

		// Made visible once, at creation; loadDate changes only the text after that.
		layout_list_state.setVisibility(View.VISIBLE);
		tv_list_state.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadDate(int position, List<CommentInfo> commentList,
			List<String> praiseList) {
		// Out-of-range positions are ignored, and the previous hint stays on screen.
		if (position < commentList.size()) {
			this.commentList = commentList;
			
			CommentInfo commentInfo = commentList.get(position);
			// The hint text comes from the CommentInfo item itself, so the list owner decides the
			// message by what it puts at this position.
			tv_list_state.setText(commentInfo.hint);
		}
	}

	/**
	 * 设置点击监听
	 */
	private void setOnClickListeren() {

	}

	/**
	 * 更新UI
	 */
	@Override
	public void updateSingleRow(int position, List<CommentInfo> commentList,
			List<String> praiseList) {

	}

	/**
	 * 资源布局文件
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.view_list_foot;
	}
}
