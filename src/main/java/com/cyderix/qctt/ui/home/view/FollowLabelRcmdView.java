/*
 * Hot-topic panel with three category labels and three brand labels, the brand labels each paired
 * with a logo image. initData stores the FollowLabel and fills each group only when its list holds
 * at least three entries, mapping list indices 0 to 2 onto slots 1–3 for categories and slots 4–6
 * for brands. onClick reads the same stored object to open the tapped label through JumpAgent. For
 * the more link, it instead opens MySubscribeNewsActivity and logs an analytics event.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.home.entity.FollowLabel;
import com.cyderix.qctt.ui.me.activity.MySubscribeNewsActivity;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.widget.LabelTextView;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 *功能描述:关注热门话题
 */

public class FollowLabelRcmdView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LabelTextView tvLabelText1;
    private LabelTextView tvLabelText2;
    private LabelTextView tvLabelText3;
    private LabelTextView tvLabelText4;
    private LabelTextView tvLabelText5;
    private LabelTextView tvLabelText6;
    private ImageView ivLabelImg4;
    private ImageView ivLabelImg5;
    private ImageView ivLabelImg6;
    private TextView mTvMore;

    public FollowLabelRcmdView(Context context) {
        super(context);
        init(context);
    }

    public FollowLabelRcmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowLabelRcmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_follow_label_rcmd, this);
        tvLabelText1 = findViewById(R.id.tv_label_text_1);
        tvLabelText2 = findViewById(R.id.tv_label_text_2);
        tvLabelText3 = findViewById(R.id.tv_label_text_3);
        tvLabelText4 = findViewById(R.id.tv_label_text_4);
        tvLabelText5 = findViewById(R.id.tv_label_text_5);
        tvLabelText6 = findViewById(R.id.tv_label_text_6);
        ivLabelImg4 = findViewById(R.id.iv_label_img_4);
        ivLabelImg5 = findViewById(R.id.iv_label_img_5);
        ivLabelImg6 = findViewById(R.id.iv_label_img_6);
        mTvMore = findViewById(R.id.tv_more);
        // The six text views and the more link share this view's onClick; the logo images get no
        // listener.
        mTvMore.setOnClickListener(this);
        tvLabelText1.setOnClickListener(this);
        tvLabelText2.setOnClickListener(this);
        tvLabelText3.setOnClickListener(this);
        tvLabelText4.setOnClickListener(this);
        tvLabelText5.setOnClickListener(this);
        tvLabelText6.setOnClickListener(this);
    }

    /**
     * Written by initData and read again on every click.
     */
    private FollowLabel hotLabels;

    public void initData(FollowLabel labels) {
        this.hotLabels = labels;
        if (null != hotLabels) {
            // Neither list is null-checked, so a non-null FollowLabel must carry both.
            List<DetailLabelEntity> category = hotLabels.getCategory();
            List<DetailLabelEntity> brand = hotLabels.getBrand();
            // Needs at least three entries; with two, slots 1–3 keep whatever text they had from
            // the layout or an earlier call.
            if (category.size() > 2) {
                tvLabelText1.setText(category.get(0).getName());
                tvLabelText2.setText(category.get(1).getName());
                tvLabelText3.setText(category.get(2).getName());
            }
            if (brand.size() > 2) {
                tvLabelText4.setText(brand.get(0).getName());
                tvLabelText5.setText(brand.get(1).getName());
                tvLabelText6.setText(brand.get(2).getName());
                ImageLoadHelper.loadImage(context, brand.get(0).getLogo(), ivLabelImg4);
                ImageLoadHelper.loadImage(context, brand.get(1).getLogo(), ivLabelImg5);
                ImageLoadHelper.loadImage(context, brand.get(2).getLogo(), ivLabelImg6);
            }
            // Shown for any non-null labels, even when neither group had three entries to fill.
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // These reads need initData to have stored non-null labels. The cases below read indices 0
        // to 2 of a list only when it has at least three entries, as initData does.
        List<DetailLabelEntity> category = hotLabels.getCategory();
        List<DetailLabelEntity> brand = hotLabels.getBrand();

        switch (v.getId()) {
            case R.id.tv_more:
                context.startActivity(new Intent(context, MySubscribeNewsActivity.class));
                // The event carries the entry point and the current user id, sent through
                // MobclickAgent.onEventObject.
                HashMap<String, Object> map = new HashMap<>();
                map.put("from", "关注频道");
                map.put("uid", UserHelper.getUserId());
                MobclickAgent.onEventObject(context, "open0002", map);
                break;
            case R.id.tv_label_text_1:
                // Same size test as initData, so a tap on a slot that was never filled from this
                // list does nothing.
                if (category.size() > 2) JumpAgent.jumpFromLabel(context,category.get(0),"关注频道热门标签");
                break;
            case R.id.tv_label_text_2:
                if (category.size() > 2) JumpAgent.jumpFromLabel(context,category.get(1),"关注频道热门标签");
                break;
            case R.id.tv_label_text_3:
                if (category.size() > 2) JumpAgent.jumpFromLabel(context,category.get(2),"关注频道热门标签");
                break;
            case R.id.tv_label_text_4:
                if (brand.size() > 2) JumpAgent.jumpFromLabel(context,brand.get(0),"关注频道热门标签");
                break;
            case R.id.tv_label_text_5:
                if (brand.size() > 2) JumpAgent.jumpFromLabel(context,brand.get(1),"关注频道热门标签");
                break;
            case R.id.tv_label_text_6:
                if (brand.size() > 2) JumpAgent.jumpFromLabel(context,brand.get(2),"关注频道热门标签");
                break;
            default:
                break;
        }
    }
}
