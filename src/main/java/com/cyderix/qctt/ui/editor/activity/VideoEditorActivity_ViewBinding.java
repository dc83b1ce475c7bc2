/*
 * Connects the editor activity's buttons, player, empty view, tab labels and three RecyclerViews
 * to views looked up by id under one root view. Each lookup goes through Butter Knife's
 * findRequiredViewAsType, which throws an exception naming the field when the id is absent or the
 * view has another type. The layout must therefore contain every id used here. unbind reverses the
 * wiring and may run only once per binding.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.view.VideoEditorEmptyView;
import com.cyderix.qctt.ui.editor.view.VideoEditorPlayer;

public class VideoEditorActivity_ViewBinding implements Unbinder {
  private VideoEditorActivity target;

  /**
   * Uses the whole window as the search root, which works for an activity once its content view
   * has been set.
   */
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is kept so that unbind can later clear the fields of the same activity.
   */
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvLand = Utils.findRequiredViewAsType(source, R.id.iv_land, "field 'mIvLand'", ImageView.class);
    target.mIvPort = Utils.findRequiredViewAsType(source, R.id.iv_port, "field 'mIvPort'", ImageView.class);
    target.mIvSquare = Utils.findRequiredViewAsType(source, R.id.iv_square, "field 'mIvSquare'", ImageView.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", VideoEditorPlayer.class);
    target.mVideoEmptyView = Utils.findRequiredViewAsType(source, R.id.video_empty_view, "field 'mVideoEmptyView'", VideoEditorEmptyView.class);
    target.mTvPart = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'mTvPart'", TextView.class);
    target.mTvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'mTvMusic'", TextView.class);
    target.mTvTitles = Utils.findRequiredViewAsType(source, R.id.tv_titles, "field 'mTvTitles'", TextView.class);
    target.mVideoRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoRecyclerView, "field 'mVideoRecyclerView'", RecyclerView.class);
    target.mMusicRecyclerView = Utils.findRequiredViewAsType(source, R.id.musicRecyclerView, "field 'mMusicRecyclerView'", RecyclerView.class);
    target.mTitlesRecyclerView = Utils.findRequiredViewAsType(source, R.id.titlesRecyclerView, "field 'mTitlesRecyclerView'", RecyclerView.class);
    target.mTvPlayAll = Utils.findRequiredViewAsType(source, R.id.tv_play_all, "field 'mTvPlayAll'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoEditorActivity target = this.target;
    // Clearing the target first makes any later unbind call fail here rather than touch a finished
    // activity. Each field is then nulled so the views can be collected along with the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvLand = null;
    target.mIvPort = null;
    target.mIvSquare = null;
    target.mTvComplete = null;
    target.mVideoPlayer = null;
    target.mVideoEmptyView = null;
    target.mTvPart = null;
    target.mTvMusic = null;
    target.mTvTitles = null;
    target.mVideoRecyclerView = null;
    target.mMusicRecyclerView = null;
    target.mTitlesRecyclerView = null;
    target.mTvPlayAll = null;
  }
}
