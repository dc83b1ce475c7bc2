/*
 * Rotates a list of keyword entries through a ViewFlipper, with one styled TextView per entry.
 * setDatas rebuilds the children, and a self-reposting runnable advances the flipper with slide
 * animations. isStarted and isDetachedFromWindow gate the timer: the constructor and
 * onAttachedToWindow start it, and onDetachedFromWindow stops it. A start call does nothing while
 * the timer is running or the view is detached, so only one runnable chain is pending at a time.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarHomeKeywordEntity;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.List;

/**
 * TextBannerView是一个垂直滚动展示文字的轮播控件。
 */
public class TextBannerView extends RelativeLayout {

    private List<CarHomeKeywordEntity> mDatas;
    private ViewFlipper mViewFlipper;
    private boolean isSingleLine = false;
    private int mInterval = 2000; //进入动画和结束动画的时间间隔
    private int mTextSize = 12;
    private int mGravity = Gravity.CENTER;
    /**
     * One runnable instance is reused, so removeCallbacks in stopViewAnimator can cancel the
     * pending post.
     */
    private AnimRunnable mRunnable = new AnimRunnable();
    private boolean isStarted;
    private boolean isDetachedFromWindow;
    private int inAnimResId = R.anim.anim_bottom_in;  //进入时候的动画
    private int outAnimResId = R.anim.anim_top_out; //结束时候的动画
    private int animDuration = 1500; //进入和结束动画的执行时间，单位毫秒
    /**
     * The three style arrays are indexed in parallel by position % 3, so entries cycle through
     * matching background, arrow and text-color resources; for example, position 4 uses index 1 of
     * each.
     */
    private int[] bgArr = new int[]{R.drawable.shape_circle_keyword_blue, R.drawable.shape_circle_keyword_green, R.drawable.shape_circle_keyword_yellow};
    private int[] labelArr = new int[]{R.mipmap.ic_car_more_blue, R.mipmap.ic_car_more_green, R.mipmap.ic_car_more_yellow};
    private int[] textColorArr = new int[]{R.color.text_key_main, R.color.text_key_green, R.color.text_key_yellow};

    public TextBannerView(Context context) {
        super(context);
        init();
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mViewFlipper = new ViewFlipper(getContext());
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mViewFlipper.setLayoutParams(mLayoutParams);
        addView(mViewFlipper);
        // The timer starts at construction, before setDatas; isDetachedFromWindow is still false,
        // so the first post is queued right away.
        startViewAnimator();
    }

    public void stopViewAnimator() {
        if (isStarted) {
            removeCallbacks(mRunnable);
            isStarted = false;
        }
    }

    public void startViewAnimator() {
        if (isStarted || isDetachedFromWindow) {
            return;
        }
        isStarted = true;
        // The first switch happens mInterval (2000 ms) after starting; later switches are
        // rescheduled by AnimRunnable.
        postDelayed(mRunnable, mInterval);
    }

    private void setInAndOutAnimation(int inAnimResID, int outAnimResID) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), inAnimResID);
        // The duration is overridden to animDuration, whatever the animation resource declares.
        animIn.setDuration(animDuration);
        mViewFlipper.setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), outAnimResID);
        animOut.setDuration(animDuration);
        mViewFlipper.setOutAnimation(animOut);
    }

    /**
     * 设置TextBanner数据，数据为空时隐藏控件
     */
    public void setDatas(List<CarHomeKeywordEntity> datas) {
        mDatas = datas;

        if (mDatas != null && mDatas.size() > 0) {
            setVisibility(View.VISIBLE);
            // Old children are cleared only for non-empty data; an empty or null list just hides
            // the view and keeps the previous children.
            mViewFlipper.removeAllViews();
            for (int i = 0; i < mDatas.size(); i++) {
                final TextView tv = new TextView(getContext());
                setTextView(tv, i);
                mViewFlipper.addView(tv, i);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private void setTextView(TextView tv, int pos) {
        tv.setText("# " + mDatas.get(pos).getTitle());
        tv.setSingleLine(isSingleLine);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(getResources().getColor(textColorArr[pos % 3]));
        // setTextSize without a unit takes sp, so mTextSize 12 means 12sp.
        tv.setTextSize(mTextSize);

        //加粗
        TextPaint paint = tv.getPaint();
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        tv.setGravity(mGravity);
        //添加右边图片
        UiHelper.addDrawableRight(getContext(), tv, labelArr[pos % 3]);

        tv.setBackgroundResource(bgArr[pos % 3]);
        tv.setPadding(DisplayUtils.dp2px(9), 0, DisplayUtils.dp2px(9), 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is set before stopping so that any startViewAnimator call while detached is
        // refused until onAttachedToWindow clears it.
        isDetachedFromWindow = true;
        stopViewAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetachedFromWindow = false;
        startViewAnimator();
    }

    private class AnimRunnable implements Runnable {

        @Override
        public void run() {
            // stopViewAnimator clears isStarted as it removes the post, so a run that still fires
            // afterwards does not repost.
            if (isStarted) {
                //设置进入动画和离开动画
                setInAndOutAnimation(inAnimResId, outAnimResId);
                //ViewFlipper切换到下一个View
                mViewFlipper.showNext();
                //mInterval + animDuration 后再次执行
                postDelayed(this, mInterval + animDuration);
            } else {
                stopViewAnimator();
            }
        }
    }
}
