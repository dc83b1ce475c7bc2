/*
 * Holds one brand search result row built from the inflated item layout: logo, letter header,
 * type, registration count, dealer count and a car id. The car id is kept in a TextView, and
 * getCarID reads it back trimmed, so the view itself carries the row's id. Most setters write
 * straight into their views. setOnline turns the dealer count into one of two messages.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.ImageLoadHelper;

public class MyViewGroup_BrandResult extends RelativeLayout {
    Context context;
    ImageView iv_brand_listView;
    TextView tv_brand;
    TextView tv_brand_type;
    TextView tv_brand_online;
    TextView tv_brand_pic;
    TextView tv_brandresult_carid;
    LinearLayout ll_brandresult;

    public MyViewGroup_BrandResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        View view = View.inflate(context, R.layout.item_brand_result, this);
        iv_brand_listView = (ImageView) view.findViewById(R.id.iv_brandresult_listView);
        tv_brand = (TextView) view.findViewById(R.id.tv_brandresult_type);
        tv_brand_type = (TextView) view.findViewById(R.id.alpha_brandresult);
        tv_brand_pic = (TextView) view.findViewById(R.id.tv_brandresult_pic);
        tv_brand_online = (TextView) view.findViewById(R.id.tv_brandresult_online);
        tv_brandresult_carid = (TextView) view.findViewById(R.id.tv_brandresult_carid);
        ll_brandresult = (LinearLayout) view.findViewById(R.id.ll_brandresult);
    }

    /**
     * Loads the image with the passed context, not the stored field.
     */
    public void setiv_brand(Context _context, String imageurl) {
        ImageLoadHelper.loadImage(_context, imageurl, iv_brand_listView);
    }


    /**
     * Paints a light grey background (RGB 235, 235, 235) behind the logo image.
     */
    public void setimg() {
        iv_brand_listView.setBackgroundColor(Color.rgb(235, 235, 235));
    }

    /**
     * 设置标题字母
     */
    public void setTitle(String title) {
        tv_brand_type.setText(title);
    }

    /**
     * 获取标题字母
     */
    public String getTitle() {
        // The text is trimmed, so whitespace around a title set through setTitle is not returned.
        return tv_brand_type.getText().toString().trim();
    }

    public void setCarID(String carID) {
        tv_brandresult_carid.setText(carID);
    }

    /**
     * The id round-trips through the TextView and is trimmed; an id set as null reads back as an
     * empty string.
     */
    public String getCarID() {
        return tv_brandresult_carid.getText().toString().trim();
    }

    /**
     * 设置字母显示与隐藏
     */
    public void setTitleVisiable(boolean isVisiable) {
        if (isVisiable) {
            tv_brand_type.setVisibility(View.VISIBLE);
        } else {
            tv_brand_type.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题类型
     */
    public void setType(String type) {
        tv_brand.setText(type);
    }


    /**
     * 设置上牌量
     */
    public void setPic(String Price, String Pic) {
        tv_brand_pic.setText(Pic);
    }

    /**
     * 设置在售
     */
    public void setOnline(String Online) {
        // The count must parse as an int, so a null or non-numeric string throws
        // NumberFormatException. For example, "3" shows "3个商家在售", while "0" or a negative value
        // shows the no-sales text.
        if (Integer.valueOf(Online) > 0) {
            tv_brand_online.setText(Online + "个商家在售");
        } else {
            tv_brand_online.setText("暂无销售信息");
        }

    }


}
