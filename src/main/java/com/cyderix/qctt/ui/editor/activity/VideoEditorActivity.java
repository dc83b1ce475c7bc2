/*
 * Runs a video editor screen that keeps an ordered list of clips, plays them in sequence with
 * optional background music, and exports them into one file. The clip list is shared by every
 * step: it is written to a concat list file at concatPath, which the player streams through
 * concatUrl, and every edit to the list ends in notifyVideoPlayer, which rewrites that file and
 * restarts playback. Changing the output shape or adding clips first runs adjustVideoSize, a chain
 * of asynchronous FFmpeg jobs in which each job's end callback starts the next one. The progress
 * and seek listeners keep the highlighted clip and the separately played music in step with the
 * video's position. Export runs one FFmpeg merge without music, or three chained commands with it,
 * and then opens VideoPublishActivity.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.EditorApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.adapter.VideoMusicListAdapter;
import com.cyderix.qctt.ui.editor.adapter.VideoPartListAdapter;
import com.cyderix.qctt.ui.editor.adapter.VideoTitlesListAdapter;
import com.cyderix.qctt.ui.editor.entity.VideoMusicEntity;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.entity.VideoTitleEntity;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegInvoke;
import com.cyderix.qctt.ui.editor.ffmpeg.FFmpegUtil;
import com.cyderix.qctt.ui.editor.ffmpeg.OnInvokeListener;
import com.cyderix.qctt.ui.editor.util.FileUtils;
import com.cyderix.qctt.ui.editor.util.OrientationHelper;
import com.cyderix.qctt.ui.editor.view.ItemTouchCallback;
import com.cyderix.qctt.ui.editor.view.VideoEditorEmptyView;
import com.cyderix.qctt.ui.editor.view.VideoEditorPlayer;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.audio.MediaManager;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The start button is enabled only when the list holds more than the trailing add placeholder.
 * Music is played separately by MediaManager while the video player is muted, and playSound tracks
 * whether that music is currently running.
 */
