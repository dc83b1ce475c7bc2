/*
 * Binds one video entry into its row, with a wide cover, a play icon and a duration. loadBaseDate
 * looks the views up and saves the title's default colors. It also hides the load-more and
 * top-group areas and sizes the cover to the screen width at 16:9. Each loadDate call fills title,
 * source, duration, an optional special-topic header, the play count and the cover from the entry
 * at childPosition, and restores the default title color. updateSingleRow swaps the held list and
 * turns the title gold_gray.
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
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 视频列表
 */
public class CommonInfoOneBigPicVideoViewHolder extends AbstractCommonInfoViewHolder {
    private TextView tv_title;
    private TextView tv_resource;
    private TextView tv_comment_num;
    private ImageView iv_info;
    private ImageView iv_video_play;
    private TextView tv_video_time;
    private View view_split;
    private RelativeLayout layout_load_more;
    private RelativeLayout layout_top_group;
    private LinearLayout layout_special_group_title;
    private TextView tv_group_title;
    /**
     * Default title colors, which loadDate reapplies to undo the gold_gray set by updateSingleRow.
     */
    private ColorStateList titleColors;
    private Context context;

    private CommonInfoCallBack brandHomeCallBack;
    private List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList;

    protected CommonInfoOneBigPicVideoViewHolder(Context context, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList, CommonInfoCallBack mcallBack) {
        super(context, brandHomeConDataList, mcallBack);
        this.context = context;
        this.brandHomeCallBack = mcallBack;
        this.brandHomeConDataList = brandHomeConDataList;
        setOnClickListeren();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.item_information_one_big_video;
    }

    @Override
    protected void loadBaseDate(Context activity, View contentView, List<BrandHomeContenBean.BrandHomeContentData> dataSource) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Read right after the lookup, before any color change, so it holds the layout's own
        // colors.
        titleColors = tv_title.getTextColors();
        iv_info = (ImageView) findViewById(R.id.iv_info);
        tv_resource = (TextView) findViewById(R.id.tv_resource);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);
        view_split = findViewById(R.id.view_split);
        layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
        layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
        layout_top_group.setVisibility(View.GONE);
        layout_load_more.setVisibility(View.GONE);

        // Full screen width with a 16:9 height by integer division: a 1080-pixel screen gives 1080
        // x 607. FIT_CENTER then fits the whole cover inside that box.
        ViewGroup.LayoutParams layoutParams = iv_info.getLayoutParams();
        layoutParams.width = ScreenUtils.getWindowswidth();
        layoutParams.height = layoutParams.width * 9 / 16;
        iv_info.setLayoutParams(layoutParams);
        iv_info.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The play icon and duration are made visible once here, and loadDate never hides them.
        iv_video_play.setVisibility(View.VISIBLE);
        tv_video_time.setVisibility(View.VISIBLE);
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
        tv_title.setTag(childPosition);
        iv_info.setTag(childPosition);
        tv_resource.setTag(childPosition);
        tv_comment_num.setTag(childPosition);

        // Concatenating with "" turns a null field into the text "null" rather than passing null
        // to setText.
        tv_title.setText("" + bHomeContentData.title);
        tv_title.setTextColor(titleColors);
        tv_resource.setText("" + bHomeContentData.origin);
        tv_video_time.setText("" + bHomeContentData.lasting);
        if(StringUtils.isBlank(bHomeContentData.parentTitle)){
            layout_special_group_title.setVisibility(View.GONE);
        }else{
            layout_special_group_title.setVisibility(View.VISIBLE);
            tv_group_title.setText(bHomeContentData.parentTitle);
        }
        // read_number is shown as a play count: blank or "0" hides it, otherwise "250" appears as
        // 250次播放.
        if (StringUtils.isBlank(bHomeContentData.read_number) || bHomeContentData.read_number.equals("0")) {
            tv_comment_num.setVisibility(View.GONE);
        } else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(bHomeContentData.read_number + "次播放");
        }

        // Uses only the first picture URL and falls back to an empty URL when picUrlList is null
        // or empty; the load uses the video display options.
        String imgeUrl = "";
        if (bHomeContentData.picUrlList != null && bHomeContentData.picUrlList.length > 0) {
            imgeUrl = bHomeContentData.picUrlList[0];
        }
        ImageLoader.getInstance().displayImage(imgeUrl, iv_info, BaseApplication.options_video);
    }

    private void setOnClickListeren() {

    }

    @Override
    public void updateSingleRow(int viewType, List<BrandHomeContenBean.BrandHomeContentData> newDataSource) {
        // loadDate restores the default title color, so the gold_gray set here lasts until the next bind.
        this.brandHomeConDataList = newDataSource;
        //change title color to gold_gray
        tv_title.setTextColor(context.getResources().getColor(R.color.gold_gray));
    }

    /**
     * The tag is cast to Integer, so a clicked view without an Integer tag would throw on
     * unboxing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_info:
                    int potion = (Integer) v.getTag();
                    break;
                default:
                    break;
            }
        }
    };
}
