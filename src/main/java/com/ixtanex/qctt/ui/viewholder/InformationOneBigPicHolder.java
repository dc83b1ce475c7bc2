/*
 * Renders a news row with one large picture and the same optional account header as the other
 * information holders, forwarding taps to InformationAdapterCallBack. loadBaseDate finds the views
 * and saves the title colors. loadDate sets header visibility from subPos, group, is_click and
 * is_follow, and fills the text fields. It then calls setiv_image to size and load the picture,
 * and tags the clickable views with the position that onClickListener later reads. updateSingleRow
 * and updateAttetionSingleRow patch the title color or follow state in place until the next
 * loadDate rebuilds them.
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
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 咨询列表：有一个大图
 *
 */
public class InformationOneBigPicHolder extends AbstractInformationViewHolder {
    private RelativeLayout layout_top_group;
    private RelativeLayout layout_top_group_content;
    private View view_split_top_group;
    private ImageView iv_group_pic;
    private TextView tv_group_name;
    private ImageView iv_right;
    private RelativeLayout layout_group_pic_name;
    private LinearLayout layout_info_content;
    private TextView tv_title;
    private ImageView iv_info;
    private ImageView iv_type;
    private TextView tv_resource;
    private TextView tv_time;
    private TextView tv_comment_num;
    private RelativeLayout layout_dingyue_info;
    private RelativeLayout layout_load_more;

    /**
     * Taken from the inflated title before any bind, so every call to setTitleColor gets the
     * layout's own colors and not a color left by updateSingleRow.
     */
    private ColorStateList titleColors;
    private Context context;
    private InformationAdapterCallBack myCallBack;

    @Override
    protected int getLayoutID() {
        return R.layout.item_information_one_big_pic;
    }

    /**
     * The three views used by setOnClickListener must already be found by loadBaseDate when this
     * body runs. onClickListener is ready because field initializers run as soon as super()
     * returns.
     */
    protected InformationOneBigPicHolder(Context context, List<NewsInfoLocalEntity> newsList, InformationAdapterCallBack myCallBack) {
        super(context, newsList, myCallBack);
        this.context = context;
        this.myCallBack = myCallBack;
        this.newsList = newsList;
        setOnClickListener();

    }

