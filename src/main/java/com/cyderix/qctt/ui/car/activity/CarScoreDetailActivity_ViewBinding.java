/*
 * Binds the score detail screen's four author and content views by resource id and nulls them on
 * unbind. The single-argument constructor uses the activity's decor view as the search root, so
 * these views must already be in the window when it runs.
 */
package com.cyderix.qctt.ui.car.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class CarScoreDetailActivity_ViewBinding implements Unbinder {
  private CarScoreDetailActivity target;

  @UiThread
  public CarScoreDetailActivity_ViewBinding(CarScoreDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarScoreDetailActivity_ViewBinding(CarScoreDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view is not of the
    // given class.
    target.mIvAuthorHead = Utils.findRequiredViewAsType(source, R.id.iv_author_head, "field 'mIvAuthorHead'", ImageView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
    target.mTvAuthorIntro = Utils.findRequiredViewAsType(source, R.id.tv_author_intro, "field 'mTvAuthorIntro'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarScoreDetailActivity target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAuthorHead = null;
    target.mTvAuthorName = null;
    target.mTvAuthorIntro = null;
    target.mTvContent = null;
  }
}
