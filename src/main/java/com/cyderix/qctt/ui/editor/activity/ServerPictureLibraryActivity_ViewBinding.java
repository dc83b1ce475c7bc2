/*
 * Binds the picture-library activity's search input, keyword list, large-picture view and review
 * layout from the inflated layout onto the activity's fields, after the base binding has bound its
 * own views. The binding keeps the activity until unbind, which nulls these fields and then lets
 * the base class clear the rest.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseRecyclerViewActivity_ViewBinding;
import com.cyderix.qctt.ui.widget.FixedEditText;

public class ServerPictureLibraryActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private ServerPictureLibraryActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public ServerPictureLibraryActivity_ViewBinding(ServerPictureLibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServerPictureLibraryActivity_ViewBinding(ServerPictureLibraryActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mSearchEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchEtInput'", FixedEditText.class);
    target.mKeywordListView = Utils.findRequiredViewAsType(source, R.id.keywordListView, "field 'mKeywordListView'", ListView.class);
    target.mIvBigPicture = Utils.findRequiredViewAsType(source, R.id.iv_big_picture, "field 'mIvBigPicture'", PhotoView.class);
    target.mLayoutReview = Utils.findRequiredViewAsType(source, R.id.layout_review, "field 'mLayoutReview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws, so each binding can be unbound at most once.
    ServerPictureLibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEtInput = null;
    target.mKeywordListView = null;
    target.mIvBigPicture = null;
    target.mLayoutReview = null;

    super.unbind();
  }
}
