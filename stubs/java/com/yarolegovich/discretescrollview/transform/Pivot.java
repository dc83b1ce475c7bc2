// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which is not served.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** The point of an item that a scale keeps in place. */
public class Pivot {
    private final boolean mVertical;
    private final float mFraction;

    private Pivot(boolean vertical, float fraction) {
        mVertical = vertical;
        mFraction = fraction;
    }

    public void setOn(View view) {
        if (mVertical) {
            view.setPivotY(view.getHeight() * mFraction);
        } else {
            view.setPivotX(view.getWidth() * mFraction);
        }
    }

    public enum Y {
        TOP(0f), CENTER(0.5f), BOTTOM(1f);

        private final float mFraction;

        Y(float fraction) {
            mFraction = fraction;
        }

        public Pivot create() {
            return new Pivot(true, mFraction);
        }
    }
}
