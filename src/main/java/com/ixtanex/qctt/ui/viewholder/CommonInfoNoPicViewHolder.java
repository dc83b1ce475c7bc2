/*
 * Binds one article without a picture into its row. loadBaseDate looks the views up and hides the
 * load-more and top-group areas. Each loadDate call then takes the entry at childPosition and
 * fills title, summary, source, time, an optional special-topic header, the comment count and a
 * type badge chosen by setIVBackground. Every bound view is tagged with childPosition.
 * updateSingleRow replaces the held list and turns the title gold_gray.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.util.StringUtils;
import com.cyderix.qctt.R;

import java.util.List;

/**
 *
 *     无图 文章列表
 */
public class CommonInfoNoPicViewHolder extends AbstractCommonInfoViewHolder {
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_resource;
    private TextView tv_info;
    private TextView tv_comment_num;
    private TextView tv_group_title;
    private ImageView iv_type;
    private RelativeLayout layout_load_more;
    private RelativeLayout layout_top_group;
    private LinearLayout layout_special_group_title;
    private View view_split;
    private Context context;

    private CommonInfoCallBack brandHomeCallBack;
    /**
     * List reference replaced on every loadDate and updateSingleRow call.
     */
    private List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList;

    protected CommonInfoNoPicViewHolder(Context context, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList, CommonInfoCallBack mcallBack) {
        super(context, brandHomeConDataList, mcallBack);
        this.context = context;
        this.brandHomeCallBack = mcallBack;
        this.brandHomeConDataList = brandHomeConDataList;
        setOnClickListeren();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.item_information_no_pic;
    }

    @Override
    protected void loadBaseDate(Context activity, View contentView, List<BrandHomeContenBean.BrandHomeContentData> dataSource) {
        iv_type = (ImageView) findViewById(R.id.iv_type);
        layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
        layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
        view_split = findViewById(R.id.view_split);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_resource = (TextView) findViewById(R.id.tv_resource);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // These two areas are hidden once here and not touched by loadDate, so they stay hidden
        // for every entry bound to this holder.
        layout_load_more.setVisibility(View.GONE);
        layout_top_group.setVisibility(View.GONE);
        layout_special_group_title = (LinearLayout) findViewById(R.id.layout_special_group_title);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);


    }

    /**
     * 加载数据
     * @param dataSource
     * @param childPosition
     */
    @Override
    public void loadDate(List<BrandHomeContenBean.BrandHomeContentData> dataSource, int childPosition) {
        this.brandHomeConDataList = dataSource;
        // childPosition must be a valid index into dataSource, or get throws
        // IndexOutOfBoundsException.
        BrandHomeContenBean.BrandHomeContentData brandHomeContentData = dataSource.get(childPosition);
        // Each view gets childPosition as its tag, so a click handler can tell which entry the
        // view shows.
        tv_title.setTag(childPosition);
        tv_info.setTag(childPosition);
        tv_resource.setTag(childPosition);
        tv_time.setTag(childPosition);
        tv_comment_num.setTag(childPosition);

        iv_type.setTag(childPosition);
        tv_title.setText(brandHomeContentData.title);
        tv_info.setText(brandHomeContentData.content);
        tv_resource.setText(brandHomeContentData.origin);
        tv_time.setText(brandHomeContentData.publishTime);
        // The special-topic header is shown only for a non-blank parentTitle, and it then displays
        // that text.
        if(StringUtils.isBlank(brandHomeContentData.parentTitle)){
            layout_special_group_title.setVisibility(View.GONE);
        }else{
            layout_special_group_title.setVisibility(View.VISIBLE);
            tv_group_title.setText(brandHomeContentData.parentTitle);
        }
        // Blank and "0" both hide the count; otherwise "12" is shown as 12评论. equals is reached
        // only after isBlank has returned false.
        if (StringUtils.isBlank(brandHomeContentData.CommuntCount) || brandHomeContentData.CommuntCount.equals("0")) {
            tv_comment_num.setVisibility(View.GONE);
        } else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(brandHomeContentData.CommuntCount + "评论");
        }
        setIVBackground(brandHomeContentData);
    }

    /**
     * 根据文章类型设置角标图片
     * @param brandHomeContentData
     */

    private void setIVBackground(BrandHomeContenBean.BrandHomeContentData brandHomeContentData) {
        // Types "0" and "5" hide the badge. Any unlisted value, including null, hides it too.
        if ("0".equals(brandHomeContentData.articleType)) {
            // Each comparison calls equals on the literal, so a null articleType reaches the final
            // else without throwing.
            iv_type.setVisibility(View.GONE);
        } else if ("1".equals(brandHomeContentData.articleType)) {
            // Types 1, 2, 3, 4, 6 and 8 each show their own drawable. Every branch sets
            // visibility, so the result never depends on what an earlier bind left.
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
        }else if ("8".equals(brandHomeContentData.articleType)) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.zhiding);
        } else {
            iv_type.setVisibility(View.GONE);
        }
    }

    private void setOnClickListeren() {

    }

    @Override
    public void updateSingleRow(int viewType, List<BrandHomeContenBean.BrandHomeContentData> newDataSource) {
        // The gold_gray color outlasts later loadDate calls, because loadDate here never sets the
        // title color.
        this.brandHomeConDataList = newDataSource;
        //change title color to gold_gray
        tv_title.setTextColor(context.getResources().getColor(R.color.gold_gray));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_info:
                     // The tag is cast to Integer, so a clicked view without an Integer tag would
                     // throw on unboxing.
                     int potion = (Integer) v.getTag();
                    break;
                default:
                    break;
            }
        }
    };

}
