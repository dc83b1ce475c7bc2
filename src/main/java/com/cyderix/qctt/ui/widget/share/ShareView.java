/*
 * Shows share targets in a four-column grid whose items animate in. Construction inflates the
 * layout, adds item spacing and attaches a grid layout animation built from getAnimationSet.
 * initData then installs a SimpleShareAdapter. Its clicks go to an OnSimpleShareItemClickListener
 * that holds the dialog and the share data.
 */
package com.cyderix.qctt.ui.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.GridRecyclerView;
import com.cyderix.qctt.ui.widget.SpacingItemDecoration;
import com.cyderix.qctt.ui.widget.share.adapter.SimpleShareAdapter;
import com.cyderix.qctt.ui.widget.share.listener.OnSimpleShareItemClickListener;
import com.cyderix.qctt.util.DisplayUtils;

public class ShareView extends FrameLayout {
    private Context context;
    private GridRecyclerView mRecyclerView;

    public ShareView(Context context) {
        super(context);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.dialog_share_view, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // The 15 dp values are converted to pixels for the screen density before they reach the
        // decoration.
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, 0, DisplayUtils.dp2px(15), DisplayUtils.dp2px(15));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // 设置布局动画
        GridLayoutAnimationController controller =
                new GridLayoutAnimationController(getAnimationSet());
        // 设置列间延迟时间因子
        controller.setColumnDelay(.35f);
        // 设置行间延迟时间因子
        controller.setRowDelay(.35f);
        // Each child gets the animation set with a start delay based on its grid cell, so items
        // enter in a staggered sweep. The 0.35 factors scale the animation duration. An
        // AnimationSet reports its longest child's duration, 200 ms, so neighbouring columns or
        // rows start about 0.35 × 200 = 70 ms apart.
        mRecyclerView.setLayoutAnimation(controller);
    }

    /**
     * Builds a new set on every call, so callers never share one animation instance. Because
     * shareInterpolator is true, the accelerate-decelerate curve replaces each child's own
     * interpolator. All offsets are relative to the item's own size, and the whole sequence spans
     * 600 ms.
     */
    public static AnimationSet getAnimationSet() {
        AnimationSet set = new AnimationSet(true);
        // 速率为先加速后减速
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // 第一个动画效果，X轴不变，Y轴 30% -> -30%
        TranslateAnimation mTranslateAnimation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, //fromXType
                .0f,                               //fromXValue
                TranslateAnimation.RELATIVE_TO_SELF, //toXType
                .0f,                               //toXValue
                TranslateAnimation.RELATIVE_TO_SELF, //fromYType
                .3f,                                //fromYValue
                TranslateAnimation.RELATIVE_TO_SELF, //toYType
                -.3f);                              //toYValue
        //播放时间200毫秒
        mTranslateAnimation1.setDuration(200);
        //开始时间为0
        mTranslateAnimation1.setStartOffset(0);

        // 第二个动画效果，X轴不变，Y轴 -30% -> 30%
        TranslateAnimation mTranslateAnimation2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, //fromXType
                .0f,                               //fromXValue
                TranslateAnimation.RELATIVE_TO_SELF, //toXType
                .0f,                               //toXValue
                TranslateAnimation.RELATIVE_TO_SELF, //fromYType
                -.3f,                                //fromYValue
                TranslateAnimation.RELATIVE_TO_SELF, //toYType
                .3f);                              //toYValue
        //播放时间200毫秒
        mTranslateAnimation2.setDuration(200);
        //开始时间为200毫秒
        mTranslateAnimation2.setStartOffset(200);

        // 第三个动画效果，X轴不变，Y轴 30% -> 0
        TranslateAnimation mTranslateAnimation3 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, //fromXType
                .0f,                               //fromXValue
                TranslateAnimation.RELATIVE_TO_SELF, //toXType
                .0f,                               //toXValue
                TranslateAnimation.RELATIVE_TO_SELF, //fromYType
                .3f,                                //fromYValue
                TranslateAnimation.RELATIVE_TO_SELF, //toYType
                .0f);                              //toYValue
        //播放时间200毫秒
        mTranslateAnimation3.setDuration(200);
        //开始时间为400毫秒
        mTranslateAnimation3.setStartOffset(400);

        //加入到AnimationSet中
        set.addAnimation(mTranslateAnimation1);
        set.addAnimation(mTranslateAnimation2);
        set.addAnimation(mTranslateAnimation3);

        return set;
    }

    /**
     * Same result as initData(dialog, shareInfo, false).
     */
    public void initData(Dialog dialog, ShareInfoBean shareInfo) {
        if (mRecyclerView != null) {
            SimpleShareAdapter adapter = new SimpleShareAdapter(context, false, new OnSimpleShareItemClickListener(context, dialog, shareInfo));
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * addCollect becomes the adapter's boolean option. The dialog and shareInfo go to the click
     * listener, so a click acts on this share data and this dialog. Each call replaces the
     * adapter.
     */
    public void initData(Dialog dialog, ShareInfoBean shareInfo, boolean addCollect) {
        if (mRecyclerView != null) {
            SimpleShareAdapter adapter = new SimpleShareAdapter(context, addCollect, new OnSimpleShareItemClickListener(context, dialog, shareInfo));
            mRecyclerView.setAdapter(adapter);
        }
    }
}
