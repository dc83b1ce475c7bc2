/*
 * Row holder for the related-content item of an action-detail list. loadBaseDate finds three
 * images, three text views and the container. loadDate tags the container with the position and
 * clears the texts, and a tap on the container forwards type 2 and that position to the
 * ActionDetailsCallBack. setiv_image sizes three equal thumbnails to the shared width and loads
 * them.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.ActionDetailsBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class ActionDetailRelatedViewHolder extends AbstractActionDetailViewHolder {

	private ImageView iv_image, iv_image2, iv_image3;
	private LinearLayout layout_info;
	private TextView tv_info, tv_info2, tv_info3;

	private Context context;

	private ActionDetailsBean.ActionDetailsData actionDetailsData;

	protected ActionDetailRelatedViewHolder(Context context, ActionDetailsBean.ActionDetailsData actionDetailsData, int position,
			ActionDetailsCallBack callBack) {
		super(context, actionDetailsData, position, callBack);
		this.context = context;
		this.myCallBack = callBack;
		this.actionDetailsData = actionDetailsData;
		// This must follow super(), which ran loadBaseDate and so assigned layout_info; the
		// listener field is initialised by this point.
		setOnClickLister();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_action_relate;
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image2 = (ImageView) findViewById(R.id.iv_image2);
		iv_image3 = (ImageView) findViewById(R.id.iv_image3);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info2 = (TextView) findViewById(R.id.tv_info2);
		tv_info3 = (TextView) findViewById(R.id.tv_info3);
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
	}

	@Override
	public void loadDate(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		this.actionDetailsData = actionDetailsData;
		layout_info.setTag(position);
		// Clearing all three texts stops a reused row from showing the previous item's text.
		tv_info.setText("");
		tv_info2.setText("");
		tv_info3.setText("");
	}

	private void setiv_image(String[] imgs) {
		// 处理容器大小
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		ViewGroup.LayoutParams layoutParams2 = iv_image2.getLayoutParams();
		ViewGroup.LayoutParams layoutParams3 = iv_image3.getLayoutParams();
		// Each image is singlePicW wide and two thirds as tall, e.g. 324 by 216; FIT_XY stretches
		// the picture to that box.
		layoutParams.height = singlePicW * 2 / 3;
		layoutParams.width = singlePicW;
		layoutParams2.height = singlePicW * 2 / 3;
		layoutParams2.width = singlePicW;
		layoutParams3.height = singlePicW * 2 / 3;
		layoutParams3.width = singlePicW;
		iv_image.setLayoutParams(layoutParams);
		iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image2.setLayoutParams(layoutParams2);
		iv_image2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image3.setLayoutParams(layoutParams3);
		iv_image3.setScaleType(ImageView.ScaleType.FIT_XY);
		// imgs must hold at least three urls; indexes 0 to 2 go to the three images in order.
		ImageLoader.getInstance().displayImage(imgs[0], iv_image, BaseApplication.options);
		ImageLoader.getInstance().displayImage(imgs[1], iv_image2, BaseApplication.options);
		ImageLoader.getInstance().displayImage(imgs[2], iv_image3, BaseApplication.options);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int type = 2;
			switch (view.getId()) {
			case R.id.layout_info:
				if (myCallBack != null) {
					int pos = (Integer) view.getTag();
					// The last argument, 0, is the list type; the article holder sends 2 instead.
					myCallBack.dealWithClick(type, pos, view, 0);
				}
				break;
			default:
				break;
			}
		}
	};

	private void setOnClickLister() {
		layout_info.setOnClickListener(onClickListener);
	}

	@Override
	public void updateSingleRow(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {

	}

}
