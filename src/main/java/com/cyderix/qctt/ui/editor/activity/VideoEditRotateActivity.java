/*
 * Lets the user turn a clip in 90-degree steps on a looping preview, then writes the chosen angle
 * into a new file with FFmpeg. The VideoRecordModel in the "data" extra decides two things: which
 * file plays (the cut file when one exists) and how big the TextureView is. The MediaPlayer is
 * created only once that view's surface is available. Each rotate tap spins the preview and flips
 * the tracked portrait/landscape code. The confirm tap passes the accumulated angle to the async
 * encode, whose end callback writes the output path and orientation into the model and returns it
 * as the result.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegInvoke;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegUtil;
import com.cyderix.qctt.ui.editor.ffmpeg.OnInvokeListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;

import java.io.File;
import java.io.IOException;

public class VideoEditRotateActivity extends BaseCustomActivity implements TextureView.SurfaceTextureListener {
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.mVideoView)
    TextureView mVideoView;
    private MediaPlayer mMediaPlayer;
    private VideoRecordModel model;
    private String playPath;
    /**
     * Accumulated angle in degrees: 0 until the first tap, then cycling 90, 180, 270, 360 and back
     * to 90.
     */
    private int rotate = 0;

    /**
     * Working copy of the orientation code (1 portrait, 2 landscape, 3 square, as in
     * setOrientation). It is flipped on each rotate tap and written back only as the temp
     * orientation when the encode ends.
     */
    private int mVideoOrientation;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_edit_rotate);
    }

    @Override
    protected void initViewData(Bundle bundle) {
        model = (VideoRecordModel) getIntent().getSerializableExtra("data");
        if (model.isCut()) {
            playPath = model.getCutPath();
        } else {
            playPath = model.getPath();
        }
        setOrientation(model.getOrientation());
        mVideoOrientation = model.getOrientation();
        // Playback setup waits for onSurfaceTextureAvailable, so mMediaPlayer is null until the
        // view has a surface.
        mVideoView.setSurfaceTextureListener(this);
    }

    @Override
    protected void setListener() {
        mIvRotate.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.iv_rotate) {
            // Trace: taps give 90, 180, 270 and 360; the next gives 450, which exceeds 360 and
            // wraps to 90, so the value never returns to 0.
            rotate += 90;
            if (rotate > 360) {
                rotate = 90;
            }

            // The flag stays set even when four taps bring the angle to 360, so confirming still
            // runs the encode with 360.
            model.setRotate(true);

            // swap portrait (1) and landscape (2)
            if (mVideoOrientation == 2) {
                mVideoOrientation = 1;
            } else if (mVideoOrientation == 1) {
                mVideoOrientation = 2;
            }

            // View rotation is measured clockwise, so the negative value turns the preview
            // counter-clockwise. Only the view's drawing turns; its layout size stays as
            // setOrientation set it.
            mVideoView.setRotation(-rotate);

        } else if (id == R.id.tv_sure) {
            if (model.isRotate()) {
                if (rotate > 360) {
                    rotate = 90;
                }

                // The source is the same file the preview plays, and the output goes to the
                // model's rotate path; the callbacks below drive the loading dialog.
                FFmpegInvoke.runCommandAsync(FFmpegUtil.rotateVideo2(playPath, model.getRotatePath(), rotate), new OnInvokeListener() {
                    @Override
                    protected void onInvokeStart() {
                        // Playback pauses for the encode, and each progress callback refreshes the
                        // dialog text with the current percent.
                        mMediaPlayer.pause();
                        DialogUtils.showLoadingDialog(context, "正在旋转视频", false);
                    }

                    @Override
                    public void onInvokeProgress(int progress) {
                        super.onInvokeProgress(progress);
                        DialogUtils.updateLoadingMessage("正在旋转视频" + progress + "%");
                    }

                    @Override
                    protected void onInvokeEnd() {
                        DialogUtils.dismissLoadingDialog();

                        model.setRotate(true);
                        // The rotated file becomes the clip path handed back to the caller. The
                        // flipped orientation is stored as the temp orientation, leaving the
                        // model's original orientation untouched.
                        model.setClipPath(model.getRotatePath());

                        model.setTempOrientation(mVideoOrientation);

                        Intent intent = new Intent();
                        intent.putExtra("data", model);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                });

            } else {
                // With no rotate tap nothing is encoded and no result is set before leaving.
                onBackPressed();
            }
        }
    }

    /**
     * Sizes and centers the preview for codes 1, 2 and 3; any other value keeps the layout from
     * XML. Landscape uses the full screen width with a 16:9 height: a width of 1080 px gives 1080
     * * 9 / 16 = 607 px after integer division.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case 1:
                //竖向的视频
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(211), DisplayUtils.dp2px(375));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(params);
                break;

            case 2:
                //横向的视频
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth() * 9 / 16);
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(params2);
                break;

            case 3:
                //方形的视频
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(300), DisplayUtils.dp2px(300));
                params3.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(params3);
                break;
            default:
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface s = new Surface(surface);
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, Uri.fromFile(new File(playPath)));
            mMediaPlayer.setSurface(s);
            mMediaPlayer.setLooping(true);
            // prepareAsync returns at once, and the listener registered next starts playback when
            // preparation finishes; looping makes the preview repeat.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
            // If the file cannot be opened, the player stays created but unprepared, so nothing
            // plays.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the TextureView does not release the SurfaceTexture itself; under
        // the platform contract the client must call release() on it.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onPause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and releasing frees the decoder, and nulling the field marks the player as gone
        // for any later null check.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
