/*
 * Binds the views of VideoDetailActivity's detail layout to its fields and clears them again. The
 * constructor looks up each view by id under the given root, casts it to the field's type and
 * fails if a view is missing. The single-argument constructor uses the window's decor view as that
 * root. unbind nulls every field and may run only once.
 */
package com.cyderix.qctt.ui.video.activity;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.AdjustCommentListView;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.video.view.CustomDetailVideoPlayer;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Binding against the decor view finds views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'mVideoPlayer'", CustomDetailVideoPlayer.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", AdjustCommentListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
    target.mCommentFootView = Utils.findRequiredViewAsType(source, R.id.comment_foot_view, "field 'mCommentFootView'", CommentFootView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mCommentFootView = null;
    target.mAppBarLayout = null;
    target.mCollapsingLayout = null;
    target.mNestedScrollView = null;
  }
}
