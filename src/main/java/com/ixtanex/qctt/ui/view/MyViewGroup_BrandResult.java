/*
 * A list-row view for a brand search result. It inflates item_brand_result into itself and exposes
 * setters that write the type, title, price, seller count and car id into its text views. The
 * getters read the title and car id back, trimmed. Pictures load through the shared ImageLoader,
 * the seller count is turned into a sales message, and setTitleVisiable switches the title between
 * visible and gone.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

public class MyViewGroup_BrandResult extends RelativeLayout {

	Context context;
    ImageView iv_brand_listView;
	TextView tv_brand, tv_brand_type, tv_brand_pic, tv_brand_online,tv_brandresult_carid;
	LinearLayout ll_brandresult;
	public MyViewGroup_BrandResult(Context context, AttributeSet attrs,
			int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public MyViewGroup_BrandResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public MyViewGroup_BrandResult(Context context) 
	{
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) 
	{
		// With this view as root, inflate returns this view, so the lookups below search its own
		// children.
		View contentView = View.inflate(context, R.layout.item_brand_result, this);
		iv_brand_listView = (ImageView) contentView.findViewById(R.id.iv_brandresult_listView);
		tv_brand = (TextView) contentView.findViewById(R.id.tv_brandresult_type);
		// tv_brand_type is bound to alpha_brandresult and holds the title, while tv_brand holds
		// the type text.
		tv_brand_type = (TextView) contentView.findViewById(R.id.alpha_brandresult);
		tv_brand_pic = (TextView) contentView.findViewById(R.id.tv_brandresult_pic);
		tv_brand_online = (TextView) contentView.findViewById(R.id.tv_brandresult_online);
		tv_brandresult_carid=(TextView) contentView.findViewById(R.id.tv_brandresult_carid);
		ll_brandresult=(LinearLayout) contentView.findViewById(R.id.ll_brandresult);

	}
	 //网络加载图片
    public void setiv_brand(Context context,String url){
		
		// Loads the image from url into the row, using the display options shared through
		// BaseApplication.
		ImageLoader.getInstance().displayImage(url,iv_brand_listView,BaseApplication.options);
	}
    
    //设置图片的灰色背景
    public void setimg(){
    	// Light grey (235, 235, 235) shown behind the picture.
    	iv_brand_listView.setBackgroundColor(Color.rgb(235, 235, 235));
    }
	public void setTitle(String text) 
	{
		tv_brand_type.setText(text);
	}
	
	public String getTitle(){
		return tv_brand_type.getText().toString().trim();
	}
	public void setCarID(String text){
		tv_brandresult_carid.setText(text);
	}

	public String getCarID(){
		return tv_brandresult_carid.getText().toString().trim();
	}

	public void setTitleVisiable(boolean isV) 
	{

		// GONE rather than INVISIBLE, so a hidden title takes no space in the row.
		if (isV)
			tv_brand_type.setVisibility(View.VISIBLE);
		else
			tv_brand_type.setVisibility(View.GONE);

	}

	public void setType(String text) {
		tv_brand.setText(text);
	}

	public void setPic(String pic1, String pic) {
		tv_brand_pic.setText(pic);
	}

	public void setOnline(String online) 
	{
		// online must be an integer string, or valueOf throws NumberFormatException. "3" gives
		// "3个商家在售", while "0" or a negative count gives the no-sales message.
		int num = Integer.valueOf(online);

		if (num > 0)
		{
			tv_brand_online.setText(online + "个商家在售");
		}
		else
		{
			tv_brand_online.setText("暂无销售信息");
		}

	}

}
