/*
 * Records clips with the live camera view and collects the finished ones in videoList. Each
 * shutter press calls takeVideo, which starts a clip or stops the current one. While a clip
 * records, mTimeTaskRunnable runs every second on mTimeTaskHandler: it updates the clip's duration
 * and the progress ring, and it calls takeVideo itself when a limit is reached. A stopped clip
 * gets its path, orientation and size, then joins the list. The editor button rewrites the concat
 * file from the list and opens the editor.
 */
package com.cyderix.qctt.ui.editor.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cgfay.cameralibrary.listener.OnPageOperationListener;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.editor.activity.VideoEditorActivity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.util.FileUtils;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;
import me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter;

/**
 * The clip recorder of VideoRecordActivity as a fragment: each shutter press starts or stops a
 * clip (at least 3 s, at most 5 min, 10 min in all); the editor button opens VideoEditorActivity
 * with the clips. Arguments: "videoCacheDirPath" and the concat list file "concatFile".
 */
public class VideoRecordFragment extends BaseCustomFragment {

    /**
     * All three limits are in milliseconds, the same unit as the System.currentTimeMillis
     * differences measured by the tick.
     */
    private static final long CLIP_MIN = 3 * 1000;
    private static final long CLIP_MAX = 5 * 60 * 1000;
    private static final long TOTAL_MAX = 10 * 60 * 1000;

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

    private StreamLiveCameraView mLiveCameraView;
    private StreamAVOption streamAVOption;
    private OnPageOperationListener onPageOperationListener;
    private File concatFile;
    /**
     * Holds finished clips only; the clip being recorded lives in videoRecordModel until it stops,
     * so the list size is the count shown in mTvCount.
     */
    private ArrayList<VideoRecordModel> videoList = new ArrayList<>();
    /**
     * A fresh model is created at each start; between a stop and the next start it still points at
     * the clip just added.
     */
    private VideoRecordModel videoRecordModel;
    private long mStartTime;
    private final Handler mTimeTaskHandler = new Handler();

    public void setOnPageOperationListener(OnPageOperationListener listener) {
        this.onPageOperationListener = listener;
    }

