/*
 * Binds NewsDetailActivity's title bar, first-use guide layout and poster share view. The
 * constructor looks up seven views by id in the given view, or in the window's decor view, and
 * assigns them to the activity's fields. unbind clears each of those fields.
 */
package com.cyderix.qctt.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.share.PosterShareView;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // The decor view covers the whole window, so setContentView must already have run, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name is used in the error raised when an id is
    // absent or its view is not of the given class.
    target.mIvTitleHead = Utils.findRequiredViewAsType(source, R.id.iv_title_head, "field 'mIvTitleHead'", ImageView.class);
    target.mIvTitleLabel = Utils.findRequiredViewAsType(source, R.id.iv_title_label, "field 'mIvTitleLabel'", ImageView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'mTvTitleName'", TextView.class);
    target.mTvTitleAttention = Utils.findRequiredViewAsType(source, R.id.tv_title_attention, "field 'mTvTitleAttention'", FollowButton.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    target.mLayoutGuide = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'mLayoutGuide'", RelativeLayout.class);
    target.mPosterShareView = Utils.findRequiredViewAsType(source, R.id.posterShareView, "field 'mPosterShareView'", PosterShareView.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleHead = null;
    target.mIvTitleLabel = null;
    target.mTvTitleName = null;
    target.mTvTitleAttention = null;
    target.mLayoutTitle = null;
    target.mLayoutGuide = null;
    target.mPosterShareView = null;
  }
}
