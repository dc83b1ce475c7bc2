/*
 * Binds one comment entry as a small-picture row: the comment text as the title, a thumbnail sized
 * from the window width, and a label icon. The content, time, reader, origin and group-title views
 * are hidden. loadBaseDate finds the child views, some of them under acdemy_ ids. loadDate fills
 * the views for the entry at the given position and tags the row layout with that position. Taps
 * on the row layout read the tag back and call the CommentAdapterCallBack with type "3".
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 小图ViewHolder
 */
public class RecommendOneSmallPicViewHolder extends AbstractCommentViewHolder {

	private TextView tv_group_title;
	private LinearLayout layout_group_title, layout_info;

	private ImageView iv_image, iv_labe;
	private TextView infomation_title, infomation_content,
			infomation_item_time, infomation_item_reader, infomation_item_origin;
	private List<NewsCommentBean.CommentInfo> commentList;
	private CommentAdapterCallBack myCallBack;

	/**
	 * Computed once, when the class is initialised, as three tenths of the window width at that
	 * moment: 1080 gives 324. Because it is public, static and not final, a change to it affects
	 * every instance.
	 */
	public static int OnePicW = ScreenUtils.getWindowswidth() * 3 / 10;
	private Context context;

	protected RecommendOneSmallPicViewHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList,
			int singlePicW, CommentAdapterCallBack myCallBack,
			View.OnClickListener onShowContent, View.OnClickListener onShowAll) {
		super(context, commentList, praiseList, singlePicW, myCallBack,
				onShowContent, onShowAll);
		this.context = context;
		this.myCallBack = myCallBack;
		this.commentList = commentList;
		setOnClickListeren();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList) {

		iv_image = (ImageView) findViewById(R.id.iv_image);
		// The label image, time and origin views are looked up under acdemy_ ids, while the other
		// views use infomation_ ids.
		iv_labe = (ImageView) findViewById(R.id.acdemy_labe);
		infomation_title = (TextView)
				findViewById(R.id.infomation_title);
		infomation_content = (TextView)
				findViewById(R.id.infomation_content);
		infomation_item_time = (TextView)
				findViewById(R.id.acdemy_time);
		infomation_item_reader = (TextView)
				findViewById(R.id.infomation_item_reader);
		infomation_item_origin = (TextView)
				findViewById(R.id.acdemy_origin);

		layout_group_title = (LinearLayout)
				findViewById(R.id.layout_group_title);
		tv_group_title = (TextView) findViewById(R.id.tv_group_title);

		layout_info = (LinearLayout) findViewById(R.id.layout_info);
	}

	@Override
	public void loadDate(int position, List<NewsCommentBean.CommentInfo> commentList,
			List<String> praiseList) {
		this.commentList = commentList;
		// position must be valid for commentList, or get throws IndexOutOfBoundsException.
		final NewsCommentBean.CommentInfo commentInfo = commentList.get(position);
		layout_info.setTag(position);
		infomation_title.setText(commentInfo.comment_content);

		String jumptype = commentInfo.jumptype;
		String url = commentInfo.url;

		setiv_image(commentInfo.img);
		// These views are hidden on every bind, so nothing an earlier bind showed stays visible.
		infomation_content.setVisibility(View.GONE);
		infomation_item_origin.setVisibility(View.GONE);
		infomation_item_time.setVisibility(View.GONE);
		tv_group_title.setVisibility(View.GONE);
		infomation_item_reader.setVisibility(View.GONE);
		iv_labe.setImageResource(R.drawable.tg);

	}

	public void setiv_image(String imgUrl) {

		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		layoutParams.width = OnePicW;
		// Height is two thirds of OnePicW with integer division, so 324 gives 216.
		layoutParams.height = OnePicW * 2 / 3;
		iv_image.setLayoutParams(layoutParams);
		instance.displayImage(imgUrl, iv_image, BaseActivity.imageLoaderOptions.options);
	}

	private void setOnClickListeren() {
		layout_info.setOnClickListener(onClickListener);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_smallpic_one;
	}

	@Override
	public void updateSingleRow(int position, List<NewsCommentBean.CommentInfo> commentList,
			List<String> praiseList) {
		// Only the cached list is swapped; the views keep their contents until loadDate runs.
		this.commentList = commentList;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 第一个参数'3'表示类型
			switch (v.getId()) {

			case R.id.layout_info:
				int pos = (Integer) v.getTag();
				// This call is unguarded, so the constructor must receive a non-null callback, and
				// loadDate must have tagged layout_info before any tap.
				myCallBack.dealWithClick("3", pos, v);
				break;

			default:
				break;
			}
		}
	};
}
