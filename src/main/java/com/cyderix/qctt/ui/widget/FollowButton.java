/*
 * Shows a follow toggle whose text and text color follow the view's selected state, plus a
 * temporary loading spinner. `startLoading` saves the current selection, clears the text and puts
 * a running `CircularProgressDrawable` in the top compound slot. `stopLoading` replays the saved
 * selection through `setSelected`, which stops the spinner, removes all compound drawables and
 * restores the matching label. `startLoading` must run before `stopLoading`; otherwise the saved
 * flag is still its default `false` and the button ends up unselected.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

public class FollowButton extends AppCompatTextView {
    private boolean tempStatus;

    public FollowButton(Context context) {
        super(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Index 1 is the top compound slot, where `startLoading` puts the spinner; it is stopped
        // before being dropped so its animation does not keep running.
        if (getCompoundDrawables()[1] instanceof CircularProgressDrawable) {
            ((CircularProgressDrawable) getCompoundDrawables()[1]).stop();
        }
        setCompoundDrawables(null,null,null,null);
        if (selected) {
            setText("已关注");
            setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_light));
        } else {
            setText("+关注");
            setTextColor(ContextCompat.getColor(getContext(), R.color.text_white));
        }
    }

    public void startLoading() {
        // Read by `stopLoading`; `setText` below does not change selection, so the saved value is
        // the state before loading.
        tempStatus = isSelected();
        int height = getHeight();
        LogUtils.d("FollowButton", "height:" + height);
        setText("");
        // The spinner box is four fifths of the current height, e.g. 100 px gives 80. Before
        // layout the height is 0, and the bounds then have no area.
        int excHeight = (int) (height * 4f / 5f);

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.white));
        circularProgressDrawable.setStrokeWidth(DisplayUtils.dp2px(1f));
        circularProgressDrawable.start();
        circularProgressDrawable.setBounds(0, DisplayUtils.dp2px(5), excHeight, excHeight);

        // `setCompoundDrawables` uses the bounds set above as they are, so `setBounds` must come
        // first.
        setCompoundDrawables(null, circularProgressDrawable, null, null);

    }

    public void stopLoading() {
        setSelected(tempStatus);
    }
}
