/*
 * Looks up the submit LoadingButton by id under a root view (the window's decor view by default)
 * and stores it in QRCodeLoginActivity's field. unbind nulls that field and drops the target, and
 * throws if called a second time.
 */
package com.cyderix.qctt.ui.app.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;

public class QRCodeLoginActivity_ViewBinding implements Unbinder {
  private QRCodeLoginActivity target;

  public QRCodeLoginActivity_ViewBinding(QRCodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeLoginActivity_ViewBinding(QRCodeLoginActivity target, View source) {
    this.target = target;

    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", LoadingButton.class);
  }

  @Override
  public void unbind() {
    QRCodeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtSubmit = null;
  }
}
