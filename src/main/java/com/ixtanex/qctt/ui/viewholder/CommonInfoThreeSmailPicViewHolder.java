/*
 * Binds one information row with a title, source, publish time, optional comment count, optional
 * group heading, a type badge and three thumbnails side by side. loadBaseDate looks up the views
 * in the layout from getLayoutID and sizes all three images to equal thirds of the window width.
 * loadDate then fills the texts, hands up to three URLs to setImageUrl and sets the badge. Because
 * loadDate uses fields that loadBaseDate assigns, loadBaseDate has to run first. Each loadDate and
 * updateSingleRow call replaces the stored list.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 常用在资讯（多张小图）资讯布局
 *
 */
public class CommonInfoThreeSmailPicViewHolder extends AbstractCommonInfoViewHolder {
    private Context                                            context;

    private ImageView iv_type;

    private TextView                                           tv_title;
    private TextView                                           tv_resource;
    private TextView                                           tv_time;

    private TextView                                           tv_comment_num;
    /**
     * The three thumbnails are filled in array order by setImageUrl.
     */
    private ImageView iv_image, iv_image2, iv_image3;
    private View view_split;
    private RelativeLayout layout_top_group, layout_load_more;

    private CommonInfoCallBack brandHomeCallBack;
    private List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList;

    private LinearLayout layout_special_group_title;
    private TextView tv_group_title;
    protected CommonInfoThreeSmailPicViewHolder(Context context,
                                                List<BrandHomeContenBean.BrandHomeContentData> analysisDataList,
                                                CommonInfoCallBack brandHomeCallBack) {
        super(context, analysisDataList, brandHomeCallBack);
        this.context = context;
        this.brandHomeCallBack = brandHomeCallBack;
        this.brandHomeConDataList = analysisDataList;
        /*注册事件*/
        setOnClickListeren();
    }


    @Override
    protected int getLayoutID() {
        // The three image ids and the badge id must exist in this layout for the lookups in
        // loadBaseDate.
        return R.layout.item_information_three_pic;
    }


