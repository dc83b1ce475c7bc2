/*
 * Plays a single video passed in the launching intent and offers an optional link to more content.
 * initViewData reads the "id" and serialized "data" extras, configures the GSY player from the
 * VideoInfo and starts playback, then requests the more-link for that id. Two flags gate rotation
 * handling in onConfigurationChanged: isPlay is set once the player is prepared, and isPause
 * follows onPause/onResume. OrientationUtils stays disabled until preparation and then follows the
 * lock button. onDestroy releases the player and the orientation listener, and onBackPressed
 * leaves window fullscreen before letting the activity close.
 */
package com.cyderix.qctt.ui.video.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.view.SimpleVideoPlayer;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.HashMap;

/**
 * 视频播放
 */

public class VideoPlayActivity extends SimpleBaseActivity {

    @BindView(R.id.iv_video_bg)
    ImageView mIvVideoBg;
    @BindView(R.id.tv_more)
    TextView moreButton;

    /**
     * Stays null when no VideoInfo was passed; callers outside initVideoPlayer either check for
     * null or run only after the player was set up.
     */
    private OrientationUtils orientationUtils;
    private SimpleVideoPlayer detailPlayer;

    private VideoInfo videoInfo;
    private String sourceId;

    /**
     * True from the first onPrepared callback onward and never reset here; it lets
     * onConfigurationChanged react to rotation only once a video has been prepared.
     */
    private boolean isPlay;
    /**
     * Set in onPause and cleared in onResume, so rotations while the activity is paused are not
     * forwarded to the player.
     */
    private boolean isPause;

    /**
     * Jump target for the more button; stays null until getMoreVideoInfo receives a non-null
     * response.
     */
    private BaseJumpEntity moreEntity;


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_play);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).init();
        detailPlayer = findViewById(R.id.video_player);
        // "id" keys the more-link request; "data" holds the VideoInfo that drives playback, and
        // without it the player is never configured.
        sourceId = getIntent().getStringExtra("id");
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("data");
        initVideoPlayer();
        // Runs whether or not a VideoInfo was passed, so the more button can appear even when
        // nothing plays.
        getMoreVideoInfo();
    }

    @Override
    protected void setListener() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes moreEntity as is; the button is made visible only in onSuccess, after
                // that field has been stored.
                JumpAgent.jumpDispatch(context,moreEntity);
            }
        });
    }

    private void initVideoPlayer() {
        // Without a VideoInfo there is no URL, so the player, orientation handling and fullscreen
        // button are left unconfigured and orientationUtils stays null.
        if (null == videoInfo) {
            return;
        }
        ImageLoadHelper.loadBlurTransImage(context, videoInfo.getPicUrl(), mIvVideoBg);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.img_load_default);

        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        orientationUtils = new OrientationUtils(this, detailPlayer);
        // Rotation-driven fullscreen stays off until onPrepared enables it, so turning the device
        // before the video is ready does nothing.
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures and automatic rotation are off; setAutoFullWithSize lets the library pick
        // the fullscreen orientation from the video's size, and setNeedLockFull shows the lock
        // button in fullscreen, whose state feeds the LockClickListener below.
        gsyVideoOption.setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoInfo.getVideoUrl())
                .setCacheWithPlay(false)
                .setMapHeadData(ImageLoadHelper.getHeaderData())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Preparation is the point where rotation handling and the isPlay flag
                        // switch on.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                        ViewGroup.LayoutParams layoutParams = detailPlayer.getLayoutParams();
                        // Resizes the player to a 16:9 box across the screen width using integer
                        // division, e.g. a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607
                        // pixels.
                        layoutParams.height = DisplayUtils.getScreenWidth() * 9 / 16;
                        detailPlayer.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait after the player leaves fullscreen.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking disables orientation tracking so a locked fullscreen view is not
                        // rotated away; unlocking turns it back on.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(detailPlayer);

        // Only installed when a VideoInfo exists, so orientationUtils is non-null inside this
        // listener.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(context, true, true);
            }
        });
        // Starts playback at once; onPrepared arrives later through the callback set above.
        detailPlayer.startPlayLogic();
    }


    private void getMoreVideoInfo() {
        // The only entry is the source id, which is null when the intent carried no "id" extra.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", sourceId);
        ParameterUtils.filterParameter(params);
        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getFeedVideoMoreAddress(params), new RxModelSubscriber<BaseJumpEntity>() {
            @Override
            protected void onSuccess(BaseJumpEntity data) {
               // A successful but empty response leaves moreEntity and the button's visibility
               // unchanged.
               if (null != data){
                   moreEntity = data;
                   moreButton.setVisibility(View.VISIBLE);
               }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Any failure hides the button.
                moreButton.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onPause() {
        // getCurrentPlayer targets whichever player instance is active, including a fullscreen
        // one.
        detailPlayer.getCurrentPlayer().onVideoPause();
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the active player and clears isPause so rotation handling works again.
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player is released whenever it was set up with a video, prepared or not.
        if (isPlay || videoInfo != null) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            // Drops the orientation listener registered by OrientationUtils.
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //如果旋转了就全屏
        super.onConfigurationChanged(newConfig);
        // Forwards rotation only after preparation and while in the foreground; the two true flags
        // hide the action bar and status bar, as the fullscreen button does.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Restores portrait first; backFromWindowFull returns true when it closed a fullscreen
        // window, and then the back press is consumed and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
