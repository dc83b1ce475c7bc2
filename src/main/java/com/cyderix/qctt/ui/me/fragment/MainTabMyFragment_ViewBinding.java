/*
 * Connects the views of the my-tab fragment's layout to that fragment's fields, and later
 * disconnects them. The constructor looks up each id under the given root view with ButterKnife's
 * Utils.findRequiredViewAsType and assigns the result straight into the matching field of the
 * target. unbind nulls every one of those same fields and drops its own reference to the target.
 * The calls pair up: construction fills the fields, one unbind clears them, and a second unbind
 * throws.
 */
package com.cyderix.qctt.ui.me.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

/**
 * Implements ButterKnife's Unbinder so the owner can keep this object after binding and release
 * the views through it when the fragment's view goes away.
 */
public class MainTabMyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; non-null from construction until unbind, and its null state is what
   * marks the bindings as already cleared.
   */
  private MainTabMyFragment target;

  /**
   * Every lookup runs here at once, so a layout that lacks any of these ids, or has a different
   * widget class at one of them, fails on construction with an IllegalStateException instead of
   * leaving a field null for later code to trip on. The quoted text names the field only for that
   * error message.
   */
  public MainTabMyFragment_ViewBinding(MainTabMyFragment target, View source) {
    this.target = target;

    // To add a view, add the field, a line here with its id and class, and a matching null line in
    // unbind.
    target.mLayoutMyInfo = Utils.findRequiredViewAsType(source, R.id.layout_my_info, "field 'mLayoutMyInfo'", RelativeLayout.class);
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserTag = Utils.findRequiredViewAsType(source, R.id.tv_user_tag, "field 'mTvUserTag'", TextView.class);
    target.mIvMyMsg = Utils.findRequiredViewAsType(source, R.id.iv_my_msg, "field 'mIvMyMsg'", ImageView.class);
    target.mIvMyScan = Utils.findRequiredViewAsType(source, R.id.iv_my_scan, "field 'mIvMyScan'", ImageView.class);
    target.mLayoutLogout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'mLayoutLogout'", RelativeLayout.class);
    target.mTvMyComment = Utils.findRequiredViewAsType(source, R.id.tv_my_comment, "field 'mTvMyComment'", TextView.class);
    target.mTvMyCollect = Utils.findRequiredViewAsType(source, R.id.tv_my_collect, "field 'mTvMyCollect'", TextView.class);
    target.mTvMySubscribe = Utils.findRequiredViewAsType(source, R.id.tv_my_subscribe, "field 'mTvMySubscribe'", TextView.class);
    target.mTvMyLive = Utils.findRequiredViewAsType(source, R.id.tv_my_live, "field 'mTvMyLive'", TextView.class);
    target.mTvAuditManager = Utils.findRequiredViewAsType(source, R.id.tv_audit_manager, "field 'mTvAuditManager'", TextView.class);
    target.mTvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'mTvAboutUs'", TextView.class);
    target.mTvMyFeedback = Utils.findRequiredViewAsType(source, R.id.tv_my_feedback, "field 'mTvMyFeedback'", TextView.class);
    target.mTvMyShare = Utils.findRequiredViewAsType(source, R.id.tv_my_share, "field 'mTvMyShare'", TextView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    // The widget at this id must be an AndroidX NestedScrollView or a subclass, otherwise the type
    // check fails the binding.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mTvMyHistory = Utils.findRequiredViewAsType(source, R.id.tv_my_history, "field 'mTvMyHistory'", TextView.class);
    target.mTvMyAttention = Utils.findRequiredViewAsType(source, R.id.tv_my_attention, "field 'mTvMyAttention'", TextView.class);
    target.mTvMyPraise = Utils.findRequiredViewAsType(source, R.id.tv_my_praise, "field 'mTvMyPraise'", TextView.class);
    // This field breaks the m prefix pattern; the message string follows the field name as it is.
    target.tvMyCar = Utils.findRequiredViewAsType(source, R.id.tv_my_car, "field 'tvMyCar'", TextView.class);
    target.mTvMyRcmdAuthor = Utils.findRequiredViewAsType(source, R.id.tv_my_rcmd_author, "field 'mTvMyRcmdAuthor'", TextView.class);
    target.mTvMySettings = Utils.findRequiredViewAsType(source, R.id.tv_my_settings, "field 'mTvMySettings'", TextView.class);
    target.mLayoutCreateCenter = Utils.findRequiredViewAsType(source, R.id.layout_create_center, "field 'mLayoutCreateCenter'", LinearLayout.class);
    target.mTvPublishArticle = Utils.findRequiredViewAsType(source, R.id.tv_publish_article, "field 'mTvPublishArticle'", TextView.class);
    target.mTvPublishVideo = Utils.findRequiredViewAsType(source, R.id.tv_publish_video, "field 'mTvPublishVideo'", TextView.class);
    target.mTvMyCenter = Utils.findRequiredViewAsType(source, R.id.tv_my_center, "field 'mTvMyCenter'", TextView.class);
    // The remaining ids cover the header area, its star images and the read, fans and rank figures
    // with their update labels.
    target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", RelativeLayout.class);
    target.mIvTtkStarBg = Utils.findRequiredViewAsType(source, R.id.iv_ttk_star_bg, "field 'mIvTtkStarBg'", ImageView.class);
    target.mIvTtkStar = Utils.findRequiredViewAsType(source, R.id.iv_ttk_star, "field 'mIvTtkStar'", ImageView.class);
    target.mTvNewsRead = Utils.findRequiredViewAsType(source, R.id.tv_news_read, "field 'mTvNewsRead'", TextView.class);
    target.mTvVideoRead = Utils.findRequiredViewAsType(source, R.id.tv_video_read, "field 'mTvVideoRead'", TextView.class);
    target.mTvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'mTvRank'", TextView.class);
    target.mTvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mTvFansCount'", TextView.class);
    target.mTvNewsReadUpdate = Utils.findRequiredViewAsType(source, R.id.tv_news_read_update, "field 'mTvNewsReadUpdate'", TextView.class);
    target.mTvVideoReadUpdate = Utils.findRequiredViewAsType(source, R.id.tv_video_read_update, "field 'mTvVideoReadUpdate'", TextView.class);
    target.mTvFansUpdate = Utils.findRequiredViewAsType(source, R.id.tv_fans_update, "field 'mTvFansUpdate'", TextView.class);
    target.mTvRankUpdate = Utils.findRequiredViewAsType(source, R.id.tv_rank_update, "field 'mTvRankUpdate'", TextView.class);
    target.mLayoutRank = Utils.findRequiredViewAsType(source, R.id.layout_rank, "field 'mLayoutRank'", LinearLayout.class);
    target.mTvRankIntro = Utils.findRequiredViewAsType(source, R.id.tv_rank_intro, "field 'mTvRankIntro'", TextView.class);
    target.mTvMyPublish = Utils.findRequiredViewAsType(source, R.id.tv_my_publish, "field 'mTvMyPublish'", TextView.class);
    target.mLayoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'mLayoutData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fields can still be cleared after the member reference is
    // nulled.
    MainTabMyFragment target = this.target;
    // A second call lands here because the target field was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the member first means this binding stops keeping the fragment reachable before the
    // fields are cleared.
    this.target = null;

    // Nulling each field lets the old view hierarchy be collected once the fragment's view is
    // gone; fragment code that touches these fields after unbind sees null, so it must run only
    // while bound.
    target.mLayoutMyInfo = null;
    target.mIvUserHead = null;
    target.mTvUserName = null;
    target.mTvUserTag = null;
    target.mIvMyMsg = null;
    target.mIvMyScan = null;
    target.mLayoutLogout = null;
    target.mTvMyComment = null;
    target.mTvMyCollect = null;
    target.mTvMySubscribe = null;
    target.mTvMyLive = null;
    target.mTvAuditManager = null;
    target.mTvAboutUs = null;
    target.mTvMyFeedback = null;
    target.mTvMyShare = null;
    target.mLayoutContent = null;
    target.mScrollView = null;
    target.mTvMyHistory = null;
    target.mTvMyAttention = null;
    target.mTvMyPraise = null;
    target.tvMyCar = null;
    target.mTvMyRcmdAuthor = null;
    target.mTvMySettings = null;
    target.mLayoutCreateCenter = null;
    target.mTvPublishArticle = null;
    target.mTvPublishVideo = null;
    target.mTvMyCenter = null;
    target.mLayoutHead = null;
    target.mIvTtkStarBg = null;
    target.mIvTtkStar = null;
    target.mTvNewsRead = null;
    target.mTvVideoRead = null;
    target.mTvRank = null;
    target.mTvFansCount = null;
    target.mTvNewsReadUpdate = null;
    target.mTvVideoReadUpdate = null;
    target.mTvFansUpdate = null;
    target.mTvRankUpdate = null;
    target.mLayoutRank = null;
    target.mTvRankIntro = null;
    target.mTvMyPublish = null;
    target.mLayoutData = null;
  }
}
