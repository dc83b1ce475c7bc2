/*
 * Binds one row of three related items, each an image and a caption, in an action detail list, and
 * reports taps on that row to an ActionDetailsCallBack. loadBaseDate looks up the child views.
 * loadDate tags the row layout with its list position and blanks the three captions. The click
 * listener reads that tag back and calls dealWithClick with type 2. setiv_image gives all three
 * images the same size and passes the first three URLs to instance.displayImage.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.domain.ActionDetailsBean;
import com.cyderix.qctt.R;

public class ActionDetailRelatedViewHolder extends
		AbstractActionDetailViewHolder {

	// 三个图片和三个标题
	private ImageView iv_image, iv_image2, iv_image3;
	private TextView tv_info, tv_info2, tv_info3;
	private LinearLayout layout_info;

	private Context context;
	private ActionDetailsBean.ActionDetailsData actionDetailsData;

	protected ActionDetailRelatedViewHolder(final Context context,
			ActionDetailsBean.ActionDetailsData actionDetailsData,
			int singlePicW, ActionDetailsCallBack myCallBack) {
		super(context, actionDetailsData, singlePicW, myCallBack);
		this.context = context;
		this.myCallBack = myCallBack;
		this.actionDetailsData = actionDetailsData;
		// This runs after super returns, so the onClickListener field initializer has already run.
		// layout_info must already have been found by then, or this call throws
		// NullPointerException.
		setOnClickLister();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			ActionDetailsBean.ActionDetailsData actionDetailsData) {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image2 = (ImageView) findViewById(R.id.iv_image2);
		iv_image3 = (ImageView) findViewById(R.id.iv_image3);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info2 = (TextView) findViewById(R.id.tv_info2);
		tv_info3 = (TextView) findViewById(R.id.tv_info3);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);

	}

	@Override
	public void loadDate(int position,
			ActionDetailsBean.ActionDetailsData actionDetailsData) {
		this.actionDetailsData = actionDetailsData;
		// The click handler unboxes the position stored here, so a tap that comes before the first
		// loadDate finds no tag.
		layout_info.setTag(position);
        tv_info.setText("");
        tv_info2.setText("");
        tv_info3.setText("");

	}

	private void setiv_image(String[] imgs) {
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		ViewGroup.LayoutParams layoutParams2 = iv_image2.getLayoutParams();
		ViewGroup.LayoutParams layoutParams3 = iv_image3.getLayoutParams();
		// Height is two thirds of width with integer division, so a singlePicW of 301 gives 602 /
		// 3 = 200.
		layoutParams.height = singlePicW * 2 / 3;
		layoutParams.width = singlePicW;
		layoutParams2.height = singlePicW * 2 / 3;
		layoutParams2.width = singlePicW;
		layoutParams3.height = singlePicW * 2 / 3;
		layoutParams3.width = singlePicW;
		iv_image.setLayoutParams(layoutParams);
		// FIT_XY stretches each picture to fill the box exactly, ignoring the picture's own aspect
		// ratio.
		iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image2.setLayoutParams(layoutParams2);
		iv_image2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image3.setLayoutParams(layoutParams3);
		iv_image3.setScaleType(ImageView.ScaleType.FIT_XY);
		// imgs needs at least three entries; a shorter array throws ArrayIndexOutOfBoundsException
		// at the first missing index.
		instance.displayImage(imgs[0], iv_image, BaseActivity.imageLoaderOptions.options);
		instance.displayImage(imgs[1], iv_image2, BaseActivity.imageLoaderOptions.options);
		instance.displayImage(imgs[2], iv_image3, BaseActivity.imageLoaderOptions.options);
	}

	private void setOnClickLister() {
		layout_info.setOnClickListener(onClickListener);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_action_relate;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_info:
				if (myCallBack != null) {
					int pos = (Integer) v.getTag();
					// This sends type 2 and listType 0. ActionDetailsCallBack documents listType 1
					// as the pinned list, so these taps are not reported as pinned.
					myCallBack.dealWithClick(2, pos, v, 0);
				}
				break;
			}
		}
	};

	@Override
	public void updateSingleRow(int position,
			ActionDetailsBean.ActionDetailsData actionDetailsData) {
		
	}
}
