// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which is not served.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Scales items from full size at the centre down to the minimum scale one item away. */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private Pivot mPivotY = Pivot.Y.CENTER.create();
    private float mMinScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        item.setPivotX(item.getWidth() * 0.5f);
        mPivotY.setOn(item);
        float scale = mMinScale + (1 - mMinScale) * (1 - Math.min(1f, Math.abs(position)));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            mTransformer.mMinScale = scale;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivotY) {
            mTransformer.mPivotY = pivotY.create();
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
