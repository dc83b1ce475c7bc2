/*
 * Binds the widgets of EditorStep1Activity's layout to the activity's fields and later releases
 * them. The constructor looks up each view by resource id under a root view, casts it to the
 * expected widget class, and assigns it straight into the activity's package-visible fields.
 * Because of this, the layout must already be in place when the binding is created. unbind() nulls
 * every field the constructor set and drops the binding's reference to the activity, and it may be
 * called only once per instance.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

import jp.wasabeef.richeditor.RichEditor;

public class EditorStep1Activity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. It is set by the constructor and cleared by unbind(), so a
   * null value means the binding has already been released.
   */
  private EditorStep1Activity target;

  /**
   * Convenience constructor that searches the window's decor view, which contains the content
   * view. setContentView must therefore have run first, or the first lookup below fails.
   */
  public EditorStep1Activity_ViewBinding(EditorStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view to search. Each lookup below is independent of the others, and they run
   * in declaration order.
   */
  public EditorStep1Activity_ViewBinding(EditorStep1Activity target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class. If the id is
    // absent or the view has another type, it throws IllegalStateException, and the message
    // includes the quoted field description. A layout missing any one of these ids stops the
    // constructor at that line, leaving the later fields unassigned.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", RichEditor.class);
    target.mActionBold = Utils.findRequiredViewAsType(source, R.id.action_bold, "field 'mActionBold'", ImageButton.class);
    target.mActionItalic = Utils.findRequiredViewAsType(source, R.id.action_italic, "field 'mActionItalic'", ImageButton.class);
    target.mActionUnderline = Utils.findRequiredViewAsType(source, R.id.action_underline, "field 'mActionUnderline'", ImageButton.class);
    target.mActionAlignLeft = Utils.findRequiredViewAsType(source, R.id.action_align_left, "field 'mActionAlignLeft'", ImageButton.class);
    target.mActionAlignCenter = Utils.findRequiredViewAsType(source, R.id.action_align_center, "field 'mActionAlignCenter'", ImageButton.class);
    target.mActionAlignRight = Utils.findRequiredViewAsType(source, R.id.action_align_right, "field 'mActionAlignRight'", ImageButton.class);
    target.mActionInsertBullets = Utils.findRequiredViewAsType(source, R.id.action_insert_bullets, "field 'mActionInsertBullets'", ImageButton.class);
    target.mActionInsertNumbers = Utils.findRequiredViewAsType(source, R.id.action_insert_numbers, "field 'mActionInsertNumbers'", ImageButton.class);
    target.mActionInsertImage = Utils.findRequiredViewAsType(source, R.id.action_insert_image, "field 'mActionInsertImage'", ImageButton.class);
    target.mActionInsertLink = Utils.findRequiredViewAsType(source, R.id.action_insert_link, "field 'mActionInsertLink'", ImageButton.class);
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'", HorizontalScrollView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mActionText = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'mActionText'", ImageButton.class);
    target.mLayoutMenuText = Utils.findRequiredViewAsType(source, R.id.layout_menu_text, "field 'mLayoutMenuText'", HorizontalScrollView.class);
    target.mActionColorBlack = Utils.findRequiredViewAsType(source, R.id.action_color_black, "field 'mActionColorBlack'", ImageButton.class);
    target.mActionColorGray = Utils.findRequiredViewAsType(source, R.id.action_color_gray, "field 'mActionColorGray'", ImageButton.class);
    target.mActionColorBlue = Utils.findRequiredViewAsType(source, R.id.action_color_blue, "field 'mActionColorBlue'", ImageButton.class);
    target.mActionColorRed = Utils.findRequiredViewAsType(source, R.id.action_color_red, "field 'mActionColorRed'", ImageButton.class);
    target.mActionInsertVideo = Utils.findRequiredViewAsType(source, R.id.action_insert_video, "field 'mActionInsertVideo'", ImageButton.class);
    target.mIvShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'mIvShadow'", ImageView.class);
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'mTvAlert'", TextView.class);
    target.mLayoutEditor = Utils.findRequiredViewAsType(source, R.id.layout_editor, "field 'mLayoutEditor'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EditorStep1Activity target = this.target;
    // A second unbind() on the same instance throws here instead of passing silently, because the
    // first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity once this
    // method returns.
    this.target = null;

    // Nulls each field the constructor assigned, so the views can be collected even while the
    // activity object lives on. The activity must not use these fields after this point.
    target.mEditor = null;
    target.mActionBold = null;
    target.mActionItalic = null;
    target.mActionUnderline = null;
    target.mActionAlignLeft = null;
    target.mActionAlignCenter = null;
    target.mActionAlignRight = null;
    target.mActionInsertBullets = null;
    target.mActionInsertNumbers = null;
    target.mActionInsertImage = null;
    target.mActionInsertLink = null;
    target.mLayoutMenu = null;
    target.mEtTitle = null;
    target.mActionText = null;
    target.mLayoutMenuText = null;
    target.mActionColorBlack = null;
    target.mActionColorGray = null;
    target.mActionColorBlue = null;
    target.mActionColorRed = null;
    target.mActionInsertVideo = null;
    target.mIvShadow = null;
    target.mTvAlert = null;
    target.mLayoutEditor = null;
  }
}
