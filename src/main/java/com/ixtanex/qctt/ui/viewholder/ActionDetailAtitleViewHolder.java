/*
 * Renders one article from the activity detail's publiclist. loadDate picks the entry at the given
 * position, shows the "活动文章" group header only on the first row, and fills title, author, audio
 * marker and read count before sizing the thumbnail. A tap on the row layout reports type 1, list
 * type 2 and the row position to the ActionDetailsCallBack.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.ActionDetailsBean;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 显示：活动文章
 */
public class ActionDetailAtitleViewHolder extends AbstractActionDetailViewHolder {

	private ImageView iv_image,iv_mai;
	private TextView auther_id;
	private TextView infomation_item_reader;
	private TextView activity_news_title;
	private TextView tv_group_title;
	private RelativeLayout infomation_layout;

	private Context context;
	private ActionDetailsBean.ActionDetailsData actionDetailsData;
	private List<ActionDetailsBean.ActionDetailsInfo> publiclist;

	protected ActionDetailAtitleViewHolder(Context context, ActionDetailsBean.ActionDetailsData actionDetailsData, int position,
			ActionDetailsCallBack callBack) {
		super(context, actionDetailsData, position, callBack);
		// These repeat assignments the base constructor already made; context and
		// actionDetailsData here are this class's own fields, which shadow the base ones.
		this.context = context;
		this.myCallBack = callBack;
		this.actionDetailsData = actionDetailsData;
		// Listeners are attached only after super() returns, because infomation_layout is assigned
		// in loadBaseDate during the base constructor and onClickListener is initialised just
		// before this body runs.
		setOnClickLister();
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_action_detail;
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_mai=(ImageView)findViewById(R.id.iv_mai);
		infomation_layout = (RelativeLayout) findViewById(R.id.infomation_layout);
		tv_group_title = (TextView) findViewById(R.id.tv_group_title);
		activity_news_title = (TextView) findViewById(R.id.activity_news_title);
		auther_id = (TextView) findViewById(R.id.auther_id);
		infomation_item_reader = (TextView) findViewById(R.id.infomation_item_reader);
	}

	@Override
	public void loadDate(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		this.actionDetailsData = actionDetailsData;
		publiclist = actionDetailsData.publiclist;
		// position indexes publiclist directly, so it must lie within the list's size.
		ActionDetailsBean.ActionDetailsInfo actionDetailsInfo = publiclist.get(position);
		if (position == 0) {
			tv_group_title.setVisibility(View.VISIBLE);
			tv_group_title.setText("活动文章");
		} else {
			tv_group_title.setVisibility(View.GONE);
		}
		// The position rides on the layout's tag so the shared click listener can recover which
		// row was tapped.
		infomation_layout.setTag(position);
		if (!StringUtils.isBlank(actionDetailsInfo.title)) {
			activity_news_title.setText(actionDetailsInfo.title);
		} else {
			activity_news_title.setText("");
		}
		if (StringUtils.isBlank(actionDetailsInfo.username)) {
			auther_id.setVisibility(View.GONE);
		} else {
			auther_id.setVisibility(View.VISIBLE);
			auther_id.setText(actionDetailsInfo.username);
		}
		// A missing view_count shows as 阅读数(0).
		String readNum = "0";
		if(!StringUtils.isBlank(actionDetailsInfo.view_count)){
			readNum = actionDetailsInfo.view_count;
		} 
		if (StringUtils.isBlank(actionDetailsInfo.audiourl)) {
			iv_mai.setVisibility(View.GONE);
		}else{
			iv_mai.setVisibility(View.VISIBLE);
		}
		infomation_item_reader.setText("阅读数("+readNum+")");
		setiv_image(actionDetailsInfo.pic);
	}

	public void setiv_image(String imgUrl) {
		// 处理容器大小
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		layoutParams.width = singlePicW;
		// Height is two thirds of width: a 324 px width gives 216.
		layoutParams.height = layoutParams.width * 2 / 3;
		iv_image.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(imgUrl, iv_image, BaseApplication.options);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int listType = 2;
			switch (view.getId()) {
			case R.id.infomation_layout:
				if (myCallBack != null) {
					// The tag is set in loadDate, so loadDate must run before the row can be
					// clicked.
					int pos = (Integer) view.getTag();
					int type = 1;
					myCallBack.dealWithClick(type, pos, view, listType);
				}
				break;
			default:
				break;
			}
		}
	};

	private void setOnClickLister() {
		infomation_layout.setOnClickListener(onClickListener);
	}

	@Override
	public void updateSingleRow(int position, ActionDetailsBean.ActionDetailsData actionDetailsData) {
		
	}

}
