/*
 * Renders a list row that shows an account avatar, a name and a follow icon for one
 * NewsInfoLocalEntity, and forwards taps to the shared InformationAdapterCallBack. loadBaseDate
 * looks up the views and remembers the follow icon's layout drawable. loadDate fills the views
 * from the entity at a list position and stamps that position as a tag on the clickable views,
 * which the single click listener reads back to tell the callback which row was hit.
 * updateAttetionSingleRow swaps the icon to the subscribed image, and the next loadDate puts the
 * remembered drawable back.
 */
package com.ixtanex.qctt.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.model.NewsInfoLocalEntity;
import com.ixtanex.qctt.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyderix.qctt.R;

import java.util.List;

/**
 * 咨询列表：关注
 *
 */
public class InformationAttentionHolder extends AbstractInformationViewHolder {
    private RelativeLayout layout_attetioninfo;
    private View view_split_top;
    private ImageView iv_pic;
    private TextView tv_name;
    private ImageView iv_attention;
    /**
     * Captured once from the inflated layout so that loadDate can undo the subscribed image set by
     * updateAttetionSingleRow when this holder is bound to another row.
     */
    private Drawable defaultAttentionDrawable;

    private Context context;
    private InformationAdapterCallBack myCallBack;

    @Override
    protected int getLayoutID() {
        return R.layout.item_information_attention;
    }

    /**
     * setOnClickListener dereferences tv_name and iv_attention, so loadBaseDate must already have
     * found them when this body runs. The view fields have no initializer, so values assigned to
     * them while super() runs are kept.
     */
    protected InformationAttentionHolder(Context context, List<NewsInfoLocalEntity> newsList, InformationAdapterCallBack myCallBack) {
        super(context, newsList, myCallBack);
        this.context = context;
        this.myCallBack = myCallBack;
        this.newsList = newsList;
        setOnClickListener();


    }

    @Override
    protected void loadBaseDate(Context activity, View rootView, List<NewsInfoLocalEntity> newsList) {
        layout_attetioninfo = (RelativeLayout) findViewById(R.id.layout_attetioninfo);
        view_split_top = findViewById(R.id.view_split_top);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        defaultAttentionDrawable = iv_attention.getDrawable();

    }

    @Override
    public void loadDate(List<NewsInfoLocalEntity> newsList, int position) {
        // A position at or past the end of the list leaves every view as it was last bound.
        if (position < newsList.size()) {
            this.newsList = newsList;
            NewsInfoLocalEntity newsInfoLocalEntity = newsList.get(position);
            int subPos = newsInfoLocalEntity.subPos;//0为该公众号的第一条
            layout_attetioninfo.setTag(position);
            tv_name.setTag(position);
            iv_attention.setTag(position);
            // Reset before anything else so a holder bound to a new row never shows the previous
            // row's subscribed icon.
            iv_attention.setImageDrawable(defaultAttentionDrawable);
            if (subPos == 0) {
                view_split_top.setVisibility(View.VISIBLE);
            } else {
                view_split_top.setVisibility(View.GONE);
            }
            String picUrl = "";
            if (newsInfoLocalEntity.picUrlList != null && newsInfoLocalEntity.picUrlList.length > 0) {
                picUrl = newsInfoLocalEntity.picUrlList[0];
            }
            ImageLoader.getInstance().displayImage(picUrl, iv_pic, BaseApplication.optionsCircleGroup);
            // The name view is filled only when followCount is non-blank, and even then it shows
            // the title, not the count; a blank followCount empties the text.
            if(StringUtils.isBlank(newsInfoLocalEntity.followCount)){
                tv_name.setText("");
            }else{
                tv_name.setText(newsInfoLocalEntity.title);
            }


        }
    }

    @Override
    public void updateSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
        this.newsList = newsList;
    }

    /**
     * 设置点击监听
     */
    private void setOnClickListener() {
        tv_name.setOnClickListener(onClickListener);
        iv_attention.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position;
            switch (v.getId()) {
                case R.id.tv_name:
                    position = (Integer) v.getTag();
                    myCallBack.dealWithClick("1", position, v);//公众号详情
                    break;
                case R.id.iv_attention:
                    position = (Integer) v.getTag();
                    myCallBack.dealWithClick("4", position, v);//关注
                    break;
            }
        }
    };

    @Override
    public void updateAttetionSingleRow(List<NewsInfoLocalEntity> newsList, int position) {
        this.newsList = newsList;
        iv_attention.setImageResource(R.drawable.yidingyue);
    }

}
