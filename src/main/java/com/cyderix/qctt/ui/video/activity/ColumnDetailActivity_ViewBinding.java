/*
 * Binds the thirteen header and player view fields of ColumnDetailActivity on top of the bindings
 * made by its base class, and clears them again on unbind. The super constructor runs first, so
 * the inherited fields are bound before these. unbind clears this class's fields first and calls
 * the base unbind last. Each lookup fails with an exception naming the field when the view is
 * missing or has the wrong type.
 */
package com.cyderix.qctt.ui.video.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity_ViewBinding;
import com.cyderix.qctt.ui.video.view.CustomListVideoPlayer;
import com.cyderix.qctt.ui.video.view.LinearGradientView;

public class ColumnDetailActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
    /**
     * This class keeps its own target reference, separate from the base class's, so it can detect
     * a repeated unbind on its own.
     */
    private ColumnDetailActivity target;

    public ColumnDetailActivity_ViewBinding(ColumnDetailActivity target) {
        // The decor view is the lookup root, so this must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ColumnDetailActivity_ViewBinding(ColumnDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
        target.mIvVideoVoice = Utils.findRequiredViewAsType(source, R.id.iv_video_voice, "field 'mIvVideoVoice'", ImageView.class);
        // mViewBg is a plain View, so no type check is needed and findRequiredView is enough.
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.mGradientView = Utils.findRequiredViewAsType(source, R.id.gradientView, "field 'mGradientView'", LinearGradientView.class);
        target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", CustomListVideoPlayer.class);
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ColumnDetailActivity target = this.target;
        // Calling unbind twice throws here, before the base unbind is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBarLayout = null;
        target.mCollapsingLayout = null;
        target.mCoordinatorLayout = null;
        target.mIvCover = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvCount = null;
        target.mTvIntro = null;
        target.mIvVideoVoice = null;
        target.mViewBg = null;
        target.mGradientView = null;
        target.mVideoPlayer = null;
        target.mLayoutEmpty = null;

        // The base class then clears the fields it bound.
        super.unbind();
    }
}
