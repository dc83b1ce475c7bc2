/*
 * Binds one article with a single large picture into its row. loadBaseDate looks the views up and
 * hides the load-more and top-group areas. It also sizes the picture to the full screen width at
 * half that height. Each loadDate call takes the entry at childPosition and tags the views with
 * that index. It then fills title, source, time, an optional special-topic header, the comment
 * count, the first picture and a type badge chosen from articleType. updateSingleRow replaces the
 * held list and turns the title gold_gray.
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
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 *
 *         文章，一张大图
 */
public class CommonInfoOneBigPicViewHolder extends AbstractCommonInfoViewHolder {
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_resource;
    private TextView tv_comment_num;
    private TextView tv_group_title;
    private ImageView iv_info;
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

    protected CommonInfoOneBigPicViewHolder(Context context, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList, CommonInfoCallBack mcallBack) {
        super(context, brandHomeConDataList, mcallBack);
        this.context = context;
        this.brandHomeCallBack = mcallBack;
        this.brandHomeConDataList = brandHomeConDataList;
        setOnClickListeren();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.item_information_one_big_pic;
    }

    @Override
    protected void loadBaseDate(Context activity, View contentView, List<BrandHomeContenBean.BrandHomeContentData> dataSource) {
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_info = (ImageView) findViewById(R.id.iv_info);
        tv_resource = (TextView) findViewById(R.id.tv_resource);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        view_split = findViewById(R.id.view_split);
        layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
        layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
        // Hidden once here and not touched by loadDate, so these areas stay hidden for every entry
        // bound to this holder.
        layout_top_group.setVisibility(View.GONE);
        layout_load_more.setVisibility(View.GONE);
        // Height is half the screen width by integer division: 1080 gives a 1080 x 540 box.
        // CENTER_CROP fills that box and crops whatever overflows.
        ViewGroup.LayoutParams layoutParams = iv_info.getLayoutParams();
        layoutParams.height = ScreenUtils.getWindowswidth() / 2;
        layoutParams.width = ScreenUtils.getWindowswidth();
        iv_info.setLayoutParams(layoutParams);
        iv_info.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
        BrandHomeContenBean.BrandHomeContentData bHomeContentData = dataSource.get(childPosition);
        // Each view gets childPosition as its tag, so a click handler can tell which entry the
        // view shows.
        iv_type.setTag(childPosition);
        tv_title.setTag(childPosition);
        iv_info.setTag(childPosition);
        tv_resource.setTag(childPosition);
        tv_time.setTag(childPosition);
        tv_comment_num.setTag(childPosition);
        tv_title.setText(bHomeContentData.title);
        tv_resource.setText(bHomeContentData.origin);
        tv_time.setText(bHomeContentData.publishTime);
        // The special-topic header is shown only for a non-blank parentTitle, and it then displays
        // that text.
        if(StringUtils.isBlank(bHomeContentData.parentTitle)){
            layout_special_group_title.setVisibility(View.GONE);
        }else{
            layout_special_group_title.setVisibility(View.VISIBLE);
            tv_group_title.setText(bHomeContentData.parentTitle);
        }
        // Blank and "0" both hide the count; otherwise "12" is shown as 12评论. equals is reached
        // only after isBlank has returned false.
        if (StringUtils.isBlank(bHomeContentData.CommuntCount) || bHomeContentData.CommuntCount.equals("0")) {
            tv_comment_num.setVisibility(View.GONE);
        } else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(bHomeContentData.CommuntCount + "评论");
        }

        // Uses only the first picture URL and falls back to an empty URL when picUrlList is null
        // or empty.
        String imgeUrl = "";
        if (bHomeContentData.picUrlList != null && bHomeContentData.picUrlList.length > 0) {
            imgeUrl = bHomeContentData.picUrlList[0];
        }
        ImageLoader.getInstance().displayImage(imgeUrl, iv_info, BaseApplication.options);
        // Runs on every bind, so the badge matches the current entry's articleType rather than an
        // earlier one.
        setIVBackground(bHomeContentData);
    }

    /**
     * 根据文章类型设置角标图片
     * @param brandHomeContentData
     */

    private void setIVBackground(BrandHomeContenBean.BrandHomeContentData brandHomeContentData) {
        // Types "0" and "5" hide the badge. Unlisted values, including null and "7", hide it too.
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
