/*
 * Fills EditorStep3Activity's view fields with views looked up by id, and clears them again, as a
 * Butter Knife Unbinder. Each lookup is required, so a missing id or a view of the wrong type
 * throws with a message naming the field. unbind nulls the same set of fields and throws
 * IllegalStateException on a second call. A field added here needs a matching line in unbind.
 */
package com.cyderix.qctt.ui.editor.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class EditorStep3Activity_ViewBinding implements Unbinder {
  private EditorStep3Activity target;

  @UiThread
  public EditorStep3Activity_ViewBinding(EditorStep3Activity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorStep3Activity_ViewBinding(EditorStep3Activity target, View source) {
    this.target = target;

    target.mEtSource = Utils.findRequiredViewAsType(source, R.id.et_source, "field 'mEtSource'", EditText.class);
    target.mEtEditor = Utils.findRequiredViewAsType(source, R.id.et_editor, "field 'mEtEditor'", EditText.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mSwitchTime = Utils.findRequiredViewAsType(source, R.id.switch_time, "field 'mSwitchTime'", SwitchCompat.class);
    target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'mTvChannel'", TextView.class);
    target.mSwitchHome = Utils.findRequiredViewAsType(source, R.id.switch_home, "field 'mSwitchHome'", SwitchCompat.class);
    target.mCbOriginal = Utils.findRequiredViewAsType(source, R.id.cb_original, "field 'mCbOriginal'", CheckBox.class);
    target.mCbRecommend = Utils.findRequiredViewAsType(source, R.id.cb_recommend, "field 'mCbRecommend'", CheckBox.class);
    target.mCbTop = Utils.findRequiredViewAsType(source, R.id.cb_top, "field 'mCbTop'", CheckBox.class);
    target.mCbPush = Utils.findRequiredViewAsType(source, R.id.cb_push, "field 'mCbPush'", CheckBox.class);
    target.mRbSoft = Utils.findRequiredViewAsType(source, R.id.rb_soft, "field 'mRbSoft'", RadioButton.class);
    target.mRbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'mRbOther'", RadioButton.class);
    target.mRgRequest = Utils.findRequiredViewAsType(source, R.id.rg_request, "field 'mRgRequest'", RadioGroup.class);
    target.mLayoutRequest = Utils.findRequiredViewAsType(source, R.id.layout_request, "field 'mLayoutRequest'", LinearLayout.class);
    target.mEtOwner = Utils.findRequiredViewAsType(source, R.id.et_owner, "field 'mEtOwner'", EditText.class);
    target.mIvOwner = Utils.findRequiredViewAsType(source, R.id.iv_owner, "field 'mIvOwner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorStep3Activity target = this.target;
    // The target reference is cleared before the fields are nulled, so any repeat call is caught
    // by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSource = null;
    target.mEtEditor = null;
    target.mTvTime = null;
    target.mSwitchTime = null;
    target.mTvChannel = null;
    target.mSwitchHome = null;
    target.mCbOriginal = null;
    target.mCbRecommend = null;
    target.mCbTop = null;
    target.mCbPush = null;
    target.mRbSoft = null;
    target.mRbOther = null;
    target.mRgRequest = null;
    target.mLayoutRequest = null;
    target.mEtOwner = null;
    target.mIvOwner = null;
  }
}
