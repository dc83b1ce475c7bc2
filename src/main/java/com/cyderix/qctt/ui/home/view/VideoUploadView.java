/*
 * Publishes a video as an on-screen overlay in three chained steps: upload the cover image, upload
 * the video file, then submit the post fields through the editor API. Each upload stores its
 * returned URL on the entity, so startUpload can resume at the first step that has no URL yet. The
 * same progress is shown in two forms: a full panel with a progress bar and size text, and a small
 * floating MovedUploadView. Clicks and 300 ms animations switch between the two forms. initData
 * must run first to supply the entity, and a failure at any step shows the error layout, from
 * which retry resumes.
 */
package com.cyderix.qctt.ui.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.entity.VideoUploadEntity;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.HashMap;

public class VideoUploadView extends FrameLayout implements View.OnClickListener {
    private String TAG = "VideoUploadView";
    private ImageView mIvVideoBg, mIvZoom;
    private RelativeLayout mLayoutLoading;
    private RelativeLayout mLayoutUploadView;
    private TextView mTvProgress;
    private ProgressBar mUploadProgressBar;
    private Context context;

    /**
     * Null until initData; its image and video network paths record which steps have finished and
     * decide where startUpload resumes.
     */
    private VideoUploadEntity entity;
    private RelativeLayout mLayoutError, mLayoutFull;
    /**
     * Compact floating form of the panel; it mirrors the percentage and error state and expands
     * back to the full panel when tapped.
     */
    private MovedUploadView mMovedUploadView;
    private TextView mTvTitle;

    public VideoUploadView(Context context) {
        super(context);
        init(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Called by every constructor; inflates the layout into this frame, caches the child views and
     * routes zoom, close, retry and backdrop clicks to onClick.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_video_upload, this);

        mIvVideoBg = (ImageView) findViewById(R.id.iv_video_bg);
        mIvZoom = (ImageView) findViewById(R.id.iv_zoom);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mUploadProgressBar = (ProgressBar) findViewById(R.id.uploadProgressBar);
        mLayoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
        mLayoutUploadView = (RelativeLayout) findViewById(R.id.layout_upload_view);
        mLayoutError = (RelativeLayout) findViewById(R.id.layout_error);
        mLayoutFull = (RelativeLayout) findViewById(R.id.layout_full);
        mMovedUploadView = (MovedUploadView) findViewById(R.id.movedUploadView);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvRetry = (TextView) findViewById(R.id.tv_retry);

        mIvZoom.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        mLayoutFull.setOnClickListener(this);


        mMovedUploadView.setOnViewClickListener(new MovedUploadView.OnViewClickListener() {
            @Override
            public void onClick() {
                // The backdrop is made visible before its fade-in so the alpha animation can be
                // seen, while the panel slides from 200dp above down to its resting place.
                mLayoutFull.setVisibility(VISIBLE);
                mMovedUploadView.setVisibility(INVISIBLE);

                ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutUploadView, "translationY", -DisplayUtils.dp2px(200), 0);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(300);
                animator.start();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLayoutFull, "alpha", 0, 1);
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zoom:
            case R.id.layout_full:
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutUploadView, "translationY", 0, -DisplayUtils.dp2px(200));
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLayoutFull, "alpha", 1, 0);
                objectAnimator.setDuration(300);
                objectAnimator.start();

