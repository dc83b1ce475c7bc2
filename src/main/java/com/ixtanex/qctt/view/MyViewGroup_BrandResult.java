/*
 * A list-row view for a car brand result. Each constructor inflates item_brand_result into itself
 * and caches its child views, and the setters then write the brand image, title, type, price text,
 * online count and car id into them. The car id and title TextViews double as storage: getCarID
 * and getTitle read their text back trimmed. Images are loaded through the ImageLoader taken from
 * BaseActivity.instance.
 */
package com.ixtanex.qctt.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.options.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class MyViewGroup_BrandResult extends RelativeLayout {

	ImageView iv_brand_listView;
	TextView tv_brand;
	TextView tv_brand_type;
	TextView tv_brand_pic;
	TextView tv_brand_online;
	TextView tv_brandresult_carid;
	Context context;
	private ImageLoader instance;
	LinearLayout ll_brandresult;

	public MyViewGroup_BrandResult(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public MyViewGroup_BrandResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public MyViewGroup_BrandResult(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * The ImageLoader is copied from BaseActivity.instance only while this field is still null.
	 * Inflating with this as root attaches the layout as children, so each lookup below searches
	 * this view's own subtree.
	 */
	private void initView(Context context) {
		if (instance == null) {
			instance = BaseActivity.instance;
		}
		View contentView = inflate(context, R.layout.item_brand_result, this);
		iv_brand_listView = (ImageView) contentView
				.findViewById(R.id.iv_brandresult_listView);
		tv_brand = (TextView) contentView.findViewById(R.id.tv_brandresult_type);
		tv_brand_type = (TextView) contentView
				.findViewById(R.id.alpha_brandresult);//显示title栏检索
		tv_brand_pic = (TextView) contentView
				.findViewById(R.id.tv_brandresult_pic);
		tv_brand_online = (TextView) contentView
				.findViewById(R.id.tv_brandresult_online);
		tv_brandresult_carid = (TextView) contentView
				.findViewById(R.id.tv_brandresult_carid);
		ll_brandresult = (LinearLayout) contentView.findViewById(R.id.ll_brandresult);
	}

	/*设置车品牌的图片连接*/
	public void setiv_brand(Context context, String picUrl) {

		// A fresh ImageLoaderOptions is built on every call, and picUrl is appended directly to a
		// fixed host prefix, so it must be the path part that follows that prefix.
		ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions(
				getContext());
		String url = "http://www.carinfo.example" + picUrl;
		// init runs on every call, but Universal Image Loader keeps the first configuration it
		// received and ignores later ones.
		instance.init(imageLoaderOptions.imgconfig_brand);
		instance.displayImage(url, iv_brand_listView, imageLoaderOptions.options);
	}

	public void setimg() {
		iv_brand_listView.setBackgroundColor(Color.rgb(235, 235, 235));
	}

	public void setTitle(String title) {
		tv_brand_type.setText(title);
	}

	/**
	 * The text is trimmed, so surrounding whitespace passed to setTitle is not returned.
	 */
	public String getTitle() {
		return tv_brand_type.getText().toString().trim();
	}

	public void setCarID(String carId) {
		tv_brandresult_carid.setText(carId);
	}

	public String getCarID() {
		return tv_brandresult_carid.getText().toString().trim();
	}

	/**
	 * GONE removes the header from layout entirely instead of leaving an empty gap, so rows
	 * without a header collapse.
	 */
	public void setTitleVisiable(boolean isV) {
		if (isV) {
			tv_brand_type.setVisibility(View.VISIBLE);
		} else {
			tv_brand_type.setVisibility(View.GONE);
		}
	}

	public void setType(String type) {
		tv_brand.setText(type);
	}

	public void setPic(String prize, String pic) {
		tv_brand_pic.setText(pic);
	}

	public void setOnline(String online) {
		// online must be a decimal integer string; null or any other text makes Integer.valueOf
		// throw NumberFormatException. For "3" the first branch shows 3 followed by the suffix;
		// "0" or a negative value picks the fallback text.
		int onlineNum = Integer.valueOf(online);
		if (onlineNum > 0) {
			tv_brand_online.setText(online + "个商家在售");
		} else {
			tv_brand_online.setText("暂无销售信息");
		}

	}
}
