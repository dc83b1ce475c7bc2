/*
 * Binds one news row that shows a title, source, time, comment count and a row of three equal
 * thumbnails, optionally topped by a column header with a follow control. After the base
 * constructor, setOnClickListener wires clicks on the views that loadBaseDate looks up. loadDate
 * fills those views for a list position and tags the clickable ones with that position. The click
 * listener reads the tag back and forwards an action code and the position to the adapter
 * callback. updateSingleRow and updateAttetionSingleRow restyle a bound row in place without a
 * full rebind.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 首页 新闻项 三张图
 * 
 */
public class InformationThreePicHolder extends AbstractInformationViewHolder {
	private LinearLayout layout_info_content;// 内容布局
	private ImageView iv_type;// 类型：图集、视频等
	private TextView tv_title;// 标题
	private ImageView iv_image, iv_image2, iv_image3;// 图片
	private TextView tv_resource;// 来源
	private TextView tv_time;// 发布时间
	private TextView tv_comment_num;// 评论数量

	private RelativeLayout layout_top_group, layout_top_group_content;// 栏目布局（有两种UI）
	private View view_split_top_group;// 间隔
	private ImageView iv_group_pic;// 该栏目的图片
	private TextView tv_group_name;// 该栏目的名称
	private RelativeLayout layout_group_pic_name;// 该栏目的名称布局（图片 文字）
	private ImageView iv_right;// 图片，右侧图片
	private RelativeLayout layout_load_more;// 加载更多

	/**
	 * Original title colors from the layout, captured once in loadBaseDate before any restyling.
	 * loadDate can then hand them to setTitleColor even after updateSingleRow has grayed the
	 * title.
	 */
	private ColorStateList titleColors;
	private Context context;// 上下文对象
	private InformationAdapterCallBack myCallBack;// 回调接口对象
	private RelativeLayout layout_dingyue_info;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callBack
	 *            回调接口对象
	 * @param newsList
	 */
	protected InformationThreePicHolder(Context context,
			List<NewsInfoLocalEntity> newsList,
			InformationAdapterCallBack callBack) {
		super(context, newsList, callBack);
		this.context = context;
		this.myCallBack = callBack;
		this.newsList = newsList;
		// Field initializers have run by this point, so onClickListener is assigned; this call
		// dereferences the views that only loadBaseDate assigns.
		setOnClickListener();
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void loadBaseDate(Context activity, View viewRoot,
			List<NewsInfoLocalEntity> newsList) {
		layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
		layout_top_group_content = (RelativeLayout) findViewById(R.id.layout_top_group_content);
		view_split_top_group = findViewById(R.id.view_split_top_group);
		iv_group_pic = (ImageView) findViewById(R.id.iv_group_pic);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		layout_group_pic_name = (RelativeLayout) findViewById(R.id.layout_group_pic_name);
		layout_dingyue_info = (RelativeLayout) findViewById(R.id.layout_dingyue_info);
		layout_info_content = (LinearLayout) findViewById(R.id.layout_info_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		titleColors = tv_title.getTextColors();
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image2 = (ImageView) findViewById(R.id.iv_image2);
		iv_image3 = (ImageView) findViewById(R.id.iv_image3);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_resource = (TextView) findViewById(R.id.tv_resource);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);

		layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
	}

	/**
	 * 赋值，显示在UI上
	 */
	@Override
	public void loadDate(List<NewsInfoLocalEntity> newsList, int position) {
		// Positions at or past the end of the list are ignored, and the row keeps whatever it
		// showed before.
		if(position<newsList.size()){
			this.newsList = newsList;
			NewsInfoLocalEntity newsInfo = newsList.get(position);

			int subPos = newsInfo.subPos;
			// The column header appears only when subPos is 0; any other value hides the whole
			// header block.
			if (subPos == 0) {
				layout_top_group.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(newsInfo.pic,
						iv_group_pic,
						BaseApplication.optionsCircleGroup);
				tv_group_name.setText(newsInfo.name);
				// With a blank group, none of the inner header views change visibility, so they
				// keep their state from the row's previous binding.
				if (!StringUtils.isBlank(newsInfo.group)) {
					// Cases: "ad" hides the header content but keeps the split line; "ttk",
					// "brand" and "person" choose a follow state; any other group shows the
					// content with neither follow control.
					if (newsInfo.group.equals("ad")) {
						layout_top_group_content.setVisibility(View.GONE);
						view_split_top_group.setVisibility(View.VISIBLE);
					} else if ((newsInfo.group.equals("ttk")
							|| newsInfo.group.equals("brand") || newsInfo.group
							.equals("person"))) {
						// is_click equal to "0" is checked first and hides both follow controls,
						// even when is_follow is "1". Otherwise is_follow "1" shows the followed
						// info, and anything else, including blank, shows the iv_right follow
						// button.
						if(!StringUtils.isBlank(newsInfo.is_click) && newsInfo.is_click.equals("0")){
							layout_dingyue_info.setVisibility(View.GONE);
							iv_right.setVisibility(View.GONE);
							layout_top_group_content.setVisibility(View.VISIBLE);
							view_split_top_group.setVisibility(View.VISIBLE);
						}else if(!StringUtils.isBlank(newsInfo.is_follow) && newsInfo.is_follow.equals("1")){
							layout_dingyue_info.setVisibility(View.VISIBLE);
							iv_right.setVisibility(View.GONE);
							layout_top_group_content.setVisibility(View.VISIBLE);
							view_split_top_group.setVisibility(View.VISIBLE);
						}else{//is_follow == 1 已关注 is_follow == 0　未关注
							layout_dingyue_info.setVisibility(View.GONE);
							iv_right.setVisibility(View.VISIBLE);
							layout_top_group_content.setVisibility(View.VISIBLE);
							view_split_top_group.setVisibility(View.VISIBLE);
						}
					} else {
						layout_dingyue_info.setVisibility(View.GONE);
						iv_right.setVisibility(View.GONE);
						layout_top_group_content.setVisibility(View.VISIBLE);
						view_split_top_group.setVisibility(View.VISIBLE);
					}
				}
			} else {
				layout_top_group.setVisibility(View.GONE);
			}

			// onClick reads these position tags back to tell the callback which item was tapped.
			// They are reset on every bind because a holder may be rebound to another position.
			layout_info_content.setTag(position);
			layout_group_pic_name.setTag(position);
			iv_right.setTag(position);
			tv_title.setText(newsInfo.title);
			setTitleColor(tv_title, titleColors, newsInfo.resourceLoc);
			setArticleTypeImage(iv_type, newsInfo.articleType);
			tv_resource.setText(newsInfo.origin);
			tv_time.setText(newsInfo.publishTime);

			// A count of "5" shows as "5评论"; a blank or "0" count hides the label entirely.
			if (!StringUtils.isBlank(newsInfo.CommuntCount)
					&& !newsInfo.CommuntCount.equals("0")) {
				tv_comment_num.setText(newsInfo.CommuntCount
						+ "评论");
				tv_comment_num.setVisibility(View.VISIBLE);
			} else {
				tv_comment_num.setVisibility(View.GONE);
			}

			setiv_image(newsInfo.picUrlList);
		}
	}

	/**
	 * Sizes each thumbnail to one third of the window width less 20dp, then loads the first three
	 * URLs. For example, a 1080px window where 20dp is 60px gives (1080 - 60) / 3 = 340px wide.
	 */
	public void setiv_image(String[] imgs) {
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		layoutParams.width = (ScreenUtils.getWindowswidth() - PictureUtils
				.dip2px(20.0F)) / 3;
		// The first image is 2:3 like the other two, so 340 * 2 / 3 = 226px.
		layoutParams.height = layoutParams.width * 2 / 3;
		iv_image.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams layoutParams2 = iv_image2.getLayoutParams();
		layoutParams2.width = (ScreenUtils.getWindowswidth() - PictureUtils
				.dip2px(20.0F)) / 3;
		// The height comes from the first image's width, which equals this one's because all three
		// use the same formula.
		layoutParams2.height = layoutParams.width * 2 / 3;
		iv_image2.setLayoutParams(layoutParams2);

		ViewGroup.LayoutParams layoutParams3 = iv_image3.getLayoutParams();
		layoutParams3.width = (ScreenUtils.getWindowswidth() - PictureUtils
				.dip2px(20.0F)) / 3;
		layoutParams3.height = layoutParams.width * 2 / 3;
		iv_image3.setLayoutParams(layoutParams3);

		// With fewer than three URLs, the remaining image views get an empty URL, so a reused
		// row keeps no earlier pictures. Any URLs past the third are ignored.
		int len = imgs == null ? 0 : imgs.length;
		ImageLoader.getInstance().displayImage(len > 0 ? imgs[0] : "", iv_image,
				BaseApplication.options);
		ImageLoader.getInstance().displayImage(len > 1 ? imgs[1] : "", iv_image2,
				BaseApplication.options);
		ImageLoader.getInstance().displayImage(len > 2 ? imgs[2] : "", iv_image3,
				BaseApplication.options);
	}

	/**
	 * 更新UI(单个)，阅读变灰
	 */
	@Override
	public void updateSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
		// Sets the title straight to the text_other color; the next loadDate passes titleColors to
		// setTitleColor again.
		this.newsList = newsList;
		tv_title.setTextColor(context.getResources().getColor(
				R.color.text_other));
	}

