/*
 * Connects a LiveViewActivity to the views of its layout and later disconnects it. The constructor
 * finds each required view by resource id under a root view and writes it into a field of the
 * activity. unbind clears those same fields and forgets the activity. Both methods list the same
 * fields, so adding or removing a view means editing both. The activity's fields hold views only
 * between construction and unbind.
 */
package com.cyderix.qctt.ui.live.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.view.BubbleView;

public class LiveViewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; once it is null, any further unbind call fails.
   */
  private LiveViewActivity target;

  /**
   * Searches the whole window through its decor view, so the layout must already be set on the
   * window before this constructor runs. Otherwise the first required id is not found.
   */
  public LiveViewActivity_ViewBinding(LiveViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required and typed. A missing id, or a view of another class, throws at
   * bind time with the quoted field text in the message, instead of leaving a null field for later
   * code to trip on.
   */
  public LiveViewActivity_ViewBinding(LiveViewActivity target, View source) {
    this.target = target;

    target.mTvNoticeAnchor = Utils.findRequiredViewAsType(source, R.id.tv_notice_anchor, "field 'mTvNoticeAnchor'", TextView.class);
    target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'mTvNoticeTime'", TextView.class);
    target.mIvNoticeImg = Utils.findRequiredViewAsType(source, R.id.iv_notice_img, "field 'mIvNoticeImg'", ImageView.class);
    target.mTvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'mTvNoticeTitle'", TextView.class);
    target.mTvNoticeIntro = Utils.findRequiredViewAsType(source, R.id.tv_notice_intro, "field 'mTvNoticeIntro'", TextView.class);
    target.mTvNoticeAlert = Utils.findRequiredViewAsType(source, R.id.tv_notice_alert, "field 'mTvNoticeAlert'", TextView.class);
    target.mTvNoticeShare = Utils.findRequiredViewAsType(source, R.id.tv_notice_share, "field 'mTvNoticeShare'", TextView.class);
    target.mIvNoticeClose = Utils.findRequiredViewAsType(source, R.id.iv_notice_close, "field 'mIvNoticeClose'", ImageView.class);
    target.mLayoutLiveNotice = Utils.findRequiredViewAsType(source, R.id.layout_live_notice, "field 'mLayoutLiveNotice'", FrameLayout.class);
    // Several field names do not match their ids. This one reads iv_title_share, the next reads
    // iv_live_close, and later ones read iv_blur_background, iv_live_back and ic_view_reconnect.
    // When changing the layout, search by id rather than by field name.
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_title_share, "field 'mIvShare'", ImageView.class);
    target.mIvTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_live_close, "field 'mIvTitleClose'", ImageView.class);
    target.mLayoutFans = Utils.findRequiredViewAsType(source, R.id.layout_fans, "field 'mLayoutFans'", LinearLayout.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_blur_background, "field 'mIvBackground'", ImageView.class);
    target.mLayoutSurfaceView = Utils.findRequiredViewAsType(source, R.id.layout_surfaceView, "field 'mLayoutSurfaceView'", RelativeLayout.class);
    // The video view is bound like any other view, as a PLVideoTextureView; nothing here
    // configures playback.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoTextureView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mIvFullscreen = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen, "field 'mIvFullscreen'", ImageView.class);
    target.mTvViewNumber = Utils.findRequiredViewAsType(source, R.id.tv_view_number, "field 'mTvViewNumber'", TextView.class);
    target.mLayoutLiveNum = Utils.findRequiredViewAsType(source, R.id.layout_live_number, "field 'mLayoutLiveNum'", RelativeLayout.class);
    target.mTvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchorName, "field 'mTvAnchorName'", TextView.class);
    target.mTvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'mTvLiveStatus'", TextView.class);
    target.mBubbleView = Utils.findRequiredViewAsType(source, R.id.bubbleView, "field 'mBubbleView'", BubbleView.class);
    target.mLayoutInteract = Utils.findRequiredViewAsType(source, R.id.layout_interact, "field 'mLayoutInteract'", LinearLayout.class);
    // From here on the field names drop the m prefix, but they are bound and cleared the same way
    // as the others.
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
    target.tvSendChat = Utils.findRequiredViewAsType(source, R.id.tv_send_chat, "field 'tvSendChat'", TextView.class);
    target.ivIntro = Utils.findRequiredViewAsType(source, R.id.iv_intro, "field 'ivIntro'", ImageView.class);
    target.ivModels = Utils.findRequiredViewAsType(source, R.id.iv_models, "field 'ivModels'", ImageView.class);
    target.tvCarCount = Utils.findRequiredViewAsType(source, R.id.tv_car_count, "field 'tvCarCount'", TextView.class);
    target.layoutCarModel = Utils.findRequiredViewAsType(source, R.id.layout_car_model, "field 'layoutCarModel'", RelativeLayout.class);
    target.mLayoutLiveEnd = Utils.findRequiredViewAsType(source, R.id.layout_live_end, "field 'mLayoutLiveEnd'", LinearLayout.class);
    target.mIvViewRewind = Utils.findRequiredViewAsType(source, R.id.iv_view_rewind, "field 'mIvViewRewind'", ImageView.class);
    target.mIvViewBack = Utils.findRequiredViewAsType(source, R.id.iv_live_back, "field 'mIvViewBack'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
    target.mIvLiveEnd = Utils.findRequiredViewAsType(source, R.id.iv_live_end, "field 'mIvLiveEnd'", ImageView.class);
    target.mLayoutReconnect = Utils.findRequiredViewAsType(source, R.id.layout_live_reconnect, "field 'mLayoutReconnect'", RelativeLayout.class);
    target.mIvConnect = Utils.findRequiredViewAsType(source, R.id.ic_view_reconnect, "field 'mIvConnect'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is reset. Resetting first makes
    // a repeated unbind throw at the next line rather than clear the fields a second time.
    LiveViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding its views after unbind. The order
    // matches the constructor's, entry for entry.
    target.mTvNoticeAnchor = null;
    target.mTvNoticeTime = null;
    target.mIvNoticeImg = null;
    target.mTvNoticeTitle = null;
    target.mTvNoticeIntro = null;
    target.mTvNoticeAlert = null;
    target.mTvNoticeShare = null;
    target.mIvNoticeClose = null;
    target.mLayoutLiveNotice = null;
    target.mIvShare = null;
    target.mIvTitleClose = null;
    target.mLayoutFans = null;
    target.mIvBackground = null;
    target.mLayoutSurfaceView = null;
    target.mVideoView = null;
    target.mIvCover = null;
    target.mIvFullscreen = null;
    target.mTvViewNumber = null;
    target.mLayoutLiveNum = null;
    target.mTvAnchorName = null;
    target.mTvLiveStatus = null;
    target.mBubbleView = null;
    target.mLayoutInteract = null;
    target.ivHeart = null;
    target.tvSendChat = null;
    target.ivIntro = null;
    target.ivModels = null;
    target.tvCarCount = null;
    target.layoutCarModel = null;
    target.mLayoutLiveEnd = null;
    target.mIvViewRewind = null;
    target.mIvViewBack = null;
    target.mLoading = null;
    target.mIvLiveEnd = null;
    target.mLayoutReconnect = null;
    target.mIvConnect = null;
  }
}
