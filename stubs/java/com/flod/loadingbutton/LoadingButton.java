// Stand-in for LoadingButton (com.flod.loadingbutton), which is not served.
package com.flod.loadingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * A button that, between start() and complete() (or cancel()), hides its text, shows a spinning
 * ring and takes no clicks.
 */
public class LoadingButton extends AppCompatButton {
    private final CircularProgressDrawable mLoadingDrawable;
    private boolean mLoading;
    private CharSequence mText;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingDrawable = new CircularProgressDrawable(context);
        mLoadingDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        mLoadingDrawable.setColorSchemeColors(getCurrentTextColor());
        mLoadingDrawable.setCallback(this);
    }

    public void start() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mText = getText();
        setText("");
        mLoadingDrawable.start();
        invalidate();
    }

    /**
     * Here complete does only what cancel does and restores the text, with none of the
     * end-of-loading drawable the real LoadingButton can show.
     */
    public void complete() {
        stop();
    }

    public void cancel() {
        stop();
    }

    private void stop() {
        if (!mLoading) {
            return;
        }
        mLoading = false;
        mLoadingDrawable.stop();
        setText(mText);
    }

    @Override
    public boolean performClick() {
        return !mLoading && super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoading) {
            int size = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            mLoadingDrawable.setBounds(left, top, left + size, top + size);
            mLoadingDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mLoadingDrawable || super.verifyDrawable(who);
    }
}
