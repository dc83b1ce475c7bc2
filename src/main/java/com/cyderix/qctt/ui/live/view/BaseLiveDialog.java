/*
 * Container for live-room panels that switches among a spinner, a status message with a retry
 * button, and content supplied by the caller. It can also be dragged down to dismiss. A touch that
 * starts above the bottom of the close area arms a drag, onInterceptTouchEvent then takes mostly
 * vertical moves from children, and onTouchEvent scrolls the view with the finger. On release it
 * either asks CloseDialogListener to close or springs back through the Scroller, which
 * computeScroll advances each frame. Both touch methods share the last-position fields, so each
 * delta is measured from the previous event, whichever method saw it.
 */
package com.cyderix.qctt.ui.live.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;

public class BaseLiveDialog extends LinearLayout {

    private ProgressBar mProgressBar;
    private FrameLayout mLayoutClose;
    private FrameLayout mContent;
    private LinearLayout mLayoutDefault;
    private TextView mTvStatus;
    private TextView mTvConnect;
    private ExitListener listener;
    private Context context;
    public BaseLiveDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseLiveDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLiveDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private View mViewClick;

    /**
     * Every constructor calls this, and it must run before any show or setContentView call because
     * those use the views found here.
     */
    public void init(Context context) {
        this.context = context;
        mScroller = new Scroller(context);
        inflate(context, R.layout.dialog_live, this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mLayoutClose = (FrameLayout) findViewById(R.id.layout_close);
        mContent = (FrameLayout) findViewById(R.id.content);
        mViewClick = findViewById(R.id.click_view);
        mLayoutDefault = (LinearLayout) findViewById(R.id.layout_default);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvConnect = (TextView) findViewById(R.id.tv_connect);
        mLayoutClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.closeDialog();
                }
            }
        });

        // The retry button, visible only in the error state, hands the tap to ExitListener.
        mTvConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNetError();
                }
            }
        });

        // Tapping this view closes the dialog in the same way as the close area.
        mViewClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.closeDialog();
                }            }
        });
    }

    /**
     * Each of the four show methods sets the spinner, the status block and the content frame so
     * that exactly one of them is visible.
     */
    public void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mLayoutDefault.setVisibility(GONE);
        mContent.setVisibility(GONE);
    }

    public void showEmptyStatus() {
        mProgressBar.setVisibility(GONE);
        mContent.setVisibility(GONE);
        mLayoutDefault.setVisibility(VISIBLE);
        mTvStatus.setText("暂无内容");
        mTvConnect.setVisibility(GONE);
    }

    /**
     * Differs from the empty state only by its text and the visible retry button.
     */
    public void showErrorStatus() {
        mProgressBar.setVisibility(GONE);
        mContent.setVisibility(GONE);
        mLayoutDefault.setVisibility(VISIBLE);
        mTvStatus.setText("加载失败");
        mTvConnect.setVisibility(VISIBLE);
    }

    public void showContent() {
        mProgressBar.setVisibility(GONE);
        mContent.setVisibility(VISIBLE);
        mLayoutDefault.setVisibility(GONE);
    }

    /**
     * Armed by a DOWN inside the top strip and cleared by UP or any action other than DOWN and
     * MOVE; it gates both interception and dragging.
     */
    private boolean shouldIntercept = false;
    /**
     * Scroll offset that counts as the resting top: reset to 0 when a drag is armed, and set to
     * the negated scroll on release.
     */
    private int scrollXY;
    private float mStartScrollY;
    private float mLastY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        boolean intercepted = false;
        LogUtils.e("BaseLiveDialog","onInterceptTouchEvent" + ev.getAction());

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Only a touch with y above the close area's bottom edge and x within the screen
                // width can start a drag-to-dismiss.
                if (x >= 0 && x < DisplayUtils.getScreenWidth() && y >= 0 && y < mLayoutClose.getBottom()) {
                    scrollXY = 0;
                    mStartScrollY = y;
                    shouldIntercept = true;
                }else{
                    shouldIntercept = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                shouldIntercept = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                if(shouldIntercept){
                    // Takes the gesture from children only when the move since the last event is
                    // more vertical than horizontal, so horizontal swipes in the header still
                    // reach them.
                    if (Math.abs(deltaY) > Math.abs(deltaX)) {
                        intercepted = true;
                    } else {
                        intercepted = false;
                    }
                }

                break;
            }
            default: {
                shouldIntercept = false;
                break;
            }
        }
        // Updated on every event, including those passed on to children, so the next delta starts
        // from the latest finger position.
        mLastY = y;
        mLastXIntercept = x;
        mLastYIntercept = y;
        LogUtils.e("BaseLiveDialog","onInterceptTouchEvent" + intercepted);
        return intercepted;
    }

    private float mLastXIntercept;

    private float mLastYIntercept;
    private Scroller mScroller;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        LogUtils.e("BaseLiveDialog","onTouchEvent" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                mStartScrollY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // A pull down leaves a negative scrollY. After a 500 px pull, dy is 500; if
                // dp2px(150f) gives 450, the dialog closes, while a 400 px pull animates back to 0
                // over 500 ms.
                int startY = getScrollY();
                scrollXY = -startY;
                int dy = -getScrollY();
                if (Math.abs(dy) > DisplayUtils.dp2px(150f)) {
                    if (closeListener != null) {
                        closeListener.closeDialog();
                    }
                } else {
                    mScroller.startScroll(0, startY, 0, dy, 500);
                }
                // Triggers a redraw so computeScroll begins stepping the animation.
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A new drag during the spring-back stops the animation and continues from the
                // current offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                boolean isTop = false;
                // Dragging is allowed only while scrollY is not above scrollXY, so an upward drag
                // stops once the panel is back at its resting offset.
                if (getScrollY() - scrollXY <= 0) {
                    isTop = true;
                }
                LogUtils.e("BaseLiveDialog", "" + isTop);
                LogUtils.e("BaseLiveDialog", "getScrollY" + getScrollY() + "startScrollY" + mStartScrollY + "scrollXy" + scrollXY);
                float offsetY = 0;
                if(shouldIntercept){

                    if (isTop) {
                        offsetY = y - mLastY;
                    }
                }


                // A finger moving down by offsetY scrolls by -offsetY, which moves the contents
                // down with the finger.
                scrollBy(0, (int) (-offsetY));
                break;
            }
        }
        mLastY = y;
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setContentView(View view) {
        mContent.addView(view);
    }

    public void setContentView(int layoutId) {
        // Inflating with a null parent drops the layout_ attributes on the layout's root before
        // the view is added to mContent.
        mContent.addView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void setExitListener(ExitListener listener) {
        this.listener = listener;
    }


    public void setCloseDialogListener(CloseDialogListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface ExitListener  {
        void onNetError();
    }

    private CloseDialogListener closeListener;


    public interface CloseDialogListener {
        void closeDialog();
    }
}