public class VideoEditorActivity extends SimpleBaseActivity {
    public static final int REQUEST_CODE_CLIP = 101;
    public static final int REQUEST_CODE_LIBRARY = 102;
    public static final int REQUEST_CODE_RECORD = 103;
    /**
     * This is static, so the last chosen shape (2 landscape, 1 portrait, 3 square, matching the
     * three buttons) carries over to the next editor opened in the same process. initViewData
     * relies on this when it receives no clips.
     */
    public static int mVideoOrientation = 2;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_land)
    ImageView mIvLand;
    @BindView(R.id.iv_port)
    ImageView mIvPort;
    @BindView(R.id.iv_square)
    ImageView mIvSquare;
    @BindView(R.id.video_player)
    VideoEditorPlayer mVideoPlayer;
    @BindView(R.id.tv_part)
    TextView mTvPart;
    @BindView(R.id.tv_music)
    TextView mTvMusic;
    @BindView(R.id.tv_titles)
    TextView mTvTitles;
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.tv_play_all)
    TextView mTvPlayAll;
    @BindView(R.id.videoRecyclerView)
    RecyclerView mVideoRecyclerView;
    @BindView(R.id.musicRecyclerView)
    RecyclerView mMusicRecyclerView;
    @BindView(R.id.titlesRecyclerView)
    RecyclerView mTitlesRecyclerView;
    @BindView(R.id.video_empty_view)
    VideoEditorEmptyView mVideoEmptyView;

    private VideoPartListAdapter mVideoPartAdapter;
    private VideoMusicListAdapter mMusicListAdapter;
    private VideoTitlesListAdapter mTitleListAdapter;
    /**
     * Holds an optional opening title at index 0, the regular clips, an optional ending at size-2,
     * and always an add placeholder as the last element. Insertions and removals index from both
     * ends based on this layout.
     */
    private ArrayList<VideoRecordModel> mVideoList = new ArrayList<>();
    private List<VideoMusicEntity> mMusicList = new ArrayList<>();
    private List<VideoTitleEntity> mTitlesList = new ArrayList<>();

    private String concatPath;
    private String concatUrl;
    /**
     * True while MediaManager is playing the background music. The progress listeners read it to
     * decide whether to start or stop the music, and each pause or stop path resets it.
     */
    private boolean playSound;
    /**
     * Sum of the durations of the regular clips before the clip being previewed on its own. It is
     * used as the music offset so a single clip hears the same part of the track it would hear in
     * full playback.
     */
    private int seekDuration = 0;
    /**
     * Index of the clip last highlighted by progressListener. It is reset to -1 whenever a single
     * clip is previewed, so the next full-playback tick highlights again.
     */
    private int lastSelectPosition = -1;
    /**
     * Export writes its intermediate files next to the concat file.
     */
    private File saveFileDir;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_edit);
    }

    /**
     * Reads the incoming clips and concat path, makes sure the add placeholder is in place, picks
     * the output shape, and wires the three horizontal lists (clips, music, titles). It then loads
     * the music and title catalogs and opens the picker right away if there are no clips yet.
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // A missing videoList extra becomes an empty list. The placeholder check below then leaves
        // a list holding only the add item.
        concatPath = getIntent().getStringExtra("concatPath");
        mVideoList = (ArrayList<VideoRecordModel>) getIntent().getSerializableExtra("videoList");
        if (mVideoList == null) mVideoList = new ArrayList<>();
        saveFileDir = new File(concatPath).getParentFile();
        LogUtils.d(TAG, mVideoList.toString());
        concatUrl = "file://" + concatPath;

        // Appends the add placeholder unless the last element already is one. Because of this, a
        // list passed back in from a previous session does not get a second placeholder.
        if (mVideoList == null || mVideoList.size() == 0 || mVideoList.get(mVideoList.size() - 1).getType() != VideoRecordModel.VIDEO_TYPE_ADD) {
            VideoRecordModel model = new VideoRecordModel();
            model.setType(VideoRecordModel.VIDEO_TYPE_ADD);
            mVideoList.add(model);
        }

        // With real clips, the shape follows the first clip's orientation. With none, it falls
        // back to the static value from the last session. The button clicks are posted so they run
        // later on the UI thread through onClickEvent, which sets selection states and starts
        // adjustVideoSize.
        if (mVideoList.size() > 1) {
            if (mVideoList.get(0).getOrientation() == 1) {
                mVideoOrientation = 1;
                mIvPort.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "mIvPort.performClick()");
                        mIvPort.performClick();
                    }
                });
            } else {
                mVideoOrientation = 2;
                mIvLand.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "mIvLand.performClick()");
                        mIvLand.performClick();
                    }
                });
            }
        } else {
            switch (mVideoOrientation) {
                case 2:
                    mIvLand.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "mIvLand.performClick()");
                            mIvLand.performClick();
                        }
                    });
                    break;
                case 1:
                    mIvPort.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "mIvPort.performClick()");
                            mIvPort.performClick();
                        }
                    });
                    break;
                case 3:
                    mIvSquare.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "mIvSquare.performClick()");
                            mIvSquare.performClick();
                        }
                    });
                    break;
            }
        }

        mTvPart.setSelected(true);
        initVideoPlayer();

        final LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mVideoRecyclerView.setLayoutManager(manager);
        mVideoRecyclerView.addItemDecoration(new HorizontalItemDecoration(RecyclerView.HORIZONTAL, DisplayUtils.dp2px(5)));
        // Handles clip taps in three ways: tapping the last item (the placeholder) opens the
        // picker, tapping the selected clip opens the clip editor, and tapping any other clip
        // previews it on its own.
        mVideoPartAdapter = new VideoPartListAdapter(context, mVideoList, new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {

                // The picker receives the current total duration, computed by
                // FileUtils.getAllVideoDuration.
                if (position == mVideoList.size() - 1) {
                    final Intent intent = new Intent(context, VideoPictureLibraryActivity.class);
                    intent.putExtra("duration", FileUtils.getAllVideoDuration(mVideoList));
                    startActivityForResult(intent, REQUEST_CODE_LIBRARY);
                    return;
                }

                VideoRecordModel model = mVideoList.get(position);
                // A second tap on an already selected clip opens the clip editor. The index is
                // stored in the model so onActivityResult can find the entry to replace or remove.
                if (model.isSelect()) {
                    Intent intent = new Intent(context, VideoEditClipIndexActivity.class);
                    model.setPosition(position);
                    intent.putExtra("data", model);
                    intent.putExtra("orientation", mVideoOrientation);
                    startActivityForResult(intent, REQUEST_CODE_CLIP);
                } else {

                    // Clears selection on every item except the last. Title and ending items
                    // (types at or above VIDEO_TYPE_TITLES) are never selected, so only one
                    // regular clip stays highlighted.
                    for (int i = 0; i < mVideoList.size() - 1; i++) {
                        if (mVideoList.get(i).getType() < VideoRecordModel.VIDEO_TYPE_TITLES)
                            mVideoList.get(i).setSelect(false);
                    }

                    if (model.getType() < VideoRecordModel.VIDEO_TYPE_TITLES) {
                        model.setSelect(true);
                    }
                    // Stops the sequence music first and shows the play-all button. A visible
                    // play-all button is how the seek listener recognises single-clip preview
                    // mode.
                    MediaManager.stop();
                    playSound = false;
                    mTvPlayAll.setVisibility(View.VISIBLE);

                    // Plays this clip's file for the current shape, as returned by getCorrectPath,
                    // instead of the concat list. progressListenerSingle drives the music only for
                    // regular clips, so title and ending previews get no listener.
                    lastSelectPosition = -1;
                    mVideoPlayer.setUp("file://" + mVideoList.get(position).getCorrectPath(mVideoOrientation), false, "");
                    mVideoPlayer.startPlayLogic();

                    if (model.getType() < VideoRecordModel.VIDEO_TYPE_TITLES) {
                        mVideoPlayer.setGSYVideoProgressListener(progressListenerSingle);
                    } else {
                        mVideoPlayer.setGSYVideoProgressListener(null);
                    }

                    // Only regular clips get music in preview. Example: if the regular clips
                    // before the tapped one last 3000 and 5000, seekDuration becomes 8000 and the
                    // music starts at that offset. Title items are skipped, which matches full
                    // playback, where the music begins after the title.
                    if (hasMusic && hasVideo && model.getType() < VideoRecordModel.VIDEO_TYPE_TITLES) {
                        playSound = true;
                        seekDuration = 0;
                        for (int i = 0; i < position; i++) {
                            if (mVideoList.get(i).getType() < VideoRecordModel.VIDEO_TYPE_TITLES)
                                seekDuration += mVideoList.get(i).getDuration();
                        }
                        LogUtils.d(TAG, "seekDuration" + seekDuration);
                        MediaManager.playMusic(FileUtils.getSelectMusicPath(mMusicList), seekDuration);
                    }
                    mVideoPartAdapter.notifyDataSetChanged();

                }
            }
        });

        // On drag, the underlying list is swapped in step with the adapter. Playback is restarted
        // only when the finger lifts, so the concat file is rewritten once per drag rather than
        // once per step.
        ItemTouchCallback callback = new ItemTouchCallback(new ItemTouchCallback.OnMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                Collections.swap(mVideoList, fromPosition, toPosition);
                mVideoPartAdapter.notifyItemMoved(fromPosition, toPosition);

                LogUtils.d(TAG, "onItemMove");
            }

            @Override
            public void onTouchLeave() {
                notifyVideoPlayer(0);
                LogUtils.d(TAG, "onTouchLeave");
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mVideoRecyclerView);
        mVideoRecyclerView.setAdapter(mVideoPartAdapter);

        LinearLayoutManager manager1 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mMusicRecyclerView.setLayoutManager(manager1);
        mMusicRecyclerView.addItemDecoration(new HorizontalItemDecoration(RecyclerView.HORIZONTAL, DisplayUtils.dp2px(5)));
        // The music adapter is expected to record the chosen track itself. The activity then
        // pauses and rebuilds playback so notifyVideoPlayer recomputes hasMusic from the new
        // selection.
        mMusicListAdapter = new VideoMusicListAdapter(context, mMusicList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                videoPause();
                notifyVideoPlayer(0);
            }
        });
        mMusicRecyclerView.setAdapter(mMusicListAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mTitlesRecyclerView.setLayoutManager(manager2);
        mTitlesRecyclerView.addItemDecoration(new HorizontalItemDecoration(RecyclerView.HORIZONTAL, DisplayUtils.dp2px(5)));
        // Catalog position 0 toggles an opening title at index 0, and position 1 toggles an ending
        // just before the add placeholder. Both are built from the catalog entry's cached file,
        // duration and image.
        mTitleListAdapter = new VideoTitlesListAdapter(context, mTitlesList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoTitleEntity entity = mTitlesList.get(position);
                if (position == 0) {
                    if (FileUtils.hasTitle(mVideoList)) {
                        mVideoList.remove(0);
                    } else {
                        VideoRecordModel model = new VideoRecordModel();
                        model.setType(VideoRecordModel.VIDEO_TYPE_TITLES);
                        model.setDuration(entity.getDuration());
                        model.setPath(entity.getCachePath());
                        model.setImage(entity.getImage());
                        mVideoList.add(0, model);
                    }
                    notifyVideoPlayer(0);
                } else if (position == 1) {
                    if (FileUtils.hasEnd(mVideoList)) {
                        // The ending always sits at size-2 because the add placeholder stays last.
                        mVideoList.remove(mVideoList.size() - 2);
                        notifyVideoPlayer(0);
                    } else {
                        VideoRecordModel model = new VideoRecordModel();
                        model.setType(VideoRecordModel.VIDEO_TYPE_END);
                        model.setDuration(entity.getDuration());
                        model.setPath(entity.getCachePath());
                        model.setImage(entity.getImage());
                        mVideoList.add(mVideoList.size() - 1, model);

                        // Playback starts at the newly added ending by summing every duration
                        // before it. Example: for [title 2000, clip 5000, ending 3000, add], the
                        // loop runs over indices 0 and 1 and gives a seekTo of 7000.
                        long seekTo = 0L;
                        for (int i = 0; i < mVideoList.size() - 2; i++) {
                            seekTo += mVideoList.get(i).getDuration();
                        }
                        notifyVideoPlayer(seekTo);
                    }
                }
            }
        });
        // The title adapter must know the shape before its first bind. Each orientation button
        // updates it again later.
        mTitleListAdapter.setOrientation(mVideoOrientation);
        mTitlesRecyclerView.setAdapter(mTitleListAdapter);


        requestMusicListTask();
        requestTitlesListTask();


        // A list holding only the placeholder means there are no clips yet, so the picker opens
        // immediately. Cancelling that request closes the editor; see onActivityResult.
        if (mVideoList.size() == 1) {
            Intent intent = new Intent(context, VideoPictureLibraryActivity.class);
            startActivityForResult(intent, REQUEST_CODE_RECORD);
        }
    }

    /**
     * Besides the click targets, this registers the seek-complete handler that realigns the
     * separately played music with the video after a seek.
     */
    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mIvLand.setOnClickListener(this);
        mIvPort.setOnClickListener(this);
        mIvSquare.setOnClickListener(this);
        mTvPart.setOnClickListener(this);
        mTvMusic.setOnClickListener(this);
        mTvTitles.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mTvPlayAll.setOnClickListener(this);
        mVideoPlayer.setOnSeekCompleteListener(new VideoEditorPlayer.OnSeekCompleteListener() {
            @Override
            public void onComplete(long position) {
                LogUtils.e(TAG, "position:" + position);
                // A visible play-all button means a single clip is being previewed. The music
                // position is then the seek position plus seekDuration, wrapped by the track
                // length. Example: seeking to 1000 with seekDuration 8000 and a 6000 track plays
                // the music from 3000.
                if (mTvPlayAll.getVisibility() == View.VISIBLE) {
                    if (hasMusic) {
                        VideoMusicEntity entity = FileUtils.getSelectMusic(mMusicList);
                        position += seekDuration;
                        GSYVideoManager.instance().setNeedMute(true);
                        MediaManager.playMusic(entity.getCachePath(), (int) position % (int) entity.getDuration());
                    }
                } else {
                    // In full playback, music plays only strictly between startPosition and
                    // endPosition, at an offset measured from startPosition. Example: with a
                    // window of 2000 to 12000 and a 60000 track, seeking to 5000 plays the music
                    // from 3000. Outside the window the music stops and the video's own sound is
                    // unmuted.
                    if (hasMusic) {
                        VideoMusicEntity entity = FileUtils.getSelectMusic(mMusicList);
                        if (position > startPosition && position < endPosition) {
                            playSound = true;
                            position = position - startPosition;
                            GSYVideoManager.instance().setNeedMute(true);
                            MediaManager.playMusic(entity.getCachePath(), (int) position % (int) entity.getDuration());
                        } else {
                            MediaManager.stop();
                            GSYVideoManager.instance().setNeedMute(false);
                            playSound = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes every registered click. The music, titles and complete actions do nothing until the
     * list holds at least one video.
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            // Each shape button updates the static orientation, the button states, the title
            // previews and the player. It then re-encodes clips for the new shape and drops any
            // title or ending. The isInvoking check stops a second conversion chain from starting
            // while one is still running.
            case R.id.iv_land:
                mVideoOrientation = 2;
                mIvPort.setSelected(false);
                mIvLand.setSelected(true);
                mIvSquare.setSelected(false);
                mTitleListAdapter.setOrientation(mVideoOrientation);
                mVideoPlayer.setOrientation(mVideoOrientation);
                LogUtils.d(TAG, "iv_land");
                if (!isInvoking) {
                    adjustVideoSize(0, true);
                }
                break;
            case R.id.iv_port:
                mVideoOrientation = 1;
                mIvPort.setSelected(true);
                mIvLand.setSelected(false);
                mIvSquare.setSelected(false);
                mTitleListAdapter.setOrientation(mVideoOrientation);
                mVideoPlayer.setOrientation(mVideoOrientation);
                LogUtils.d(TAG, "iv_port");
                if (!isInvoking) {
                    adjustVideoSize(0, true);
                }
                break;
            case R.id.iv_square:
                mVideoOrientation = 3;
                mIvPort.setSelected(false);
                mIvLand.setSelected(false);
                mIvSquare.setSelected(true);
                mTitleListAdapter.setOrientation(mVideoOrientation);
                mVideoPlayer.setOrientation(mVideoOrientation);
                LogUtils.d(TAG, "iv_square");
                if (!isInvoking) {
                    adjustVideoSize(0, true);
                }
                break;

            case R.id.tv_play_all:
                notifyVideoPlayer(0);
                break;

            case R.id.tv_part:
                mTvPart.setSelected(true);
                mTvMusic.setSelected(false);
                mTvTitles.setSelected(false);
                mVideoRecyclerView.setVisibility(View.VISIBLE);
                mMusicRecyclerView.setVisibility(View.GONE);
                mTitlesRecyclerView.setVisibility(View.GONE);
                break;

            case R.id.tv_music:
                if (!FileUtils.hasVideo(mVideoList)) return;
                mTvPart.setSelected(false);
                mTvMusic.setSelected(true);
                mTvTitles.setSelected(false);
                mVideoRecyclerView.setVisibility(View.GONE);
                mMusicRecyclerView.setVisibility(View.VISIBLE);
                mTitlesRecyclerView.setVisibility(View.GONE);
                // The catalogs are fetched again only if an earlier request left them empty.
                // Request failures are otherwise silent.
                if (mMusicList.isEmpty()) {
                    requestMusicListTask();
                }
                break;

            case R.id.tv_titles:
                if (!FileUtils.hasVideo(mVideoList)) return;
                mTvPart.setSelected(false);
                mTvMusic.setSelected(false);
                mTvTitles.setSelected(true);
                mVideoRecyclerView.setVisibility(View.GONE);
                mMusicRecyclerView.setVisibility(View.GONE);
                mTitlesRecyclerView.setVisibility(View.VISIBLE);
                if (mTitlesList.isEmpty()) {
                    requestTitlesListTask();
                }
                break;


            case R.id.tv_complete:
                if (!FileUtils.hasVideo(mVideoList)) return;
                mergeVideoFile();
                break;
        }
    }

    /**
     * Sets up the player once, pointing it at the concat list. Later restarts reuse this setup
     * through setUp in notifyVideoPlayer.
     */
    private void initVideoPlayer() {

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.img_load_default);
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

        //设置ffmpeg参数
        List<VideoOptionModel> list = new ArrayList<>();
        // The concat list refers to local files by path. "safe" set to 0 lets FFmpeg's concat
        // demuxer accept those paths, and the protocol whitelist lets it open them through the
        // file and concat protocols.
        VideoOptionModel modelcache = new VideoOptionModel(1, "safe", 0);
        VideoOptionModel modelcache2 = new VideoOptionModel(1, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        //添加参数
        list.add(modelcache);
        list.add(modelcache2);
        GSYVideoManager.instance().setOptionModelList(list);
        // The video starts muted because background music plays through MediaManager. Mute is
        // lifted only when the position falls outside the music window.
        GSYVideoManager.instance().setNeedMute(true);
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setSoundTouch(true)
                .setLooping(true)
                .setUrl(concatUrl)
                .setCacheWithPlay(false)
                .setMapHeadData(ImageLoadHelper.getHeaderData())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    // Pressing stop in the player also silences the separately played music.
                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        MediaManager.stop();
                        playSound = false;
                    }
                })
                .build(mVideoPlayer);

        // The full-sequence listener is the default. Single-clip preview replaces it, and
        // notifyVideoPlayer puts it back.
        mVideoPlayer.setGSYVideoProgressListener(progressListener);
    }


    /**
     * Pauses both playback sources and clears playSound, so the progress listeners start the music
     * again on the next resume.
     */
    private void videoPause() {
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        MediaManager.stop();
        playSound = false;
    }

    /**
     * Unlike clearTitlesAndNotify, this keeps any title and ending items in the list and only
     * clears their selection in the catalog.
     */
    private void videoNotify() {
        for (int j = 0; j < mTitlesList.size(); j++) {
            mTitlesList.get(j).clearSelect();
        }
        mTitleListAdapter.notifyDataSetChanged();
        notifyVideoPlayer(0);
    }

    /**
     * The title is removed first. The ending is still found at size-2 afterwards, because the add
     * placeholder stays last either way.
     */
    private void clearTitlesAndNotify() {
        if (FileUtils.hasTitle(mVideoList)) {
            mVideoList.remove(0);
        }
        if (FileUtils.hasEnd(mVideoList)) {
            mVideoList.remove(mVideoList.size() - 2);
        }
        for (int j = 0; j < mTitlesList.size(); j++) {
            mTitlesList.get(j).clearSelect();
        }
        mTitleListAdapter.notifyDataSetChanged();
        notifyVideoPlayer(0);
    }

    /**
     * Clears the music selection only. Callers refresh playback, so hasMusic becomes false at the
     * next notifyVideoPlayer.
     */
    private void clearMusic() {
        for (int j = 0; j < mMusicList.size(); j++) {
            mMusicList.get(j).setSelect(false);
        }
    }

    /**
     * 通知播放器文件path改变，重新播放文件
     */
    private void notifyVideoPlayer(final long seekOnStart) {
        // Hiding play-all switches the seek listener to full-sequence mode. The concat file must
        // be rewritten before playback restarts, because the player reads the list from disk.
        mTvPlayAll.setVisibility(View.INVISIBLE);
        FileUtils.writePlayConcatFile(new File(concatPath), mVideoList, mVideoOrientation);

        // The music window covers the middle clips. Example: with a 2000 title and 10000 of middle
        // video, the window is 2000 to 12000; with no title, it is 0 to 10000.
        if (FileUtils.hasTitle(mVideoList)) {
            startPosition = (int) mVideoList.get(0).getDuration();
            endPosition = startPosition + (int) FileUtils.getCenterVideoDuration(mVideoList);
        } else {
            startPosition = 0;
            endPosition = (int) FileUtils.getCenterVideoDuration(mVideoList);
        }
        // An empty selected-music path means no track is chosen, so the progress listeners leave
        // the music alone.
        hasMusic = !TextUtils.isEmpty(FileUtils.getSelectMusicPath(mMusicList));
        hasVideo = FileUtils.hasVideo(mVideoList);

        // The adapter refresh is posted, which keeps it from running inside a RecyclerView layout
        // or drag callback that may have triggered this call.
        mVideoRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mVideoPartAdapter.notifyDataSetChanged();
            }
        });

        // The running player and music are stopped and released before setUp, so the rewritten
        // concat file is opened fresh.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        MediaManager.stop();
        playSound = false;
        mVideoPlayer.getGSYVideoManager().releaseMediaPlayer();
        // With only the add placeholder there is nothing to play, so the start button is disabled
        // and the player is not set up.
        if (mVideoList.size() == 1) {
            mVideoPlayer.getStartButton().setEnabled(false);
        } else {
            mVideoPlayer.getStartButton().setEnabled(true);
            // Setup runs 500 ms after the release above. Reattaching progressListener here undoes
            // any single-clip listener left from a preview.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoPlayer.setUp(concatUrl, false, "");
                    mVideoPlayer.setSeekOnStart(seekOnStart);
                    mVideoPlayer.startPlayLogic();
                    mVideoPlayer.setGSYVideoProgressListener(progressListener);
                }
            }, 500);
        }
        // Re-hides the status bar, which the flows that end here can leave visible.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }


    /**
     * Processes indices newIndex through size-2 (the add placeholder is skipped). Each clip
     * without a version for the current shape gets one FFmpeg command, and that command's end
     * callback calls this method for the next index. Example: for [A needs crop, B already
     * converted, add], index 0 crops A, index 1 recurses straight away, and index 2 reaches the
     * end.
     */
    private void adjustVideoSize(int newIndex, boolean clearTitle) {
        // isInvoking stays true until the final index finishes, which blocks the orientation
        // buttons from starting an overlapping chain. newIndex is kept in a field so the async
        // callbacks report and advance the current index.
        isInvoking = true;
        this.newIndex = newIndex;
        // Reaching the placeholder ends the chain: the loading dialog is dismissed, and titles are
        // either dropped (after a shape change) or kept (after adding or clipping), before
        // playback is rebuilt.
        if (newIndex >= mVideoList.size() - 1) {
            LogUtils.d(TAG, "newIndex" + this.newIndex + "处理完毕");
            DialogUtils.dismissLoadingDialog();
            if (clearTitle) {
                clearTitlesAndNotify();
            } else {
                videoNotify();
            }
            // 当所有ffmpeg命令执行完成后 将全局变量invokeCount置为0
            invokeCount = 0;
            isInvoking = false;
            return;
        }

        // Playback is paused before any conversion starts.
        videoPause();

        final VideoRecordModel model = mVideoList.get(newIndex);
        if (!model.hasCorrectVideo(mVideoOrientation)) {
            // 当有ffmpeg命令时invokeCount+1

            invokeCount++;
            // Clips whose width and height need reshaping for the target shape are cropped; the
            // rest only get the timescale command. Either way, the clip is counted in invokeCount.
            LogUtils.d(TAG, "没有处理过" + this.newIndex);
            if (FileUtils.needCrop(model.getWidth(), model.getHeight(), mVideoOrientation)) {
                LogUtils.d(TAG, "需要裁剪" + this.newIndex);
                final String[] cmd = FFmpegUtil.cropVideo(model, mVideoOrientation);

                FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {
                    @Override
                    protected void onInvokeStart() {
                        LogUtils.d(TAG, "开始裁剪" + VideoEditorActivity.this.newIndex);
                        // Only the chain's first command opens the loading dialog; later ones
                        // reuse it. The message shows the 1-based clip index, so index 0 reads as
                        // clip 1.
                        if (invokeCount == 1) {
                            DialogUtils.showLoadingDialog(context, "第" + (VideoEditorActivity.this.newIndex + 1) + "个视频处理中...", false);
                        } else {
                            DialogUtils.updateLoadingMessage("第" + (VideoEditorActivity.this.newIndex + 1) + "个视频处理中...");
                        }
                    }

                    @Override
                    public void onInvokeProgress(int progress) {
                        DialogUtils.updateLoadingMessage("第" + (VideoEditorActivity.this.newIndex + 1) + "个视频处理中" + progress + "%");
                    }

                    @Override
                    protected void onInvokeEnd() {
                        LogUtils.d(TAG, "裁剪完成" + VideoEditorActivity.this.newIndex);
                        // Advancing happens only when a command ends, so commands never run in
                        // parallel.
                        VideoEditorActivity.this.newIndex++;
                        adjustVideoSize(VideoEditorActivity.this.newIndex, clearTitle);
                    }
                });
            } else {
                LogUtils.d(TAG, "无需裁剪" + this.newIndex);
                // Same progress and chaining as the crop branch, using FFmpegUtil.timescaleVideo
                // instead.
                final String[] cmd = FFmpegUtil.timescaleVideo(model, mVideoOrientation);
                FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {
                    @Override
                    protected void onInvokeStart() {
                        LogUtils.d(TAG, "修改时间参数" + VideoEditorActivity.this.newIndex);
                        if (invokeCount == 1) {
                            DialogUtils.showLoadingDialog(context, "第" + (VideoEditorActivity.this.newIndex + 1) + "个视频处理中...", false);
                        } else {
                            DialogUtils.updateLoadingMessage("第" + (VideoEditorActivity.this.newIndex + 1) + "个视频处理中...");
                        }
                    }

                    @Override
                    public void onInvokeProgress(int progress) {
                        DialogUtils.updateLoadingMessage("第" + (VideoEditorActivity.this.newIndex + 1) + "个视频处理中" + progress + "%");
                    }

                    @Override
                    protected void onInvokeEnd() {
                        LogUtils.d(TAG, "完成修改时间参数" + VideoEditorActivity.this.newIndex);
                        VideoEditorActivity.this.newIndex++;
                        adjustVideoSize(VideoEditorActivity.this.newIndex, clearTitle);
                    }
                });
            }
        } else {
            // 当没有ffmpeg命令时递归到下一个文件
            LogUtils.d(TAG, "已经处理过" + this.newIndex);
            // Clips that already have a version for this shape are skipped synchronously, without
            // showing a dialog.
            adjustVideoSize(++this.newIndex, clearTitle);
        }
    }

    /**
     * Without music, the whole list is merged in one command. With music, three commands run in a
     * strict chain, each started from the previous one's end callback: merge the middle clips, mux
     * that result with the track, then merge everything into the final output. The loading
     * messages are fixed milestones rather than measured totals.
     */
    private void mergeVideoFile() {
        videoPause();
        String selectMusicPath = FileUtils.getSelectMusicPath(mMusicList);
        if (TextUtils.isEmpty(selectMusicPath)) {
            LogUtils.d(TAG, "没有背景音乐，直接合并");
            // The concat file is rewritten specifically for export before
            // FFmpegUtil.multipleVideoMerges reads it.
            FileUtils.writeAllMergeConcatFile(new File(concatPath), mVideoList, mVideoOrientation);
            final File outPutFile = FileUtils.getOutputFile();
            String[] cmd = FFmpegUtil.multipleVideoMerges(FileUtils.getAllMergeConcatFilePath(concatPath), outPutFile.getPath());
            FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {
                @Override
                public void onInvokeStart() {
                    LogUtils.d(TAG, "开始合并");
                    DialogUtils.showLoadingDialog(context, "正在努力生成中95%", false);
                }

                @Override
                public void onInvokeEnd() {
                    LogUtils.d(TAG, "合并完成");
                    ToastUtils.showShort("生成完毕，已保存到相册");
                    DialogUtils.dismissLoadingDialog();
                    FileUtils.notifyGallery(context, outPutFile.getPath());

                    Intent intent = new Intent(context, VideoPublishActivity.class);
                    intent.putExtra("video_path", outPutFile.getPath());
                    intent.putExtra("video_duration", FileUtils.getAllVideoDuration(mVideoList));
                    startActivity(intent);

                }
            });
        } else {
            // The middle-clip merge writes into saveFileDir next to the concat file.
            final File centerMergeOutputFile = FileUtils.getCenterMergeOutputFile(saveFileDir);
            FileUtils.writeCenterMergeConcatFile(new File(concatPath), mVideoList, mVideoOrientation);
            String[] cmd = FFmpegUtil.multipleVideoMerges(FileUtils.getCenterMergeConcatFilePath(concatPath), centerMergeOutputFile.getPath());
            FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {
                @Override
                public void onInvokeStart() {
                    DialogUtils.showLoadingDialog(context, "正在努力生成中3%", false);
                }

                @Override
                public void onInvokeEnd() {
                    final File musicMergeOutputFile = FileUtils.getMusicMergeOutputFile(saveFileDir);
                    String selectMusicPath = FileUtils.getSelectMusicPath(mMusicList);
                    // The selected track is read again here, inside the callback, before muxing
                    // the merged middle clips with it.
                    String[] cmd = FFmpegUtil.mediaMux(centerMergeOutputFile.getPath(), selectMusicPath, musicMergeOutputFile.getPath());
                    FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {
                        @Override
                        public void onInvokeStart() {
                            DialogUtils.updateLoadingMessage("正在努力生成中5%");
                        }

                        @Override
                        public void onInvokeProgress(int progress) {
                            super.onInvokeProgress(progress);
                            // Progress at or below 5 is ignored, so the message never drops below
                            // the 5% milestone already shown.
                            if (progress > 5) {
                                DialogUtils.updateLoadingMessage("正在努力生成中" + progress + "%");
                            }
                        }

                        @Override
                        public void onInvokeEnd() {
                            LogUtils.d(TAG, "音视频合并完成");
                            // The final concat list is written only after the muxed file exists,
                            // because it is built once the mux command has ended.
                            FileUtils.writeAllMergeConcatFileWithMusic(new File(concatPath), mVideoList);
                            String allMergeConcatFilePath = FileUtils.getAllMergeConcatFilePath(concatPath);
                            final File outputFile = FileUtils.getOutputFile();
                            String[] cmd = FFmpegUtil.multipleVideoMerges(allMergeConcatFilePath, outputFile.getPath());
                            FFmpegInvoke.runCommandAsync(cmd, new OnInvokeListener() {

                                @Override
                                public void onInvokeStart() {
                                    LogUtils.d(TAG, "开始最终合并");
                                    DialogUtils.updateLoadingMessage("正在努力生成中99%");
                                }

                                @Override
                                public void onInvokeEnd() {
                                    LogUtils.d(TAG, "合并完成");
                                    ToastUtils.showShort("生成完毕，已保存到相册");
                                    DialogUtils.dismissLoadingDialog();
                                    FileUtils.notifyGallery(context, outputFile.getPath());


                                    Intent intent = new Intent(context, VideoPublishActivity.class);
                                    intent.putExtra("video_path", outputFile.getPath());
                                    intent.putExtra("video_duration", FileUtils.getAllVideoDuration(mVideoList));
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the music catalog with no parameters and replaces the list contents in place. The
     * adapter keeps a reference to the same list, so notifyDataSetChanged shows the new items.
     */
    private void requestMusicListTask() {
        HashMap<String, String> params = new HashMap<>(8);
        ApiClient.request(this, ApiFactory.create(EditorApi.class)
                .getMusicList(params), new RxModelSubscriber<List<VideoMusicEntity>>() {
            @Override
            protected void onSuccess(List<VideoMusicEntity> entity) {
                mMusicList.clear();
                mMusicList.addAll(entity);
                mMusicListAdapter.notifyDataSetChanged();
            }

            // Failures leave the list unchanged. Opening the music tab retries while the list is
            // still empty.
            @Override
            protected void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Fetches the title catalog and replaces mTitlesList in place for the adapter.
     */
    private void requestTitlesListTask() {
        HashMap<String, String> params = new HashMap<>(8);
        ApiClient.request(this, ApiFactory.create(EditorApi.class)
                .getTitlesList(params), new RxModelSubscriber<List<VideoTitleEntity>>() {
            @Override
            protected void onSuccess(List<VideoTitleEntity> entity) {
                // Each entry's three shape variants get a fixed tag and the parent title, so any
                // variant carries them when bound for the current shape.
                for (int i = 0; i < entity.size(); i++){
                    entity.get(i).getHorizontal().setTag("Horizontal");
                    entity.get(i).getVertical().setTag("Vertical");
                    entity.get(i).getSquare().setTag("Square");
                    entity.get(i).getHorizontal().setTitle(entity.get(i).getTitle());
                    entity.get(i).getVertical().setTitle(entity.get(i).getTitle());
                    entity.get(i).getSquare().setTitle(entity.get(i).getTitle());
                }
                mTitlesList.clear();
                mTitlesList.addAll(entity);

                mTitleListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * 播放专用
     */
    GSYVideoProgressListener progressListener = new GSYVideoProgressListener() {
        // Finds the clip under the play head by accumulating durations until the sum exceeds
        // currentPosition. Example: with durations 2000, 5000, 3000 and a position of 6000, the
        // sum first exceeds 6000 at index 1. The highlight moves only forward, or at index 0 when
        // playback loops back. Titles and endings are never highlighted.
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            LogUtils.d(TAG, "currentPosition:" + currentPosition + ",duration:" + duration);
            long durationSum = 0L;
            for (int i = 0; i < mVideoList.size(); i++) {
                durationSum += mVideoList.get(i).getDuration();
                if (currentPosition >= durationSum) {
                    LogUtils.d(TAG, "currentPosition > durationSum" + durationSum);
                } else {
                    LogUtils.d(TAG, "currentPosition < durationSum" + durationSum);
                    if (lastSelectPosition < i || i == 0) {
                        LogUtils.d(TAG, "lastSelectPosition != i");
                        for (int j = 0; j < mVideoList.size(); j++) {
                            mVideoList.get(j).setSelect(false);
                        }
                        if (mVideoList.get(i).getType() < VideoRecordModel.VIDEO_TYPE_TITLES)
                            mVideoList.get(i).setSelect(true);
                        lastSelectPosition = i;
                        mVideoPartAdapter.notifyDataSetChanged();
                    } else {
                        LogUtils.d(TAG, "lastSelectPosition" + lastSelectPosition + ":" + i);
                    }
                    break;
                }
            }

            // Music is driven here only when a track is chosen and the list has video.
            if (hasMusic && hasVideo) {

                LogUtils.d(TAG, "progress:" + progress + "start:" + startPosition + "end:" + endPosition + "currentPosition:" + currentPosition + ",duration:" + duration);
                if (!playSound) {
                    // The music starts from offset 0 once the position enters the window, starting
                    // 600 before both edges. Example: for a window of 2000 to 12000, it starts for
                    // positions 1400 through 11399. Outside the window, the video's own sound
                    // plays.
                    if (currentPosition >= startPosition - 600 && currentPosition < endPosition - 600) {
                        LogUtils.d(TAG, "playSound=true:");
                        GSYVideoManager.instance().setNeedMute(true);
                        MediaManager.playMusic(FileUtils.getSelectMusicPath(mMusicList), 0);
                        LogUtils.d(TAG, "MediaManager.playSound:" + "setNeedMute(true)");
                        playSound = true;
                    } else {
                        LogUtils.d(TAG, "playSound=false:");
                        MediaManager.stop();
                        GSYVideoManager.instance().setNeedMute(false);
                        playSound = false;
                        LogUtils.d(TAG, "MediaManager.playSound:" + "setNeedMute(false)");
                    }
                } else {
                    // Once the music is running, it stops 600 before the window's end so the
                    // ending plays with its own sound.
                    if (currentPosition >= endPosition - 600) {
                        LogUtils.d(TAG, "playSound=false");
                        MediaManager.stop();
                        GSYVideoManager.instance().setNeedMute(false);
                        playSound = false;
                        LogUtils.d(TAG, "MediaManager.pause");
                    }
                }
            }

        }
    };
    /**
     * Used only while a single regular clip is previewed. The music starts at seekDuration wrapped
     * by the track length, and stops when the position is within 200 of the clip's duration.
     */
    GSYVideoProgressListener progressListenerSingle = new GSYVideoProgressListener() {
        @Override
        public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
            LogUtils.d(TAG, "currentPosition:" + currentPosition + ",duration:" + duration);
            if (hasMusic) {
                if (!playSound) {
                    // Reported positions are not negative, so the first tick after playSound is
                    // cleared starts the music.
                    if (currentPosition >= 0) {
                        LogUtils.d(TAG, "playSound=true:");
                        GSYVideoManager.instance().setNeedMute(true);
                        VideoMusicEntity entity = FileUtils.getSelectMusic(mMusicList);
                        // Example: a seekDuration of 8000 with a 6000 track starts the music at
                        // 2000.
                        int startPos = seekDuration % (int) entity.getDuration();
                        MediaManager.playMusic(entity.getCachePath(), startPos);
                        LogUtils.d(TAG, "MediaManager.playSound:" + "setNeedMute(true)");
                        playSound = true;
                    } else {
                        LogUtils.d(TAG, "playSound=false:");
                        MediaManager.stop();
                        GSYVideoManager.instance().setNeedMute(false);
                        playSound = false;
                        LogUtils.d(TAG, "MediaManager.playSound:" + "setNeedMute(false)");
                    }
                } else {
                    if (currentPosition >= duration - 200) {
                        LogUtils.d(TAG, "playSound=false");
                        MediaManager.stop();
                        GSYVideoManager.instance().setNeedMute(false);
                        playSound = false;
                        LogUtils.d(TAG, "MediaManager.pause");
                    }
                }
            }
        }
    };
    /**
     * hasMusic, hasVideo and the window bounds are recomputed only in notifyVideoPlayer. Before
     * its first call, hasMusic and hasVideo are false and the listeners do nothing with music.
     */
    boolean hasMusic;
    boolean hasVideo;
    int startPosition = 0;
    int endPosition;
    // ffmpeg执行的命令个数
    int invokeCount = 0;
    // 用于递归的索引值
    int newIndex;
    /**
     * Set for the length of an adjustVideoSize chain; the orientation buttons check it.
     */
    boolean isInvoking = false;

    /**
     * A back press first leaves window fullscreen if it is active. Otherwise it asks for
     * confirmation, and only confirming leaves the editor, discarding the edits.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        DialogUtils.showOkCancelDialog(context, "", "退出后编辑内容不会保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                VideoEditorActivity.super.onBackPressed();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Closing the dialog either way re-hides the status bar.
            @Override
            public void onDismiss(DialogInterface dialog) {
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            }
        });

    }

    @Override
    protected void onPause() {
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        MediaManager.stop();
        super.onPause();
    }

    /**
     * Playback resumes only when DialogUtils reports no dialog showing, so video and music stay
     * paused under the loading or confirmation dialogs.
     */
    @Override
    protected void onResume() {
        if (!DialogUtils.isDialogShowing()) {
            mVideoPlayer.getCurrentPlayer().onVideoResume(false);
            MediaManager.resume();
        }
        super.onResume();
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released whether or not it got prepared.
        mVideoPlayer.getCurrentPlayer().release();
        MediaManager.release();
        playSound = false;

    }

    /**
     * Applies the clip editor's result or newly picked media to the list, then re-runs conversion
     * or rebuilds playback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode + "data:" + data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CLIP:

                    // The returned model carries the index stored when the editor was opened. A
                    // delete removes that entry; anything else copies the edited fields onto the
                    // existing entry.
                    VideoRecordModel model = (VideoRecordModel) data.getSerializableExtra("data");
                    if (model.isDelete()) {
                        mVideoList.remove(model.getPosition());
                        // When the last real clip is removed, music and titles are cleared and the
                        // shape buttons are disabled until new media arrives.
                        if (!FileUtils.hasVideo(mVideoList)) {
                            clearMusic();
                            clearTitlesAndNotify();
                            mVideoEmptyView.setOrientation(mVideoOrientation);
                            mVideoEmptyView.setVisibility(View.VISIBLE);
                            mIvSquare.setEnabled(false);
                            mIvPort.setEnabled(false);
                            mIvLand.setEnabled(false);
                        } else {
                            videoNotify();
                        }
                    } else {
                        VideoRecordModel recordModel = mVideoList.get(model.getPosition());
                        recordModel.setPath(model.getClipPath());
                        recordModel.setDuration(model.getDuration());
                        recordModel.setWidth(model.getWidth());
                        recordModel.setHeight(model.getHeight());
                        recordModel.setOrientation(model.getOrientation());

                        // The edited clip gets a new path, which may lack a version for the
                        // current shape, so the conversion chain runs again while keeping any
                        // titles.
                        adjustVideoSize(0, false);
                    }
                    break;

                case REQUEST_CODE_LIBRARY:
                case REQUEST_CODE_RECORD:
                    // Both picker requests return the chosen media under "selectMedia". A trimmed
                    // item uses its cut file instead of the original.
                    ArrayList<LocalMedia> selectList = data.getParcelableArrayListExtra("selectMedia");
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        LogUtils.d(TAG, "path=" + localMedia.getPath());
                        LogUtils.d(TAG, "duration=" + localMedia.getDuration());
                        LogUtils.d(TAG, "width=" + localMedia.getWidth());
                        LogUtils.d(TAG, "height=" + localMedia.getHeight());

                        VideoRecordModel recordModel = new VideoRecordModel();
                        recordModel.setPath(localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath());
                        recordModel.setDuration(localMedia.getDuration());
                        recordModel.setWidth(localMedia.getWidth());
                        recordModel.setHeight(localMedia.getHeight());
                        recordModel.setOrientation(OrientationHelper.getOrientation(recordModel.getWidth(), recordModel.getHeight()));

                        // New clips go before the ending if one exists, otherwise before the add
                        // placeholder. Example: [title, A, ending, add] has size 4, so the clip is
                        // inserted at 2, giving [title, A, new, ending, add].
                        if (FileUtils.hasEnd(mVideoList)) {
                            mVideoList.add(mVideoList.size() - 2, recordModel);
                        } else {
                            mVideoList.add(mVideoList.size() - 1, recordModel);
                        }
                    }

                    mVideoEmptyView.setVisibility(View.GONE);
                    mIvSquare.setEnabled(true);
                    mIvPort.setEnabled(true);
                    mIvLand.setEnabled(true);
                    LogUtils.d(TAG, "onResult");
                    // New clips may lack a version for the current shape, so the chain converts
                    // them before playback restarts.
                    adjustVideoSize(0, false);
                    break;
            }
        } else {
            // Cancelling the initial picker while there are still no clips closes the editor
            // directly. Calling super.onBackPressed bypasses the confirmation dialog in this
            // class's override.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (requestCode == REQUEST_CODE_RECORD) {
                    if (mVideoList.size() == 1) {
                        super.onBackPressed();
                    }
                }
            }
        }
    }
}
