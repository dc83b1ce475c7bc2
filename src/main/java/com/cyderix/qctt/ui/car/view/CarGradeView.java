/*
 * Fills a rating summary with the participant count, a score chart and the comment count, plus a
 * ranking and peer-model count when peers exist. Callers pass a CarModelFraction to initData and
 * may register a CarGradeClickListener. Its two callbacks fire when the user taps the
 * comment-count text or the peer-count text. A null fraction hides the whole view.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarModelFraction;

public class CarGradeView extends LinearLayout {
    private TextView mTvGraderCount;
    private RankingGradeView mGradeView;
    private TextView mTvModelNum;
    private ScoreChartView mScoreChartView;
    private TextView mTvCommentNum;
    /**
     * Optional; taps are ignored while this is null. It is read at click time, so it may be set
     * before or after initData.
     */
    private CarGradeClickListener listener;

    public CarGradeView(Context context) {
        super(context);
        init(context);
    }

    public CarGradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarGradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_car_grade, this);
        mTvGraderCount = findViewById(R.id.tv_grade_count);
        mGradeView = findViewById(R.id.gradeView);
        mTvModelNum = findViewById(R.id.tv_model_num);
        mScoreChartView = findViewById(R.id.scoreChartView);
        mTvCommentNum = findViewById(R.id.tv_comment_num);
    }

    public void initData(CarModelFraction fraction, String carType) {
        if (null != fraction) {
            setVisibility(VISIBLE);
            // The model count is compared as a string, so only exactly "0" hides the ranking;
            // null, "00" or " 0" still show it.
            if (TextUtils.equals("0", fraction.getModelNum())) {
                //无同级车
                mGradeView.setVisibility(GONE);
                mTvModelNum.setVisibility(GONE);
            } else {
                mGradeView.setVisibility(VISIBLE);
                mTvModelNum.setVisibility(VISIBLE);
                mGradeView.initData(fraction, carType);
                // For example, a model count of "12" shows "12款同级车".
                mTvModelNum.setText(fraction.getModelNum() + "款同级车");
            }
            //人数
            mTvGraderCount.setText(fraction.getUserNum() + "人参与");
            //评分信息
            mScoreChartView.initData(fraction.getScore());
            //点评数量
            mTvCommentNum.setText(fraction.getCommentNum() + "条走心评车");
            // Click handlers are reattached on every initData call and replace the earlier ones.
            // The peer-count handler is set even when that text is hidden.
            mTvCommentNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) listener.onCommentClick();
                }
            });
            mTvModelNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) listener.onModeClick();
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    public void setCarGradeClickListener(CarGradeClickListener listener) {
        this.listener = listener;
    }

    public interface CarGradeClickListener {
        void onCommentClick();

        void onModeClick();
    }
}
