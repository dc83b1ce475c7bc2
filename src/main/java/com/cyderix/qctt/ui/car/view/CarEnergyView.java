/*
 * Shows the range, battery capacity, power, and fast and slow charging times of a new-energy car,
 * and hides itself when no data is given. initData fills each text field or, when a value is
 * empty, clears it and shows a line drawable instead. Each charging time becomes a percentage of
 * 12 hours on its progress bar. Short times are set at once; longer ones are advanced by a
 * Runnable posted to a Handler, which also writes the time text when the bar is full.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarDetailEnergy;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 车型详情下的新能源详情
 */

public class CarEnergyView extends LinearLayout{

    private Context context;

    private TextView mTvXuhang;
    private TextView mTvRongliang;
    private TextView mTvKuaichong;
    private TextView mTvManchong;
    private TextView mTvGonglv;
    private ProgressBar mPbKuaichong;
    private ProgressBar mPbManchong;
    private LinearLayout mLayoutFast;
    private LinearLayout mLayoutSlow;

    /**
     * Kept so the progress runnables can read the charging times when they finish.
     */
    private CarDetailEnergy model;
    /**
     * Target progress values from getPercent, read by the runnables on each step.
     */
    private int percentFast;
    private int percentSlow;

    public CarEnergyView(Context context) {
        super(context);
        init(context);
    }

    public CarEnergyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarEnergyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_car_energy, this);

        mTvXuhang = (TextView) findViewById(R.id.tv_xuhang);
        mTvRongliang = (TextView) findViewById(R.id.tv_rongliang);
        mTvKuaichong = (TextView) findViewById(R.id.tv_kuaichong);
        mTvManchong = (TextView) findViewById(R.id.tv_manchong);

        mTvGonglv = (TextView) findViewById(R.id.tv_gonglv);
        mPbKuaichong = (ProgressBar) findViewById(R.id.pb_kuaichong);
        mPbManchong = (ProgressBar) findViewById(R.id.pb_manchong);

        mLayoutFast = (LinearLayout) findViewById(R.id.layout_fast);
        mLayoutSlow = (LinearLayout) findViewById(R.id.layout_slow);
    }

    public void initData(CarDetailEnergy model) {
        if (model != null) {
            this.model = model;
            MobclickAgent.onEvent(getContext(), "EnergyCarDetail");
            setVisibility(VISIBLE);

            // For an empty value, the text is cleared and a line drawable is shown on the right; a
            // present value gets its unit and loses any earlier drawable.
            if (!TextUtils.isEmpty(model.getEndurance())) {
                mTvXuhang.setText(model.getEndurance() + "km");
                UiHelper.clearDrawable(context, mTvXuhang);
            } else {
                mTvXuhang.setText("");
                UiHelper.addDrawableRight(context, mTvXuhang, R.mipmap.ic_text_line);
            }

            if (!TextUtils.isEmpty(model.getCapacity())) {
                mTvRongliang.setText(model.getCapacity() + "kwh");
                UiHelper.clearDrawable(context, mTvRongliang);
            } else {
                mTvRongliang.setText("");
                UiHelper.addDrawableRight(context, mTvRongliang, R.mipmap.ic_text_line);
            }

            if (!TextUtils.isEmpty(model.getPower())) {
                mTvGonglv.setText(model.getPower() + "kw");
                UiHelper.clearDrawable(context, mTvGonglv);
            } else {
                mTvGonglv.setText("");
                UiHelper.addDrawableRight(context, mTvGonglv, R.mipmap.ic_text_line);
            }

            if (!TextUtils.isEmpty(model.getFast())) {
                UiHelper.clearDrawable(context, mTvKuaichong);
                mTvKuaichong.setText("");
                // Twelve hours counts as a full bar: "6" gives 50 and "15" gives 100.
                percentFast = getPercent(model.getFast(), 12f);
                // 进度很小时直接显示，否则以动画推进
                if (percentFast <= 5) {
                    mPbKuaichong.setProgress(percentFast);
                    mTvKuaichong.setText(model.getFast() + "h");
                } else {
                    // Cancels an animation still running from an earlier initData before
                    // restarting from zero, so two loops do not step the same bar.
                    mFastHandler.removeCallbacks(mFastRunnable);
                    tempFast = 0;
                    mFastHandler.post(mFastRunnable);
                }

            } else {
                mTvKuaichong.setText("");
                UiHelper.addDrawableRight(context, mTvKuaichong, R.mipmap.ic_text_line);
            }

            if (!TextUtils.isEmpty(model.getNormal())) {
                UiHelper.clearDrawable(context, mTvManchong);
                mTvManchong.setText("");
                percentSlow = getPercent(model.getNormal(), 12f);
                if (percentSlow <= 5) {
                    mPbManchong.setProgress(percentSlow);
                    mTvManchong.setText(model.getNormal() + "h");
                } else {
                    mSlowHandler.removeCallbacks(mSlowRunnable);
                    tempSlow = 0;
                    mSlowHandler.post(mSlowRunnable);
                }
            } else {
                mTvManchong.setText("");
                UiHelper.addDrawableRight(context, mTvManchong, R.mipmap.ic_text_line);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Created on the thread that builds the view, so the runnables run on that thread's looper.
     */
    Handler mFastHandler = new Handler();
    Handler mSlowHandler = new Handler();
    int tempFast;
    int tempSlow;
    /*** 快充进度条*/
    Runnable mFastRunnable = new Runnable() {

        @Override
        public void run() {
            // Advances 5 points every 50 ms until the target is reached. For a target of 50 the
            // bar shows 5, 10 … 45, and the tick that reaches 50 sets the final value and text,
            // about 450 ms in all.
            tempFast += 5;
            if (tempFast >= percentFast) {
                mPbKuaichong.setProgress(percentFast);
                mTvKuaichong.setText(model.getFast() + "h");
                mFastHandler.removeCallbacks(this);
            } else {
                mPbKuaichong.setProgress(tempFast);
                mFastHandler.postDelayed(this, 50);
            }
        }
    };

    /*** 慢充进度条*/
    Runnable mSlowRunnable = new Runnable() {

        @Override
        public void run() {
            // Same stepping as the fast bar, applied to the slow charging time.
            tempSlow += 5;
            if (tempSlow >= percentSlow) {
                mPbManchong.setProgress(percentSlow);
                mTvManchong.setText(model.getNormal() + "h");
                mSlowHandler.removeCallbacks(this);
            } else {
                mPbManchong.setProgress(tempSlow);
                mSlowHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Parses the value as a float, so a non-numeric string throws NumberFormatException. Values at
     * or above maxValue cap at 100 and others are truncated; for example, 3.5 of 12 gives 29.
     */
    public int getPercent(String value, float maxValue) {
        float cValue = Float.parseFloat(value);
        if (cValue >= maxValue) {
            return 100;
        }
        return (int) (cValue / maxValue * 100);
    }
}
