/*
 * Butter Knife binding for the fragment. It assigns the eight annotated view fields from the
 * inflated layout and clears them on unbind. Each lookup fails at once if its id is missing or the
 * view has a different type, so the layout and the field types must stay in step.
 */
package com.cyderix.qctt.ui.video.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.video.view.FindVideoCommonView;
import com.cyderix.qctt.ui.video.view.RecommendAuthorView;
import com.cyderix.qctt.ui.video.view.WeekTopVideoView;
import com.cyderix.qctt.ui.widget.BannerView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;

public class VideoTabFindFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private VideoTabFindFragment target;

  @UiThread
  public VideoTabFindFragment_ViewBinding(VideoTabFindFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", BannerView.class);
    target.mGoThisVideoView = Utils.findRequiredViewAsType(source, R.id.goThisVideoView, "field 'mGoThisVideoView'", FindVideoCommonView.class);
    target.mTtkVideoView = Utils.findRequiredViewAsType(source, R.id.ttkVideoView, "field 'mTtkVideoView'", FindVideoCommonView.class);
    target.mRecommendAuthorView = Utils.findRequiredViewAsType(source, R.id.recommendAuthorView, "field 'mRecommendAuthorView'", RecommendAuthorView.class);
    target.mWeekTopVideoView = Utils.findRequiredViewAsType(source, R.id.weekTopVideoView, "field 'mWeekTopVideoView'", WeekTopVideoView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoTabFindFragment target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is gone. Any later
    // code that touches them must therefore check for null, as autoRefresh does.
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mBannerView = null;
    target.mGoThisVideoView = null;
    target.mTtkVideoView = null;
    target.mRecommendAuthorView = null;
    target.mWeekTopVideoView = null;
    target.mEmptyView = null;
  }
}
