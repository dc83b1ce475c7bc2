/*
 * Binds the views of VideoPictureLibraryActivity's layout into its seven view fields through
 * ButterKnife, and clears them again on unbind. The one-argument constructor searches the
 * activity's whole window, and the two-argument one searches any given root view; unbind may run
 * only once per binding.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;

public class VideoPictureLibraryActivity_ViewBinding implements Unbinder {
  private VideoPictureLibraryActivity target;

  /**
   * Uses the window's decor view as the search root, so each id must be somewhere in the
   * activity's current content.
   */
  public VideoPictureLibraryActivity_ViewBinding(VideoPictureLibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPictureLibraryActivity_ViewBinding(VideoPictureLibraryActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to be present with the named widget type; the quoted text names the
    // field in the error raised otherwise.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
    target.mTvLasting = Utils.findRequiredViewAsType(source, R.id.tv_lasting, "field 'mTvLasting'", TextView.class);
    target.mSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'mSelectRecyclerView'", RecyclerView.class);
    target.mRbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'mRbVideo'", RadioButton.class);
    target.mRbPhoto = Utils.findRequiredViewAsType(source, R.id.rb_photo, "field 'mRbPhoto'", RadioButton.class);
    target.mRgMediaType = Utils.findRequiredViewAsType(source, R.id.rg_media_type, "field 'mRgMediaType'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    VideoPictureLibraryActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvComplete = null;
    target.mTvLasting = null;
    target.mSelectRecyclerView = null;
    target.mRbVideo = null;
    target.mRbPhoto = null;
    target.mRgMediaType = null;
  }
}
