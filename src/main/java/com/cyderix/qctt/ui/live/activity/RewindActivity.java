/*
 * Plays back a recorded live broadcast. initViewData reads a url and an id from the launching
 * intent and asks the server for the broadcast's details. Only on a non-null success does
 * onSuccess lay out the player one of two ways, depending on the returned orientation value, and
 * call initVideoPlayer, which sets the source, creates the OrientationUtils and starts playback.
 * Player callbacks and lifecycle methods share two flags: isPlay turns true once the player is
 * prepared, and isPause follows onPause and onResume. Rotation switches full screen only while a
 * prepared video is not paused. Back leaves full screen before anything else, and onRightClick
 * requests share info for this id.
 */
package com.cyderix.qctt.ui.live.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.LiveApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.live.entity.LiveVideoEntity;
import com.cyderix.qctt.ui.video.view.RewindVideoPlayer;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播回放视频播放界面
 */

public class RewindActivity extends BaseCustomActivity {
    /**
     * Looked up in initViewData; setListener dereferences it, so that lookup has to happen first.
     */
    private RewindVideoPlayer mVideoPlayer;
    private View mViewAlphaBlack;
    private ImageView mIvBack;
    /**
     * Starts as the intent's "url" extra and is replaced by the server's replay url when that is
     * non-empty. initVideoPlayer plays whatever value is here at that point, which can be the
     * intent value or null.
     */
    private String videoUrl;
    private String id;
    /**
     * Set in onPause and cleared in onResume. onPrepared reads it, so a video that finishes
     * preparing while the screen is paused is paused straight away.
     */
    private boolean isPause;
    private boolean isPlay;//播放器是否准备好了,默认未准备好
    /**
     * Stays null until initVideoPlayer runs after a successful detail request, which is why most
     * uses below check for null first.
     */
    private OrientationUtils orientationUtils;
    private String title;

    @Override
    protected void onActivityCreated() {
        // Keeps the display from sleeping for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rewind);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false,0.2f)
                .init();
        mVideoPlayer = findViewById(R.id.videoPlayer);
        mViewAlphaBlack = findViewById(R.id.view_alpha_black);
        mIvBack = findViewById(R.id.iv_back);

        titleBar.setBackgroundResource(R.mipmap.bg_live_top);
        titleBar.setTitleTextColor(Color.WHITE);

        Intent intent = getIntent();
        // A missing intent leaves videoUrl and id null, and id then goes into the request map as
        // null.
        if (intent != null) {
            videoUrl = intent.getStringExtra("url");
            id = intent.getStringExtra("id");
        }
        // The player is not created here. If the request fails, onFailure only shows the error
        // message and no video is ever set up.
        requestRewindInfoTask();
    }