    /**
     * The top group and load-more headers are hidden once here and are never shown again by
     * loadDate.
     */
    @Override
    protected void loadBaseDate(Context activity, View rootView, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList) {
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_resource = (TextView) findViewById(R.id.tv_resource);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image2 = (ImageView) findViewById(R.id.iv_image2);
        iv_image3 = (ImageView) findViewById(R.id.iv_image3);

        view_split = findViewById(R.id.view_split);
        layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
        layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
        layout_top_group.setVisibility(View.GONE);
        layout_load_more.setVisibility(View.GONE);

        // Each image gets a third of the window width minus dip2px(20), with a height of two
        // thirds of that width. For example, if the window is 1080 pixels and dip2px(20) returns
        // 60, each image is (1080-60)/3 = 340 wide and 340*2/3 = 226 high after integer
        // truncation.
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        layoutParams.width = (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(20)) / 3;
        layoutParams.height = layoutParams.width * 2 / 3;
        iv_image.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = iv_image2.getLayoutParams();
        layoutParams2.width = (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(20)) / 3;
        // The height is taken from the first image's width. That matches only because all three
        // widths use the same expression, so changing one width formula alone would make the
        // heights differ.
        layoutParams2.height = layoutParams.width * 2 / 3;
        iv_image2.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = iv_image3.getLayoutParams();
        layoutParams3.width = (ScreenUtils.getWindowswidth() - PictureUtils.dip2px(20)) / 3;
        layoutParams3.height = layoutParams.width * 2 / 3;
        iv_image3.setLayoutParams(layoutParams3);
        //如果是特别专题的列表，也有可能是要闻的列表
        layout_special_group_title = (LinearLayout) findViewById(R.id.layout_special_group_title);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);
    }

    /**
     * Reads the item at childPosition, so an out-of-range index throws. Every view is set again on
     * each call because holders are reused.
     */
    @Override
    public void loadDate(List<BrandHomeContenBean.BrandHomeContentData> dataList, int childPosition) {
        this.brandHomeConDataList = dataList;
        BrandHomeContenBean.BrandHomeContentData bHomeContentData = dataList.get(childPosition);

        // All eight views carry the row index as their tag, for mapping a click back to the item.
        tv_title.setTag(childPosition);
        iv_type.setTag(childPosition);

        tv_resource.setTag(childPosition);
        tv_time.setTag(childPosition);
        tv_comment_num.setTag(childPosition);
        iv_image.setTag(childPosition);
        iv_image2.setTag(childPosition);
        iv_image3.setTag(childPosition);

        tv_title.setText(bHomeContentData.title);
        tv_resource.setText(bHomeContentData.origin);
        tv_time.setText(bHomeContentData.publishTime);
        // The heading shows only for a non-blank parentTitle. Hiding it otherwise clears a heading
        // left over from a reused row.
        if(StringUtils.isBlank(bHomeContentData.parentTitle)) {
            layout_special_group_title.setVisibility(View.GONE);
        }else {
            layout_special_group_title.setVisibility(View.VISIBLE);
            tv_group_title.setText(bHomeContentData.parentTitle);
        }
        // A blank value or the exact string "0" hides the count. Any other string is suffixed, so
        // "7" shows as "7评论".
        if(StringUtils.isBlank(bHomeContentData.CommuntCount)
                || bHomeContentData.CommuntCount.equals("0")){
            tv_comment_num.setVisibility(View.GONE);
        }else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(bHomeContentData.CommuntCount + "评论");
        }

        //设置网片数据
        setImageUrl(bHomeContentData.picUrlList);
        // The badge is set last, after the texts and images.
        setIVBackground(bHomeContentData);
    }

    /**
     * Fills up to three slots in array order. Slots past the array length, or all three when the
     * array is null, stay as empty strings, and entries after the third are ignored. For example,
     * a two-entry array loads two pictures and passes "" for the third.
     */
    private void setImageUrl(String[] picUrlList) {
        String urlOne = "";
        String urlTwo = "";
        String urlThree = "";
        if (null != picUrlList){
            int urlSize = picUrlList.length;
            if (urlSize >= 1){
                urlOne = picUrlList[0];
            }
            if (urlSize >= 2){
                urlTwo =picUrlList[1];
            }
            if (urlSize >= 3){
                urlThree =picUrlList[2];
            }
        }
        // All three requests are made on every bind, including those with empty strings, so each
        // image view gets a request for the current item.
        ImageLoader.getInstance().displayImage(urlOne, iv_image, BaseApplication.options);
        ImageLoader.getInstance().displayImage(urlTwo, iv_image2, BaseApplication.options);
        ImageLoader.getInstance().displayImage(urlThree, iv_image3, BaseApplication.options);
    }

    /**
     * Maps articleType to the corner badge. "0" and "5" hide it, and "4" shows the zt drawable.
     * Any other value, null included, hides it as well.
     */
    private void setIVBackground(BrandHomeContenBean.BrandHomeContentData brandHomeContentData) {
//        0：代表什么也没有
//        1.代表 热帖
//        2.代表是最新资讯的原创
//        3.代表是最新资讯的推广
//        5.代表是最新资讯的图集
//        6.代表是最新资讯的推荐
//        8.代表置顶
        if ("0".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.GONE);
        } else if ("1".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.hot_title);
        } else if ("2".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.yc);
        } else if ("3".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.tg);
        } else if ("4".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.zt);
        } else if ("5".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.GONE);
        } else if ("6".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.tt);
        } else if ("8".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.zhiding);
        } else {
            iv_type.setVisibility(View.GONE);
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_info:
                    // The int cast relies on the Integer tag that loadDate stores. A view with no
                    // tag would throw on unboxing.
                    int tag = (int) v.getTag();

                    break;
                default:
                    break;
            }
        }
    };

    private void setOnClickListeren() {

    }

    /**
     * Recolors only the title and stores the list. Later loadDate calls leave that color in place.
     */
    @Override
    public void updateSingleRow(int position, List<BrandHomeContenBean.BrandHomeContentData> dataList) {
        this.brandHomeConDataList = dataList;
        tv_title.setTextColor(context.getResources().getColor(R.color.gold_gray));
    }
}
