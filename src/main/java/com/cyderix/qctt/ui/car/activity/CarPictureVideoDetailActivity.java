/*
 * Plays one car video at the top of the screen and shows a grid of related items under it. Tapping
 * a grid item that has a video switches the player to that item and reloads the grid for it. The
 * intent supplies the first video, the title and the ids. initViewData reads them, builds the
 * player, attaches the grid adapter and sends the first related-items request. dataList is shared
 * by the adapter, the request callback and the click handler, and the isPlay and isPause flags
 * decide whether a rotation is passed on to the player.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomNoStatusActivity;
import com.cyderix.qctt.ui.car.adapter.CarPictureVideoDetailAdapter;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.view.CustomVideoPlayer;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarPictureVideoDetailActivity extends BaseCustomNoStatusActivity {

    @BindView(R.id.video_player)
    CustomVideoPlayer mVideoPlayer;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.tv_about_detail)
    TextView mTvAboutDetail;

    /**
     * Created in initVideoPlayer with rotation disabled. It is enabled once the video is prepared,
     * and it is switched off while the player is locked.
     */
    private OrientationUtils orientationUtils;

    private CarPictureVideoDetailAdapter mAdapter;
    /**
     * The adapter keeps this exact list instance, so callers must change it in place with clear
     * and addAll; assigning a new list would leave the grid showing stale data.
     */
    private List<CommonNewsEntity> dataList = new ArrayList<>();

    VideoInfo videoInfo;
    private String title;
    private String modelId;
    private String styleId;
    /**
     * Starts as the intent's "id" extra and is overwritten when a grid item is tapped, so each
     * request asks for items related to the video now playing.
     */
    private String sourceId;

    /**
     * isPlay turns true at the first onPrepared and is not reset here; isPause follows onPause and
     * onResume. A configuration change reaches the player only while isPlay is true and isPause is
     * false.
     */
    private boolean isPlay;
    private boolean isPause;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_picture_video_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // initVideoPlayer builds the player from this object's URL, so the extra must be read
            // before that call.
            videoInfo = (VideoInfo) intent.getSerializableExtra("data");
            title = intent.getStringExtra("title");
            sourceId = intent.getStringExtra("id");
            modelId = intent.getStringExtra("model_id");
            styleId = intent.getStringExtra("model_style_id");
            mTvTitle.setText(title);
            mVideoPlayer.setVideoInfo(videoInfo, sourceId);
        }
        // Must run after the extras are read, because the player option builder takes its URL from
        // videoInfo.
        initVideoPlayer();
        mAdapter = new CarPictureVideoDetailAdapter(context, dataList);
        mGridView.setAdapter(mAdapter);

        requestDadaListTask();
    }

    private void requestDadaListTask() {
        // The related-items request is keyed by the current sourceId and modelId.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", sourceId);
        params.put("model_id", modelId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).modelVideoInfo(params), new RxModelSubscriber<List<CommonNewsEntity>>() {
            @Override
            protected void onSuccess(List<CommonNewsEntity> data) {
                // The label over the grid is shown only when the response has items. Each response
                // fully replaces the previous list.
                if (data.size() > 0) {
                    mTvAboutDetail.setVisibility(View.VISIBLE);
                    dataList.clear();
                    dataList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mTvAboutDetail.setVisibility(View.GONE);
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                }

            }

            // A failed request changes nothing, so the grid keeps its previous items.
            @Override
            protected void onFailure(int status, String message) {
            }
        });
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly, because the adapter was built on this
                // same list.
                CommonNewsEntity entity = dataList.get(position);
                VideoInfo videoInfo = entity.getVideoInfo();
                // Items without video info do nothing: the title, player and grid stay as they
                // were.
                if (videoInfo != null) {
                    mTvTitle.setText(entity.getTitle());
                    // Replaces the source with caching off and an empty title, then seeks to 0 so
                    // the new video starts from the beginning.
                    mVideoPlayer.setUp(videoInfo.getVideoUrl(), false, "");
                    mVideoPlayer.setSeekOnStart(0L);
                    mVideoPlayer.startPlayLogic();
                    // sourceId is updated before the request so that the reloaded grid belongs to
                    // the newly played video.
                    sourceId = entity.getSourceId();
                    requestDadaListTask();
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void initVideoPlayer() {
        ImageView coverImg = new ImageView(this);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImg.setImageResource(R.mipmap.img_load_default);
        // 隐藏标题和返回
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);

        // 横竖屏幕自动切换
        orientationUtils = new OrientationUtils(this, mVideoPlayer);
        // 初始不可旋转
        orientationUtils.setEnable(false);
        // 初始化video配置
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures and automatic rotation are off, full screen follows the video's size,
        // playback does not cache, and the header map from ImageLoadHelper is sent with the video
        // request.
        gsyVideoOption
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setUrl(videoInfo.getVideoUrl())
                .setCacheWithPlay(false)
                .setMapHeadData(ImageLoadHelper.getHeaderData())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Rotation is allowed only after the video is prepared, so turning the
                        // device earlier has no effect.
                        orientationUtils.setEnable(true);
                        isPlay = true;

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait when the player leaves full screen.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    // Locking the player stops automatic rotation, and unlocking turns it back on.
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(mVideoPlayer);
        // The fullscreen button is hidden. Its handler first rotates through orientationUtils and
        // then opens the player full screen in the window.
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                mVideoPlayer.startWindowFullscreen(context, true, true);
            }
        });
        // Playback starts as soon as the player is built, without waiting for user input.
        mVideoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        // Pauses through getCurrentPlayer and marks the activity paused, so rotations are ignored
        // until onResume.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mVideoPlayer.getCurrentPlayer().onVideoResume(false);
        isPause = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The player is released whether or not the video got prepared.
        mVideoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            // While the player is in window full screen, Back only leaves full screen and the
            // activity stays open.
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Rotation is passed on only while a prepared video is playing and the activity is not
            // paused.
            mVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
}
