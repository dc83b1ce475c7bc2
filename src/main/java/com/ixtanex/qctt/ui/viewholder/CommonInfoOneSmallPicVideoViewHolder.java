/*
 * Binds one video row with a title, source, duration text, play count, optional group heading and
 * one thumbnail under a play overlay. It follows the same order as the other row holders:
 * getLayoutID supplies the layout, loadBaseDate looks up views and sets the fixed overlay
 * visibility, and loadDate fills them from the item at a position. Unlike the single-picture row,
 * it has no type badge or publish time and leaves the thumbnail at its layout size.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.BrandHomeContenBean;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 常用在资讯（1张小图）资讯布局
 *
 */
public class CommonInfoOneSmallPicVideoViewHolder extends AbstractCommonInfoViewHolder {
    private Context                                            context;

    private TextView                                           tv_title;
    private TextView                                           tv_resource;

    private TextView                                           tv_comment_num;
    private ImageView iv_image, iv_video_play;
    private View view_split;
    private RelativeLayout layout_top_group, layout_load_more;

    private CommonInfoCallBack brandHomeCallBack;
    private List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList;
    private TextView tv_video_time;
    private LinearLayout layout_video_hint;

    private LinearLayout layout_special_group_title;
    private TextView tv_group_title;
    protected CommonInfoOneSmallPicVideoViewHolder(Context context,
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
        // The video overlay ids that loadBaseDate looks up must exist in this layout, because
        // their visibility is set right after lookup.
        return R.layout.item_information_one_small_video;
    }


    /**
     * The video hint, play icon and duration are made visible here, and loadDate never hides them,
     * so every row of this type shows the overlay.
     */
    @Override
    protected void loadBaseDate(Context activity, View rootView, List<BrandHomeContenBean.BrandHomeContentData> brandHomeConDataList) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_resource = (TextView) findViewById(R.id.tv_resource);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        view_split = findViewById(R.id.view_split);
        layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
        layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
        layout_top_group.setVisibility(View.GONE);
        layout_load_more.setVisibility(View.GONE);

        layout_video_hint = (LinearLayout) findViewById(R.id.layout_video_hint);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        tv_video_time = (TextView) findViewById(R.id.tv_video_time);

        layout_video_hint.setVisibility(View.VISIBLE);
        iv_video_play.setVisibility(View.VISIBLE);
        tv_video_time.setVisibility(View.VISIBLE);

        layout_special_group_title = (LinearLayout) findViewById(R.id.layout_special_group_title);
        tv_group_title = (TextView) findViewById(R.id.tv_group_title);
    }

    @Override
    public void loadDate(List<BrandHomeContenBean.BrandHomeContentData> dataList, int childPosition) {
        this.brandHomeConDataList = dataList;
        BrandHomeContenBean.BrandHomeContentData bHomeContentData = dataList.get(childPosition);

        // Row index as tag, for mapping a clicked view back to its item.
        tv_title.setTag(childPosition);

        tv_resource.setTag(childPosition);
        tv_comment_num.setTag(childPosition);
        iv_image.setTag(childPosition);

        // Concatenating with an empty string makes a null field show as the text "null" instead of
        // leaving the view empty.
        tv_title.setText("" + bHomeContentData.title);
        tv_resource.setText("" + bHomeContentData.origin);
        // The duration is shown exactly as received, with no formatting.
        tv_video_time.setText("" + bHomeContentData.lasting);

        if(StringUtils.isBlank(bHomeContentData.parentTitle)) {
            layout_special_group_title.setVisibility(View.GONE);
        }else {
            layout_special_group_title.setVisibility(View.VISIBLE);
            tv_group_title.setText(bHomeContentData.parentTitle);
        }

        // This counter uses read_number, not the comment count. Blank or exactly "0" hides it;
        // "350" would show as "350次播放".
        if(StringUtils.isBlank(bHomeContentData.read_number)
                || bHomeContentData.read_number.equals("0")){
            tv_comment_num.setVisibility(View.GONE);
        }else {
            tv_comment_num.setVisibility(View.VISIBLE);
            tv_comment_num.setText(bHomeContentData.read_number + "次播放");
        }
        // The image is requested only when the array exists and has at least one entry. Otherwise
        // any pending load is cancelled and iv_image is cleared.
        if (null != bHomeContentData.picUrlList && bHomeContentData.picUrlList.length >= 1){
            ImageLoader.getInstance().displayImage(bHomeContentData.picUrlList[0], iv_image, BaseApplication.options);
        } else {
            // On a reused row this stops a load started for the previous item from finishing later
            // and filling iv_image with that item's picture.
            ImageLoader.getInstance().cancelDisplayTask(iv_image);
            iv_image.setImageDrawable(null);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_info:
                    // The cast needs the Integer tag that loadDate sets.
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
     * Changes only the title color and stores the list. loadDate does not reset that color on
     * later binds.
     */
    @Override
    public void updateSingleRow(int position, List<BrandHomeContenBean.BrandHomeContentData> dataList) {
        this.brandHomeConDataList = dataList;
        tv_title.setTextColor(context.getResources().getColor(R.color.gold_gray));
    }
}
