/*
 * Binds the preview activity's widget fields to views in its inflated layout, and later releases
 * them. One constructor finds 33 views by resource id under a root view, casts each to its widget
 * class and stores it in the matching field of the activity. The shorter constructor uses the
 * window's decor view as that root. `unbind` works only once: it drops the stored activity and
 * sets every field back to null.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

/**
 * Implements Butter Knife's `Unbinder`, so an owner holding this object can clear the bindings
 * without knowing the activity's fields.
 */
public class TtkUserPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`; a null value here is how a second `unbind` is
   * detected.
   */
  private TtkUserPreviewActivity target;

  /**
   * Takes the decor view as the root, so the activity's content must already be set; otherwise the
   * lookups find nothing and the constructor throws.
   */
  public TtkUserPreviewActivity_ViewBinding(TtkUserPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches `source` for one id, casts the view and assigns it directly to a field of
   * `target`, so those fields must be accessible from this package. The quoted text only names the
   * field in the error message.
   */
  public TtkUserPreviewActivity_ViewBinding(TtkUserPreviewActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws `IllegalStateException` when the id is absent under `source`
    // and also fails when the view is another class. Every one of these views must therefore exist
    // in the layout.
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    target.mTvRequestTime = Utils.findRequiredViewAsType(source, R.id.tv_request_time, "field 'mTvRequestTime'", TextView.class);
    target.mTvProperty = Utils.findRequiredViewAsType(source, R.id.tv_property, "field 'mTvProperty'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'mTvRegisterTime'", TextView.class);
    target.mTvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'mTvRegion'", TextView.class);
    target.mTvOperateName = Utils.findRequiredViewAsType(source, R.id.tv_operate_name, "field 'mTvOperateName'", TextView.class);
    target.mTvOperateWechat = Utils.findRequiredViewAsType(source, R.id.tv_operate_wechat, "field 'mTvOperateWechat'", TextView.class);
    target.mTvOperateMail = Utils.findRequiredViewAsType(source, R.id.tv_operate_mail, "field 'mTvOperateMail'", TextView.class);
    target.mTvOperateTel = Utils.findRequiredViewAsType(source, R.id.tv_operate_tel, "field 'mTvOperateTel'", TextView.class);
    target.mTvOperateId = Utils.findRequiredViewAsType(source, R.id.tv_operate_id, "field 'mTvOperateId'", TextView.class);
    target.mIvIdCard1 = Utils.findRequiredViewAsType(source, R.id.iv_id_card1, "field 'mIvIdCard1'", ImageView.class);
    target.mIvIdCard2 = Utils.findRequiredViewAsType(source, R.id.iv_id_card2, "field 'mIvIdCard2'", ImageView.class);
    target.mIvIdCard3 = Utils.findRequiredViewAsType(source, R.id.iv_id_card3, "field 'mIvIdCard3'", ImageView.class);
    target.mLayoutIdCard = Utils.findRequiredViewAsType(source, R.id.layout_id_card, "field 'mLayoutIdCard'", LinearLayout.class);
    target.mIvLicense = Utils.findRequiredViewAsType(source, R.id.iv_license, "field 'mIvLicense'", ImageView.class);
    target.mLayoutBusiness = Utils.findRequiredViewAsType(source, R.id.layout_business, "field 'mLayoutBusiness'", LinearLayout.class);
    target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'mTvData'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mLayoutReason = Utils.findRequiredViewAsType(source, R.id.layout_reason, "field 'mLayoutReason'", LinearLayout.class);
    // The id `listView` does not follow the prefix style of the other ids; a renamed layout id has
    // to be changed here as well.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    // The id ends in `close` while the field ends in `Closed`. Keep this pairing when either name
    // changes.
    target.mTvReasonClosed = Utils.findRequiredViewAsType(source, R.id.tv_reason_close, "field 'mTvReasonClosed'", TextView.class);
    target.mTvNoSubmit = Utils.findRequiredViewAsType(source, R.id.tv_no_submit, "field 'mTvNoSubmit'", TextView.class);
    target.mIvShotVerify = Utils.findRequiredViewAsType(source, R.id.iv_shot_verify, "field 'mIvShotVerify'", ImageView.class);
    target.mTvNoLabel = Utils.findRequiredViewAsType(source, R.id.tv_no_label, "field 'mTvNoLabel'", TextView.class);
    target.mLayoutLabel = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'mLayoutLabel'", LinearLayout.class);
    target.mTvType1 = Utils.findRequiredViewAsType(source, R.id.tv_type1, "field 'mTvType1'", TextView.class);
    target.mTvType2 = Utils.findRequiredViewAsType(source, R.id.tv_type2, "field 'mTvType2'", TextView.class);
    target.mTvType3 = Utils.findRequiredViewAsType(source, R.id.tv_type3, "field 'mTvType3'", TextView.class);
    target.mTvChooseType = Utils.findRequiredViewAsType(source, R.id.tv_choose_type, "field 'mTvChooseType'", TextView.class);
    target.mTvNoSubmitLicence = Utils.findRequiredViewAsType(source, R.id.tv_no_submit_licence, "field 'mTvNoSubmitLicence'", TextView.class);
  }

  @Override
  public void unbind() {
    TtkUserPreviewActivity target = this.target;
    // A second call lands here with the message "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the activity stop holding its views once the bindings are
    // released.
    target.mIvUserHead = null;
    target.mTvNickName = null;
    target.mTvRequestTime = null;
    target.mTvProperty = null;
    target.mTvIntro = null;
    target.mTvUserName = null;
    target.mTvRegisterTime = null;
    target.mTvRegion = null;
    target.mTvOperateName = null;
    target.mTvOperateWechat = null;
    target.mTvOperateMail = null;
    target.mTvOperateTel = null;
    target.mTvOperateId = null;
    target.mIvIdCard1 = null;
    target.mIvIdCard2 = null;
    target.mIvIdCard3 = null;
    target.mLayoutIdCard = null;
    target.mIvLicense = null;
    target.mLayoutBusiness = null;
    target.mTvData = null;
    target.mTvReason = null;
    target.mLayoutReason = null;
    target.mListView = null;
    target.mTvReasonClosed = null;
    target.mTvNoSubmit = null;
    target.mIvShotVerify = null;
    target.mTvNoLabel = null;
    target.mLayoutLabel = null;
    target.mTvType1 = null;
    target.mTvType2 = null;
    target.mTvType3 = null;
    target.mTvChooseType = null;
    // This list must match the constructor field for field. A field added there but missing here
    // keeps holding its view after `unbind`.
    target.mTvNoSubmitLicence = null;
  }
}
