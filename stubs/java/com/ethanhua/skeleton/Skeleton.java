// Stand-in for Skeleton (com.ethanhua.skeleton), which is not served.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {
    /** A placeholder screen for the view: configure it, then show() it. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
