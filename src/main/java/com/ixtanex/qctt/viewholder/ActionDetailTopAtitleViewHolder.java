/*
 * Binds one article row from an action detail's pinned list, showing title, author, read count, an
 * audio marker and a thumbnail, and reports taps to an ActionDetailsCallBack. loadBaseDate finds
 * the child views. loadDate takes the entry at the given position in actionDetailsData.topList,
 * fills the views and tags the row layout with that position. The click listener reads the tag
 * back and calls dealWithClick with type 1 and listType 1.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

public class ActionDetailTopAtitleViewHolder extends
		AbstractActionDetailViewHolder {

	/**
	 * Reassigned from actionDetailsData on every loadDate and updateSingleRow call.
	 */
	private List<ActionDetailsBean.ActionDetailsInfo> topList;

	private ImageView iv_image, iv_mai;
	private TextView tv_group_title;
	private TextView activity_news_title, auther_id, infomation_item_reader;
	private RelativeLayout infomation_layout;

	private Context context;
	private ActionDetailsBean.ActionDetailsData actionDetailsData;

	protected ActionDetailTopAtitleViewHolder(Context context,
			ActionDetailsBean.ActionDetailsData actionDetailsData, int singlePicW,
			ActionDetailsCallBack myCallBack) {
		super(context, actionDetailsData, singlePicW, myCallBack);
		this.context = context;
		this.myCallBack = myCallBack;
		this.actionDetailsData = actionDetailsData;
		// infomation_layout must already be found when this runs. The listener field itself is
		// set, because field initializers run right after super returns.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			ActionDetailsBean.ActionDetailsData actionDetailsData) {
		// 初始化控件
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_mai = (ImageView) findViewById(R.id.iv_mai);
		infomation_layout = (RelativeLayout)
				findViewById(R.id.infomation_layout);
		tv_group_title = (TextView) findViewById(R.id.tv_group_title);
		activity_news_title = (TextView)
				findViewById(R.id.activity_news_title);
		auther_id = (TextView) findViewById(R.id.auther_id);
		infomation_item_reader = (TextView)
				findViewById(R.id.infomation_item_reader);
	}

	@Override
	public void loadDate(int position,
			ActionDetailsBean.ActionDetailsData actionDetailsData) {
		this.actionDetailsData = actionDetailsData;
		topList = actionDetailsData.topList;
		// position indexes topList directly, so it must lie in 0..size-1, or get throws
		// IndexOutOfBoundsException.
		ActionDetailsBean.ActionDetailsInfo actionDetailsInfo = topList.get(position);
		// Only the first row shows the group heading. The else branch hides it with GONE, so a
		// heading shown by an earlier bind does not linger.
		if (position == 0) {
			tv_group_title.setVisibility(View.VISIBLE);
			tv_group_title.setText("置顶文章");
		} else {
			tv_group_title.setVisibility(View.GONE);
		}
		infomation_layout.setTag(position);
		// title和阅读数

		if (!StringUtils.isBlank(actionDetailsInfo.title))
			activity_news_title.setText(actionDetailsInfo.title);
		else
			activity_news_title.setText("");
		auther_id.setText(actionDetailsInfo.username);

		// A blank view_count falls back to "0", so the reader text becomes 阅读数(0); a count of "15"
		// gives 阅读数(15).
		String readNum = "0";
		if (!StringUtils.isBlank(actionDetailsInfo.view_count))
			readNum = actionDetailsInfo.view_count;

		// iv_mai is shown only when the entry has a non-blank audiourl.
		if (StringUtils.isBlank(actionDetailsInfo.audiourl)) {
			iv_mai.setVisibility(View.GONE);
		} else {
			iv_mai.setVisibility(View.VISIBLE);
		}

		infomation_item_reader.setText("阅读数(" + readNum + ")");

		setiv_image(actionDetailsInfo.pic);

	}

	// 根据title的长度计算宽度
	@SuppressWarnings("deprecation")
	private float getTextWidth(String text, float size) {
		// Converts a size in scaled pixels to pixels: 16 at a scaledDensity of 3.0 gives 48. It
		// then measures the string's width in pixels with a new TextPaint at that size.
		float textSize = size
				* context.getResources().getDisplayMetrics().scaledDensity;
		TextPaint FontPaint = new TextPaint();
		FontPaint.setTextSize(textSize);
		return FontPaint.measureText(text);
	}

	public void setiv_image(String imgUrl) {
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		layoutParams.width = singlePicW;
		// Height comes from the width just set, so a singlePicW of 300 gives 200.
		layoutParams.height = layoutParams.width * 2 / 3;
		iv_image.setLayoutParams(layoutParams);

		instance.displayImage(imgUrl, iv_image, BaseActivity.imageLoaderOptions.options);
	}

	private void setOnClickLister() {
		infomation_layout.setOnClickListener(onClickListener);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_action_detail;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every tap from this row reports listType 1, which ActionDetailsCallBack documents as
			// the pinned list, together with type 1.
			int listType = 1;
			switch (v.getId()) {

			case R.id.infomation_layout:
				if (myCallBack != null) {
					int pos = (Integer) v.getTag();
					myCallBack.dealWithClick(1, pos, v, listType);
				}
				break;

			}
		}
	};

	@Override
	public void updateSingleRow(int position,
			ActionDetailsBean.ActionDetailsData actionDetailsData) {
		// Only the cached list is refreshed; no view changes until loadDate runs.
		topList = actionDetailsData.topList;
	}

}
