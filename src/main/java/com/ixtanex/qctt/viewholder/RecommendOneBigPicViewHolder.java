/*
 * Binds one comment entry as a large-picture row: the comment text as the title, a full-width
 * image and a label icon. The author, time, reader, origin, content and group-title views are
 * hidden. loadBaseDate finds the child views. loadDate takes the entry at the given position, tags
 * the row layout and the image with that position, and fills the views. Taps on the row layout
 * read the tag back and go to the CommentAdapterCallBack with type "3".
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.NewsCommentBean;
import com.solvovo.utils.volley.ScreenUtils;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 大图ViewHolder
 */
public class RecommendOneBigPicViewHolder extends AbstractCommentViewHolder {

	private TextView tv_group_title;
	private LinearLayout layout_group_title, layout_info;

	private ImageView iv_image, iv_push, iv_labe;
	private RelativeLayout infomation_labe, infomation_describe;
	private TextView infomation_title, infomation_content, infomation_item_author,
			infomation_item_time, infomation_item_reader, infomation_item_origin;
	private List<NewsCommentBean.CommentInfo> commentList;
	/**
	 * This class's own copy of the callback, set in the constructor and used by the click
	 * listener.
	 */
	private CommentAdapterCallBack myCallBack;

	private Context context;

	protected RecommendOneBigPicViewHolder(Context context,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList,
			int singlePicW, CommentAdapterCallBack myCallBack,
			View.OnClickListener onShowContent, View.OnClickListener onShowAll) {
		super(context, commentList, praiseList, singlePicW, myCallBack,
				onShowContent, onShowAll);
		this.context = context;
		this.myCallBack = myCallBack;
		this.commentList = commentList;
		// layout_info must already be found when this runs. The onClickListener field is set,
		// because field initializers run right after super returns.
		setOnClickListeren();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			List<NewsCommentBean.CommentInfo> commentList, List<String> praiseList) {

		iv_labe = (ImageView) findViewById(R.id.iv_labe);
		infomation_labe=(RelativeLayout) findViewById(R.id.infomation_labe);
		iv_push = (ImageView) findViewById(R.id.iv_push);

		infomation_title = (TextView)
				findViewById(R.id.infomation_title);
		infomation_content = (TextView)
				findViewById(R.id.infomation_content);
		infomation_item_author = (TextView)
				findViewById(R.id.infomation_item_author);
		infomation_item_time = (TextView)
				findViewById(R.id.infomation_item_time);
		infomation_item_reader = (TextView)
				findViewById(R.id.infomation_item_reader);
		infomation_item_origin = (TextView)
				findViewById(R.id.infomation_item_origin);

		iv_image = (ImageView) findViewById(R.id.iv_image);
		infomation_describe = (RelativeLayout) findViewById(R.id.infomation_describe);

		layout_group_title = (LinearLayout)
				findViewById(R.id.layout_group_title);
		tv_group_title = (TextView) findViewById(R.id.tv_group_title);

		layout_info = (LinearLayout) findViewById(R.id.layout_info);
	}

	@Override
	public void loadDate(int position, List<NewsCommentBean.CommentInfo> commentList,
			List<String> praiseList) {
		this.commentList = commentList;
		// position must be in range for commentList, or get throws IndexOutOfBoundsException.
		final NewsCommentBean.CommentInfo commentInfo = commentList.get(position);
		layout_info.setTag(position);
		iv_image.setTag(position);

		infomation_title.setText(commentInfo.comment_content);
		

		String jumptype = commentInfo.jumptype;
		String url = commentInfo.url;
		
		setiv_image(commentInfo.img);
		// Visibility is set on every bind, so whatever an earlier bind showed is overwritten.
		infomation_content.setVisibility(View.GONE);
		infomation_item_origin.setVisibility(View.GONE);
		infomation_item_author.setVisibility(View.GONE);
		infomation_item_time.setVisibility(View.GONE);
		tv_group_title.setVisibility(View.GONE);
		infomation_item_reader.setVisibility(View.GONE);
		// The label area is made visible and given the tg drawable for every entry this holder
		// binds.
		infomation_labe.setVisibility(View.VISIBLE);
		iv_labe.setImageResource(R.drawable.tg);

	}

	public void setiv_image(String imgUrl) {

		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		// The image spans the full window width at half that height, so a width of 1080 gives a
		// height of 540.
		layoutParams.height = ScreenUtils.getWindowswidth()/2;
		layoutParams.width = ScreenUtils.getWindowswidth();

		iv_image.setLayoutParams(layoutParams);
		// CENTER_CROP fills the box and trims whatever overflows, keeping the picture's aspect
		// ratio.
		iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		instance.displayImage(imgUrl, iv_image, BaseActivity.imageLoaderOptions.options);
	}

	private void setOnClickListeren() {
		layout_info.setOnClickListener(onClickListener);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_infomation_onepic;
	}

	@Override
	public void updateSingleRow(int position, List<NewsCommentBean.CommentInfo> commentList,
			List<String> praiseList) {
		// Only the cached list is swapped; the views keep their current contents until loadDate
		// runs.
		this.commentList = commentList;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 第一个参数'3'表示类型
			switch (v.getId()) {

			case R.id.layout_info:
				int pos = (Integer) v.getTag();
				// There is no null check here, so the constructor must receive a non-null
				// callback. A tap that comes before loadDate has tagged the layout would fail when
				// the tag is unboxed.
				myCallBack.dealWithClick("3", pos, v);
				break;

			default:
				break;
			}
		}
	};
}
