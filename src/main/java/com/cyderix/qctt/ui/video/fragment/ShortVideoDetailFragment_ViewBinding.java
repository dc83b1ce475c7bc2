/*
 * Binds the views of a short video detail layout to the view fields of a ShortVideoDetailFragment,
 * and later releases them. The constructor looks up each view by resource id inside the given
 * source view and stores it, cast to the field's declared type, in the matching field. unbind sets
 * every one of those same fields back to null. The constructor must run on an inflated layout
 * before unbind is called, and unbind works only once because it clears the stored target.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.view.AdjustCommentListView;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.video.view.ShortVideoPlayer;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.shinebutton.ShineButton;

/**
 * Each field assigned in the constructor is cleared again in unbind, so adding a bound view means
 * adding a line in both places.
 */
public class ShortVideoDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It is null after unbind, and that null is how a
   * second unbind call is detected.
   */
  private ShortVideoDetailFragment target;

  /**
   * Every lookup here is required: Butter Knife's findRequiredViewAsType throws if the id is
   * missing from source or the view cannot be cast to the given class. The quoted field name only
   * appears in that error message. A layout without any one of these ids therefore fails the whole
   * binding.
   */
  public ShortVideoDetailFragment_ViewBinding(ShortVideoDetailFragment target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", ShortVideoPlayer.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The refresh layout and the list inside it are bound as a custom refresh layout and a custom
    // list view, so the layout file must declare those classes and not plain framework views.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", AdjustCommentListView.class);
    target.mCommentFootView = Utils.findRequiredViewAsType(source, R.id.comment_foot_view, "field 'mCommentFootView'", CommentFootView.class);
    target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mLayoutComment'", RelativeLayout.class);
    target.mIvCloseComment = Utils.findRequiredViewAsType(source, R.id.iv_close_comment, "field 'mIvCloseComment'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    target.mIvAuthorFollow = Utils.findRequiredViewAsType(source, R.id.iv_author_follow, "field 'mIvAuthorFollow'", ImageView.class);
    target.mIvAuthorHead = Utils.findRequiredViewAsType(source, R.id.iv_author_head, "field 'mIvAuthorHead'", ImageView.class);
    target.mIvAuthorLabel = Utils.findRequiredViewAsType(source, R.id.iv_author_label, "field 'mIvAuthorLabel'", ImageView.class);
    // This field is filled from tv_author_name and typed as TextView, so it must stay a TextView
    // even though the author image fields around it are ImageViews.
    target.mIvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mIvAuthorName'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvListTitle = Utils.findRequiredViewAsType(source, R.id.tv_list_title, "field 'mTvListTitle'", TextView.class);
    target.mLayoutAuthorClick = Utils.findRequiredViewAsType(source, R.id.layout_author_click, "field 'mLayoutAuthorClick'", LinearLayout.class);
    target.mTvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'mTvOffline'", TextView.class);
    // Unlike its neighbours, this field has no m prefix, and the quoted name in the error message
    // matches it exactly.
    target.tvSendComment = Utils.findRequiredViewAsType(source, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    target.mBtPraise = Utils.findRequiredViewAsType(source, R.id.bt_praise, "field 'mBtPraise'", ShineButton.class);
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", SeekBar.class);
    target.mLayoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'mLayoutTime'", LinearLayout.class);
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    // The app bar, collapsing toolbar and coordinator layout are looked up by camel-case ids,
    // unlike the underscore ids used for the other views.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mLayoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mLayoutVideo'", RelativeLayout.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    target.mLayoutTopAbove = Utils.findRequiredViewAsType(source, R.id.layout_top_above, "field 'mLayoutTopAbove'", RelativeLayout.class);
  }

  /**
   * Releases the views so the fragment keeps no references into a destroyed layout.
   */
  @Override
  public void unbind() {
    ShortVideoDetailFragment target = this.target;
    // A second call throws instead of silently doing nothing, because the target was already
    // cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied into a local and the field is cleared before the views are nulled, so a
    // repeat call is rejected even if this one fails partway through.
    this.target = null;

    // The fields are nulled in the same order the constructor assigned them, which makes a missing
    // pair easy to spot.
    target.mVideoPlayer = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mTvShare = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mCommentFootView = null;
    target.mLayoutComment = null;
    target.mIvCloseComment = null;
    target.mIvBack = null;
    target.mIvFollow = null;
    target.mIvAuthorFollow = null;
    target.mIvAuthorHead = null;
    target.mIvAuthorLabel = null;
    target.mIvAuthorName = null;
    target.mTvCommentCount = null;
    target.mTvListTitle = null;
    target.mLayoutAuthorClick = null;
    target.mTvOffline = null;
    target.tvSendComment = null;
    target.mBtPraise = null;
    target.mSbProgress = null;
    target.mLayoutTime = null;
    target.mTvPlayTime = null;
    target.mTvTotalTime = null;
    target.mAppBarLayout = null;
    target.mCollapsingLayout = null;
    target.mCoordinatorLayout = null;
    target.mLayoutVideo = null;
    target.mLayoutRoot = null;
    target.mLayoutInfo = null;
    target.mLayoutRight = null;
    target.mLayoutTopAbove = null;
  }
}