    @Override
    protected void loadBaseDate(Context activity, View rootView, List<NewsInfoLocalEntity> newsList) {
        layout_top_group = (RelativeLayout) findViewById(R.id.layout_top_group);
        layout_top_group_content = (RelativeLayout) findViewById(R.id.layout_top_group_content);
        view_split_top_group = findViewById(R.id.view_split_top_group);
        iv_group_pic = (ImageView) findViewById(R.id.iv_group_pic);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        layout_group_pic_name = (RelativeLayout) findViewById(R.id.layout_group_pic_name);
        layout_dingyue_info = (RelativeLayout) findViewById(R.id.layout_dingyue_info);
        layout_info_content = (LinearLayout) findViewById(R.id.layout_info_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleColors = tv_title.getTextColors();
        iv_info = (ImageView) findViewById(R.id.iv_info);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_resource = (TextView) findViewById(R.id.tv_resource);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        layout_load_more = (RelativeLayout) findViewById(R.id.layout_load_more);
    }

    @Override
    public void loadDate(List<NewsInfoLocalEntity> newsList, int position) {
        // A position past the end of newsList updates nothing, including the picture, so the row
        // keeps its last content.
        if (position < newsList.size()) {
            this.newsList = newsList;
            NewsInfoLocalEntity newsInfoLocalEntity = newsList.get(position);
            int subPos = newsInfoLocalEntity.subPos;//0为该公众号的第一条
            // subPos 0 marks the account's first item, which is the only one that shows the header
            // with avatar and name.
            if (subPos == 0) {
                layout_top_group.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(newsInfoLocalEntity.pic,
                        iv_group_pic, BaseApplication.optionsCircleGroup);
                tv_group_name.setText(newsInfoLocalEntity.name);
                // A blank group leaves the header's inner views as the previous bind set them.
                if(!StringUtils.isBlank(newsInfoLocalEntity.group)){
                    // "ad" hides the header content but keeps the split line; the badge and follow
                    // button are not touched in this case.
                    if(newsInfoLocalEntity.group.equals("ad")){
                        layout_top_group_content.setVisibility(View.GONE);
                        view_split_top_group.setVisibility(View.VISIBLE);
                    } else if(newsInfoLocalEntity.group.equals("ttk")||newsInfoLocalEntity.group.equals("brand")||newsInfoLocalEntity.group.equals("person")){
                        // The check order matters. is_click "0" wins over is_follow "1" and hides
                        // both controls. Next, is_follow "1" shows the subscribed badge. Any other
                        // case, including a blank is_follow, offers the follow button.
                        if(!StringUtils.isBlank(newsInfoLocalEntity.is_click)&&newsInfoLocalEntity.is_click.equals("0")){
                            layout_dingyue_info.setVisibility(View.GONE);
                            iv_right.setVisibility(View.GONE);
                            layout_top_group_content.setVisibility(View.VISIBLE);
                            view_split_top_group.setVisibility(View.VISIBLE);

                        }else  if(!StringUtils.isBlank(newsInfoLocalEntity.is_follow)&&newsInfoLocalEntity.is_follow.equals("1")){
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

                    } else{
                        layout_dingyue_info.setVisibility(View.GONE);
                        iv_right.setVisibility(View.GONE);
                        layout_top_group_content.setVisibility(View.VISIBLE);
                        view_split_top_group.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                layout_top_group.setVisibility(View.GONE);
            }

            // Stored as boxed Integers that the listener casts back; because the holder is bound
            // again for other rows, each tag names the row bound last.
            layout_info_content.setTag(position);
            layout_group_pic_name.setTag(position);
            iv_right.setTag(position);

            tv_title.setText(newsInfoLocalEntity.title);
            setTitleColor(tv_title, titleColors, newsInfoLocalEntity.resourceLoc);
            setArticleTypeImage(iv_type, newsInfoLocalEntity.articleType);
            tv_resource.setText(newsInfoLocalEntity.origin);
            tv_time.setText(newsInfoLocalEntity.publishTime);
            // CommuntCount is a string, so "7" shows "7评论" while a blank value or exactly "0"
            // hides the count; a value such as "00" would still be shown.
            if (!StringUtils.isBlank(newsInfoLocalEntity.CommuntCount) && !newsInfoLocalEntity.CommuntCount.equals("0")) {
                tv_comment_num.setText(newsInfoLocalEntity.CommuntCount + "评论");
                tv_comment_num.setVisibility(View.VISIBLE);

            } else {
                tv_comment_num.setVisibility(View.GONE);
            }
            // Loaded after the text fields, using the first entry of picUrlList, or an empty
            // string when the array is null or empty.
            setiv_image(newsInfoLocalEntity.picUrlList);
        }
    }

    /**
     * Forces the picture into a 2:1 box as wide as the screen before loading it. For example, a
     * 1080-pixel-wide window gives 1080 by 540, and an odd width such as 1081 rounds the height
     * down to 540 through integer division.
     */
    public void setiv_image(String[] urls) {//设置第一张大图
        // The existing params object is changed and then passed back through setLayoutParams so
        // that the new size takes effect.
        ViewGroup.LayoutParams linearParams = iv_info.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = ScreenUtils.getWindowswidth() / 2;
        linearParams.width = ScreenUtils.getWindowswidth(); //宽为屏幕宽度，高为宽的一半
        iv_info.setLayoutParams(linearParams);
        String url =  "";
        if(null!=urls&&urls.length>0){
            url = urls[0];
        }
        // Uses BaseApplication.options rather than the optionsCircleGroup used for the account
        // avatar.
        ImageLoader.getInstance().displayImage(url, iv_info, BaseApplication.options);

    }

    @Override
    public void updateSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
        this.newsList = newsList;
        // Switches to the text_other color for a row already opened; the next loadDate resets it
        // through setTitleColor.
        tv_title.setTextColor(context.getResources().getColor(R.color.text_other));
    }

    /**
     * 设置点击监听
     */
    private void setOnClickListener() {
        layout_info_content.setOnClickListener(onClickListener);
        iv_right.setOnClickListener(onClickListener);
        layout_group_pic_name.setOnClickListener(onClickListener);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position;
            switch (v.getId()) {
                case R.id.layout_info_content:
                    position = (Integer) v.getTag();
                    myCallBack.dealWithClick("3", position, v);//到新闻页面
                    break;
                case R.id.layout_group_pic_name:
                    position = (Integer) v.getTag();
                    myCallBack.dealWithClick("1", position, v);//公众号详情
                    break;
                case R.id.iv_right:
                    position = (Integer) v.getTag();
                    myCallBack.dealWithClick("2", position, v);//关注
                    break;
            }
        }
    };
    @Override
    public void updateAttetionSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
        this.newsList=newsList;
        // Shows the subscribed badge and hides the follow button right after a follow, without
        // waiting for a full rebind.
        layout_dingyue_info.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
    }
}
