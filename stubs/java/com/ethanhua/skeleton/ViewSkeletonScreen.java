// Stand-in for Skeleton (com.ethanhua.skeleton), which is not served.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a placeholder layout in the place of a view (same parent, position, layout params and id)
 * until hide() puts the view back.
 */
public class ViewSkeletonScreen {
    private final View mActualView;
    private final int mLayoutRes;
    private View mSkeletonView;

    private ViewSkeletonScreen(Builder builder) {
        mActualView = builder.mView;
        mLayoutRes = builder.mLayoutRes;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) mActualView.getParent();
        if (parent == null || mSkeletonView != null) {
            return;
        }
        mSkeletonView = LayoutInflater.from(mActualView.getContext()).inflate(mLayoutRes, parent, false);
        int index = parent.indexOfChild(mActualView);
        int id = mActualView.getId();
        parent.removeView(mActualView);
        mSkeletonView.setId(id);
        parent.addView(mSkeletonView, index, mActualView.getLayoutParams());
    }

    public void hide() {
        if (mSkeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mSkeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mSkeletonView);
            parent.removeView(mSkeletonView);
            parent.addView(mActualView, index, mActualView.getLayoutParams());
        }
        mSkeletonView = null;
    }

    public static class Builder {
        private final View mView;
        private int mLayoutRes;

        public Builder(View view) {
            mView = view;
        }

        /** The placeholder layout. */
        public Builder load(int skeletonLayoutResID) {
            mLayoutRes = skeletonLayoutResID;
            return this;
        }

        /** The shimmer's colour; this placeholder has no shimmer. */
        public Builder color(int shimmerColor) {
            return this;
        }

        /** This placeholder has no shimmer. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