	/**
	 * 资源布局文件
	 */
	@Override
	protected int getLayoutID() {
		return R.layout.item_information_three_pic;
	}

	/**
	 * 布局文件点击事件类
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Action codes sent to dealWithClick: "3" for the row body, "1" for the column picture
			// and name, "2" for the follow button on the right.
			switch (v.getId()) {
			case R.id.layout_info_content:// 整体布局
				// loadDate must have set this tag before a click arrives; it holds the item's list
				// position.
				int position = (Integer) v.getTag();
				myCallBack.dealWithClick("3", position, v);
				break;
			case R.id.layout_group_pic_name:// 栏目 图片 文字布局
				position = (Integer) v.getTag();
				myCallBack.dealWithClick("1", position, v);
				break;
			case R.id.iv_right:// 右侧 订阅操作
				position = (Integer) v.getTag();
				myCallBack.dealWithClick("2", position, v);
				break;
			}
		}
	};

	/**
	 * 布局设置监听
	 */
	private void setOnClickListener() {
		layout_info_content.setOnClickListener(onClickListener);
		iv_right.setOnClickListener(onClickListener);
		layout_group_pic_name.setOnClickListener(onClickListener);
	}

	@Override
	public void updateAttetionSingleRow(List<NewsInfoLocalEntity> newsList,
			int position) {
		this.newsList = newsList;
		// Switches the header to its followed look, the same as the is_follow "1" branch in
		// loadDate, without rebinding the rest of the row.
		layout_dingyue_info.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
	}
}
