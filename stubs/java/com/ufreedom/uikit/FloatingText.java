// Stand-in for FloatingText (com.ufreedom.uikit), which is not served.
package com.ufreedom.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short text (such as "+1") that rises from above a view and fades out, drawn in a layer laid
 * over the activity's window.
 */
public class FloatingText {
    private final Activity mActivity;
    private final int mTextColor;
    private final int mTextSize;
    private final String mTextContent;
    private FrameLayout mLayer;

    private FloatingText(FloatingTextBuilder builder) {
        mActivity = builder.mActivity;
        mTextColor = builder.mTextColor;
        mTextSize = builder.mTextSize;
        mTextContent = builder.mTextContent;
    }

    /** Lays the layer over the window (one layer per activity, shared). */
    public void attach2Window() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        mLayer = decor.findViewWithTag(FloatingText.class);
        if (mLayer == null) {
            mLayer = new FrameLayout(mActivity);
            mLayer.setTag(FloatingText.class);
            decor.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void startFloating(View anchor) {
        if (mLayer == null) {
            attach2Window();
        }
        final TextView text = new TextView(mActivity);
        text.setText(mTextContent);
        text.setTextColor(mTextColor);
        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mTextSize);
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchorPos = new int[2];
        int[] layerPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        mLayer.getLocationInWindow(layerPos);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = anchorPos[0] - layerPos[0] + (anchor.getWidth() - text.getMeasuredWidth()) / 2;
        lp.topMargin = anchorPos[1] - layerPos[1] - text.getMeasuredHeight();
        mLayer.addView(text, lp);
        text.animate().translationY(-anchor.getHeight() - text.getMeasuredHeight()).alpha(0f).setDuration(800)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLayer.removeView(text);
                    }
                }).start();
    }

    /**
     * Only the colour, size and text can be set here. The library's builder also takes offsets and
     * custom animator and path effects. Here the text always starts centred just above the anchor,
     * rises by the anchor's height plus its own, and fades out over 800 ms.
     */
    public static class FloatingTextBuilder {
        private final Activity mActivity;
        private int mTextColor = 0xffff0000;
        private int mTextSize = 40;
        private String mTextContent = "";

        public FloatingTextBuilder(Activity activity) {
            mActivity = activity;
        }

        public FloatingTextBuilder textColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        /** In pixels. */
        public FloatingTextBuilder textSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public FloatingTextBuilder textContent(String textContent) {
            mTextContent = textContent;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
