/*
 * Binds one article row of an action-detail list. loadBaseDate caches the child views during the
 * base constructor, loadDate fills them from publiclist at the given position, and a tap on the
 * row layout reports the stored position to the ActionDetailsCallBack. The row at position 0 also
 * shows a group header. The image is sized to a 3:2 box of singlePicW before loading.
 */
package com.ixtanex.qctt.viewholder;

import android.content.Context;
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

public class ActionDetailAtitleViewHolder extends AbstractActionDetailViewHolder {

	private TextView activity_news_title;
	private TextView auther_id;
	private TextView infomation_item_reader;
	private ImageView iv_image;
	private ImageView iv_mai;
	private RelativeLayout infomation_layout;
	private Context context;
	private TextView tv_group_title;
	private List<ActionDetailsBean.ActionDetailsInfo> publiclist;
	/**
	 * Shadows the base class field of the same name; the constructor and loadDate set this one.
	 */
	private ActionDetailsBean.ActionDetailsData actionDetailsData;
	/**
	 * When this body runs, the base constructor has already called loadBaseDate, so the view
	 * fields are set. Those fields have no initializers; adding one would reset them to null right
	 * after the base constructor returns.
	 */
	protected ActionDetailAtitleViewHolder(Context context,
			ActionDetailsBean.ActionDetailsData actionDetailsData, int position,
			ActionDetailsCallBack callBack) {
		super(context, actionDetailsData, position, callBack);
		this.context = context;
		myCallBack = callBack;
		this.actionDetailsData =actionDetailsData;
		setOnClickLister();
	}

	
	
	private void setOnClickLister() {
		infomation_layout.setOnClickListener(onClickListener);
	}

	/**
	 * This initializer runs after the base constructor returns but before the constructor body
	 * calls setOnClickLister, so the listener is non-null when it is attached.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewType = 2;
			switch (v.getId()) {
			case R.id.infomation_layout:
				if (myCallBack != null) {
					// The position comes from the tag set in loadDate; a click before loadDate has
					// run finds no tag, and unboxing it throws NullPointerException.
					int position = (Integer) v.getTag();
					int typeItem = 1;
					// typeItem 1 and viewType 2 are the same fixed values for every tap on this
					// holder.
					myCallBack.dealWithClick(typeItem, position, v, viewType);
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected int getLayoutID() {

		return R.layout.item_action_detail;
	}

	
	@Override
	protected void loadBaseDate(Context context, View root, ActionDetailsBean.ActionDetailsData actionDetailsData) {

		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_mai = (ImageView) findViewById(R.id.iv_mai);
		infomation_layout = (RelativeLayout) findViewById(R.id.infomation_layout);
		tv_group_title = (TextView) findViewById(R.id.tv_group_title);
		activity_news_title = (TextView) findViewById(R.id.activity_news_title);
		auther_id = (TextView) findViewById(R.id.auther_id);
		infomation_item_reader = (TextView) findViewById(R.id.infomation_item_reader);

	}

	@Override
	public void updateSingleRow(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
	}

	@Override
	public void loadDate(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		
		this.actionDetailsData =actionDetailsData;
		publiclist = actionDetailsData.publiclist;
		// position must be a valid index into publiclist, or get throws IndexOutOfBoundsException.
		ActionDetailsBean.ActionDetailsInfo detailsinfo = publiclist.get(position);
		
		// Each call sets the header's visibility explicitly, so a holder filled again for another
		// position never keeps the previous state.
		if (position == 0) {
			tv_group_title.setVisibility(View.VISIBLE);
			tv_group_title.setText("活动文章");
		}else {
			tv_group_title.setVisibility(View.GONE);
			
		}
		
		infomation_layout.setTag(position);
		if (!StringUtils.isBlank(detailsinfo.title)) {
			activity_news_title.setText(detailsinfo.title);
		} else {
			activity_news_title.setText("");
		}
		if (StringUtils.isBlank(detailsinfo.username)) {
			auther_id.setVisibility(View.GONE);
		} else {
			auther_id.setVisibility(View.VISIBLE);
			auther_id.setText(detailsinfo.username);
		}
		// A blank view_count falls back to "0", giving 阅读数(0); a count of "15" gives 阅读数(15).
		String counts = "0";
		if (!StringUtils.isBlank(detailsinfo.view_count)) {
			counts = detailsinfo.view_count;
		}
		// The audio marker is shown only when audiourl is not blank.
		if (StringUtils.isBlank(detailsinfo.audiourl)) {
			iv_mai.setVisibility(View.GONE);
		} else {
			iv_mai.setVisibility(View.VISIBLE);
		}

		infomation_item_reader.setText("阅读数(" + counts + ")");

		setiv_image(detailsinfo.pic);
		
	}
	
	public void setiv_image(String iv_image_url) {

		// With singlePicW 324, the image view becomes 324 by 216 before the load starts.
		ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
		lp.width = singlePicW;
		lp.height = lp.width * 2 / 3;
		iv_image.setLayoutParams(lp);
		instance.displayImage(iv_image_url, iv_image,
				BaseActivity.imageLoaderOptions.options);
	}
}
