/*
 * Plays the clip and lets two seek bars mark the cut; both bars are in milliseconds over the
 * model's duration, the unit VideoView.seekTo takes. One shared listener keeps the marks apart and
 * restarts playback at the start mark whenever a bar is released. On confirm, doCut builds an
 * FFmpeg command from the two marks and runs it asynchronously; the model is changed and returned
 * only when that command ends, so cancelling leaves the caller without data.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegInvoke;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegUtil;
import com.cyderix.qctt.ui.editor.ffmpeg.OnInvokeListener;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogUtils;

/**
 * 视频裁剪: picks a start and an end (at least 3 s apart) on the clip in "data", writes the cut to
 * the model's cut path with FFmpeg and hands the model back with the cut length as its duration.
 */
public class VideoEditCutActivity extends BaseCustomActivity {

    /**
     * Minimum cut length in the bars' unit, milliseconds: 3000 is the 3 s floor.
     */
    private static final int MIN_LENGTH = 3000;
    private VideoView mVideoView;
    private SeekBar mSbStart;
    private SeekBar mSbEnd;
    private TextView mTvCutTime;
    private VideoRecordModel model;
    private String playPath;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_edit_cut);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mVideoView = (VideoView) findViewById(R.id.mVideoView);
        mSbStart = (SeekBar) findViewById(R.id.sb_start);
        mSbEnd = (SeekBar) findViewById(R.id.sb_end);
        mTvCutTime = (TextView) findViewById(R.id.tv_cut_time);
        model = (VideoRecordModel) getIntent().getSerializableExtra("data");
        // A clip rotated first is cut from its rotated copy.
        playPath = model.isRotate() ? model.getRotatePath() : model.getPath();
        // Cast to int because SeekBar ranges are ints; both bars span 0 to duration, and with
        // start left at 0 and end moved to the far end, the first range is the whole clip.
        int duration = (int) model.getDuration();
        mSbStart.setMax(duration);
        mSbEnd.setMax(duration);
        mSbEnd.setProgress(duration);
        showCutTime();
        mVideoView.setVideoPath(playPath);
        mVideoView.start();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The two ends stay at least MIN_LENGTH apart.
                if (seekBar == mSbStart && progress > mSbEnd.getProgress() - MIN_LENGTH) {
                    // This setProgress re-enters the listener with the clamped value, which then
                    // passes. For example, on a 10000 ms clip with end at 10000, dragging start to
                    // 8500 fails 8500 <= 7000, so start snaps to 7000.
                    seekBar.setProgress(Math.max(0, mSbEnd.getProgress() - MIN_LENGTH));
                } else if (seekBar == mSbEnd && progress < mSbStart.getProgress() + MIN_LENGTH) {
                    // With start at 2000, dragging end to 4000 (below 5000) snaps it to 5000;
                    // taking the min with getMax keeps end on the bar when start + 3000 runs past
                    // the clip.
                    seekBar.setProgress(Math.min(seekBar.getMax(), mSbStart.getProgress() + MIN_LENGTH));
                }
                // Runs for every change, including the nested clamped one, so the label always
                // shows the final marks.
                showCutTime();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Whichever bar was released, playback restarts from the start mark so the user
                // sees the new beginning.
                mVideoView.seekTo(mSbStart.getProgress());
                mVideoView.start();
            }
        };
        mSbStart.setOnSeekBarChangeListener(listener);
        mSbEnd.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Finishes without setResult, so the caller gets RESULT_CANCELED and the model is
                // left as it was.
                onBackPressed();
                break;
            case R.id.tv_sure:
                doCut();
                break;
        }
    }

    private void showCutTime() {
        mTvCutTime.setText(DateTimeUtil.formatCutTime(mSbStart.getProgress()) + " - "
                + DateTimeUtil.formatCutTime(mSbEnd.getProgress()));
    }

    private void doCut() {
        mVideoView.pause();
        // Captured as finals because the listener reads them after the command ends; moving a bar
        // after confirm does not change the stored length.
        final long start = mSbStart.getProgress();
        final long end = mSbEnd.getProgress();
        // Cuts from playPath (the rotated copy when there is one) into the model's cut path, with
        // both marks passed as formatCutTime strings.
        String[] cmd = FFmpegUtil.cutVideo(playPath, DateTimeUtil.formatCutTime(start),
                DateTimeUtil.formatCutTime(end), model.getCutPath());
        FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {
            @Override
            protected void onInvokeStart() {
                DialogUtils.showLoadingDialog(context, "正在裁剪视频", false);
            }

            @Override
            public void onInvokeProgress(int progress) {
                DialogUtils.updateLoadingMessage("正在裁剪视频" + progress + "%");
            }

            @Override
            protected void onInvokeEnd() {
                DialogUtils.dismissLoadingDialog();
                // The model now points its clip path at the cut file and its duration at the cut
                // length: marks at 2000 and 7000 give 5000.
                model.setCut(true);
                model.setClipPath(model.getCutPath());
                model.setDuration(end - start);
                Intent intent = new Intent();
                // Sent back under the same "data" key it arrived with.
                intent.putExtra("data", model);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before the base teardown so playback does not outlive the
        // activity.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
