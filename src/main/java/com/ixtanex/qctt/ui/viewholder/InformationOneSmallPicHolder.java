/*
 * Binds one feed entry as a text card with a single small thumbnail, a type icon, the source, the
 * publish time and a comment count. loadBaseDate finds the views once; loadDate fills them for a
 * list position, draws the group header from subPos, group, is_click and is_follow, and calls
 * setiv_image to size and load the thumbnail. Clicks on the content, the group picture and name,
 * and the right arrow go to one listener, which sends the tagged position and a click code to the
 * adapter callback. updateSingleRow and updateAttetionSingleRow change one bound row without a
 * full bind.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 单张小图
 */
public class InformationOneSmallPicHolder extends
		AbstractInformationViewHolder {
	private InformationAdapterCallBack myCallBack;// 回调

	private TextView tv_title, tv_resource, tv_comment_num, tv_group_name, tv_time;
	private ImageView iv_info, iv_group_pic, iv_right, iv_type;
	private RelativeLayout layout_group_pic_name, layout_dingyue_info, layout_info_content,layout_load_more
			, layout_top_group, layout_top_group_content;
	/**
	 * The title's layout colours, saved before any row is bound, so setTitleColor never receives
	 * the text_other colour that updateSingleRow may have applied.
	 */
	private ColorStateList titleColors;
	private Context context ;
	private View view_split_top_group;
	protected InformationOneSmallPicHolder(final Context context,
			List<NewsInfoLocalEntity> newsList, InformationAdapterCallBack myCallBack) {
		super(context, newsList, myCallBack);
		this.context = context;
		this.myCallBack = myCallBack;
		this.newsList = newsList;
		// This uses views found by loadBaseDate, so they must already be looked up here. The
		// listener field is ready because field initializers run straight after super().
		setOnClickListener();
	}

	@Override
	protected void loadBaseDate(Context activity, View rootView,
			List<NewsInfoLocalEntity> newsList) {
		
		layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
		layout_top_group_content = (RelativeLayout) findViewById(R.id.layout_top_group_content);
		view_split_top_group = findViewById(R.id.view_split_top_group);
		iv_group_pic = (ImageView) findViewById(R.id.iv_group_pic);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		layout_group_pic_name = (RelativeLayout) findViewById(R.id.layout_group_pic_name);
		layout_dingyue_info = (RelativeLayout) findViewById(R.id.layout_dingyue_info);
		
		
		layout_info_content = (RelativeLayout) findViewById(R.id.layout_info_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		titleColors = tv_title.getTextColors();
		// The field name differs from the layout id: iv_info is the view with id iv_image.
		iv_info = (ImageView) findViewById(R.id.iv_image);
		iv_type = (ImageView)findViewById(R.id.iv_type);
		tv_resource = (TextView) findViewById(R.id.tv_resource);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
		
	}

	@Override
	public void loadDate(List<NewsInfoLocalEntity> newsList, int position) {
		// 初始化界面
		if (position < newsList.size()) {
			this.newsList = newsList;
			NewsInfoLocalEntity newsInfoEntity = newsList.get(position);
			// 是否显示头部分组
			int subPos = newsInfoEntity.subPos;
			// Only an entry with subPos 0, the first of its group, shows the header; for other
			// entries it is hidden.
			if (subPos == 0) {
				layout_top_group.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(newsInfoEntity.pic,
						iv_group_pic, BaseApplication.optionsCircleGroup);
				tv_group_name.setText(newsInfoEntity.name);
				// A blank group skips all the child visibility calls below, so the header keeps
				// the children's state from the earlier row.
				if(!StringUtils.isBlank(newsInfoEntity.group)){
					if(newsInfoEntity.group.equals("ad")){
						layout_top_group_content.setVisibility(View.GONE);
						view_split_top_group.setVisibility(View.VISIBLE);
					}else if(newsInfoEntity.group.equals("ttk") || newsInfoEntity.group.equals("brand") || newsInfoEntity.group.equals("person")){
						// is_click "0" shows neither the subscribed marker nor the arrow.
						// Otherwise is_follow "1" shows the marker and hides the arrow, and any
						// other value reverses that. So is_click "1" with is_follow "1" shows
						// layout_dingyue_info.
						if(!StringUtils.isBlank(newsInfoEntity.is_click) && newsInfoEntity.is_click.equals("0")){
							layout_dingyue_info.setVisibility(View.GONE);
							iv_right.setVisibility(View.GONE);
							layout_top_group_content.setVisibility(View.VISIBLE);
							view_split_top_group.setVisibility(View.VISIBLE);
						}else{
							if(!StringUtils.isBlank(newsInfoEntity.is_follow) && newsInfoEntity.is_follow.equals("1")){
								layout_dingyue_info.setVisibility(View.VISIBLE);
								iv_right.setVisibility(View.GONE);
								layout_top_group_content.setVisibility(View.VISIBLE);
								view_split_top_group.setVisibility(View.VISIBLE);
							}else{
								layout_dingyue_info.setVisibility(View.GONE);
								iv_right.setVisibility(View.VISIBLE);
								layout_top_group_content.setVisibility(View.VISIBLE);
								view_split_top_group.setVisibility(View.VISIBLE);
							}
						}
					}else{
						layout_dingyue_info.setVisibility(View.GONE);
						iv_right.setVisibility(View.GONE);
						layout_top_group_content.setVisibility(View.VISIBLE);
						view_split_top_group.setVisibility(View.VISIBLE);
					}
				}
			} else {
				layout_top_group.setVisibility(View.GONE);
			}
			
			// onClick turns these tags back into the row position, so they are reset on each bind.
			layout_info_content.setTag(position);
			layout_group_pic_name.setTag(position);
			iv_right.setTag(position);
			
			tv_title.setText(newsInfoEntity.title);
			setTitleColor(tv_title, titleColors, newsInfoEntity.resourceLoc);
			// The type icon comes from the entry's articleType through the inherited
			// setArticleTypeImage.
			setArticleTypeImage(iv_type, newsInfoEntity.articleType);
			tv_resource.setText(newsInfoEntity.origin);
			tv_time.setText(newsInfoEntity.publishTime);
			// A blank or "0" count hides the label. Otherwise the raw string gets the comment
			// suffix, so "8" becomes "8评论".
			if (StringUtils.isBlank(newsInfoEntity.CommuntCount)
					|| newsInfoEntity.CommuntCount.equals("0")) {
				tv_comment_num.setVisibility(View.GONE);
			} else {
				tv_comment_num.setText(newsInfoEntity.CommuntCount + "评论");
				tv_comment_num.setVisibility(View.VISIBLE);
			}
			setiv_image(newsInfoEntity.picUrlList);
		}
	}
	
	/**
	 * The thumbnail is 3/10 of the window width and 3:4 in shape, using integer division: a width
	 * of 1080 gives 324 wide and 324*3/4 = 243 high. Only the first URL is loaded, and a null or
	 * empty array falls back to an empty string.
	 */
	public void setiv_image(String[] images){
		ViewGroup.LayoutParams layoutParams = iv_info.getLayoutParams();
		layoutParams.width = ScreenUtils.getWindowswidth()*3/10;
		layoutParams.height = layoutParams.width*3/4;
		iv_info.setLayoutParams(layoutParams);
		String imgs = "";
		if(images != null && images.length > 0){
			imgs = images[0];
		}
		ImageLoader.getInstance().displayImage(imgs,
				iv_info, BaseApplication.options);
	}
	
	@Override
	public void updateSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
		// Only the title colour changes. Every later loadDate puts back the colours from
		// titleColors through setTitleColor.
		this.newsList = newsList;
		tv_title
				.setTextColor(context.getResources().getColor(R.color.text_other));
	}

	@Override
	protected int getLayoutID() {
		return R.layout.item_information_one_small_pic;
	}
	
	private void setOnClickListener(){
		layout_info_content.setOnClickListener(onClickListener);
		iv_right.setOnClickListener(onClickListener);
		layout_group_pic_name.setOnClickListener(onClickListener);
	}
	
	// 按点击的控件把类型和位置交给回调处理
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A click on the content sends code "3", a click on the group picture and name sends
			// "1", and a click on the right arrow sends "2". Each takes its position from the
			// view's tag. Any other id is ignored.
			int position = 0;
			switch(v.getId()){
			case R.id.layout_info_content:
				position = (Integer)v.getTag();
				myCallBack.dealWithClick("3", position, v);
				break;
			case R.id.layout_group_pic_name:
				position = (Integer)v.getTag();
				myCallBack.dealWithClick("1", position, v);
				break;
			case R.id.iv_right:
				position = (Integer)v.getTag();
				myCallBack.dealWithClick("2", position, v);
				break;
			}
		}
		
	};
	
	/**
	 * Shows the subscribed marker and hides the arrow, the same pair loadDate sets for is_follow
	 * "1". This lets the adapter update a row without binding it again.
	 */
	@Override
	public void updateAttetionSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
		layout_dingyue_info.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.GONE);
	}
}
