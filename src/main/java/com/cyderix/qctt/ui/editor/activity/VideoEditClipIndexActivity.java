/*
 * Shows a single recorded clip playing in a loop and offers rotate, cut and delete. Rotate and cut
 * each open another activity with the clip's VideoRecordModel, and the edited model comes back in
 * onActivityResult. The returned model replaces the current one, and the player restarts on the
 * new file. Delete only marks the model after a confirmation dialog. Confirming returns the model
 * only if an edit flag is set. The player is paused, resumed and released along with the
 * activity's lifecycle.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.util.FileUtils;
import com.cyderix.qctt.ui.editor.view.VideoEditorPlayer;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

public class VideoEditClipIndexActivity extends BaseCustomActivity {


    /**
     * Request codes that tell onActivityResult which editor returned the model.
     */
    public static final int REQUEST_CODE_CUT = 101;
    public static final int REQUEST_CODE_ROTATE = 102;
    @BindView(R.id.video_player)
    VideoEditorPlayer mVideoPlayer;
    @BindView(R.id.iv_rotate)
    ImageView mIvRotate;
    @BindView(R.id.iv_cut)
    ImageView mIvCut;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.layout_menu)
    RelativeLayout mLayoutMenu;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_sure)
    TextView mTvSure;
    @BindView(R.id.layout_sure)
    LinearLayout mLayoutSure;
    @BindView(R.id.tv_toast)
    TextView mTvToast;

    /**
     * Deserialized from the intent's "data" extra, so edits apply to this screen's copy. Each
     * successful editor result replaces it with the model that came back.
     */
    private VideoRecordModel model;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_edit_clip_index);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        model = (VideoRecordModel) getIntent().getSerializableExtra("data");
        mVideoPlayer.setOrientation(model.getOrientation(), false);
        initVideoPlayer();
    }

    @Override
    protected void setListener() {
        mIvRotate.setOnClickListener(this);
        mIvCut.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_sure:
                // With no rotate, cut or delete flag set, no result is set, so the caller gets the
                // default RESULT_CANCELED.
                if (model.isRotate() || model.isCut() || model.isDelete()) {
                    // A deleted clip skips committing the orientation and the size update and is
                    // returned as is.
                    if (!model.isDelete()) {
                        if (model.isRotate()) {
                            // The rotate editor only stores its choice as the temp orientation,
                            // and it becomes the real orientation here on confirm.
                            model.setOrientation(model.getTempOrientation());
                        }
                        FileUtils.getVideoSize(model, true);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", model);
                    // -1 is the value of RESULT_OK.
                    setResult(-1, intent);
                }
                onBackPressed();
                break;
            case R.id.iv_cut:
                // Clips of 3000 or less are refused. For example, 3000 shows the toast, while 3001
                // opens the cutter.
                if (model.getDuration() <= 3000) {
                    ToastUtils.showShort("视频时长太短，不能裁剪");
                    break;
                }
                Intent intent = new Intent(context, VideoEditCutActivity.class);
                intent.putExtra("data", model);
                startActivityForResult(intent, REQUEST_CODE_CUT);
                break;
            case R.id.iv_delete:
                DialogUtils.showOkCancelDialog(context, "", "确认删除选中片段？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        model.setDelete(true);
                        // Hides the player and shows the toast text in its place. INVISIBLE keeps
                        // the menu's layout space while blocking further edits.
                        mVideoPlayer.setVisibility(View.GONE);
                        mTvToast.setVisibility(View.VISIBLE);
                        mLayoutMenu.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case R.id.iv_rotate:
                Intent rotate = new Intent(context, VideoEditRotateActivity.class);
                rotate.putExtra("data", model);
                startActivityForResult(rotate, REQUEST_CODE_ROTATE);
                break;
        }
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.img_load_default);

        // Title, back and fullscreen controls are hidden, and touch gestures are disabled below.
        // Only the activity's own buttons control the clip.
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setLooping(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setUrl("file://" + model.getPath())
                .setCacheWithPlay(true)
                .build(mVideoPlayer);
        mVideoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // If the player is in window full mode, back only leaves that mode and keeps the screen
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player is started in initViewData, so it is released whether or not it got prepared.
        mVideoPlayer.getCurrentPlayer().release();
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Defaults to the original file, which is used when the editor returns OK for an unmatched
        // request code.
        String path = "file://" + model.getPath();
        if (resultCode == RESULT_OK) {
            // Each successful editor returns a full model that replaces the current one, including
            // the flags it set.
            model = (VideoRecordModel) data.getSerializableExtra("data");
            switch (requestCode) {
                case REQUEST_CODE_CUT:
                    // A temp orientation of -1 means no rotation is pending; any other value is
                    // committed with the cut.
                    if (model.getTempOrientation() != -1) {
                        model.setOrientation(model.getTempOrientation());
                    }
                    mIvCut.setSelected(true);
                    path = "file://" + model.getCutPath();
                    break;
                case REQUEST_CODE_ROTATE:
                    mIvRotate.setSelected(true);
                    //旋转后改用旋转生成的新地址
                    path = "file://" + model.getRotatePath();
                    // Only the view takes the temp orientation here; the model's orientation is
                    // committed when the user taps sure.
                    mVideoPlayer.setOrientation(model.getTempOrientation(), false);
                    break;
            }
            //设置播放地址，调用后需要重新预览启动播放
            LogUtils.d(TAG, path);
            // The old media player is released before setUp, so the new path is prepared from
            // scratch and starts at position 0.
            mVideoPlayer.getCurrentPlayer().onVideoPause();
            mVideoPlayer.getGSYVideoManager().releaseMediaPlayer();
            mVideoPlayer.setUp(path, false, "");
            mVideoPlayer.setSeekOnStart(0);
            mVideoPlayer.startPlayLogic();
        }
    }


}
