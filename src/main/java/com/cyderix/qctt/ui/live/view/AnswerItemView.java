/*
 * One answer option row for a live quiz. setAnswer binds an option and resets the bar, chooseThis
 * fills the bar to mark the user's pick, and showResult later redraws the bar as a share of all
 * answers. The bar colour depends on whether the option is correct and on whether chooseThis was
 * called since the last setAnswer. The mChooseThis flag carries that second fact between the
 * calls.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.bean.OptionInfo;
import com.cyderix.qctt.ui.live.entity.bean.QuestionInfo;

public class AnswerItemView extends RelativeLayout {


    private AnswerProgressBar mIndicator;
    private TextView mAnswerMsg;
    private TextView mAnswerNum;
    private OptionInfo mAnswerInfo;
    /**
     * Set only by chooseThis and cleared by setAnswer; showResult reads it to colour a wrong
     * option the user picked.
     */
    private boolean mChooseThis = false;
    public AnswerItemView(Context context) {
        super(context);
        init();
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnswerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_answer_item,this,true);
        mIndicator = (AnswerProgressBar) findViewById(R.id.answer_indcator);
        mAnswerMsg = (TextView) findViewById(R.id.answer_msg);
        mAnswerNum = (TextView) findViewById(R.id.answer_num);
    }

    /**
     * Resets the row for reuse: max 1 with progress 0 gives an empty bar, and any earlier pick is
     * forgotten.
     */
    public void setAnswer(OptionInfo answer) {
        mChooseThis = false;

        mAnswerInfo = answer;
        mIndicator.setMax(1);
        mIndicator.setProgress(0);
        mAnswerMsg.setText(answer.answerDesc);
        mIndicator.setType(AnswerProgressBar.Type.Blue);
    }

    /**
     * Progress 1 of max 1 draws a full bar, which marks the selection before results arrive.
     */
    public void chooseThis(){
        mChooseThis = true;
        mIndicator.setMax(1);
        mIndicator.setProgress(1);
        mIndicator.setType(AnswerProgressBar.Type.Blue);
    }

    public void showResult(QuestionInfo questionInfo) {
        if (questionInfo == null) {
            return;
        }
        OptionInfo[] options = questionInfo.options;
        if (options == null) {
            return;
        }
        // Looks for the result entry whose answerId equals the bound option's; if several match,
        // the last one wins.
        OptionInfo optionInfo = null;
        for (OptionInfo option : options) {
            if (option.answerId.equals(mAnswerInfo.answerId)) {
                optionInfo = option;
            }
        }

        showResult(questionInfo.totalUserNumber, optionInfo.userNumber, optionInfo.isCorrect, mChooseThis);
    }

    /**
     * Shows the count and a bar of userNumber out of totalUserNumber, so 30 of 120 fills a quarter
     * of the track. A correct option is blue whether picked or not, a picked wrong option is red,
     * and any other option is gray.
     */
    private void showResult(int totalUserNumber, int userNumber, boolean isCorrect,boolean chooseThis) {
        mAnswerNum.setText(userNumber + "");
        int max = totalUserNumber;
        // With no answers at all, max becomes 1 so the bar's mMax stays above zero. A zero
        // userNumber then leaves the bar empty.
        if(totalUserNumber == 0){
            max = 1;
        };

        mIndicator.setMax(max);
        mIndicator.setProgress(userNumber);
        if (isCorrect) {
            mIndicator.setType(AnswerProgressBar.Type.Blue);
        } else if(chooseThis){
            mIndicator.setType(AnswerProgressBar.Type.Red);
        }else{
            mIndicator.setType(AnswerProgressBar.Type.Gray);
        }

    }

    public OptionInfo getAnswer() {
        return mAnswerInfo;
    }
}