    @Override
    protected void setListener() {
        //设置旋转
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a successful detail request there is no OrientationUtils and no video
                // source, so the full-screen button does nothing.
                if (orientationUtils == null) {
                    return;
                }
                orientationUtils.resolveByClick();
                // Rotation is resolved first; then the player moves into a window-level
                // full-screen view of this activity.
                mVideoPlayer.startWindowFullscreen(RewindActivity.this, true, true);
            }
        });

        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                // Marks the player as ready, which onConfigurationChanged requires before it
                // reacts to rotation.
                isPlay = true;
                // Covers a user who left the screen while the video was still preparing: onPause
                // already ran, so playback is paused as soon as it is ready.
                if (isPause) {
                    GSYVideoManager.onPause();
                }
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Calls backToProtVideo so the orientation helper follows the player out of full
                // screen; it is skipped if the helper was never created.
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Resets the player to its normal state and turns thumb play back on, matching the
                // setup in initVideoPlayer.
                mVideoPlayer.setCurrentState(GSYVideoView.CURRENT_STATE_NORMAL);
                mVideoPlayer.setThumbPlay(true);
            }
        });

        //锁屏监听
        mVideoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking disables the orientation helper and unlocking enables it again. The step
                // is skipped when nothing has been set up yet.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View view) {

    }

    /**
     * 回放详情
     */
    private void requestRewindInfoTask() {
        // "id" is the intent's id and "type" is a fixed "2"; the response feeds onSuccess below.
        Map<String, String> params = new HashMap<>(8);
        params.put("id", id);
        params.put("type", "2");
        LiveApi liveApi = ApiFactory.create(LiveApi.class);
        ApiClient.request(this, liveApi.getVideoLiveDetail(params),
                new RxModelSubscriber<LiveVideoEntity>() {
                    @Override
                    protected void onFailure(int resultCode, String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    protected void onSuccess(LiveVideoEntity entity) {
                        // A null entity also leaves the player unconfigured, and no message is
                        // shown.
                        if (entity != null) {
                            title = entity.getTitle();
                            titleBar.setTitle(entity.getTitle());
                            mVideoPlayer.setPlayNum(entity.getPlayCount());
                            mVideoPlayer.setAnchorName(entity.getAnchorName());
                            // An empty replay url keeps the intent's url and only shows a notice;
                            // playback still starts with that earlier value.
                            if (!TextUtils.isEmpty(entity.getReplayUrl())) {
                                videoUrl = entity.getReplayUrl();
                            } else {
                                ToastUtils.showShort("当前播放地址为空");
                            }
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoPlayer.getLayoutParams();
                            // Orientation 0 gives the player the full real screen height with no
                            // top margin, and hides the back image and the dark overlay. Any other
                            // value gives a 16:9 box placed below the status bar, the title bar
                            // and 100dp, and shows both views.
                            if (entity.getOrientation() == 0) {
                                mIvBack.setVisibility(View.GONE);
                                mViewAlphaBlack.setVisibility(View.GONE);
                                mVideoPlayer.setPlayState(true);
                                mVideoPlayer.setMagnify(true);
                                layoutParams.height = DisplayUtils.getRealScreenHeight(RewindActivity.this);
                                layoutParams.topMargin = 0;
                            } else {
                                mIvBack.setVisibility(View.VISIBLE);
                                mViewAlphaBlack.setVisibility(View.VISIBLE);
                                mVideoPlayer.setPlayState(false);
                                mVideoPlayer.setMagnify(false);
                                // Height is width * 9 / 16 in integer math: for example, a 1080 px
                                // wide screen gives 9720 / 16 = 607 px.
                                layoutParams.height = DisplayUtils.getScreenWidth() * 9 / 16;
                                layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.status_bar_height) + getResources().getDimension(R.dimen.title_bar_height) + DisplayUtils.dp2px(100.0f));
                                // The blurred preview image is loaded into mIvBack, the view made
                                // visible just above.
                                ImageLoadHelper.loadBlurTransImage(context, entity.getPreUrl(), mIvBack);
                            }
                            // The params object is changed in place and then set again, so the
                            // player lays out with the new height and margin.
                            mVideoPlayer.setLayoutParams(layoutParams);
                            // Called last, so the player is configured and started only after its
                            // size is set.
                            initVideoPlayer();
                        }

                    }
                });
    }

    /**
     * Configures the player and starts playback. It must run only after videoUrl and title are
     * settled by the detail response. It also creates orientationUtils, which the listeners wired
     * in setListener depend on.
     */
    private void initVideoPlayer() {
        //设置播放地址和标题
        mVideoPlayer.setUp(videoUrl, false, null, title);

        // Passes a timeout of 8 * 1000 = 8000 to the manager's shared instance, so the setting is
        // held there rather than on this player view.
        GSYVideoManager.instance().setTimeOut(8 * 1000, false);

        //隐藏title
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        mVideoPlayer.getBackButton().setVisibility(View.GONE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, mVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        //是否可以滑动调整
        mVideoPlayer.setIsTouchWiget(false);
        //是否可以滑动调整全屏的
        mVideoPlayer.setIsTouchWigetFull(false);

        // Automatic rotation and landscape lock are off here; rotation is handled instead through
        // orientationUtils and onConfigurationChanged.
        mVideoPlayer.setRotateViewAuto(false);
        mVideoPlayer.setLockLand(false);
        mVideoPlayer.setShowFullAnimation(false);
        mVideoPlayer.setNeedLockFull(true);
        mVideoPlayer.setShowPauseCover(true);

        //设置播放前默认的封面图
        mVideoPlayer.setThumbPlay(true);
        // A fresh ImageView is handed to the player as its thumbnail view; the parent check only
        // matters for a view that already sits in a layout.
        ImageView imageView = new ImageView(context);
        if (imageView.getParent() != null) {
            ViewGroup vp = (ViewGroup) imageView.getParent();
            vp.removeView(imageView);
        }
        mVideoPlayer.setThumbImageView(imageView);
        //设置底部进度条
        Drawable drawableSeekProgress = ContextCompat.getDrawable(context, R.drawable.video_po_seekbar);
        Drawable drawableThumb = ContextCompat.getDrawable(context, R.drawable.video_seekbar_thumb);
        mVideoPlayer.setBottomShowProgressBarDrawable(drawableSeekProgress, drawableThumb);
        // Playback starts here; onPrepared later enables orientation and sets isPlay.
        mVideoPlayer.startPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the manager, then the orientation listener if one was
        // created.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    protected void onPause() {
        LogUtils.i(getClass().getSimpleName(), "onPause()");
        super.onPause();
        isPause = true;
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.i(getClass().getSimpleName(), "onResume()");
        super.onResume();
        isPause = false;
        // Resumes through the manager, and the user info request runs again on every resume, not
        // just the first.
        GSYVideoManager.onResume();
        //获取用户信息
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    public void onBackPressed() {
        // Orientation is returned first. If the player was in window full screen,
        // backFromWindowFull closes it and back stops there; otherwise RESULT_OK is set and the
        // default back handling runs.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Logs an analytics event, then requests share info for this id with the fixed type "10".
        MobclickAgent.onEvent(context, "LivePlaybackShare");
        ApiRequestUtils.requestShareInfoTask(context, id, "10", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mVideoPlayer.isIfCurrentIsFullscreen()) {
                    mVideoPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                if (mVideoPlayer.isIfCurrentIsFullscreen()) {
                    GSYVideoManager.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }

    }

}
