/*
 * Binds the widgets of EditorStep2Activity's layout to its fields and later releases them. The
 * constructor resolves each id under a root view, with the typed cast, and unbind() nulls the same
 * set of fields. The layout must be set before construction, and a binding can be released only
 * once.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class EditorStep2Activity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind() and null afterwards.
   */
  private EditorStep2Activity target;

  public EditorStep2Activity_ViewBinding(EditorStep2Activity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public EditorStep2Activity_ViewBinding(EditorStep2Activity target, View source) {
    this.target = target;

    // A missing or mistyped id throws IllegalStateException here, and any remaining fields stay
    // unassigned.
    target.mEtSubTitle = Utils.findRequiredViewAsType(source, R.id.et_sub_title, "field 'mEtSubTitle'", EditText.class);
    // The field name differs from its resource id, rg_pic_type. The error message names the field,
    // not the id.
    target.mRgPicTypeContent = Utils.findRequiredViewAsType(source, R.id.rg_pic_type, "field 'mRgPicTypeContent'", RadioGroup.class);
    target.mRgPicNum = Utils.findRequiredViewAsType(source, R.id.rg_pic_num, "field 'mRgPicNum'", RadioGroup.class);
    // The four image views are looked up from index 3 down to 0. The order has no effect, because
    // each lookup is separate.
    target.mIvImage3 = Utils.findRequiredViewAsType(source, R.id.iv_image3, "field 'mIvImage3'", ImageView.class);
    target.mIvImage2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'mIvImage2'", ImageView.class);
    target.mIvImage1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'mIvImage1'", ImageView.class);
    target.mIvImage0 = Utils.findRequiredViewAsType(source, R.id.iv_image0, "field 'mIvImage0'", ImageView.class);
    target.mLayoutExpend = Utils.findRequiredViewAsType(source, R.id.layout_expend, "field 'mLayoutExpend'", LinearLayout.class);
    target.mEtSource = Utils.findRequiredViewAsType(source, R.id.et_source, "field 'mEtSource'", EditText.class);
    target.mEtEditor = Utils.findRequiredViewAsType(source, R.id.et_editor, "field 'mEtEditor'", EditText.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Both switches are cast to the appcompat SwitchCompat class, so the layout must use that
    // widget, or the cast check fails.
    target.mSwitchTime = Utils.findRequiredViewAsType(source, R.id.switch_time, "field 'mSwitchTime'", SwitchCompat.class);
    target.mCbHome = Utils.findRequiredViewAsType(source, R.id.cb_home, "field 'mCbHome'", CheckBox.class);
    target.mCbRecommend = Utils.findRequiredViewAsType(source, R.id.cb_recommend, "field 'mCbRecommend'", CheckBox.class);
    target.mEtOwner = Utils.findRequiredViewAsType(source, R.id.et_owner, "field 'mEtOwner'", EditText.class);
    target.mIvOwner = Utils.findRequiredViewAsType(source, R.id.iv_owner, "field 'mIvOwner'", ImageView.class);
    target.mSwitchComment = Utils.findRequiredViewAsType(source, R.id.switch_comment, "field 'mSwitchComment'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    EditorStep2Activity target = this.target;
    // Rejects a repeat call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so none of them can be used after
    // unbinding.
    target.mEtSubTitle = null;
    target.mRgPicTypeContent = null;
    target.mRgPicNum = null;
    target.mIvImage3 = null;
    target.mIvImage2 = null;
    target.mIvImage1 = null;
    target.mIvImage0 = null;
    target.mLayoutExpend = null;
    target.mEtSource = null;
    target.mEtEditor = null;
    target.mTvTime = null;
    target.mSwitchTime = null;
    target.mCbHome = null;
    target.mCbRecommend = null;
    target.mEtOwner = null;
    target.mIvOwner = null;
    target.mSwitchComment = null;
  }
}
