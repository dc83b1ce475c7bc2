/*
 * Shows a quiz question panel during a live stream, with the question, its answer options, and a
 * status line that also serves as a per-second countdown. setQuestion binds the question, clears
 * the chosen answer and starts one-second ticks through a Handler. The ticks count down and report
 * decountEnd to the listener when they reach zero. A click on an option is accepted once per
 * question, only while time remains and the player is still in, and is passed on as onChoose.
 * setResult stops the countdown, marks each option with the outcome and reports resultEnd after
 * delaySec seconds.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.bean.AnswerRequestInfo;
import com.cyderix.qctt.ui.live.entity.bean.OptionInfo;
import com.cyderix.qctt.ui.live.entity.bean.QuestionInfo;

import java.lang.ref.WeakReference;

/**
 * 答题面板
 */

public class LiveAnswerView extends LinearLayout{
    private TextView mResultView;
    private TextView mQuestionView;
    private LinearLayout mAnswerList;

    private QuestionInfo mQuestionInfo;
    private OptionInfo mMyAnswer;
    /**
     * Whether the player may answer the current question. init sets it true so that the first
     * bound question is not counted as an elimination.
     */
    private boolean mCanAnswer;

    private DecountTimer decountTimer;

    private Animation popInAnim,popOutAnim;

    /**
     * Filled from the previous value of mCanAnswer in bindQuestionToView, so it reflects an
     * elimination carried over from the question before.
     */
    private boolean hasLose;              // 是否淘汰
    /**
     * Seconds left, shown in the status line. bindQuestionToView resets it to remainSeconds minus
     * one, and each answer tick shows it and then decrements it.
     */
    private int count = 9;                // 答题时间倒计时时间
    /**
     * Set when the countdown reaches zero or a result arrives. While it is true, the option click
     * handler rejects choices.
     */
    private boolean countEnd = false;     // 判断是否答题时间结束

    /**
     * Message codes for DecountTimer. The two codes must differ so that removeMessages for answer
     * ticks leaves a pending result delay alone.
     */
    int WHAT_ANSWER_DECOUNT = 0;      // 答题计时
    int WHAT_RESULT_DECOUNT = 1;      // 答案计时


    public LiveAnswerView(Context context) {
        super(context);
        init();
    }

