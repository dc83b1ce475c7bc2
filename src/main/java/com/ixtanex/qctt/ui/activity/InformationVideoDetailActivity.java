/*
 * Shows one video's detail page: a player area bound to the process-wide player in
 * StaticVariable.vp, an info block, a list of related videos, and a paged comment list inside a
 * pull-to-refresh scroll view, with a bottom bar for posting text or voice comments. onCreate
 * binds the views and then runs initData, which parses the "videoInfo" intent extra and requests
 * the first comment page and the collection state. It then runs initView, which wires the
 * listeners and waits for the surface to be created before it creates the player or reattaches it.
 * A one-second handler tick keeps the seek bar in step, and playVideo checks the network type
 * before it starts playback. A voice comment goes from the record button to an upload token
 * request, then a background upload, then submitComment. Receivers for network, home key and lock
 * screen are registered in onCreate and unregistered in onDestroy.
 */
package com.ixtanex.qctt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.app.UserInfoHelper;
import com.ixtanex.qctt.base.InformationBaseActivity;
import com.ixtanex.qctt.callback.IUserNetWorkDataFlowTips;
import com.ixtanex.qctt.callback.OnSurfaceViewCreated;
import com.ixtanex.qctt.callback.ShareLoginDialogListener;
import com.ixtanex.qctt.dao.JumpTypeAddOtherDao;
import com.ixtanex.qctt.floatvideoplayer.service.FloatWindowVideoPlayerService;
import com.ixtanex.qctt.floatvideoplayer.service.FloatWindowVideoPlayerService.FloatWindowStateListener;
import com.ixtanex.qctt.model.ArticleJumpInfo;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.model.ShareLoginEntity;
import com.ixtanex.qctt.model.VideoInfoModel;
import com.ixtanex.qctt.model.WheCollection;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.options.StaticVariable;
import com.ixtanex.qctt.receiver.HomeKeyReceiver;
import com.ixtanex.qctt.receiver.LockScreenReceiver;
import com.ixtanex.qctt.receiver.NetworkStateChangedReceiver;
import com.ixtanex.qctt.ui.view.NewsCommentView;
import com.ixtanex.qctt.ui.view.VideoRecommendView;
import com.ixtanex.qctt.ui.viewholder.CommonInfoCallBack;
import com.ixtanex.qctt.util.ActivityUtil;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.DialogUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.LogUtil;
import com.ixtanex.qctt.util.PictureUtils;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.ScreenUtils;
import com.ixtanex.qctt.util.ShowShareLogionDialog;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.util.ViewUtil;
import com.ixtanex.qctt.util.XUtilsNet;
import com.ixtanex.qctt.videoplayer.NetUtil;
import com.ixtanex.qctt.videoplayer.VideoPlayer;
import com.ixtanex.qctt.voice.AudioRecordButton;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioBeforeRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioFinishRecorderListener;
import com.ixtanex.qctt.voice.AudioRecordButton.AudioPermisionValidListener;
import com.ixtanex.qctt.voice.MediaManager;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyderix.qctt.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

