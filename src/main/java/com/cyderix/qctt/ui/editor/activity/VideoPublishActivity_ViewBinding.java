/*
 * Connects the sixteen view fields of VideoPublishActivity to widgets in its layout through
 * ButterKnife lookups, and nulls them all on unbind. Construction must come after the content view
 * is set, since every id is resolved at once. The activity must not touch these fields after
 * unbind.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class VideoPublishActivity_ViewBinding implements Unbinder {
  private VideoPublishActivity target;

  /**
   * Defaults the search root to the activity window's decor view, which holds the content view set
   * earlier.
   */
  public VideoPublishActivity_ViewBinding(VideoPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * All sixteen lookups run eagerly; the first id that is absent or of another widget type stops
   * binding with an error naming that field, leaving the later fields unset.
   */
  public VideoPublishActivity_ViewBinding(VideoPublishActivity target, View source) {
    this.target = target;

    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mIvVideoBg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'mIvVideoBg'", ImageView.class);
    target.mUploadProgressBar = Utils.findRequiredViewAsType(source, R.id.uploadProgressBar, "field 'mUploadProgressBar'", ProgressBar.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    target.mTvChooseBg = Utils.findRequiredViewAsType(source, R.id.tv_choose_bg, "field 'mTvChooseBg'", TextView.class);
    target.mTvUploadAgain = Utils.findRequiredViewAsType(source, R.id.tv_upload_again, "field 'mTvUploadAgain'", TextView.class);
    target.mEtIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'mEtIntro'", EditText.class);
    target.mEtTags = Utils.findRequiredViewAsType(source, R.id.et_tags, "field 'mEtTags'", EditText.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mLayoutAuthor = Utils.findRequiredViewAsType(source, R.id.layout_author, "field 'mLayoutAuthor'", RelativeLayout.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    // The source field maps to the et_resource id, so renaming either side must keep the two
    // paired.
    target.mEtSource = Utils.findRequiredViewAsType(source, R.id.et_resource, "field 'mEtSource'", EditText.class);
    target.mLayoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'mLayoutCategory'", RelativeLayout.class);
    // SwitchCompat must match the layout's widget class for this cast to succeed.
    target.mSwitchComment = Utils.findRequiredViewAsType(source, R.id.switch_comment, "field 'mSwitchComment'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    VideoPublishActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target reference before nulling the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTitle = null;
    target.mTvUpload = null;
    target.mTvDuration = null;
    target.mIvVideoBg = null;
    target.mUploadProgressBar = null;
    target.mTvLoading = null;
    target.mTvChooseBg = null;
    target.mTvUploadAgain = null;
    target.mEtIntro = null;
    target.mEtTags = null;
    target.mTvAuthor = null;
    target.mLayoutAuthor = null;
    target.mTvCategory = null;
    target.mEtSource = null;
    target.mLayoutCategory = null;
    target.mSwitchComment = null;
  }
}
