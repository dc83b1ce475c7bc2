/*
 * A floating upload indicator that shows a round image, a progress text and an error icon, and
 * that the user can drag around a RelativeLayout parent. Dragging moves it by rewriting its layout
 * margins on each move event. On release it either snaps to the nearer side edge with an overshoot
 * animation or, if the finger moved no more than 3dp, reports a click to the registered listener.
 * Callers set the image with initData, push progress strings with uploadProgress, and switch the
 * failure state with showError and reset.
 */
package com.cyderix.qctt.ui.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;

/**
 * 描述    短视频上传View
 */
public class MovedUploadView extends FrameLayout {

    private String TAG = "MovedUploadView";
    private Context context;
    private TextView mTvProgress; //上传进度
    private ImageView mIvImage;
    private ImageView mIvError;

    /**
     * Touch-down position relative to this view (lastX, lastY) and to the screen (lastRawX,
     * lastRawY); the first pair drives dragging and the second decides click versus drag on
     * release.
     */
    private int lastX; //上次触摸的X坐标
    private int lastY;
    private int lastRawX;
    private int lastRawY;

    /**
     * Screen size is read once when the view is constructed; adsorbAnim uses it to compute the
     * snap targets.
     */
    private int screenWidth = DisplayUtils.getScreenWidth();
    //屏幕高
    private int screenHeight = DisplayUtils.getScreenHeight();
    //左右两边的padding
    private int leftPadding = DisplayUtils.dp2px(12);
    private int rightPadding = DisplayUtils.dp2px(12);

    /**
     * topPadding and bottomPadding are assigned in init, to the status bar height and to 50dp.
     */
    private int topPadding = 0;
    //底部的padding
    private int bottomPadding = 0;
    //悬浮球的宽度
    private int width = DisplayUtils.dp2px(42);

    public MovedUploadView(Context context) {
        super(context);
        init(context);
    }

    public MovedUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MovedUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_video_upload_moved, this);
        topPadding = UiHelper.getStatusBarHeight(context);
        bottomPadding = DisplayUtils.dp2px(50);

        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mIvError = (ImageView) findViewById(R.id.iv_error);
    }

    public void initData(String image) {
        ImageLoadHelper.loadCircleHeadImage(context, image, mIvImage);
    }

    public void uploadProgress(String progress) {
        mTvProgress.setText(progress);
    }

    public void showError() {
        mIvError.setVisibility(VISIBLE);
    }

    /**
     * Hides the error icon and returns the progress text to "0%".
     */
    public void reset() {
        mIvError.setVisibility(GONE);
        mTvProgress.setText("0%");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX;
        int rawY;
        int actionX;
        int actionY;

        // getX/getY are relative to this view, which follows the finger, so actionX - lastX is how
        // far the finger has drifted from the grab point. Example: grabbed at x=20, next event at
        // x=25 gives offsetX 5, and the view shifts right by 5.
        actionX = (int) event.getX();
        actionY = (int) event.getY();
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = actionX;
                lastY = actionY;
                lastRawX = rawX;
                lastRawY = rawY;
                LogUtils.d(TAG, "lastX:" + lastX + ":lastY" + lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = actionX - lastX;
                int offsetY = actionY - lastY;
                LogUtils.d(TAG, "offsetX:" + offsetX + ":offsetY" + offsetY);
                LogUtils.d(TAG, " getLeft():" + getLeft() + ":getTop" + getTop());
                // The parent's layout params must be RelativeLayout.LayoutParams, or this cast
                // throws ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                // Vertical position comes from the current top plus the offset. Horizontal
                // position goes through the right margin: moving right by offsetX shrinks that
                // margin by the same amount, starting from getMarginEnd().
                lp.topMargin = getTop() + offsetY;
                lp.rightMargin = lp.getMarginEnd() - offsetX;
                setLayoutParams(lp);
                break;
            case MotionEvent.ACTION_UP:
                // Uses raw screen coordinates, because the view itself has moved since
                // ACTION_DOWN. If either axis moved more than 3dp the gesture is a drag and snaps;
                // otherwise it is treated as a click.
                int upX = rawX - lastRawX;
                int upY = rawY - lastRawY;
                LogUtils.d(TAG, "upX:" + upX + ":upY" + upY);
                LogUtils.d(TAG, "getRawX:" + event.getRawX() + ",getRawY:" + event.getRawY());
                if (Math.abs(upY) > DisplayUtils.dp2px(3) || Math.abs(upX) > DisplayUtils.dp2px(3)) {
                    adsorbAnim(event.getRawX(), event.getRawY());
                } else {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

            default:
                break;
        }
        // Move and up events only arrive if this returns true on ACTION_DOWN, which
        // View.onTouchEvent does when the view is clickable.
        return super.onTouchEvent(event);
    }

    /**
     * 靠边停靠
     */
    private void adsorbAnim(float raw_x, float raw_y) {
        //防止太靠顶部
        if (raw_y <= topPadding + width / 2) {
            // The "x" and "y" properties go through setX/setY, which change translation rather
            // than the margins that dragging edits. A release within half a ball width below the
            // status bar moves the top edge to the status bar height.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "y", getY(), topPadding);
            oa.setInterpolator(new OvershootInterpolator());
            oa.setDuration(400);
            oa.start();
            //防止太靠底部
        } else if (raw_y > screenHeight - bottomPadding - width / 2) {
            // Example with screenHeight 2000 px, width 126 px and 50dp as 150 px: a release below
            // raw y 1787 animates y to 1724. A release between the two limits leaves y where the
            // drag put it.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "y",
                    getY(), screenHeight - width - DisplayUtils.dp2px(50));
            oa.setInterpolator(new OvershootInterpolator());
            oa.setDuration(400);
            oa.start();
        }

        // Horizontal snapping always happens, split at the screen midpoint. Example with
        // screenWidth 1080 px, width 126 px and 12dp as 36 px: a release at raw x 600 goes right,
        // to x 918.
        if (raw_x >= screenWidth / 2) {//靠右吸附
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x",
                    getX(), screenWidth - rightPadding - width);
            oa.setInterpolator(new OvershootInterpolator());
            oa.setDuration(400);
            oa.start();
        } else {//靠左吸附
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), leftPadding);
            oa.setInterpolator(new OvershootInterpolator());
            oa.setDuration(400);
            oa.start();
        }
    }

    /**
     * 点击监听
     */
    private OnViewClickListener listener;

    /**
     * Called on a release that moved at most 3dp in both axes.
     */
    public interface OnViewClickListener {
        void onClick();
    }

    /**
     * Passing null turns off click reporting, because onTouchEvent checks for null.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }
}