    public LiveAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * All three constructors run this. It resets the question state, loads the pop animations,
     * inflates the panel layout into this view and leaves the view invisible until show is called.
     */
    private void    init(){
        mQuestionInfo = null;
        mMyAnswer = null;
        mCanAnswer = true;
        hasLose = false;
        count = 9;
        countEnd = false;

        decountTimer = new DecountTimer(this);
        WHAT_ANSWER_DECOUNT = 0;
        WHAT_RESULT_DECOUNT = 1;

        popInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.pop_in);
        popOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.pop_out);

        // hide only starts this animation, so the view stays visible while the animation plays and
        // becomes invisible when it ends.
        popOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.live_answer_bg);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.live_answer_padding);
        setPadding(padding,padding,padding,padding);
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_answer, this, true);
        mResultView = (TextView) findViewById(R.id.result);
        mQuestionView = (TextView) findViewById(R.id.question);
        mAnswerList = (LinearLayout) findViewById(R.id.answer_list);
        setVisibility(INVISIBLE);
        setKeepScreenOn(true);
    }



    /**
     * 显示
     */
    public void show(){
        setVisibility(View.VISIBLE);
        startAnimation(popInAnim);
    }

    /** 隐藏
     */
    public void hide(){
        startAnimation(popOutAnim);
    }

    /**
     * A null question is ignored and the panel does not change. Clearing mMyAnswer before binding
     * reopens option clicks for the new question, and startDecount drops any tick still pending
     * from an earlier question.
     */
    public void setQuestion(QuestionInfo questionInfo, boolean canAnswer){
        if(questionInfo == null){
            return;
        }
        mMyAnswer = null;
        bindQuestionToView(questionInfo, canAnswer);
        startDecount();
    }

    private void bindQuestionToView(QuestionInfo questionInfo, boolean canAnswer){
        // Reads mCanAnswer before it is overwritten below, so hasLose records whether the player
        // could answer the previously bound question.
        if(mCanAnswer){
            hasLose = false;
        }else {
            hasLose = true;
        }

        mCanAnswer = canAnswer;
        mQuestionInfo = questionInfo;
        mQuestionView.setText(mQuestionInfo.questionTitle);
        Log.d("dev0118","canAnswer = " + mCanAnswer);
        if(mCanAnswer){
            mResultView.setText("已开始答题");
            mResultView.setTextColor(Color.parseColor("#4F504F"));
        }else {
            mResultView.setText("已淘汰");
            mResultView.setTextColor(Color.parseColor("#F5A622"));
        }

        // With remainSeconds 10, count starts at 9. Ticks one second apart show 9 down to 0, and
        // the tick that shows 0 ends the countdown, ten seconds after it started.
        count = questionInfo.remainSeconds-1;
        addAllAnswerItems(questionInfo.options);

    }

    /**
     * Runs for each timer message. Message codes other than the two known ones do nothing.
     */
    private void handleMessage(Message msg){
        if(WHAT_ANSWER_DECOUNT == msg.what){
            if(mCanAnswer){
                mResultView.setText(""+count);
                mResultView.setTextColor(Color.parseColor("#4F504F"));
            }else{
                mResultView.setText("已淘汰");
                mResultView.setTextColor(Color.parseColor("#F5A622"));
            }
            // Each tick schedules the next one, so only one answer tick is pending at a time. At
            // zero no further tick is posted, and countEnd blocks any later choice.
            if(count > 0){
                count--;
                decountTimer.sendEmptyMessageDelayed(WHAT_ANSWER_DECOUNT, 1000);
            }else {
                countEnd = true;
                if(onTimeRemainListener != null){
                    onTimeRemainListener.decountEnd();
                }
            }
        }else {
            if(WHAT_RESULT_DECOUNT == msg.what){
                if(onTimeRemainListener != null) {
                    onTimeRemainListener.resultEnd();
                }
            }
        }

    }


    private void startDecount(){
        countEnd = false;
        // Removing pending ticks first stops a second setQuestion from running two countdown
        // chains, which would count at double speed.
        decountTimer.removeMessages(WHAT_ANSWER_DECOUNT);
        decountTimer.sendEmptyMessageDelayed(WHAT_ANSWER_DECOUNT, 1000);
    }

    /**
     * Rebuilds the option rows from scratch. A null array leaves the list empty.
     */
    private void addAllAnswerItems(OptionInfo[] answers){
        mAnswerList.removeAllViews();
        if(answers == null){
            return;
        }
        for (OptionInfo info:answers){
            final AnswerItemView itemView = new AnswerItemView(getContext());
            itemView.setAnswer(info);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first valid click per question is taken, because mMyAnswer stays
                    // set until the next setQuestion. Clicks that come late, or from an eliminated
                    // or disallowed player, are ignored.
                    if(mMyAnswer == null && !countEnd && !hasLose && mCanAnswer){
                        itemView.chooseThis();
                        mMyAnswer = itemView.getAnswer();

                        if(onTimeRemainListener != null){
                            AnswerRequestInfo requestInfo = getMyAnswer();
                            onTimeRemainListener.onChoose(requestInfo);
                        }
                    }
                }
            });

            mAnswerList.addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * countEnd and removeMessages run before the null check, so the countdown stops even when the
     * question is null.
     */
    public void setResult(QuestionInfo questionInfo, boolean canAnswer, int delaySec){
        countEnd = true;
        decountTimer.removeMessages(WHAT_ANSWER_DECOUNT);

        if (questionInfo == null){
            return;
        }

        mCanAnswer = canAnswer;
        mQuestionInfo = questionInfo;
        mQuestionView.setText(mQuestionInfo.questionTitle);
        // Here canAnswer means the answer was correct. When it is false, hasLose tells a player
        // who was already out apart from one who just answered wrong.
        if(canAnswer){
            mResultView.setText("答对了");
            mResultView.setTextColor(Color.parseColor("#48A6C0"));
        }else {
            if(hasLose){
                mResultView.setText("已淘汰");
                mResultView.setTextColor(Color.parseColor("#F5A622"));
            }else {
                mResultView.setText("答错了");
                mResultView.setTextColor(Color.parseColor("#EC5163"));
            }
        }

        // Options are built here only if setQuestion has not built them, so a result can be shown
        // even when its question was never shown.
        if(mAnswerList.getChildCount() ==0){
            addAllAnswerItems(questionInfo.options);
        }
        // Every child comes from addAllAnswerItems, so the cast to AnswerItemView holds.
        int count = mAnswerList.getChildCount();
        if(count > 0){
            for (int i=0; i<count; i++){
                View view = mAnswerList.getChildAt(i);
                ((AnswerItemView)view).showResult(questionInfo);
            }
        }
        // With delaySec 5, the listener's resultEnd fires about 5000 ms later. startDecount
        // removes only answer ticks, so this delay survives a following setQuestion.
        decountTimer.sendEmptyMessageDelayed(WHAT_RESULT_DECOUNT, 1000*delaySec);

    }

    /**
     * Returns null until an option has been chosen for a bound question. Otherwise it pairs the
     * chosen answerId with the current questionId.
     */
    public AnswerRequestInfo getMyAnswer(){
        if(mMyAnswer != null && mQuestionInfo !=null){
            AnswerRequestInfo info = new AnswerRequestInfo();
            info.answerId = mMyAnswer.answerId;
            info.questionId = mQuestionInfo.questionId;
            return  info;
        }
        return null;
    }

    /**
     * A static Handler that holds the view only through a weak reference, so pending delayed
     * messages do not keep a detached view reachable. Once the view is collected, messages that
     * arrive are dropped. It posts to the Looper of the thread that built the view.
     */
    private static class DecountTimer extends Handler{
        private WeakReference<LiveAnswerView> liveAnswerViewWeakReference;

        public DecountTimer(LiveAnswerView answerView) {
            this.liveAnswerViewWeakReference = new WeakReference<>(answerView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LiveAnswerView answerView = liveAnswerViewWeakReference.get();
            if(answerView != null){
                answerView.handleMessage(msg);
            }
        }
    }


    /**
     * Optional. Every call site checks it for null, so events with no listener set are skipped.
     */
    private OnTimeRemainListener onTimeRemainListener;

    public void setOnTimeRemainListener(OnTimeRemainListener onTimeRemainListener) {
        this.onTimeRemainListener = onTimeRemainListener;
    }

    public interface OnTimeRemainListener{
        void resultEnd();            // 答案显示时间结束
        void decountEnd();           // 答题时间结束
        void onChoose(AnswerRequestInfo answerRequestInfo);      // 用户选定答案
    }



}
