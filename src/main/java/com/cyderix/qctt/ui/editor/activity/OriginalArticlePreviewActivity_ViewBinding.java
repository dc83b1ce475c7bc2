// Generated code from Butter Knife. Do not modify!
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cyderix.qctt.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding that fills the activity's mWebView from its layout and clears it again in
 * unbind.
 */
public class OriginalArticlePreviewActivity_ViewBinding implements Unbinder {
  private OriginalArticlePreviewActivity target;

  @UiThread
  public OriginalArticlePreviewActivity_ViewBinding(OriginalArticlePreviewActivity target) {
    // With no view given, lookups search the window's decor view, which holds the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OriginalArticlePreviewActivity_ViewBinding(OriginalArticlePreviewActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with id webView exists or it is not a WebView; the
    // quoted field name goes into that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OriginalArticlePreviewActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field lets the WebView be released along with its layout.
    target.mWebView = null;
  }
}
