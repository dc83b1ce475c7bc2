/*
 * Drives a camera screen that records a series of short video clips, applies a live beauty filter,
 * and hands the collected clips to an editor screen. Each shutter tap goes through takeVideo,
 * which alternates between starting a recording and stopping it into a VideoRecordModel appended
 * to videoList. While recording, mTimeTaskRunnable ticks once a second: it updates the
 * elapsed-time label and stores the clip duration. Near the per-clip and total limits it animates
 * the circular progress or stops the clip on its own. count, cameraIndex, beautyProgress and
 * videoList survive recreation through onSaveInstanceState and initViewData, and confirming exit
 * deletes the whole clip cache directory.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.gyf.immersionbar.BarHide;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.util.FileUtils;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TimeZone;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;
import me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter;

public class VideoRecordActivity extends SimpleBaseActivity {

    @BindView(R.id.mCameraView)
    StreamLiveCameraView mLiveCameraView;
    @BindView(R.id.iv_camera_switch)
    ImageView mIvCameraSwitch;
    @BindView(R.id.iv_camera_flash)
    ImageView mIvCameraFlash;
    @BindView(R.id.iv_camera_beauty)
    ImageView mIvCameraBeauty;
    @BindView(R.id.iv_camera_shutter)
    ImageView mIvCameraShutter;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_camera_rotate)
    ImageView mIvCameraRotate;
    @BindView(R.id.tv_quality)
    TextView mTvQuality;
    @BindView(R.id.iv_editor)
    ImageView mIvEditor;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.circularProgressView)
    CircleProgressBar mCircularProgressView;
    /**
     * Number of clips finished so far; it is shown in mTvCount and is incremented only when a
     * recording is actually stopped.
     */
    private int count;

    /**
     * Beauty strength on a 0 to 100 scale, divided by 100 before it reaches the filter, so the
     * default 50 gives 0.5 for all three parameters.
     */
    private int beautyProgress = 50;
    /**
     * Kept so the seek bar in showBeautyPopup can adjust the same filter instance that
     * initRecordConfig installed in the camera view.
     */
    private GPUImageBeautyFilter beautyFilter;
    private StreamAVOption streamAVOption;

    /**
     * Resolved once when the activity is constructed; the clips, the concat list and everything
     * else under this directory are deleted when the user confirms leaving.
     */
    private String videoCacheDirPath = FileHelper.getCurrentVideoProjectDir().getPath();
    private String concatFileName = "list.ffconcat";
    /**
     * Playlist file listing the recorded clips, rewritten each time the editor is opened.
     */
    private File concatFile = new File(videoCacheDirPath, concatFileName);
    private ArrayList<VideoRecordModel> videoList = new ArrayList<>();
    /**
     * Animates the circular progress from 0 to 100 over the last seconds before a limit; it is
     * cancelled and reset whenever a recording starts or stops.
     */
    private ValueAnimator progressAnimator;
    private int cameraIndex = 1;//前置

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_record);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Restores the values written by onSaveInstanceState, so the keys must match the ones used
        // there.
        if (savedInstanceState != null) {
            count = savedInstanceState.getInt("count");
            cameraIndex = savedInstanceState.getInt("cameraIndex");
            beautyProgress = savedInstanceState.getInt("beautyProgress");
            LogUtils.d(TAG, "count" + count);
            // The counter label only appears once at least one clip exists.
            if (count != 0) {
                mTvCount.setVisibility(View.VISIBLE);
                mTvCount.setText("" + count);
            }
            videoList = (ArrayList<VideoRecordModel>) savedInstanceState.getSerializable("videoList");
        } else {
            LogUtils.d(TAG, "savedInstanceState=null");
        }
        LogUtils.d(TAG, videoCacheDirPath);
        // Flash starts disabled for camera index 1 and enabled otherwise; the switch handler then
        // flips this enabled state on every camera swap.
        if (cameraIndex == 1) {
            mIvCameraFlash.setEnabled(false);
        } else {
            mIvCameraFlash.setEnabled(true);
        }
        mIvCameraFlash.setSelected(false);
        mIvCameraBeauty.setSelected(true);//默认开启磨皮
        // Must run after cameraIndex and beautyProgress are restored, so the camera opens with the
        // saved camera and filter strength.
        initRecordConfig();
        mCircularProgressView.setProgressFormatter(null);
    }

    /**
     * Builds fresh stream options for the current camera and picks high or standard quality from
     * the options' own quality name and the current orientation. It then initialises the camera
     * view and installs a filter group holding only the beauty filter.
     */
    public void initRecordConfig() {
        streamAVOption = new StreamAVOption();
        streamAVOption.cameraIndex = cameraIndex;
        mTvQuality.setText(streamAVOption.getQualityName());
        // Compares against the same label text that showQualityPopup writes into mTvQuality, so
        // the applied quality matches the displayed name.
        streamAVOption.setHighQuality("高质量".equals(streamAVOption.getQualityName()), getResources().getConfiguration().orientation);
        mLiveCameraView.init(this, streamAVOption);
        LinkedList<BaseHardVideoFilter> list = new LinkedList<>();
        beautyFilter = new GPUImageBeautyFilter();
        beautyFilter.setAllBeautyParams(beautyProgress / 100f, beautyProgress / 100f, beautyProgress / 100f);
        list.add(new GPUImageCompatibleFilter(beautyFilter));
        mLiveCameraView.setHardVideoFilter(new HardVideoGroupFilter(list));
    }

    @Override
    protected void setListener() {
        mIvClose.setOnClickListener(this);
        mIvCameraSwitch.setOnClickListener(this);
        mIvCameraFlash.setOnClickListener(this);
        mIvCameraBeauty.setOnClickListener(this);
        mIvCameraShutter.setOnClickListener(this);
        mTvQuality.setOnClickListener(this);
        mIvEditor.setOnClickListener(this);
        mIvCameraRotate.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_camera_switch:
                mLiveCameraView.swapCamera();
                // Flash availability flips with each swap, paired with the toggle of cameraIndex
                // between 0 and 1 below.
                mIvCameraFlash.setEnabled(!mIvCameraFlash.isEnabled());
                if (cameraIndex == 1) {
                    cameraIndex = 0;
                } else {
                    cameraIndex = 1;
                }
                break;
            case R.id.iv_camera_flash:
                // The icon's selected state flips only when toggleFlashLight returns true, so the
                // icon stays in step with the light.
                if (mLiveCameraView.toggleFlashLight()) {
                    if (mIvCameraFlash.isSelected()) {
                        mIvCameraFlash.setSelected(false);
                    } else {
                        mIvCameraFlash.setSelected(true);
                    }
                }
                break;
            case R.id.iv_camera_beauty:
                showBeautyPopup();
                break;
            case R.id.iv_camera_shutter:
                // Recording only starts or stops after the external storage permission is granted.
                PermissionHelper.requestExternalPermissions(context, new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        takeVideo();
                    }
                });
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_camera_rotate:
                // Flips between landscape and portrait; takeVideo and initRecordConfig read the
                // resulting orientation.
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.tv_quality:
                showQualityPopup();
                break;
            case R.id.iv_editor:
                // Writes all current clips into the concat file before the editor opens, then
                // passes both the file path and the clip list.
                FileUtils.writePlayConcatFile(concatFile, videoList, -1);
                Intent intent = new Intent(context, VideoEditorActivity.class);
                intent.putExtra("concatPath", concatFile.getPath());
                intent.putExtra("videoList", videoList);
                startActivity(intent);
                break;
        }

    }

    /**
     * Toggles recording. If the camera view is recording, it tries to finish the current clip;
     * otherwise it starts a new one, unless the total limit is already reached.
     */
    private void takeVideo() {
        if (mLiveCameraView.isRecord()) {
            // A clip under 3000 ms is refused and recording goes on. The duration is the value
            // last stored by the timer, so a tap 2.5 s in sees about 2000 ms and is ignored.
            if (videoRecordModel.getDuration() < 3000) {
                ToastUtils.showShort("视频最短录制3秒");
                return;
            }
            count++;
            String mediaPath = mLiveCameraView.stopRecord();
            videoRecordModel.setPath(mediaPath);

            // Portrait clips keep the recorder's width and height with orientation 1; landscape
            // clips store them swapped with orientation 2.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                LogUtils.d(TAG, "竖屏");
                videoRecordModel.setOrientation(1);
                videoRecordModel.setWidth(StreamAVOption.recordVideoWidth);
                videoRecordModel.setHeight(StreamAVOption.recordVideoHeight);
            } else {
                videoRecordModel.setOrientation(2);
                LogUtils.d(TAG, "横屏");
                videoRecordModel.setWidth(StreamAVOption.recordVideoHeight);
                videoRecordModel.setHeight(StreamAVOption.recordVideoWidth);

            }


            FileUtils.notifyGallery(context, videoRecordModel.getPath());
            mTvCount.setText("" + count);
            mTvCount.setVisibility(View.VISIBLE);

            mTvTime.setVisibility(View.GONE);
            mLayoutTitle.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            mIvCameraShutter.setSelected(false);

            // Progress is cleared after a 200 ms delay rather than at once, and any running
            // end-of-limit animation is cancelled first.
            mCircularProgressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                    mCircularProgressView.setProgress(0);
                }
            }, 200);
            // Stops the one-second timer. When this runs from inside a tick, that tick has already
            // reposted itself, and this removal cancels the pending post.
            mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
            // The model is appended only after its path, orientation and size are set.
            videoList.add(videoRecordModel);
        } else {
            // start record
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            mCircularProgressView.setProgress(0);
            // Earlier clips must add up to less than 10 minutes (600000 ms) before a new clip can
            // start.
            long allVideoDuration = FileUtils.getAllVideoDuration(videoList);
            if (allVideoDuration >= 10 * 60 * 1000) {
                ToastUtils.showShort("所有视频长度最多10分钟");
                return;
            }
            // A new model is made for each clip; the timer writes its duration on every tick.
            videoRecordModel = new VideoRecordModel();
            mLiveCameraView.startRecord();

            mLayoutTitle.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);

            mTvTime.setVisibility(View.VISIBLE);
            mCircularProgressView.setProgress(0);
            mIvCameraShutter.setSelected(true);
            // The start time is set before the first tick is posted, so the first tick reports
            // about 0 ms.
            mStartTime = System.currentTimeMillis();
            mTimeTaskHandler.post(mTimeTaskRunnable);
        }
    }

    String mTimeLasting = "00:00";
    long mStartTime;
    Handler mTimeTaskHandler = new Handler();
    /**
     * Runs once a second while recording. It reposts itself first, so the loop continues until
     * takeVideo or onDestroy removes it.
     */
    Runnable mTimeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeTaskHandler.postDelayed(this, 1000);
            long recordTime = (System.currentTimeMillis() - mStartTime);
            // Formatting in GMT makes an elapsed millisecond count print as minutes and seconds;
            // for example, 290000 ms becomes 04:50.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            mTimeLasting = sdf.format(recordTime);
            videoRecordModel.setDuration(recordTime);
            // Total length so far: the earlier clips plus the one being recorded.
            final long allDuration = FileUtils.getAllVideoDuration(videoList) + recordTime;
            mTvTime.post(new Runnable() {
                @Override
                public void run() {
                    mTvTime.setText(mTimeLasting);
                }
            });
            // Stops the clip at five minutes of elapsed time, or when all clips together reach ten
            // minutes.
            if (TextUtils.equals(mTimeLasting, "05:00") || allDuration >= 10 * 60 * 1000) {
                takeVideo();
            } else if (TextUtils.equals(mTimeLasting, "04:50") || allDuration >= (10 * 60 - 10) * 1000) {
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    return;
                }
                progressAnimator = ValueAnimator.ofInt(0, 100);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int progress = (int) animation.getAnimatedValue();
                        mCircularProgressView.setProgress(progress);
                    }
                });
                // The animation length is the time left before ten minutes in total, clamped to
                // 0..10000 ms. Earlier clips of 300000 ms plus 292000 ms now give 592000, so the
                // ring runs 8000 ms; a 04:50 trigger with little recorded before is clamped to
                // 10000 ms.
                long progressDuration = 10 * 60 * 1000 - allDuration;
                if (progressDuration < 0) {
                    progressDuration = 0;
                }
                if (progressDuration >= 10 * 1000) {
                    progressDuration = 10 * 1000;
                }
                progressAnimator.setDuration(progressDuration);
                progressAnimator.start();
            }
        }
    };
    private VideoRecordModel videoRecordModel;

    /**
     * Shows a full-width, 60 dp strip under the title bar. Its seek bar applies the beauty
     * strength to the filter at once and remembers it in beautyProgress.
     */
    private void showBeautyPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_record_beauty, null);
        AppCompatSeekBar seekBar = (AppCompatSeekBar) contentView.findViewById(R.id.seekBar);

        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(60));
        popupWindow.setContentView(contentView);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 是否外部点击消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mLayoutTitle);

        seekBar.setProgress(beautyProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float progressFloat = progress / 100f;
                LogUtils.d(TAG, "" + progressFloat);
                // The beauty icon shows as off only at strength 0.
                if (progressFloat == 0) {
                    mIvCameraBeauty.setSelected(false);
                } else {
                    mIvCameraBeauty.setSelected(true);
                }

                beautyFilter.setAllBeautyParams(progressFloat, progressFloat, progressFloat);
                beautyProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shows a two-choice quality popup placed relative to mTvQuality. Choosing an option updates
     * the stream options for the current orientation and the label, then closes the popup.
     */
    private void showQualityPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_record_quality, null);
        TextView tvHigh = (TextView) contentView.findViewById(R.id.tv_quality_high);
        TextView tvStandard = (TextView) contentView.findViewById(R.id.tv_quality_normal);

        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        // 设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 是否外部点击消失
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        mTvQuality.getLocationOnScreen(location);
        // In landscape the popup sits 100 dp left of and 40 dp above the label; in portrait it
        // uses a fixed 20 dp left inset and sits 100 dp above.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow.showAtLocation(mTvQuality, Gravity.NO_GRAVITY, location[0] - DisplayUtils.dp2px(100), location[1] - DisplayUtils.dp2px(40));
        } else {
            popupWindow.showAtLocation(mTvQuality, Gravity.NO_GRAVITY, DisplayUtils.dp2px(20), location[1] - DisplayUtils.dp2px(100));
        }
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                streamAVOption.setHighQuality(true, getResources().getConfiguration().orientation);
                mTvQuality.setText("高质量");
                popupWindow.dismiss();
            }
        });
        tvStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                streamAVOption.setHighQuality(false, getResources().getConfiguration().orientation);
                mTvQuality.setText("标准");
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation because confirming wipes every recorded clip.
        DialogUtils.showOkCancelDialog(context, "", "退出后视频将不会保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the shared static stream option state, then deletes the cache directory
                // and finishes.
                StreamAVOption.reset();
                FileHelper.deleteDir(new File(videoCacheDirPath));
                VideoRecordActivity.super.onBackPressed();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Re-hides the status bar on every dismissal, whether or not the user confirmed.
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is hidden again each time the screen returns to the foreground.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further tick runs, then releases the camera view.
        mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
        mLiveCameraView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // performClick goes through onClickEvent, so the icon deselects only if toggleFlashLight
        // succeeds.
        if (mIvCameraFlash.isSelected()) {//前后台切换时关闭闪关灯
            mIvCameraFlash.performClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys written here are the ones initViewData reads back; videoList goes in as a
        // Serializable, so its VideoRecordModel elements must be serializable too.
        super.onSaveInstanceState(outState);
        outState.putInt("count", count);
        outState.putInt("beautyProgress", beautyProgress);
        outState.putInt("cameraIndex", cameraIndex);
        outState.putSerializable("videoList", videoList);
        LogUtils.d(TAG, "onSaveInstanceState");
    }


}
