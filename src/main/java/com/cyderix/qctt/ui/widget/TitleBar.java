/*
 * Builds the whole bar in code. A background RelativeLayout of fixed height holds a left button
 * row, a right button row and a centred title, and a horizontal ProgressBar is pinned to the
 * bottom of the outer frame over that background. This view is the single click listener for all
 * five buttons and maps the clicked view to the matching OnTitleClickListener method. Buttons
 * start gone until setIcon or setButtonText gives them content. resizeHeight and
 * isCloseImmersionBar grow or shrink the background to fit under a status bar, while startLoading,
 * updateLoading and finishLoading drive the loading bar.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

/**
 * The screens' title bar: back button (tvLeft) and a side text (tvSubLeft) on the left, the title
 * in the middle, up to three text or icon buttons on the right (tvThirdRight, tvSubRight,
 * tvRight), and a thin page-loading bar along the bottom. Buttons without text or icon stay
 * hidden.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the content and the visible background; setBackground and setBgColor paint this layer
     * rather than the outer frame.
     */
    private RelativeLayout mLayoutBg;
    private TextView mTvLeft;
    private TextView mTvSubLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvSubRight;
    private TextView mTvThirdRight;
    private ProgressBar mProgressBar;
    /**
     * Null until set, and clicks do nothing in the meantime.
     */
    private OnTitleClickListener listener;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLayoutBg = new RelativeLayout(context);
        mLayoutBg.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
        // The height starts at the title_bar_height dimension, and resizeHeight later changes it
        // through these params.
        addView(mLayoutBg, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_bar_height)));

        LinearLayout left = new LinearLayout(context);
        mTvLeft = newButton(context, left);
        // Creation order is left-to-right order in the row: the back button first, then the side
        // text.
        mTvSubLeft = newButton(context, left);
        // The back button is the only button visible from the start.
        setIcon(mTvLeft, R.mipmap.ic_title_back);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the row is as wide as its visible
        // buttons and as tall as the bar.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(-2, -1);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLayoutBg.addView(left, leftParams);

        LinearLayout right = new LinearLayout(context);
        // Added left to right, so tvRight ends at the far right edge and tvThirdRight sits
        // farthest in.
        mTvThirdRight = newButton(context, right);
        mTvSubRight = newButton(context, right);
        mTvRight = newButton(context, right);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(-2, -1);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutBg.addView(right, rightParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Leaves 160dp in total beside the title for the button rows, so a long title ellipsizes
        // instead of running under them; for example a 1080px screen at density 3 gives a limit of
        // 1080 - 480 = 600px.
        mTvTitle.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(160));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLayoutBg.addView(mTvTitle, titleParams);

        // Added after the background, so the frame draws it on top at the bottom edge.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(2));
        progressParams.gravity = Gravity.BOTTOM;
        addView(mProgressBar, progressParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A title bar always spans the width it is given.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            // For example AT_MOST 1080 from a wrap_content parent becomes EXACTLY 1080, so the
            // ALIGN_PARENT_RIGHT row lands at the real edge.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView newButton(Context context, LinearLayout parent) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setPadding(DisplayUtils.dp2px(12), 0, DisplayUtils.dp2px(12), 0);
        // Gone until setIcon or setButtonText gives it content, so an empty button takes no room
        // in its row.
        tv.setVisibility(GONE);
        tv.setOnClickListener(this);
        parent.addView(tv, new LinearLayout.LayoutParams(-2, -1));
        return tv;
    }

    private void setIcon(TextView tv, int resId) {
        // The icon goes in the left compound slot, which is the slot setButtonText checks when
        // deciding visibility.
        tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tv.setVisibility(VISIBLE);
    }

    private void setButtonText(TextView tv, CharSequence text) {
        tv.setText(text);
        // Hidden only when the text is empty and there is no left icon, so clearing the text of a
        // button that has an icon keeps it shown.
        tv.setVisibility(TextUtils.isEmpty(text) && tv.getCompoundDrawables()[0] == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Compares identity against the stored buttons; any other view is ignored.
        if (v == mTvLeft) {
            listener.onTitleLeftClick();
        } else if (v == mTvSubLeft) {
            listener.onTitleSubLeftClick();
        } else if (v == mTvRight) {
            listener.onTitleRightClick();
        } else if (v == mTvSubRight) {
            listener.onTitleSubRightClick();
        } else if (v == mTvThirdRight) {
            listener.onTitleThirdRightClick();
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Extends the bar under a transparent status bar: the bar grows by the status bar height and
     * its content moves below it.
     */
    public void resizeHeight() {
        int statusBarHeight = UiHelper.getStatusBarHeight(getContext());
        // The top padding pushes the content below the status bar while the background still fills
        // the area behind it.
        mLayoutBg.setPadding(0, statusBarHeight, 0, 0);
        // The height is rebuilt from the dimension each time, so repeated calls do not stack; for
        // example a title_bar_height of 144px with a 72px status bar gives 216px.
        mLayoutBg.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;
        // Changing the params field alone does not remeasure the layout, so requestLayout applies
        // the change.
        mLayoutBg.requestLayout();
    }

    /**
     * true undoes resizeHeight, for a bar that is not under the status bar.
     */
    public void isCloseImmersionBar(boolean close) {
        if (close) {
            mLayoutBg.setPadding(0, 0, 0, 0);
            // Restores the plain bar height that init set.
            mLayoutBg.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            mLayoutBg.requestLayout();
        } else {
            resizeHeight();
        }
    }

    public RelativeLayout getLayoutBg() {
        return mLayoutBg;
    }

    /**
     * The bar's background is the background layer's, so screens can give the bar a picture.
     */
    @Override
    public void setBackground(Drawable background) {
        // The View constructor can call setBackground before init has created the background
        // layer, and in that case the outer frame takes the drawable.
        if (mLayoutBg != null) {
            mLayoutBg.setBackground(background);
        } else {
            super.setBackground(background);
        }
    }

    public void setBgColor(int color) {
        mLayoutBg.setBackgroundColor(color);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitleTextColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        setIcon(mTvLeft, resId);
    }

    public void setRightIcon(int resId) {
        setIcon(mTvRight, resId);
    }

    public void setRightText(CharSequence text) {
        setButtonText(mTvRight, text);
    }

    public void setRightTextColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setSubRightText(CharSequence text) {
        setButtonText(mTvSubRight, text);
    }

    public void setThirdRightText(CharSequence text) {
        setButtonText(mTvThirdRight, text);
    }

    public TextView getTvLeft() {
        return mTvLeft;
    }

    public TextView getTvSubLeft() {
        return mTvSubLeft;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvRight() {
        return mTvRight;
    }

    public TextView getTvSubRight() {
        return mTvSubRight;
    }

    public TextView getTvThirdRight() {
        return mTvThirdRight;
    }

    public void startLoading() {
        // Resets to 0 so a new load does not start from the previous load's progress.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void updateLoading(int progress) {
        mProgressBar.setProgress(progress);
        // A value of 100 or more hides the bar, so callers that feed page progress need no
        // separate finish call, and a value below 100 shows it again.
        mProgressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
    }

    public void finishLoading() {
        mProgressBar.setVisibility(GONE);
    }

    /**
     * Each method matches one button; a button that is gone takes no taps, so its method is not
     * called.
     */
    public interface OnTitleClickListener {
        void onTitleLeftClick();

        void onTitleSubLeftClick();

        void onTitleRightClick();

        void onTitleSubRightClick();

        void onTitleThirdRightClick();
    }
}