public class InformationVideoDetailActivity extends InformationBaseActivity implements OnClickListener,
        OnRefreshListener2, FloatWindowStateListener {

    // 刷新播放进度
    private static final int MSG_WHAT_REFRESH_PROGRESS = 294;
    // 隐藏操作按钮
    private static final int MSG_WHAT_HIDE_OPERATE = 296;

    /**
     * Created in initData and passed to the shared player in the surface callback, so player
     * events update this page's controls.
     */
    private VideoPlayerListener videoPlayerListener;
    /**
     * Set when this page created the shared player or loaded a new URL into it; onPause and onStop
     * then stop the player instead of leaving it paused for another page to reuse.
     */
    private boolean isCreateVideoPlayer = false;
    private String videoUrl;
    private ImageView video_player_back_iv;
    private TextView video_player_title_tv;
    private ImageView video_player_pause_iv, video_player_changesize_iv;
    private TextView video_player_currenttime_tv, video_player_duration_tv, video_player_nettips_tv, video_player_netops_tv;
    private SeekBar video_player_sb;
    private SurfaceView surfaceView;
    private RelativeLayout infor_videoplayer_rl;
    private RelativeLayout infor_root_rl;
    private boolean isPlayingLastPage = false;
    /**
     * True after the pause button paused playback. onRestart and onSeekComplete do not resume
     * while it is set. playVideo clears it when playback starts on WiFi or after the user accepts
     * mobile data.
     */
    private boolean isPauseFromUser = false;
    /**
     * Cleared when the video URL is invalid, so showOPButs keeps the pause button hidden for a
     * video that cannot play.
     */
    private boolean isCanShowPauseBut = true;
    private ProgressBar infor_video_detail_pb;
    /**
     * "1" means collected and "0" means not; dealWithCollection sends the opposite value, and
     * setCollection updates this after the server answers.
     */
    private String collectionType = "0";
    /**
     * Starts as the count from the intent; setComment replaces it with the server's total after a
     * successful load.
     */
    private String commentNums;
    private ImageView iv_num_pic;
    private TextView tv_comment_nums;
    private TextView edt_comment_text;
    private FrameLayout layout_num_info;
    private TextView tv_send;
    private AudioRecordButton btn_comment_voice;
    private ImageView iv_comment_type;
    private PullToRefreshScrollView ptr_scollview;
    private String newsID;
    private NewsCommentView mNewsComentView;
    private VideoRecommendView mVideoRecommendView;
    /**
     * Zero-based page index sent with the comment request. It is reset to 0 on pull-down and after
     * a post, and raised on pull-up only when the last load succeeded and the list is not empty.
     */
    private int page = 0;
    /**
     * The same list instance is handed to mNewsComentView, so clearing or filling it here changes
     * what the view shows. It may hold a single placeholder entry from addFlagData instead of real
     * comments.
     */
    private List<NewsCommentBean.CommentInfo> commentList = null;
    private List<NewsCommentBean.RecommendVideoInfo> recomendList;
    /**
     * Passed unchanged to the comment view with each setListData call.
     */
    private List<String> praiseList = new ArrayList<String>();
    private NewsCommentBean commentListBean;
    private LinearLayout split_first, split_sec;
    private HomeKeyReceiver homeKeyReceiver;
    private LockScreenReceiver lockScreenReceiver;
    private NetworkStateChangedReceiver wifiReceiver;
    /**
     * Counts disconnect broadcasts for the log line only.
     */
    private int countD = 0;
    /**
     * Counts reconnect broadcasts; onWifiReConnect ignores the first one.
     */
    private int countC = 0;
    /**
     * Gate for hideOPButs: while false, the controls stay visible. It is false while the user has
     * paused and after playback completes.
     */
    private boolean isCanHideOpButs = true;
    private RelativeLayout video_player_topmenu_rl;
    private RelativeLayout video_player_botmenu_rl;
    private LinearLayout layout_video_info;
    /**
     * Set when back is pressed in portrait during playback, so onPause and onStop skip their pause
     * call while the page is finishing.
     */
    private boolean isBackWhenPlaying = false;
    /**
     * True shows the text field; false shows the voice record button. setCommentTypeImage applies
     * it.
     */
    private boolean commentTextTypeFlag = true;
    /**
     * Duration string sent with a comment: "0" for text, the recorded seconds for voice.
     */
    private String lasting;
    /**
     * Read from the intent with a default of true. False means the shared player already holds
     * this video, so the surface callback reattaches it and keeps the current position.
     */
    private boolean isNewVideo;

    private boolean replyType = true;// 默认true是新评论
    // true表示评论，false表示回复
    private RelativeLayout rl_bottom;
    /**
     * Index into commentList of the comment being replied to; submitReplay reads it only when
     * replyType is false.
     */
    private int selPos = -1;
    private boolean isSelComent = false;
    private LayoutParams old_infor_videoplayer_rl_lp;
    private TextView video_detail_videotitle_tv;
    private TextView video_detail_summary_tv, video_detail_playcount_tv;
    private ImageView video_detail_zan_iv;
    private ImageView video_player_collection_iv, video_player_share_iv;// 收藏,分享
    private ImageView video_player_floatwindow_iv;// 浮窗播放
    private ImageView video_detail_showall_iv;// 展开全文
    private String sharePicUrl;
    private String shareUrl;
    private String title;
    private TextView video_detail_zan_tv;
    private VideoInfoModel.VideoInfo videoInfo;
    /**
     * True between onResume and onPause. Network callbacks check it before touching the list UI or
     * starting playback, so a hidden page does not begin playing.
     */
    private boolean isShownFlag;
    private OrientationEventListenerImpl orientationEventListenerImpl;

    /**
     * The handler is built on the main thread, so both messages run there and can touch views
     * directly. The tick starts in onCreate and is removed in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_REFRESH_PROGRESS:
                    try {
                        // A null shared player makes the tick a no-op, but the tick is still
                        // re-posted below.
                        if (StaticVariable.vp != null) {
                            // While the share or login dialog is up, each tick pauses playback
                            // again, so playback cannot run behind the dialog.
                            if (ShowShareLogionDialog.isShowing()) {
                                StaticVariable.vp.pause();
                            }
                            if (StaticVariable.vp.isPlaying()) {
                                infor_video_detail_pb.setVisibility(View.GONE);
                            }
                            if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
                                infor_video_detail_pb.setVisibility(View.GONE);
                                // The max and progress use the same units that
                                // NetUtil.getTimeString formats, so the bar and the time labels
                                // agree.
                                video_player_sb.setMax(StaticVariable.vp.getMaxLength());
                                video_player_sb.setProgress(StaticVariable.vp.getCurrentPosition());
                                video_player_currenttime_tv.setText(NetUtil.getTimeString(StaticVariable.vp
                                        .getCurrentPosition()));
                                video_player_duration_tv.setText(NetUtil.getTimeString(StaticVariable.vp.getMaxLength()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-posted outside the try, so the one-second tick keeps running even when a
                    // player call throws. Each tick both refreshes the bar and re-checks the
                    // share/login dialog. onDestroy removes it.
                    handler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_PROGRESS, 1000);
                    break;
                // Posted by hideOPButs with a delay. It calls hideOPButs(0), so isCanHideOpButs is
                // checked when the message fires, not when it was posted.
                case MSG_WHAT_HIDE_OPERATE:
                    hideOPButs(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters. findViewById runs first because initData writes into views.
        // initData runs before initView because initView shows the title, and the surface callback
        // there reads videoUrl.
        setContentView(R.layout.activity_information_video_detail);
        context = this;
        findViewById();
        initData();
        initView();
        registerNetworkConnectChangedReceiver();
        registerHomeKeyReceiver();
        registerLockScreenReceiver();
        // Starts the one-second progress tick right away; it does nothing until the shared player
        // exists.
        handler.sendEmptyMessage(MSG_WHAT_REFRESH_PROGRESS);
        getVideoInfo(newsID);
    }

    @Override
    protected void findViewById() {
        video_player_back_iv = (ImageView) findViewById(R.id.video_player_back_iv);
        video_player_title_tv = (TextView) findViewById(R.id.video_player_title_tv);
        video_player_pause_iv = (ImageView) findViewById(R.id.video_player_pause_iv);
        video_player_changesize_iv = (ImageView) findViewById(R.id.video_player_changesize_iv);
        video_player_floatwindow_iv = (ImageView) findViewById(R.id.video_player_floatwindow_iv);
        video_player_currenttime_tv = (TextView) findViewById(R.id.video_player_currenttime_tv);
        video_player_duration_tv = (TextView) findViewById(R.id.video_player_duration_tv);
        video_player_nettips_tv = (TextView) findViewById(R.id.video_player_nettips_tv);
        video_player_netops_tv = (TextView) findViewById(R.id.video_player_netops_tv);
        split_first = (LinearLayout) findViewById(R.id.split_first);
        split_sec = (LinearLayout) findViewById(R.id.split_sec);
        layout_video_info = (LinearLayout) findViewById(R.id.layout_video_info);
        video_detail_showall_iv = (ImageView) findViewById(R.id.video_detail_showall_iv);
        video_detail_zan_iv = (ImageView) findViewById(R.id.video_detail_zan_iv);
        video_player_collection_iv = (ImageView) findViewById(R.id.video_player_collection_iv);
        video_player_share_iv = (ImageView) findViewById(R.id.video_player_share_iv);
        video_detail_videotitle_tv = (TextView) findViewById(R.id.video_detail_videotitle_tv);
        video_detail_playcount_tv = (TextView) findViewById(R.id.video_detail_playcount_tv);
        video_detail_summary_tv = (TextView) findViewById(R.id.video_detail_summary_tv);
        video_detail_zan_tv = (TextView) findViewById(R.id.video_detail_zan_tv);
        video_player_topmenu_rl = (RelativeLayout) findViewById(R.id.video_player_topmenu_rl);
        video_player_botmenu_rl = (RelativeLayout) findViewById(R.id.video_player_botmenu_rl);
        infor_videoplayer_rl = (RelativeLayout) findViewById(R.id.infor_videoplayer_rl);
        infor_root_rl = (RelativeLayout) findViewById(R.id.infor_root_rl);
        video_player_sb = (SeekBar) findViewById(R.id.video_player_sb);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        infor_video_detail_pb = (ProgressBar) findViewById(R.id.infor_video_detail_pb);
        iv_num_pic = (ImageView) findViewById(R.id.iv_num_pic);
        tv_comment_nums = (TextView) findViewById(R.id.tv_comment_nums);
        edt_comment_text = (TextView) findViewById(R.id.edt_comment_text);
        layout_num_info = (FrameLayout) findViewById(R.id.layout_num_info);
        tv_send = (TextView) findViewById(R.id.tv_send);
        btn_comment_voice = (AudioRecordButton) findViewById(R.id.btn_comment_voice);
        iv_comment_type = (ImageView) findViewById(R.id.iv_comment_type);
        ptr_scollview = (PullToRefreshScrollView) findViewById(R.id.ptr_scollview);
        mNewsComentView = (NewsCommentView) findViewById(R.id.mNewsCommentView);
        mVideoRecommendView = (VideoRecommendView) findViewById(R.id.mVideoRecommendView);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // Applies the starting input mode (text, since commentTextTypeFlag begins as true) to the
        // bottom bar.
        setCommentTypeImage();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        // In portrait the player area is a fixed 200dp high at full width. In landscape it copies
        // the root layout's width and height values.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams layoutParams = infor_videoplayer_rl.getLayoutParams();
            layoutParams.height = PictureUtils.dip2px(200);
            layoutParams.width = LayoutParams.FILL_PARENT;
            infor_videoplayer_rl.setLayoutParams(layoutParams);
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams layoutParams = infor_videoplayer_rl.getLayoutParams();
            LayoutParams root_lp = infor_root_rl.getLayoutParams();
            layoutParams.height = root_lp.height;
            layoutParams.width = root_lp.width;
            infor_videoplayer_rl.setLayoutParams(layoutParams);
        }

        // The title over the player is hidden in portrait; onConfigurationChanged shows it in
        // landscape.
        video_player_title_tv.setVisibility(View.GONE);
        video_player_title_tv.setText(title == null ? "" : title + "");
        video_detail_videotitle_tv.setText(title == null ? "" : title + "");
        video_player_back_iv.setVisibility(View.VISIBLE);
        video_player_topmenu_rl.setBackgroundColor(0x44000000);
        video_player_back_iv.setOnClickListener(this);
        video_player_collection_iv.setOnClickListener(this);
        video_player_share_iv.setOnClickListener(this);
        video_player_pause_iv.setOnClickListener(this);
        video_player_changesize_iv.setOnClickListener(this);
        video_player_floatwindow_iv.setOnClickListener(this);
        ptr_scollview.setOnRefreshListener(this);
        video_detail_showall_iv.setOnClickListener(this);
        video_detail_videotitle_tv.setOnClickListener(this);
        video_detail_zan_iv.setOnClickListener(this);
        video_detail_summary_tv.setOnClickListener(this);
        video_player_changesize_iv.setImageResource(R.drawable.ttblowup3x);
        video_player_pause_iv.setImageResource(R.drawable.bofang3x);
        // Disabled until the surface is created or the reused player is reattached; the pause
        // button has nothing to control before then.
        video_player_pause_iv.setEnabled(false);
        
        // While the user drags, onProgressChanged seeks on every change, and onStopTrackingTouch
        // seeks again to the final position. Each seek shows the spinner, and onSeekComplete hides
        // it.
        video_player_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (StaticVariable.vp != null) {
                    StaticVariable.vp.seekTo(seekBar.getProgress());
                    infor_video_detail_pb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    video_player_currenttime_tv.setText(NetUtil.getTimeString(progress));
                    if (StaticVariable.vp != null) {
                        StaticVariable.vp.seekTo(progress);
                        infor_video_detail_pb.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Seeking and resizing stay disabled until onPrepared or the reattach branch of the
        // surface callback enables them.
        video_player_sb.setEnabled(false);
        video_player_changesize_iv.setEnabled(false);
        edt_comment_text.setOnClickListener(this);
        tv_comment_nums.setOnClickListener(this);
        iv_num_pic.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        btn_comment_voice.setOnClickListener(this);
        iv_comment_type.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        // Handles the first surface creation in one of four ways. An invalid URL shows the error
        // state. With no shared player, one is created and prepared. With a shared player and a
        // new video, its URL and listener are swapped and playback starts. With the same video,
        // the player is reattached and its current position is copied into the controls.
        surfaceView.getHolder().addCallback(new OnSurfaceViewCreated() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // In this branch the callback is not removed, so a later surface creation runs
                // these checks again.
                if (!QcttGlobal.isValidUrl(videoUrl)) {
                    infor_video_detail_pb.setVisibility(View.GONE);
                    video_player_pause_iv.setImageResource(R.drawable.zanting3x);
                    video_player_pause_iv.setVisibility(View.GONE);
                    video_player_sb.setProgress(0);
                    isCanShowPauseBut = false;
                    video_player_currenttime_tv.setText(NetUtil.getTimeString(0));
                    video_player_duration_tv.setText(NetUtil.getTimeString(0));
                    Toast.makeText(InformationVideoDetailActivity.this, "视频出错啦", Toast.LENGTH_SHORT).show();
                } else {
                    if (StaticVariable.vp == null) {
                        // Playback is not started here; VideoPlayerListener.onPrepared calls
                        // playVideo once preparation ends, if the page is shown.
                        StaticVariable.vp = new VideoPlayer(InformationVideoDetailActivity.this, surfaceView, videoUrl, videoPlayerListener);
                        StaticVariable.vp.prepare(false);
                        isCreateVideoPlayer = true;
                        initPlayerUI();
                    } else {
                        // The player was left by another page. A new video replaces its URL and
                        // listener and restarts through playVideo, which also applies the network
                        // check.
                        if (isNewVideo) {
                            isCreateVideoPlayer = true;
                            StaticVariable.vp.setVideoUrl(videoUrl);
                            StaticVariable.vp.setPlayerListener(videoPlayerListener);
                            infor_video_detail_pb.setVisibility(View.VISIBLE);
                            initPlayerUI();
                            playVideo(videoUrl);
                        } else {
                            infor_video_detail_pb.setVisibility(View.GONE);
                            video_player_pause_iv.setVisibility(View.VISIBLE);
                            // Same video: the player moves onto this page's surface, and the seek
                            // bar and labels are filled from its live position instead of being
                            // reset to zero.
                            StaticVariable.vp.setSurfaceView(surfaceView);
                            video_player_sb.setEnabled(true);
                            video_player_sb.setMax(StaticVariable.vp.getMaxLength());
                            video_player_sb.setProgress(StaticVariable.vp.getCurrentPosition());
                            video_player_currenttime_tv.setText(NetUtil.getTimeString(StaticVariable.vp
                                    .getCurrentPosition()));
                            video_player_duration_tv.setText(NetUtil.getTimeString(StaticVariable.vp.getMaxLength()));
                            // 视频描述
                            if (videoInfo.intro != null && !"".equals(videoInfo.intro)) {
                                video_detail_showall_iv.setVisibility(View.VISIBLE);
                                video_detail_summary_tv.setVisibility(View.VISIBLE);
                                video_detail_summary_tv.setText(videoInfo.intro);
                            } else {
                                video_detail_showall_iv.setVisibility(View.INVISIBLE);
                                video_detail_summary_tv.setVisibility(View.GONE);
                            }

                            video_player_changesize_iv.setEnabled(true);
                            video_player_pause_iv.setEnabled(true);
                            StaticVariable.vp.changeSurfaceViewSize();
                            // Mirrors the reused player's state: if it is playing, the controls
                            // hide at once; if it is paused, the pause icon is shown and the
                            // controls are kept from hiding.
                            if (StaticVariable.vp.isPlaying()) {
                                isPlayingLastPage = true;
                                video_player_pause_iv.setImageResource(R.drawable.bofang3x);
                                hideOPButs(0);
                            } else {
                                video_player_pause_iv.setImageResource(R.drawable.zanting3x);
                                isCanHideOpButs = false;
                                isPlayingLastPage = false;
                            }
                            // Set last so player events go to this page's listener only after the
                            // controls match the player's state.
                            StaticVariable.vp.setPlayerListener(videoPlayerListener);
                        }
                    }
                    // Removed so later surface recreations, such as after retryPlay or a rotation,
                    // do not rerun the setup above.
                    surfaceView.getHolder().removeCallback(this);
                }
            }
        });
        btn_comment_voice.setAudioFinishRecorderListener(audioFinishRecorderListener, audioBeforeRecorderListener,
                audioPermisionValidListener);
        // Sizes the surface to 16:9 of the window width; for example, a width of 1080 gives 1080 *
        // 9 / 16 = 607 after integer division.
        int windowswidth = ScreenUtils.getWindowswidth();
        int h = windowswidth * 9 / 16;
        LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = windowswidth;
        lp.height = h;
        surfaceView.setLayoutParams(lp);
        // Schedules the first automatic hide of the controls three seconds after the page opens.
        hideOPButs(3000);
        old_infor_videoplayer_rl_lp = infor_videoplayer_rl.getLayoutParams();
        // The orientation listener is enabled here and disabled in onDestroy.
        orientationEventListenerImpl = new OrientationEventListenerImpl(this);
        orientationEventListenerImpl.enable();
    }

    @Override
    protected void initData() {
        commentList = new ArrayList<NewsCommentBean.CommentInfo>();
        recomendList = new ArrayList<NewsCommentBean.RecommendVideoInfo>();
        Intent intent = getIntent();
        if (intent != null) {
            String videoInfoStr = intent.getStringExtra("videoInfo");
            // The whole video record arrives as JSON in the "videoInfo" extra. Its resourceLoc is
            // used as the news id for every request on this page.
            videoInfo = JsonUtils.parser(videoInfoStr, VideoInfoModel.VideoInfo.class);
            newsID = videoInfo.resourceLoc;
            commentNums = intent.getStringExtra("commentNums");
            videoUrl = videoInfo.videlUrl;
            sharePicUrl = intent.getStringExtra("share_pic");
            title = videoInfo.title;
            // A missing extra counts as a new video, so the surface callback reloads the URL.
            isNewVideo = intent.getBooleanExtra("isNewVideo", true);
        }
        // Fills the shared share-link base only when it is blank. The value is stored in the
        // static Constants field, so it also serves later pages in the same process.
        if (StringUtils.isBlank(Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL)) {
            Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL = "http://share.videoapp.example/html/video/index?id=";
        }
        setVideoInfoViewData();
        // The share link is the base followed by the news id.
        shareUrl = Constants.APP_INFORMATION_SHARE_LINK_VIDEO_URL + newsID;
        videoPlayerListener = new VideoPlayerListener();
        // This only sets the first icon; detectionCollec replaces it with the server's answer.
        if (videoInfo.iscollection == 1) {
            video_player_collection_iv.setImageResource(R.drawable.collection2);
        } else {
            video_player_collection_iv.setImageResource(R.drawable.collection);
        }
        // A blank or "0" count hides the badge; any other value is shown as given.
        if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
            tv_comment_nums.setText("0");
            layout_num_info.setVisibility(View.GONE);
        } else {
            tv_comment_nums.setText("" + commentNums);
            layout_num_info.setVisibility(View.VISIBLE);
        }
        // Both views receive the list instances that setComment later clears and fills.
        mVideoRecommendView.initData(recomendList, "相关推荐", onItemClickListener);
        mNewsComentView.initData(commentList, praiseList, "相关评论", newsID, commentNums);
        mNewsComentView.setCommendSucessCallback(mCommentSucessCallback);
        mNewsComentView.setChangeCommentTypeImage(mChangeCommentTypeImage);
        mNewsComentView.setScrollToCurList(mScrollToCurList);
        // Requests the first comment page, then the collection state; the two requests are
        // independent of each other.
        getMyCommandList(newsID, page);
        detectionCollec();
    }

    /**
     * 获取视频信息
     *
     * @param id
     */
    private void getVideoInfo(String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", id);
        QcttHttpClient.post("/News/getVideoInfo", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 视频详情页 赋值 处理
     */
    private void setVideoInfoViewData() {
        videoUrl = videoInfo.videlUrl;
        video_player_title_tv.setText("" + videoInfo.title);
        video_player_duration_tv.setText("" + videoInfo.lasting);
        video_detail_videotitle_tv.setText("" + videoInfo.title);
        // 播放次数
        String readCount = videoInfo.read_number;
        // A blank count shows as zero plays; otherwise the suffix is added to the server's string,
        // so "25" shows as 25 plays.
        if (StringUtils.isBlank(readCount)) {
            readCount = "0次播放";
        } else {
            readCount = readCount + "次播放";
        }
        video_detail_playcount_tv.setText("" + readCount);
        // 描述
        video_detail_summary_tv.setText("" + videoInfo.intro);
        // 点赞数
        video_detail_zan_tv.setText("" + videoInfo.thumb_count);
        // 展开全文
        if (videoInfo.intro != null && !"".equals(videoInfo.intro)) {
            video_detail_showall_iv.setVisibility(View.VISIBLE);
            video_detail_summary_tv.setVisibility(View.VISIBLE);
        } else {
            video_detail_showall_iv.setVisibility(View.INVISIBLE);
            video_detail_summary_tv.setVisibility(View.GONE);
        }

        // 点赞数
        if (videoInfo.thumb_count == null || "0".equals(videoInfo.thumb_count) || "".equals(videoInfo.thumb_count)) {
            video_detail_zan_tv.setText(" ");
        }
        // The info block is made visible only after it has been filled.
        layout_video_info.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the controls to zero and shows the listed duration string until the player reports
     * its real length.
     */
    private void initPlayerUI() {
        infor_video_detail_pb.setVisibility(View.VISIBLE);
        video_player_sb.setProgress(0);
        video_player_currenttime_tv.setText(NetUtil.getTimeString(0));
        video_player_duration_tv.setText(videoInfo.lasting);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In portrait, back stops the shared player and closes the page, first noting whether
            // it was playing so onPause skips its own pause. In landscape, back only returns to
            // portrait. onBackPressed routes here as well.
            case R.id.video_player_back_iv:
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (StaticVariable.vp != null) {
                        if (StaticVariable.vp.isPlaying()) {
                            isBackWhenPlaying = true;
                        }
                    }
                    try {
                        if (StaticVariable.vp != null) {
                            StaticVariable.vp.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_num_pic:
            case R.id.tv_comment_nums:
                // Collects the heights of the visible sections above the comments, each followed
                // by its separator, so ViewUtil.scollToLocation can scroll to where the comment
                // list starts. Hidden sections add nothing.
                List<Integer> lens = new ArrayList<Integer>();
                lens.clear();
                if (layout_video_info.getVisibility() == View.VISIBLE) {
                    int videoInfoHeight = layout_video_info.getHeight();
                    int splitFirstHeight = split_first.getHeight();
                    lens.add(videoInfoHeight);
                    lens.add(splitFirstHeight);
                }
                if (mVideoRecommendView.getVisibility() == View.VISIBLE) {
                    int recommendHeight = mVideoRecommendView.getHeight();
                    int splitSectHeight = split_sec.getHeight();
                    lens.add(recommendHeight);
                    lens.add(splitSectHeight);
                }
                ViewUtil.scollToLocation(ptr_scollview.getRefreshableView(), lens);
                break;
            case R.id.iv_comment_type:
                commentTextTypeFlag = !commentTextTypeFlag;
                setCommentTypeImage();
                break;
            // Tapping the text field opens the comment dialog of NewsCommentView; posts from there
            // come back through mCommentSucessCallback.
            case R.id.edt_comment_text:
                mNewsComentView.showCommentDialog();
                break;
            case R.id.surfaceView:
                showOrHideOpButs();
                break;
            case R.id.tv_send:
                // Marks the comment as text with zero length before sending the field's content.
                comment_new_type = "1";
                lasting = "0";
                String content = edt_comment_text.getText().toString();
                submitComment(content);
                break;
            // The title and the summary both forward to the expand arrow, so all three toggle the
            // same state.
            case R.id.video_detail_videotitle_tv:
                video_detail_showall_iv.performClick();
                break;
            case R.id.video_detail_showall_iv:// 展开全文
                // isShowAll true means the summary is expanded: this collapses it to one line with
                // an end ellipsis. False expands it to multiple lines. The flag flips afterwards.
                if (isShowAll) {// 收起
                    video_detail_summary_tv.setSingleLine(true);
                    video_detail_summary_tv.setEllipsize(TruncateAt.END);
                    video_detail_showall_iv.setImageResource(R.drawable.zhankai3x);
                } else {
                    video_detail_summary_tv.setSingleLine(false);
                    video_detail_showall_iv.setImageResource(R.drawable.shouqi3x);
                }
                isShowAll = !isShowAll;
                video_detail_summary_tv.invalidate();
                break;
            case R.id.video_detail_summary_tv:
                video_detail_showall_iv.performClick();
                break;
            case R.id.video_detail_zan_iv:
                zan(newsID);
                break;
            case R.id.video_player_collection_iv:
                if (QcttGlobal.isNetworkAvailable(context)) {
                    // wheChecked is false while a collection request is pending, so a second tap
                    // only shows a "please wait" toast.
                    if (wheChecked) {
                        dealWithCollection();
                    } else {
                        Toast.makeText(context, "正在执行您的操作，请稍后", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
                }
                break;
            case R.id.video_player_share_iv:
                if (QcttGlobal.isNetworkAvailable(context)) {
                    showShareDialog();
                } else {
                    QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
                }
                break;
            case R.id.video_player_pause_iv:
                if (StaticVariable.vp != null) {
                    // Pausing here turns off the automatic hide so the controls stay on screen.
                    // Resuming is allowed only while the page is shown and goes through
                    // playVideo's network check.
                    if (StaticVariable.vp.isPlaying()) {
                        StaticVariable.vp.pause();
                        isCanHideOpButs = false;
                        video_player_pause_iv.setImageResource(R.drawable.zanting3x);
                        isPauseFromUser = true;
                    } else {
                        if (isShownFlag) {
                            playVideo(videoUrl);
                            isCanHideOpButs = true;
                            isPauseFromUser = false;
                            video_player_pause_iv.setImageResource(R.drawable.bofang3x);
                        }
                    }

                }
                break;
            case R.id.video_player_changesize_iv:
                // Only requests the orientation; onConfigurationChanged resizes the views. The
                // orientation listener can request again on the device's next real turn.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.video_player_floatwindow_iv:
                Intent intent = new Intent(this, FloatWindowVideoPlayerService.class);
                // Registers this page first so onFloatWindowClosed can give the surface back to
                // the shared player when the floating window closes.
                FloatWindowVideoPlayerService.setFloatWindowStateListener(this);
                intent.putExtra("videoUrl", videoUrl);
                startService(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        video_player_back_iv.performClick();
    }

    /**
     * Acts only when both menus are hidden, and cancels any pending hide. The pause button is
     * shown only if the retry text and the spinner are not visible and the URL was valid.
     */
    private void showOPButs() {
        boolean opButIsShowing = false;
        if (video_player_topmenu_rl.getVisibility() == View.VISIBLE || video_player_botmenu_rl.getVisibility() == View.VISIBLE) {
            opButIsShowing = true;
        }
        if (!opButIsShowing) {
            handler.removeMessages(MSG_WHAT_HIDE_OPERATE);
            video_player_topmenu_rl.setVisibility(View.VISIBLE);
            video_player_botmenu_rl.setVisibility(View.VISIBLE);
            if (!video_player_netops_tv.isShown() && !infor_video_detail_pb.isShown() && isCanShowPauseBut) {
                video_player_pause_iv.setVisibility(View.VISIBLE);
            } else {
                video_player_pause_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A delay of 0 or less hides the controls at once, if allowed, and drops any pending hide. A
     * positive delay posts a message that calls back here with 0.
     */
    private void hideOPButs(int delayed) {
        if (delayed <= 0) {
            if (isCanHideOpButs) {
                video_player_topmenu_rl.setVisibility(View.GONE);
                video_player_botmenu_rl.setVisibility(View.GONE);
                video_player_pause_iv.setVisibility(View.GONE);
                handler.removeMessages(MSG_WHAT_HIDE_OPERATE);
            }
        } else {
            handler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_OPERATE, delayed);
        }
    }

    /**
     * Tapping the video toggles the controls. When they are shown during playback they hide again
     * after three seconds; while paused they stay.
     */
    private void showOrHideOpButs() {
        Log.i("showOrHideOpButs", "surfaceView is clicked !");
        boolean opButIsShowing = false;
        if (video_player_topmenu_rl.getVisibility() == View.VISIBLE || video_player_botmenu_rl.getVisibility() == View.VISIBLE) {
            opButIsShowing = true;
        }
        if (opButIsShowing) {
            hideOPButs(0);
        } else {
            showOPButs();
            if (StaticVariable.vp != null && StaticVariable.vp.isPlaying()) {
                hideOPButs(3000);
            }
        }
    }

    /**
     * False means the summary is collapsed to one line.
     */
    private boolean isShowAll = false;// 展开或收起视频详情
    private boolean wheChecked = true;// 防止重复请求，请求进行中为false，请求结束后恢复为true

    /**
     * 是否收藏
     */
    private void detectionCollec() {
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("newsId", newsID);
        QcttHttpClient.post("/Comment/getCollect", upParamsMap, new TypeStringHttpHandler() {
            @Override
            public void onSuccess(String resultString) {
                boolean judger = JsonJudger.JsonJudger(resultString, "statusCode", "400");
                if (judger) {
                    Gson gson = new Gson();
                    WheCollection mWheCollection = gson.fromJson(resultString, WheCollection.class);
                    if (mWheCollection.collection) {
                        setCollection("1");
                    } else {
                        setCollection("0");
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg, String errorNo) {

            }
        });
    }

    /**
     * 处理收藏
     */
    private void dealWithCollection() {
        // Collecting needs a login. Without one, playback is paused and dialogShowing is set, so
        // OnDismissListener resumes playback when the login dialog closes.
        if (!UserInfoHelper.isLogin()) {
            ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
            shareLoginInfo.picUrl = sharePicUrl;
            shareLoginInfo.shareUrl = shareUrl;
            shareLoginInfo.title = title;

            try {
                if (StaticVariable.vp != null) {
                    if (StaticVariable.vp.isPlaying()) {
                        StaticVariable.vp.pause();
                        dialogShowing = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShowShareLogionDialog.showLoginDialog(context, shareLoginInfo, collectLoginListener, new OnDismissListener());
        } else {
            // Locks further taps until setCollection or an error path sets wheChecked back to
            // true.
            wheChecked = false;
            if (collectionType.equals("1")) {
                collection("0");
            } else {
                collection("1");
            }
        }

    }

    private ShareLoginDialogListener collectLoginListener = new ShareLoginDialogListener() {
        @Override
        public void onSucess(Platform selPlatform, int loginType) {
            ShowShareLogionDialog.dismiss();
            // Only loginType 0 goes on to toggle the collection; other types only dismiss the
            // dialog.
            if (loginType == 0) {
                selPlatform.getName();
                wheChecked = false;
                if (collectionType.equals("1")) {
                    collection("0");
                } else {
                    collection("1");
                }
            }
        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {
            ShowShareLogionDialog.dismiss();
        }
    };

    /**
     * 添加收藏
     *
     * @param collectype
     */
    private void collection(final String collectype) {
        // Sends "1" to collect or "0" to uncollect. The loading dialog can be cancelled through
        // onCancelListener.
        DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("newsId", newsID);
        upParamsMap.put("collectionType", collectype);
        QcttHttpClient.post("/Comment/Addcollection", upParamsMap, new TypeStringHttpHandler() {

            @Override
            public void onSuccess(String result) {
                DialogUtils.dismiss();
                boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                if (judger) {
                    if (collectype.equals("1")) {
                        QcttGlobal.showToast(context, "收藏成功！");
                        setCollection("1");
                    } else {
                        QcttGlobal.showToast(context, "取消收藏成功！");
                        setCollection("0");
                    }
                } else {
                    String hintInfoString = JsonJudger.getKeyValue(result, "message");
                    if (StringUtils.isBlank(hintInfoString)) {
                        hintInfoString = "操作失败！";
                    }
                    QcttGlobal.showToast(context, hintInfoString);
                    wheChecked = true;
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.dismiss();
                QcttGlobal.showToast(context, "收藏操作失败！");
                wheChecked = true;
            }
        });
    }

    /**
     * 是否收藏
     *
     * @param collType
     */
    private void setCollection(String collType) {
        // Any value other than "1" is treated as not collected. It also re-enables the collection
        // button.
        if (collType.equals("1")) {
            collectionType = "1";
            video_player_collection_iv.setImageResource(R.drawable.collection2);
        } else {
            collectionType = "0";
            video_player_collection_iv.setImageResource(R.drawable.collection);
        }
        wheChecked = true;
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        ShareLoginEntity shareLoginInfo = new ShareLoginEntity();
        shareLoginInfo.picUrl = sharePicUrl;
        shareLoginInfo.shareUrl = shareUrl;
        shareLoginInfo.title = title;

        // Pauses playback for the share dialog and sets dialogShowing, so OnDismissListener
        // resumes playback afterwards; the handler tick also pauses while the dialog shows.
        try {
            if (StaticVariable.vp != null) {
                if (StaticVariable.vp.isPlaying()) {
                    StaticVariable.vp.pause();
                    dialogShowing = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowShareLogionDialog.showShareDialog(context, shareLoginInfo, shareLoginDialogListener,
                new OnDismissListener());
    }

    private ShareLoginDialogListener shareLoginDialogListener = new ShareLoginDialogListener() {
        @Override
        public void onSucess(Platform selPlatform, int loginType) {

        }

        @Override
        public void onFail(Platform selPlatform, int loginType) {

        }
    };

    /**
     * Text mode shows the field and a "send" label; voice mode shows the record button and clears
     * the label, leaving tv_send without text.
     */
    private void setCommentTypeImage() {
        if (commentTextTypeFlag) {
            iv_comment_type.setImageResource(R.drawable.yuyinicon);
            edt_comment_text.setVisibility(View.VISIBLE);
            btn_comment_voice.setVisibility(View.GONE);
            tv_send.setText("发送");
        } else {
            iv_comment_type.setImageResource(R.drawable.jianpan);
            edt_comment_text.setVisibility(View.GONE);
            btn_comment_voice.setVisibility(View.VISIBLE);
            tv_send.setText("");
        }
    }

    private NewsCommentView.scrollToCurList mScrollToCurList = new NewsCommentView.scrollToCurList() {
        @Override
        public void scrollTo() {
        }
    };
    private CommonInfoCallBack myCallback = new CommonInfoCallBack() {
        @Override
        public void dealWithClick(int type, int pos, View view, int id) {
        }
    };

    /**
     * Called by NewsCommentView after it posts a comment from its own dialog; it reloads the first
     * page so the new comment appears.
     */
    private NewsCommentView.commentSucessCallback mCommentSucessCallback = new NewsCommentView.commentSucessCallback() {
        @Override
        public void commentSucess(boolean isSelComment) {
            edt_comment_text.setText("");
            page = 0;
            isSelComent = isSelComment;
            QcttGlobal.showToast(context, "评论成功");
            getMyCommandList(newsID, page);
        }
    };

    private NewsCommentView.changeCommentTypeImage mChangeCommentTypeImage = new NewsCommentView.changeCommentTypeImage() {
        @Override
        public void changeImage(boolean isVoice) {
            // Switches the bottom bar to voice input when the comment view asks for it.
            commentTextTypeFlag = false;
            setCommentTypeImage();
        }
    };

    private Dialog processDialog = null;

    /**
     * Lets only one comment request run at a time. A call made while one is pending is dropped: no
     * request is sent and no callback follows. Both response paths clear it.
     */
    private boolean isLoadDataFlag = false;

    /**
     * 获取评论
     *
     * @param newsID1
     * @param page1
     */
    private void getMyCommandList(String newsID1, final int page1) {
        if (!isLoadDataFlag) {
            isLoadDataFlag = true;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("page", page1 + "");
            hashMap.put("news_id", newsID1);
            QcttHttpClient.post("/Comment/getNewCommentList", hashMap, new TypeStringHttpHandler() {

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    isLoadDataFlag = false;
                    if (processDialog != null && processDialog.isShowing()) {
                        processDialog.cancel();
                    }
                    isSelComent = false;
                    // Results that arrive while the page is hidden are dropped, so the list is not
                    // rebuilt behind another page.
                    if (isShownFlag) {
                        setCommentInfoFail();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    isLoadDataFlag = false;
                    if (processDialog != null && processDialog.isShowing()) {
                        processDialog.cancel();
                    }
                    boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
                    if (jsonJudger) {
                        if (isShownFlag) {
                            setCommentInfoSuc(result);
                        }
                    } else {
                        isSelComent = false;
                        if (isShownFlag) {
                            setCommentInfoFail();
                        }
                    }
                }
            });
        }
    }


    /**
     * 设置评论成功
     *
     * @param resultString
     */
    private void setCommentInfoSuc(String resultString) {
        // Marks the last load as successful, which lets the next pull-up move to the following
        // page.
        isGetLastInfoSuc = true;
        if (isShownFlag) {
            ptr_scollview.onRefreshComplete();
            setComment(resultString);
        }
    }

    /**
     * Set false by setCommentInfoFail, so onPullUpToRefresh asks for the same page again instead
     * of skipping it.
     */
    private boolean isGetLastInfoSuc = true;// 记录上次是否获取成功

    private void setComment(String result) {
        boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
        if (jsonJudger) {
            commentListBean = JsonUtils.parser(result, NewsCommentBean.class);
            // The first page replaces the comments. Related videos are replaced only when the
            // response carries a non-empty recommendList, so earlier ones stay otherwise.
            if (page == 0) {
                commentList.clear();
                if (commentListBean != null && commentListBean.recommendList != null
                        && commentListBean.recommendList.size() > 0) {
                    recomendList.clear();
                    recomendList.addAll(commentListBean.recommendList);
                }
            }

            if (commentListBean.data != null && commentListBean.data.size() > 0) {
                commentList.addAll(commentListBean.data);
            }

            // More pages exist while the loaded count is below the server total. For example,
            // total "25" with 20 loaded allows pull-up; at 25 only pull-down remains. A total that
            // does not parse counts as 0, which means no more pages.
            boolean moreDataFlag = false;
            if (!StringUtils.isBlank(commentListBean.total)) {
                int size = 0;
                try {
                    size = Integer.parseInt(commentListBean.total);
                } catch (Exception e) {
                } finally {
                    if (commentList.size() < size) {
                        moreDataFlag = true;
                    }
                }

            }

            if (moreDataFlag) {
                ptr_scollview.setMode(Mode.BOTH);
                mNewsComentView.setFootViewText(true, getResources().getString(R.string.pull_up_load_more));
            } else {
                ptr_scollview.setMode(Mode.PULL_FROM_START);
                mNewsComentView.setFootViewText(true, "没有更多评论了！");
            }

            // The related section and its separator are hidden together when there are no related
            // videos.
            if (recomendList == null || recomendList.isEmpty()) {
                mVideoRecommendView.setVisibility(View.GONE);
                split_sec.setVisibility(View.GONE);
            } else {
                mVideoRecommendView.setVisibility(View.VISIBLE);
                mVideoRecommendView.setListData(recomendList);
                split_sec.setVisibility(View.VISIBLE);
            }

            mNewsComentView.setVisibility(View.VISIBLE);
            mNewsComentView.setListData(commentList, praiseList, newsID, commentNums);
            // A null data list shows the "no comments" placeholder and a zero count. Otherwise the
            // server total becomes the count, and a total of "0" on the first page also shows the
            // placeholder.
            if (commentListBean.data == null) {
                tv_comment_nums.setText("0");
                layout_num_info.setVisibility(View.GONE);
                addFlagData(1);
                mNewsComentView.setFootViewText(false, getResources().getString(R.string.wait_your_comment));
                ptr_scollview.setMode(Mode.PULL_FROM_START);
            } else {
                commentNums = commentListBean.total;
                mNewsComentView.updateCommentNum(commentNums);
                layout_num_info.setVisibility(View.VISIBLE);
                tv_comment_nums.setText("" + commentListBean.total);
                if (page == 0 && commentListBean.total.equals("0")) {
                    mNewsComentView.setFootViewText(false, getResources().getString(R.string.wait_your_comment));
                    addFlagData(1);
                    ptr_scollview.setMode(Mode.PULL_FROM_START);
                }
            }
            if (page == 0 && isSelComent) {
            }
        } else {
            JsonJudger.JsonJudger(result, "statusCode", "401");
            // A rejected first page falls back to the placeholder; a rejected later page keeps the
            // comments already shown.
            if (page == 0) {
                addFlagData(1);
                mNewsComentView.setFootViewText(false, getResources().getString(R.string.wait_your_comment));
                ptr_scollview.setMode(Mode.PULL_FROM_START);
            }
        }
        isSelComent = false;
        // In landscape the scroll view stays hidden even after a load, so the full-screen player
        // is not covered.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ptr_scollview.setVisibility(View.GONE);
        } else {
            ptr_scollview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "1" marks a text comment and "2" a voice comment whose content is the uploaded file URL.
     */
    private String comment_new_type = "1";

    /**
     * Exchanges the app token for an upload token, then uploads the recorded file. A missing
     * "token" field, a JSON error or a request error ends with a failure toast and closes the
     * loading dialog while the page is shown.
     */
    private void getToken(final String filePath, final String fileName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", QcttGlobal.token);
        XUtilsNet.post("https://api.videoapp.example/index.php/Token/getToken", params, new CommonCallback<String>() {
            private String token;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    token = (String) jsonObject.get("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (token == null) {
                    if (isShownFlag) {
                        QcttGlobal.showToast(getApplicationContext(), "语音上传失败!");
                        DialogUtils.dismiss();
                    }
                    return;
                }
                File file = new File(filePath, fileName);
                // The stored key is the time-based name, an underscore, a random UUID and ".mp3",
                // independent of the local file name.
                String qiniuFileName = generateFileName() + "_" + UUID.randomUUID().toString() + ".mp3";
                upload(token, file, qiniuFileName);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isShownFlag) {
                    QcttGlobal.showToast(getApplicationContext(), "语音上传失败!");
                    DialogUtils.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 生成文件名，以当前的年月日时分秒
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String generateFileName() {
        // Twelve digits at one-second resolution; getToken adds a random suffix so two recordings
        // finished within the same second get different keys.
        SimpleDateFormat PIC_NAME_FMT = new SimpleDateFormat("yyMMddHHmmss");
        Date now = new Date();
        return PIC_NAME_FMT.format(now);
    }

    /**
     * Runs the upload on a pooled thread. When it succeeds, the file's public URL becomes the
     * content of a voice comment; when it fails, a toast is shown and the loading dialog is
     * closed.
     */
    private void upload(final String token, final File file, final String fileName) {
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(file, fileName, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        String url = "http://voice.videoapp.example/" + fileName;
                        System.out.println(url + ":语音路径");
                        if (info.isOK()) {
                            // Set again here because comment_new_type is a shared field that a
                            // text send could have changed since recording.
                            comment_new_type = "2";
                            submitComment(url);
                        } else {
                            if (isShownFlag) {
                                QcttGlobal.showToast(getApplicationContext(), "发送失败!");
                                DialogUtils.dismiss();
                            }
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Replaces the whole list with one entry of type "200" that carries a hint text: 1 for "no
     * comments", 2 for "load failed". Any other type gives an empty hint.
     */
    private void addFlagData(int type) {
        String hintString = "";
        switch (type) {
            case 1:
                hintString = "暂无评论!";
                break;
            case 2:
                hintString = "获取评论列表数据失败！";
                break;
        }
        commentList.clear();
        NewsCommentBean.CommentInfo tempInfo = new NewsCommentBean.CommentInfo();
        tempInfo.type = "200";
        tempInfo.hint = hintString;
        commentList.add(tempInfo);
        mNewsComentView.setListData(commentList, praiseList, newsID, commentNums);
    }

    /**
     * Ends the refresh animation and marks the load as failed. On the first page, a known count of
     * zero shows the "no comments" placeholder, and any other count shows the "load failed" one.
     * Later pages only show a toast and keep the loaded comments.
     */
    private void setCommentInfoFail() {
        ptr_scollview.onRefreshComplete();
        isGetLastInfoSuc = false;
        if (isShownFlag) {
            if (page == 0) {
                if (StringUtils.isBlank(commentNums) || commentNums.equals("0")) {
                    addFlagData(1);
                    mNewsComentView.setFootViewText(false, getResources().getString(R.string.wait_your_comment));
                    ptr_scollview.setMode(Mode.PULL_FROM_START);
                } else {
                    addFlagData(2);
                    mNewsComentView.setFootViewText(false, "获取评论列表数据失败");
                    ptr_scollview.setMode(Mode.PULL_FROM_START);
                }
            } else {
                ScreenUtils.showtoast_OK(context, "获取评论列表数据失败！");
            }
        }
    }

    /**
     * The checks run in order (network, news id, then content), and the first one that fails shows
     * its toast. Only content that passes all three is sent, with the current reply target, type
     * and length.
     */
    private void submitComment(String comendContent) {
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
        } else if (TextUtils.isEmpty(newsID)) {
            Toast.makeText(this, "获取失败！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(comendContent)) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            submitReplay(selPos, replyType, comendContent, comment_new_type, lasting);
        }
    }

    /**
     * Joins the comment's existing feedback chain with its own id. For example, feedback_ids
     * "11,12" and comment_id "15" give "11,12,15"; a blank chain gives ",15".
     */
    private String getFeedBackId(int pos){
        String feedbackId = "";
        if (!StringUtils.isBlank(commentList.get(pos).feedback_ids)) {
            feedbackId = commentList.get(pos).feedback_ids;
        }
        return feedbackId + "," + commentList.get(pos).comment_id;
    }

    private void submitReplay(int pos, boolean replayType, String content, String comment_new_type, String lasting) {
        // The voice path already shows a "uploading" dialog, so a second dialog is not stacked on
        // it.
        if (!DialogUtils.isShowing()) {
            DialogUtils.showLoadingMessage(context, "正在加载...", true, onCancelListener);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("news_id", newsID);
        hashMap.put("content", content);
        hashMap.put("user_name", CacheUtils.getString("nickname", ""));
        hashMap.put("user_logo", CacheUtils.getString("headlogo", ""));
        hashMap.put("lasting", lasting);
        hashMap.put("area", BaseApplication.province);
        hashMap.put("comment_new_type", comment_new_type);
        int num = 0;
        // A new comment sends target and feedback "0" with num 1. A reply targets the first entry
        // of the comment's feedback list, or the comment itself when that list is empty. Its num
        // is the feedback size plus 2, so three feedback entries give 5, and a null list gives 2.
        if (replayType) {
            hashMap.put("target", "0");
            hashMap.put("feedback", "0");
            num = 1;
        } else {
            String feedback = getFeedBackId(pos);
            hashMap.put("feedback", feedback);
            String target = "";
            if(commentList.get(pos).feedback != null && commentList.get(pos).feedback.size() > 0){
                target = commentList.get(pos).feedback.get(0).comment_id;
            } else {
                target = commentList.get(pos).comment_id;
            }

            hashMap.put("target", target);
            num = 2;
            if (commentList.get(pos).feedback != null){
                num = commentList.get(pos).feedback.size()+2;
            }
        }
        hashMap.put("num", num+"");
        QcttHttpClient.post("/Comment/setNewComment", hashMap, new TypeStringHttpHandler() {

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.dismiss();
                QcttGlobal.showToast(context, "评论失败");
            }

            @Override
            public void onSuccess(String result) {
                boolean jsonJudger = JsonJudger.JsonJudger(result, "statusCode", "400");
                DialogUtils.dismiss();

                // The reply mode is reset on every server answer, whether accepted or rejected, so
                // the next send is a new comment.
                replyType = true;// 使用完后，回复复位
                if (jsonJudger) {
                    edt_comment_text.setText("");
                    page = 0;
                    // Marks the reload as following the user's own post before the first page is
                    // fetched again.
                    isSelComent = true;
                    QcttGlobal.showToast(context, "评论成功");
                    getMyCommandList(newsID, page);
                } else {
                    String hintInfoString = JsonJudger.getKeyValue(result, "message");
                    if (StringUtils.isBlank(hintInfoString)) {
                        hintInfoString = "评论失败";
                    }
                    QcttGlobal.showToast(context, hintInfoString);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the progress tick and any pending hide before the views go away.
        handler.removeCallbacksAndMessages(null);
        if (orientationEventListenerImpl != null) {
            orientationEventListenerImpl.disable();
        }
        // Unregisters the three receivers registered in onCreate, using the instances kept in the
        // fields.
        unregisterReceiver(wifiReceiver);
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(lockScreenReceiver);
    }

    @Override
    protected void onRestart() {
        Log.i(getClass().getSimpleName(), "onRestart()");
        super.onRestart();
        // Coming back to the page resumes playback unless the user had paused it.
        if (StaticVariable.vp != null && !isPauseFromUser) {
            playVideo(videoUrl);
        }
    }

    @Override
    protected void onPause() {
        Log.i(getClass().getSimpleName(), "onPause()");
        super.onPause();
        // From here on, network callbacks and list loads leave the UI alone until onResume sets
        // the flag again.
        isShownFlag = false;
        if (StaticVariable.vp != null && !isBackWhenPlaying) {
            StaticVariable.vp.pause();
            isBackWhenPlaying = false;
        }
        // A player this page created or loaded is stopped, not just paused, when the page leaves
        // the foreground.
        if (isCreateVideoPlayer) {
            StaticVariable.vp.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause handling, so the player is paused or stopped even when only one of
        // the two callbacks runs.
        if (StaticVariable.vp != null && !isBackWhenPlaying) {
            StaticVariable.vp.pause();
            isBackWhenPlaying = false;
        }
        if (isCreateVideoPlayer) {
            StaticVariable.vp.stop();
        }
    }

    @Override
    protected void onResume() {
        Log.i(getClass().getSimpleName(), "onResume()");
        super.onResume();
        isShownFlag = true;
    }

    @Override
    public void onFloatWindowClosed() {
        // Gives the shared player this page's surface again and turns on both of its flags, so it
        // carries on here after the floating window closes.
        if (StaticVariable.vp != null) {
            StaticVariable.vp.setSurfaceView(surfaceView);
            StaticVariable.vp.setAotuPrepared(true);
            StaticVariable.vp.setAotuPlay(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ignored while a request is pending. Otherwise the list is emptied at once, so old
        // comments are not shown while the first page reloads.
        if (!isLoadDataFlag) {
            page = 0;
            isSelComent = false;
            commentList.clear();
            mNewsComentView.setListData(commentList, praiseList, newsID, commentNums);
            getMyCommandList(newsID, page);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!isLoadDataFlag) {
            // Moves to the next page only when the last load succeeded and the list has entries;
            // otherwise the same page is requested again.
            if (commentList != null && commentList.size() > 0 && isGetLastInfoSuc) {
                page++;
            }
            isSelComent = false;
            getMyCommandList(newsID, page);
        } else {
            // A pull-up during a pending load only ends the refresh animation.
            ptr_scollview.onRefreshComplete();
        }
    }

    /**
     * 点赞
     *
     * @param videoId
     */
    private void zan(String videoId) {
        // isZan lives only in the in-memory video record, so it blocks repeat likes only on this
        // page.
        if (videoInfo.isZan) {
            Toast.makeText(this, "已经点过赞了", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", videoId);
            QcttHttpClient.post("/News/userVideoZan", hashMap, new TypeStringHttpHandler() {
                @Override
                public void onSuccess(String result) {
                    boolean judger = JsonJudger.JsonJudger(result, "statusCode", "400");
                    if (judger) {
                        JsonJudger.getKeyValue(result, "message");
                        InformationVideoDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                }
            });
            // The icon and the count change without waiting for the server. The shown count is
            // parsed and raised by one: "12" becomes "13", and a blank " " fails to parse and
            // becomes "1".
            video_detail_zan_iv.setImageResource(R.drawable.praise);
            String zancount_str = video_detail_zan_tv.getText().toString();
            if (zancount_str != null && !" ".equals(zancount_str) && "".equals(zancount_str)) {

            }
            try {
                int zanCount = Integer.parseInt(zancount_str);
                video_detail_zan_tv.setText("" + (zanCount + 1));
            } catch (Exception e) {
                video_detail_zan_tv.setText("1");
            }
            videoInfo.isZan = true;
        }
    }

    /**
     * 相关推荐点击跳转
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item from the adapter's data, not from recomendList, so the position
            // matches what the list shows.
            List<NewsCommentBean.RecommendVideoInfo> dataList = mVideoRecommendView.getAdapterData();
            NewsCommentBean.RecommendVideoInfo tempInfo = dataList.get(position);
            final ArticleJumpInfo articleJumpInfo = new ArticleJumpInfo();
            int jumpType = 0;
            try {
                // A jumpType that does not parse aborts the tap, so no page is opened and this
                // page stays.
                jumpType = Integer.parseInt(tempInfo.jumpType);
            } catch (Exception e) {
                return;
            }
            articleJumpInfo.jumpType = jumpType;
            articleJumpInfo.title = tempInfo.title;
            articleJumpInfo.resourceLoc = tempInfo.resourceLoc;
            // An empty or null picUrlList leaves the picture URL empty.
            articleJumpInfo.picUrl = (tempInfo.picUrlList != null && tempInfo.picUrlList.length > 0)
                    ? tempInfo.picUrlList[0] : "";
            // The resource location serves as both the jump id and the resource id, just as newsID
            // does for this page.
            articleJumpInfo.id = tempInfo.resourceLoc;
            articleJumpInfo.intro = tempInfo.excerpt;
            articleJumpInfo.origin = tempInfo.origin;
            articleJumpInfo.iscollection = tempInfo.iscollection;                // 是否收藏
            articleJumpInfo.lasting = tempInfo.lasting;                 // 持续时间
            articleJumpInfo.thumb_count = tempInfo.thumb_count; // 点赞数
            articleJumpInfo.isZan = false;                  // 是否点赞
            articleJumpInfo.read_number = tempInfo.read_number;      // 阅读数
            articleJumpInfo.videlUrl = tempInfo.videlUrl;
            // Opens the chosen item through the jump helper, then closes this page so only the new
            // one remains.
            JumpTypeAddOtherDao.getJumpPage(context, articleJumpInfo);
            finish();
        }
    };
    /**
     * Set when playback was paused to show the share or login dialog, and consumed by
     * OnDismissListener so only that pause is resumed.
     */
    private boolean dialogShowing = false;

    /**
     * Resumes playback after the share or login dialog closes, but only if the shared player
     * exists and is not playing, the page is shown, and the pause came from opening that dialog.
     */
    class OnDismissListener implements Dialog.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            try {
                if (StaticVariable.vp != null) {
                    if (!StaticVariable.vp.isPlaying() && isShownFlag) {
                        if (dialogShowing) {
                            dialogShowing = false;
                            playVideo(videoUrl);
                            isCanHideOpButs = true;
                            video_player_pause_iv.setImageResource(R.drawable.bofang3x);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the shared player's events for this page; each event updates the controls, and some
     * start playback through playVideo.
     */
    class VideoPlayerListener implements VideoPlayer.VideoPlayerListener {

        @Override
        public void onSurfaceCreated() {
            Log.i(InformationVideoDetailActivity.this.getClass().getSimpleName(), "onSurfaceCreated()");
            // The surface is ready, so the pause button can work.
            video_player_pause_iv.setEnabled(true);
        }

        @Override
        public void onPrepared() {
            Log.i(InformationVideoDetailActivity.this.getClass().getSimpleName(), "onPrepared()");
            // Preparation is done, so seeking, resizing and pause are enabled. Playback starts
            // only while the page is shown; the spinner is hidden either way.
            video_player_sb.setEnabled(true);
            video_player_changesize_iv.setEnabled(true);
            video_player_pause_iv.setEnabled(true);
            if (isShownFlag) {
                isCanHideOpButs = true;
                video_player_pause_iv.setImageResource(R.drawable.bofang3x);
                playVideo(videoUrl);
            }
            infor_video_detail_pb.setVisibility(View.GONE);
            Log.w("onPrepared()", "缓存完成，开始播放");
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(InformationVideoDetailActivity.this.getClass().getSimpleName(), "onCompletion()");
            // At the end of playback the play icon is shown and the controls are kept on screen.
            isCanHideOpButs = false;
            video_player_pause_iv.setImageResource(R.drawable.zanting3x);
        }

        @Override
        public void onSeekComplete() {
            Log.i(InformationVideoDetailActivity.this.getClass().getSimpleName(), "onSeekComplete()");
            infor_video_detail_pb.setVisibility(View.GONE);
            // After a seek, playback continues unless the user paused or the page is hidden; in
            // that case the controls are shown instead.
            if (StaticVariable.vp != null && isShownFlag && !isPauseFromUser) {
                isCanHideOpButs = true;
                playVideo(videoUrl);
                video_player_pause_iv.setImageResource(R.drawable.bofang3x);
            } else {
                showOPButs();
            }
        }

    }

    /**
     * On the home key, leaves landscape and pauses playback. NETWORKERROR_VIDEOPAUSE is set false
     * because this pause is not one caused by the network, which showNetworkUnAvailableTipsText
     * marks true.
     */
    class HomeKeyListenerImpl implements HomeKeyReceiver.HomeKeyListener {

        @Override
        public void onHomeKeyClick() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (StaticVariable.vp != null) {
                if (StaticVariable.vp.isPlaying()) {
                    StaticVariable.vp.pause();
                    StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
                }
            }
        }

        @Override
        public void onHomeKeyLongClick() {
        }

    }

    /**
     * Turning the screen off is handled like the home key: back to portrait and paused. Screen on
     * and unlock do not resume playback.
     */
    class LockScreenListenerImpl implements LockScreenReceiver.LockScreenListener {

        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (StaticVariable.vp != null) {
                if (StaticVariable.vp.isPlaying()) {
                    StaticVariable.vp.pause();
                    StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
                }
            }
        }

        @Override
        public void onUserPresent() {
        }

    }

    /**
     * Reacts to WiFi changes only while this activity is in the foreground.
     */
    class NetworkConnectChangedListenerImpl implements NetworkStateChangedReceiver.NetworkConnectChangedListener {

        @Override
        public void onWifiDisConnect() {
            Log.i("onWifiDisConnect", "接收到广播：" + (++countD));
            if (ActivityUtil.isForeground(InformationVideoDetailActivity.this, "InformationVideoDetailActivity")) {
                if (StaticVariable.vp != null) {
                    if (StaticVariable.vp.isPlaying()) {
                        // Losing WiFi during playback sends the video back through playVideo. Its
                        // network check then either asks before using mobile data or shows the
                        // offline retry text.
                        playVideo(videoUrl);
                    }
                }
            }
        }

        @Override
        public void onWifiReConnect() {
            Log.i("onWifiReConnect", "接收到广播：" + (++countC));
            // The first reconnect broadcast is skipped. Later ones resume only a stopped video on
            // a shown page, and only if the offline retry text is on screen.
            if (countC != 1) {
                try {
                    if (ActivityUtil.isForeground(InformationVideoDetailActivity.this, "InformationVideoDetailActivity")) {
                        if (StaticVariable.vp != null) {
                            if (!StaticVariable.vp.isPlaying()) {
                                if (!isShownFlag) {
                                    return;
                                }
                                if (video_player_netops_tv.isShown()) {
                                    playVideo(videoUrl);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Each register method keeps its receiver in a field so onDestroy can unregister the same
     * instance.
     */
    private void registerNetworkConnectChangedReceiver() {
        wifiReceiver = new NetworkStateChangedReceiver(new NetworkConnectChangedListenerImpl());
        NetworkStateChangedReceiver.registerNetworkConnectChangedReceiver(this, wifiReceiver);
    }

    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomeKeyReceiver(new HomeKeyListenerImpl());
        HomeKeyReceiver.registerReceiver(this, homeKeyReceiver);
    }

    private void registerLockScreenReceiver() {
        lockScreenReceiver = new LockScreenReceiver(new LockScreenListenerImpl());
        LockScreenReceiver.registerReceiver(this, lockScreenReceiver);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the resources, not from newConfig, and rebuilds the layout
        // for it.
        super.onConfigurationChanged(newConfig);
        // 检查屏幕方向
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape makes the player area and the surface fill the window, sets the
            // full-screen flag, and hides the bottom bar, the comments and the info block.
            video_player_changesize_iv.setImageResource(R.drawable.ttshrink3x);

            LayoutParams lp_rl = infor_videoplayer_rl.getLayoutParams();
            lp_rl.width = ScreenUtils.getWindowswidth();
            lp_rl.height = ScreenUtils.getWindowsHight();
            infor_videoplayer_rl.setLayoutParams(lp_rl);

            LayoutParams lp_sur = surfaceView.getLayoutParams();
            lp_sur.width = ScreenUtils.getWindowswidth();
            lp_sur.height = ScreenUtils.getWindowsHight();
            surfaceView.setLayoutParams(lp_sur);

            video_player_title_tv.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            ptr_scollview.setVisibility(View.GONE);
            layout_video_info.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the 200dp player at the root width, clears the full-screen flag,
            // and shows the bottom bar, the info block and the scroll view again.
            LogUtil.d(TAG, "切换到竖屏");
            video_player_changesize_iv.setImageResource(R.drawable.ttblowup3x);
            LayoutParams lp_rl = infor_videoplayer_rl.getLayoutParams();
            LayoutParams lp_sur = surfaceView.getLayoutParams();
            LayoutParams root_lp = infor_root_rl.getLayoutParams();
            lp_rl.height = PictureUtils.dip2px(200);
            lp_rl.width = root_lp.width;
            lp_sur.height = PictureUtils.dip2px(200);
            lp_sur.width = root_lp.width;
            infor_videoplayer_rl.setLayoutParams(lp_rl);
            surfaceView.setLayoutParams(lp_sur);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);

            video_player_title_tv.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);

            layout_video_info.setVisibility(View.VISIBLE);
            ptr_scollview.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Routes playback through a network check and expects the shared player to exist. WiFi plays
     * at once. Mobile data pauses and asks the user first. No network shows the retry text.
     */
    private void playVideo(String videoUrl) {
        if (QcttGlobal.isWiFiActive(this)) {
            StaticVariable.vp.setSurfaceView(surfaceView);
            StaticVariable.vp.setVideoUrl(videoUrl);
            Log.i("playVideo()-videoUrl", "" + videoUrl);
            StaticVariable.vp.prepare(true);
            StaticVariable.vp.play();
            isPauseFromUser = false;
            hideNetworkUnAvailableTipsText();
        } else if (QcttGlobal.isMobileNet(this)) {
            // Paused before the dialog so no mobile data is used while the user decides.
            StaticVariable.vp.pause();
            StaticVariable.NETWORKERROR_VIDEOPAUSE = false;
            showTipsDialog(new IUserNetWorkDataFlowTips() {
                @Override
                public void agreeUseMobileNet() {
                    StaticVariable.vp.setSurfaceView(surfaceView);
                    StaticVariable.vp.setVideoUrl(videoUrl);
                    StaticVariable.vp.prepare(false);
                    StaticVariable.vp.play();
                    isPauseFromUser = false;
                    hideNetworkUnAvailableTipsText();
                }

                @Override
                public void disAgreeUseMobileNet() {
                    showNetworkUnAvailableTipsText(videoUrl);
                }
            });
        } else {
            // With neither WiFi nor mobile data, playback does not start and the retry text is
            // shown.
            showNetworkUnAvailableTipsText(videoUrl);
        }
    }

    private void hideNetworkUnAvailableTipsText() {
        // Posted to the main thread so callers on other threads can hide the tips too.
        ThreadUtils.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                video_player_nettips_tv.setVisibility(View.INVISIBLE);
                video_player_netops_tv.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showNetworkUnAvailableTipsText(final String videoUrl) {
        // Pauses playback and marks the pause as network-caused before showing the offline text.
        // The controls are then forced hidden so only the retry text is offered.
        if (StaticVariable.vp != null) {
            if (StaticVariable.vp.isPlaying()) {
                StaticVariable.vp.pause();
                StaticVariable.NETWORKERROR_VIDEOPAUSE = true;
            }
        }
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setEnabled(true);
        infor_video_detail_pb.setVisibility(View.GONE);
        video_player_nettips_tv.setText("网络未连接请检查网络设置");
        video_player_netops_tv.setText("刷新重试");
        video_player_nettips_tv.setVisibility(View.VISIBLE);
        video_player_netops_tv.setVisibility(View.VISIBLE);
        isCanHideOpButs = true;
        hideOPButs(0);
        // The retry handler captures the URL passed in, so a retry replays that same video.
        video_player_netops_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                retryPlay(videoUrl);
            }
        });
    }

    /**
     * Hides the surface and shows the spinner. After three seconds it registers a one-shot surface
     * callback and shows the surface again; the new surface then triggers playVideo.
     */
    private void retryPlay(final String videoUrl) {
        hideOPButs(0);
        infor_video_detail_pb.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setEnabled(false);
        hideNetworkUnAvailableTipsText();
        surfaceView.postDelayed(new Runnable() {

            @Override
            public void run() {
                surfaceView.getHolder().addCallback(new OnSurfaceViewCreated() {

                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        playVideo(videoUrl);
                        surfaceView.getHolder().removeCallback(this);
                    }
                });
                surfaceView.setVisibility(View.VISIBLE);
                surfaceView.setEnabled(true);
            }
        }, 3000);
    }

    /**
     * Turns the physical rotation into a requested orientation, so the screen follows the device
     * even after the resize button is used. Only a turn of the device requests: readings that stay
     * in the same range leave the resize button's choice.
     */
    class OrientationEventListenerImpl extends OrientationEventListener {

        /**
         * The last orientation requested by this listener; follow compares against it so that
         * small changes of angle within one range do not request again.
         */
        private int sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public OrientationEventListenerImpl(Context context) {
            super(context);
        }

        /**
         * Ranges in degrees: 0 to 45 or 315 and up means portrait, 225 to 315 landscape, 45 to 135
         * reverse landscape. Angles from 136 to 224, and -1 when the device lies flat, request
         * nothing. At exactly 45 or 315 two ranges match, and the later one wins: 45 ends as
         * reverse landscape and 315 as landscape.
         */
        @Override
        public void onOrientationChanged(int rotation) {
            if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)) {
                follow(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if ((rotation >= 225) && (rotation <= 315)) {
                follow(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (((rotation >= 45) && (rotation <= 135))) {
                follow(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }

        /**
         * Calls setRequestedOrientation only when the range differs from the last one it
         * requested; a press of the resize button in between does not reset this.
         */
        private void follow(int orientation) {
            if (orientation != sensorOrientation) {
                sensorOrientation = orientation;
                setRequestedOrientation(orientation);
            }
        }
    }

    /**
     * Builds the mobile-data prompt at four fifths of the window width, so a width of 1080 gives
     * 864. Both buttons close it: stop calls disAgreeUseMobileNet, and continue sets the shared
     * isContinuePlay flag and then calls agreeUseMobileNet.
     */
    private void showTipsDialog(final IUserNetWorkDataFlowTips userNetWorkDataFlowTips) {
        final Dialog dialog = new Dialog(this, R.style.custom_dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_hint, null);
        TextView tv_hint_content = (TextView) v.findViewById(R.id.tv_hint_content);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        int width = ScreenUtils.getWindowswidth();
        dialog.addContentView(v, new LayoutParams(width * 4 / 5, LayoutParams.WRAP_CONTENT));
        tv_hint_content.setText("您当前正在使用移动网络，继续播放将消耗流量");
        btn_cancel.setText("停止播放");
        btn_ok.setText("继续播放");
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    userNetWorkDataFlowTips.disAgreeUseMobileNet();
                }
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    StaticVariable.isContinuePlay = true;
                    userNetWorkDataFlowTips.agreeUseMobileNet();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Before recording starts, stops any comment voice clip that is playing and releases the media
     * manager.
     */
    private AudioBeforeRecorderListener audioBeforeRecorderListener = new AudioBeforeRecorderListener() {

        @Override
        public void onBeforeRecorder() {
            if (mNewsComentView != null) {
                mNewsComentView.stopPlayVoice();
            }
            MediaManager.release();
        }
    };
    /**
     * After recording, shows the "uploading" dialog if none is up and marks the comment as voice.
     * The length is sent as the float's string, so 3.5 seconds becomes "3.5". The upload then
     * starts with the recorder's file name plus ".mp3".
     */
    private AudioFinishRecorderListener audioFinishRecorderListener = new AudioFinishRecorderListener() {

        @Override
        public void onFinished(float seconds, String filePath) {
            if (!DialogUtils.isShowing()) {
                DialogUtils.showLoadingMessage(context, "正在上传...", true, onCancelListener);
            }
            comment_new_type = "2";
            lasting = seconds + "";
            getToken(filePath, AudioRecordButton.voiceName + ".mp3");
        }
    };
    /**
     * When recording permission is missing, shows a hint dialog; both of its buttons only close
     * it, and recording is not retried.
     */
    private AudioPermisionValidListener audioPermisionValidListener = new AudioPermisionValidListener() {
        @Override
        public void onPermisionInValid() {
            final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(context, R.layout.view_push_hint, null);
            // 初始化控件。
            TextView tv_hint_content = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
            tv_hint_content.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
            Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
            Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_hint.dismiss();
                }
            });
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_hint.dismiss();
                }
            });
        }
    };
    /**
     * Used as the cancel handler of the loading dialogs shown on this page; cancelling closes the
     * dialog through DialogUtils.
     */
    private OnCancelListener onCancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            DialogUtils.dismiss();
        }
    };

}