    /**
     * True when nothing was recorded, so the host may close at once; otherwise it asks first.
     */
    public boolean onBackPressed() {
        // One finished clip gives false. No clips while a first clip records also gives false,
        // because isRecord is checked. Only an idle camera with no clips gives true.
        return videoList.isEmpty() && (mLiveCameraView == null || !mLiveCameraView.isRecord());
    }

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_record, container, false);
    }

    @Override
    protected void initViewData() {
        // The arguments must carry a File under "concatFile"; a missing key leaves concatFile null
        // until the editor button uses it.
        concatFile = (File) getArguments().getSerializable("concatFile");
        mLiveCameraView = (StreamLiveCameraView) findViewById(R.id.mCameraView);
        streamAVOption = new StreamAVOption();
        streamAVOption.cameraIndex = 1;// 前置
        mLiveCameraView.init(getActivity(), streamAVOption);
        mTvQuality.setText(streamAVOption.getQualityName());
        // The front camera has no flash.
        mIvCameraFlash.setEnabled(false);
        // The beauty icon's selected state is the only record of whether beauty is on; the click
        // handler flips it and applies the new state.
        mIvCameraBeauty.setSelected(true);
        setBeauty(true);
        mCircularProgressView.setProgressFormatter(null);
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
                // Flash availability is tracked by flipping the enabled state on each swap,
                // starting from disabled for the front camera.
                mIvCameraFlash.setEnabled(!mIvCameraFlash.isEnabled());
                break;
            case R.id.iv_camera_flash:
                // The icon flips only when toggleFlashLight reports true, so a refused toggle
                // leaves the icon unchanged.
                if (mLiveCameraView.toggleFlashLight()) {
                    mIvCameraFlash.setSelected(!mIvCameraFlash.isSelected());
                }
                break;
            case R.id.iv_camera_beauty:
                mIvCameraBeauty.setSelected(!mIvCameraBeauty.isSelected());
                setBeauty(mIvCameraBeauty.isSelected());
                break;
            case R.id.tv_quality:
                // The label itself holds the state. If it reads 高质量, the press switches to
                // standard; if it reads 标准, high becomes true and the label turns to 高质量.
                boolean high = !"高质量".equals(mTvQuality.getText().toString());
                streamAVOption.setHighQuality(high, getResources().getConfiguration().orientation);
                mTvQuality.setText(high ? "高质量" : "标准");
                break;
            case R.id.iv_camera_shutter:
                // takeVideo runs only from onPermissionGranted, so every shutter press goes
                // through the external-storage permission request first.
                PermissionHelper.requestExternalPermissions(context, new OnTipsPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        takeVideo();
                    }
                });
                break;
            case R.id.iv_close:
                getActivity().onBackPressed();
                break;
            case R.id.iv_camera_rotate:
                // Any orientation other than landscape counts as portrait here, so the press
                // forces landscape.
                getActivity().setRequestedOrientation(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_editor:
                // The list file is rewritten from videoList on every press; a clip still recording
                // is not part of it.
                FileUtils.writePlayConcatFile(concatFile, videoList, -1);
                if (onPageOperationListener != null) {
                    onPageOperationListener.onOpenVideoEditPage(concatFile.getPath());
                }
                Intent intent = new Intent(context, VideoEditorActivity.class);
                intent.putExtra("concatPath", concatFile.getPath());
                // The ArrayList of Serializable models travels as an extra, so the editor receives
                // a copy rather than this list.
                intent.putExtra("videoList", videoList);
                startActivity(intent);
                break;
        }
    }

    private void setBeauty(boolean on) {
        // With beauty off, an empty group replaces the earlier filter instead of leaving the
        // beauty filter in place.
        LinkedList<BaseHardVideoFilter> list = new LinkedList<>();
        if (on) {
            GPUImageBeautyFilter beautyFilter = new GPUImageBeautyFilter();
            beautyFilter.setAllBeautyParams(0.5f, 0.5f, 0.5f);
            list.add(new GPUImageCompatibleFilter(beautyFilter));
        }
        mLiveCameraView.setHardVideoFilter(new HardVideoGroupFilter(list));
    }

    private void takeVideo() {
        if (mLiveCameraView.isRecord()) {
            // A stop before 3 s is refused and recording goes on. The duration checked is the last
            // tick's value, so a press at 2.9 s fails, while a press at 3.5 s passes once the 3 s
            // tick has run.
            if (videoRecordModel.getDuration() < CLIP_MIN) {
                ToastUtils.showShort("视频最短录制3秒");
                return;
            }
            // The pending tick is removed before stopping so that it cannot call takeVideo again
            // after the clip has ended.
            mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
            videoRecordModel.setPath(mLiveCameraView.stopRecord());
            boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The values are 2 for landscape and 1 otherwise, the same codes getCorrectPath
            // expects.
            videoRecordModel.setOrientation(land ? 2 : 1);
            // In landscape the two record constants swap places, so the stored size follows the
            // orientation the clip was shot in.
            videoRecordModel.setWidth(land ? StreamAVOption.recordVideoHeight : StreamAVOption.recordVideoWidth);
            videoRecordModel.setHeight(land ? StreamAVOption.recordVideoWidth : StreamAVOption.recordVideoHeight);
            videoList.add(videoRecordModel);
            FileUtils.notifyGallery(context, videoRecordModel.getPath());
            mTvCount.setText(String.valueOf(videoList.size()));
            mTvCount.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.GONE);
            mLayoutTitle.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            mIvCameraShutter.setSelected(false);
        } else {
            // Only finished clips are counted here. With 9 min 59 s already recorded, a new clip
            // may still start; the tick then keeps it going until 3 s, so the total ends near 10
            // min 2 s.
            if (FileUtils.getAllVideoDuration(videoList) >= TOTAL_MAX) {
                ToastUtils.showShort("所有视频长度最多10分钟");
                return;
            }
            // The model is not in videoList yet, so the tick adds recordTime to
            // getAllVideoDuration itself.
            videoRecordModel = new VideoRecordModel();
            mLiveCameraView.startRecord();
            mLayoutTitle.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
            mTvTime.setVisibility(View.VISIBLE);
            mIvCameraShutter.setSelected(true);
            mStartTime = System.currentTimeMillis();
            mTimeTaskHandler.post(mTimeTaskRunnable);
        }
    }

    /**
     * Once a second: shows the clip's time and the share of the 10 minutes used, and stops the
     * clip at its 5 minutes or at the total limit.
     */
    private final Runnable mTimeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            long recordTime = System.currentTimeMillis() - mStartTime;
            videoRecordModel.setDuration(recordTime);
            long allDuration = FileUtils.getAllVideoDuration(videoList) + recordTime;
            mTvTime.setText(DateTimeUtil.formatDuration2Time(recordTime));
            // The ring shows the share of the 10-minute total, not of the clip. With 4 min
            // recorded and 1 min into a clip, 300000 * 100 / 600000 gives 50.
            mCircularProgressView.setProgress((int) (allDuration * 100 / TOTAL_MAX));
            // Either limit stops the clip, but never before 3 s. The stop goes through takeVideo,
            // whose 3 s check then passes, and no further tick is posted.
            if ((recordTime >= CLIP_MAX || allDuration >= TOTAL_MAX) && recordTime >= CLIP_MIN) {
                takeVideo();
            } else {
                mTimeTaskHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pending ticks are removed before the camera view is destroyed; a clip still recording is
        // never added to videoList.
        mTimeTaskHandler.removeCallbacks(mTimeTaskRunnable);
        if (mLiveCameraView != null) {
            mLiveCameraView.destroy();
        }
        super.onDestroy();
    }
}
