/*
 * A list row that shows an article with three thumbnail images, a label badge, a title, a summary,
 * author, time and comment count, plus an optional group header. Every constructor inflates the
 * row layout into the view itself and caches its children. The BaseItemView setters then fill
 * those children each time the row is bound. Images load through the shared ImageLoader from
 * BaseActivity.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseItemView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

/**
 * 多图样式的itemview
 */
public class InfomationViewGroup_MorePic extends BaseItemView{
	// 标签
	private ImageView iv_labe;
	/**
	 * The container around iv_labe: setiv_labe toggles this container, while setiv_labe_visible
	 * toggles only the icon, so both must be visible for the badge to appear.
	 */
	private RelativeLayout infomation_labe;
	private TextView infomation_title;
	private TextView infomation_content;
	// 日期
	private TextView infomation_item_time;
	// 作者
	private TextView infomation_item_author;
	private TextView infomation_item_reader;
	//原创标识
	private TextView infomation_item_origin;
	private ImageView iv_image;
	private ImageView iv_image2;
	private ImageView iv_image3;
	
	private ImageLoader instance;
	private LinearLayout layout_group_title;
	private TextView tv_group_title;
	private LinearLayout layout_info;
	Context context;
	/**
	 * All three constructors end in initView, so the child fields are bound whichever constructor
	 * the framework or the code uses.
	 */
	public InfomationViewGroup_MorePic(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView(context);
	}
	public InfomationViewGroup_MorePic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView(context);
	}
	public InfomationViewGroup_MorePic(Context context) {
		super(context);
		this.context=context;
		initView(context);
	}
	protected void initView(Context context) {
		// Inflating with this as the root attaches the layout as children and returns this view,
		// so the lookups below search the row's own children.
		View inflate = View.inflate(context, R.layout.item_infomation_morepic, this);
		iv_labe = (ImageView) inflate.findViewById(R.id.iv_labe);
		infomation_labe = (RelativeLayout) inflate.findViewById(R.id.infomation_labe);
		infomation_title = (TextView) inflate.findViewById(R.id.infomation_title);
		infomation_content = (TextView) inflate.findViewById(R.id.infomation_content);
		infomation_item_author = (TextView) inflate.findViewById(R.id.infomation_item_author);
		infomation_item_time = (TextView) inflate.findViewById(R.id.infomation_item_time);
		infomation_item_reader = (TextView) inflate.findViewById(R.id.infomation_item_reader);
		infomation_item_origin = (TextView) inflate.findViewById(R.id.infomation_item_origin);
		iv_image= (ImageView) inflate.findViewById(R.id.iv_image);
		iv_image2= (ImageView) inflate.findViewById(R.id.iv_image2);
		iv_image3= (ImageView) inflate.findViewById(R.id.iv_image3);
		layout_group_title = (LinearLayout) inflate.findViewById(R.id.layout_group_title);
		tv_group_title=(TextView) inflate.findViewById(R.id.tv_group_title);
		layout_info=(LinearLayout) inflate.findViewById(R.id.layout_info);
		
		// BaseActivity.instance must already be set before any row is built, or the init call
		// fails. Universal Image Loader ignores init calls once it has been configured, so only
		// the first call takes effect.
		instance = BaseActivity.instance;
		instance.init(BaseActivity.imageLoaderOptions.imgconfig_brand);
	}
	
	@Override
	public void setiv_labe(int type) {
		// 标签 0--隐藏，1--热，2--原创，3--推广，4--专题，5--推荐，6--图推
		switch (type) {
		// A type outside 0 to 6 hits default and changes nothing, so a reused row keeps the badge
		// from its previous binding.
		case 0:
			infomation_labe.setVisibility(View.GONE);
			break;
		case 1:
			infomation_labe.setVisibility(View.VISIBLE);
			iv_labe.setImageResource(R.drawable.hot_title);
			break;
		case 2:
			infomation_labe.setVisibility(View.VISIBLE);
			iv_labe.setImageResource(R.drawable.yc);
			break;
		case 3:
			infomation_labe.setVisibility(View.VISIBLE);
			iv_labe.setImageResource(R.drawable.tg);
			break;
		case 4:
			infomation_labe.setVisibility(View.VISIBLE);
			iv_labe.setImageResource(R.drawable.zt);
			break;
		case 5:
			infomation_labe.setVisibility(View.VISIBLE);
			iv_labe.setImageResource(R.drawable.tj);
			break;
		case 6:
			infomation_labe.setVisibility(View.VISIBLE);
			iv_labe.setImageResource(R.drawable.tt);
			break;
		default:
			break;
		}
	
	}

	/**
	 * 设置三张图片的尺寸并加载图片
	 */
	@Override
	public void setiv_image(String[] imgs) {
		ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
		ViewGroup.LayoutParams layoutParams2 = iv_image2.getLayoutParams();
		ViewGroup.LayoutParams layoutParams3 = iv_image3.getLayoutParams();
		// singlePicW comes from BaseItemView; the height is two thirds of it with integer
		// division, so a width of 250 gives a height of 166.
		layoutParams.height=(2*singlePicW)/3;  //高度是宽度的2/3
		layoutParams.width=singlePicW;
		layoutParams2.height=(2*singlePicW)/3;  //高度是宽度的2/3
		layoutParams2.width=singlePicW;
		layoutParams3.height=(2*singlePicW)/3;  //高度是宽度的2/3
		layoutParams3.width=singlePicW;
		iv_image.setLayoutParams(layoutParams);
		// FIT_XY stretches each image to fill the box exactly, ignoring its aspect ratio.
		iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image2.setLayoutParams(layoutParams2);
		iv_image2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv_image3.setLayoutParams(layoutParams3);
		iv_image3.setScaleType(ImageView.ScaleType.FIT_XY);
		// imgs must hold at least three entries; a shorter array throws
		// ArrayIndexOutOfBoundsException here.
		instance.displayImage(imgs[0], iv_image, BaseActivity.imageLoaderOptions.options);
		instance.displayImage(imgs[1], iv_image2, BaseActivity.imageLoaderOptions.options);
		instance.displayImage(imgs[2], iv_image3, BaseActivity.imageLoaderOptions.options);
	}

	@Override
	public void setinfomation_title(String title) {
		infomation_title.setText(title);
	}

	@Override
	public void setinfomation_content(String content) {
		infomation_content.setText(content);
	}
	@Override
	public void infomation_item_origin(String origin) {
		infomation_item_origin.setText(origin);
	}
	@Override
	public void infomation_item_author(String author) {
		infomation_item_author.setText(author);
	}

	@Override
	public void setinfomation_item_time(String time) {
		infomation_item_time.setText(time);
	}

	@Override
	public void setinfomation_item_reader(String num) {
		// A null num throws here. "0" or an empty string hides the count; "5" shows 评论(5).
		if (num.equals("0")||num.equals("")) {
			infomation_item_reader.setVisibility(View.GONE);
		} else {
			infomation_item_reader.setVisibility(View.VISIBLE);
			infomation_item_reader.setText("评论(" + num + ")");
		}

	}

	@Override
	public void setinfomation_item_push(int style, int type) {
	}

	@Override
	public void setTitleColor(int color){
		infomation_title.setTextColor(color); 
	}
	@Override
	public void setiv_labe_visible(boolean flag) {
		if (flag) {
			iv_labe.setVisibility(View.VISIBLE);
		}else{
			iv_labe.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void settv_grouptitle_visible(boolean flag) {
		if (flag) {
			layout_group_title.setVisibility(View.VISIBLE);
		}else{
			layout_group_title.setVisibility(View.GONE);
		}
	}
	@Override
	public void settv_grouptitle_info(String info) {
		   tv_group_title.setText(info);
	}
	@Override
	public View gettv_item_info() {
		return layout_info;
	}

	@Override
	public void set_tv_item_tag(int tag) {
		// The int is autoboxed to an Integer, which is the value getTag returns.
		layout_info.setTag(tag);
	}
	@Override
	public void infomation_item_origin_visible(boolean flag) {
		if (flag) {
			infomation_item_origin.setVisibility(View.VISIBLE);
		}else{
			infomation_item_origin.setVisibility(View.GONE);
		}
		
	}


	
}
