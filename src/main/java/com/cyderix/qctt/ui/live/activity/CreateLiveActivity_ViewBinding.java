/*
 * Binds the twelve view fields of CreateLiveActivity to views looked up by id, and nulls them
 * again on unbind.
 */
package com.cyderix.qctt.ui.live.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class CreateLiveActivity_ViewBinding implements Unbinder {
  private CreateLiveActivity target;

  /**
   * The activity's decor view is used as the lookup root, so the content view must already be set
   * when this runs.
   */
  public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateLiveActivity_ViewBinding(CreateLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and its
    // message names the quoted field.
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mTvWordNum = Utils.findRequiredViewAsType(source, R.id.tv_word_num, "field 'mTvWordNum'", TextView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mTvReselect = Utils.findRequiredViewAsType(source, R.id.tv_reselect, "field 'mTvReselect'", TextView.class);
    target.mEtAnchor = Utils.findRequiredViewAsType(source, R.id.et_anchor, "field 'mEtAnchor'", EditText.class);
    target.mSwitchChat = Utils.findRequiredViewAsType(source, R.id.switch_chat, "field 'mSwitchChat'", SwitchCompat.class);
    target.mTvCarStyle = Utils.findRequiredViewAsType(source, R.id.tv_car_style, "field 'mTvCarStyle'", TextView.class);
    target.mEtMaxNum = Utils.findRequiredViewAsType(source, R.id.et_max_num, "field 'mEtMaxNum'", EditText.class);
    target.mSwitchHome = Utils.findRequiredViewAsType(source, R.id.switch_home, "field 'mSwitchHome'", SwitchCompat.class);
    target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    target.mTvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'mTvSpecial'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateLiveActivity target = this.target;
    // Unbinding works once: the target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding its views after unbinding.
    target.mEtTitle = null;
    target.mTvWordNum = null;
    target.mIvPhoto = null;
    target.mTvReselect = null;
    target.mEtAnchor = null;
    target.mSwitchChat = null;
    target.mTvCarStyle = null;
    target.mEtMaxNum = null;
    target.mSwitchHome = null;
    target.mTvChannel = null;
    target.mTvSpecial = null;
    target.mTvTime = null;
  }
}