                // The visibility swap waits the same 300 ms as the animations, so the backdrop is
                // not hidden while it is still fading out. new Handler() binds to the calling
                // thread's Looper, which here is the main thread running the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutFull.setVisibility(View.INVISIBLE);
                        mMovedUploadView.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
            case R.id.iv_close:
                setVisibility(View.GONE);
                break;
            case R.id.tv_retry:
                startUpload(true);
                break;
        }

    }


    /**
     * On WiFi the upload starts at once; otherwise the user must confirm the mobile-data upload,
     * and the confirmation dialog shows the formatted file size. Both paths start in the compact
     * floating form.
     */
    public void initData(VideoUploadEntity entity) {
        this.entity = entity;
        if (NetUtils.isWifiConnect()) {
            startUpload(false);
        } else {
            DialogUtils.showAlertDialog(context, "", "检测到您的手机未连接到WiFi网络，本次发布文件约为" + FileHelper.formatFileSize(entity.getSize())
                    + "，确定要是用流量发布视频吗？", "取消", "确定发布", null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startUpload(false);
                }
            });
        }
    }


    /**
     * full chooses which form is shown. The loading layout, the title and the floating view are
     * reset on every call, and the title drawable is cleared so a success icon from an earlier run
     * does not stay.
     */
    private void startUpload(boolean full) {
        setVisibility(VISIBLE);
        if (full) {
            mLayoutFull.setVisibility(VISIBLE);
            mMovedUploadView.setVisibility(INVISIBLE);
        } else {
            mLayoutFull.setVisibility(INVISIBLE);
            mMovedUploadView.setVisibility(VISIBLE);
        }
        mLayoutLoading.setVisibility(View.VISIBLE);
        mLayoutError.setVisibility(View.GONE);
        mTvTitle.setText("上传中,请勿离开汽车头条");
        UiHelper.clearDrawable(context,mTvTitle);
        mMovedUploadView.reset();

        // With a null entity the overlay shows loading but no step starts.
        if (entity != null) {
            mMovedUploadView.initData(entity.getImgPath());

            ImageLoadHelper.loadSmallCornerImage(context, entity.getImgPath(), mIvVideoBg);
            // Resume rule, for example: the cover URL is set but the video URL is empty after a
            // failed video upload, so retry uploads only the video and not the cover again.
            if (TextUtils.isEmpty(entity.getImgNetPath())) {
                doVideoBgUpload(entity.getImgPath());
            } else if (TextUtils.isEmpty(entity.getVideoNetPath())) {
                doVideoUpload(entity.getVideoPath());
            } else {
                doSubmitTask();
            }
        }
    }

    private void doVideoBgUpload(String path) {
        // The cover is uploaded with type 1. On success its URL is stored before the video upload
        // is chained, so a later failure does not repeat this step.
        UploadFileUtils.uploadFile(path, 1, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String netUrl) {
                entity.setImgNetPath(netUrl);
                LogUtils.d(TAG, netUrl);
                LogUtils.d(TAG, "封面图上传成功");
                doVideoUpload(entity.getVideoPath());
            }

            @Override
            public void uploadFail() {
                showError();
                LogUtils.d(TAG, "封面图上传失败");
            }
        });
    }

    private void showError() {
        mLayoutLoading.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.VISIBLE);
        mMovedUploadView.showError();
    }


    private void doVideoUpload(String videoPath) {
        // The bar is reset to 0 on each attempt so a retry does not start from the last failed
        // percentage.
        mUploadProgressBar.setVisibility(View.VISIBLE);
        mUploadProgressBar.setProgress(0);
        UploadFileUtils.uploadFile(videoPath, 2, new UploadFileUtils.UpProgressListener() {
            @Override
            public void uploadProgress(double percent) {
                // percent is a fraction and is cast down to a whole number. For example, 0.375
                // shows 37%, and with a 10,000,000 byte file the text shows 3,750,000 bytes
                // formatted out of the full size.
                mUploadProgressBar.setProgress((int) (100 * percent));
                mMovedUploadView.uploadProgress((int) (100 * percent) + "%");
                mTvProgress.setText((int) (100 * percent) + "%(" + FileHelper.formatFileSize((long) (percent * entity.getSize()))
                        + "/"
                        + FileHelper.formatFileSize(entity.getSize()) + ")");
            }

            @Override
            public void uploadSuccess(String netUrl) {
                LogUtils.d(TAG, netUrl);
                // The video URL is stored before submitting, so if the submit fails, retry skips
                // both uploads and only submits again.
                entity.setVideoNetPath(netUrl);
                doSubmitTask();
            }

            @Override
            public void uploadFail() {
                showError();
            }
        });
    }


    /**
     * Builds the form fields from the entity. specialId takes the second-level id when that is
     * non-empty, falls back to the first-level id, and is left out when both are empty.
     */
    private void doSubmitTask() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("title", entity.getTitle());
        map.put("intro", entity.getIntro());
        map.put("videoUrl", entity.getVideoNetPath());
        map.put("videoImg", entity.getImgNetPath());
        map.put("duration", entity.getDuration());
        if (!TextUtils.isEmpty(entity.getSpecialSecondId())) {
            map.put("specialId", entity.getSpecialSecondId());
        } else if (!TextUtils.isEmpty(entity.getSpecialId())) {
            map.put("specialId", entity.getSpecialId());
        }
        ApiClient.requestResult(ApiFactory.create(EditorApi.class).submitVideo(map)
                , new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // On success the title shows the success icon, and the whole overlay hides
                        // itself after 2 seconds.
                        mTvTitle.setText("发布成功！请等待审核");
                        ToastUtils.showShort("发布成功！请等待审核");
                        UiHelper.addDrawableLeft(context, mTvTitle, R.mipmap.ic_upload_success);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(GONE);
                            }
                        }, 2 * 1000);
                    }

                    @Override
                    protected void onFailure(int code, String error) {
                        // The server's error text is toasted and the error layout is shown. Both
                        // network paths stay set, so retry goes straight back to this submit.
                        ToastUtils.showShort(error);
                        showError();
                    }
                });
    }
}
