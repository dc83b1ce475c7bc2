/*
 * Runs one short video on a full-screen detail page, with its title, author, like count and follow
 * buttons, and a comment panel that slides up over the video. initViewData parses the "data"
 * argument into a NewsDetailInfo, fills the views and builds the player. onActivityCreated
 * measures the root view to size the header and the comment panel. Each onResume fetches the video
 * info and the first comment page again and starts playback. Opening or closing comments animates
 * the AppBarLayout offset and the video height over 300 ms, and turns the host pager's swiping off
 * or on. Shared state covers the comment list and paging, the reply target fields, and the
 * author's follow status; the follow status is flipped before the request is sent and is also
 * updated by FollowEvent messages.
 */
package com.cyderix.qctt.ui.video.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.api.VideoApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.home.entity.RcmdCommentEntity;
import com.cyderix.qctt.ui.home.view.AdjustCommentListView;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.video.activity.BaseShortVideoPagerActivity;
import com.cyderix.qctt.ui.video.view.ShortVideoPlayer;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.shinebutton.ShineButton;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity is cast to BaseShortVideoPagerActivity in several places, so this fragment
 * must be placed inside that activity type or a ClassCastException follows.
 */
public class ShortVideoDetailFragment extends BaseCustomFragment {
    @BindView(R.id.video_player)
    ShortVideoPlayer mVideoPlayer;
    @BindView(R.id.bt_praise)
    ShineButton mBtPraise;
    @BindView(R.id.comment_foot_view)
    CommentFootView mCommentFootView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.iv_close_comment)
    ImageView mIvCloseComment;
    @BindView(R.id.collapsingLayout)
    CollapsingToolbarLayout mCollapsingLayout;
    @BindView(R.id.layout_comment)
    RelativeLayout mLayoutComment;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.layout_video)
    RelativeLayout mLayoutVideo;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.listView)
    AdjustCommentListView mListView;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_offline)
    TextView mTvOffline;
    /**
     * Filled only from the parsed "data" argument. It is sent as the news or video id in every
     * request, and onClickEvent ignores all taps while it is null.
     */
    private String sourceId;
    /**
     * Read by initVideoPlayer's setUrl. initViewData runs initData first so this field is set
     * before the player is built. Later initData calls update the field but do not rebuild the
     * player.
     */
    private String videoUrl;
    /**
     * Holds the comment count as text, or the "评论" label when the count is "0". It is shown on
     * mTvComment and checked by the 401 branch of the comment list failure path.
     */
    private String commentNums;
    /**
     * The same list object is handed to mListView in onResume. requestCommentListTask clears and
     * fills it in place and then notifies the view, so replacing the reference would leave the
     * view showing a stale list.
     */
    private List<CommentEntity> commentList = new ArrayList<>();
    private NewsDetailInfo newsDetailInfo;
    private AuthorInfoEntity authorInfo;
    private boolean commentType = true; //true:评论,false:回复
    /**
     * Index into commentList of the comment being replied to, set by the list's reply callback.
     * onReplyEditHint reads it only while commentType is false. The -1 start value must never be
     * read.
     */
    private int selPos = -1;
    /**
     * The reply target sent as the "feedback" parameter when commentType is false.
     */
    private String feedBack;
    /**
     * Used by submitReplay to compute num = feedSize + 2 for replies.
     */
    private int feedSize;
    /**
     * Starting estimates taken from the screen size. onActivityCreated replaces both with measured
     * values. Example: screen height 2000 and normal video height 600 give a commentHeight of 1400
     * until layout finishes.
     */
    private int headerHeight = DisplayUtils.getScreenHeight();
    private int commentHeight = DisplayUtils.getScreenHeight() - DisplayUtils.getNormalVideoHeight();

    /**
     * Set in onPrepared. onDestroy releases the player only when this is true.
     */
    private boolean isPlay;
    @BindView(R.id.layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.iv_author_follow)
    ImageView mIvAuthorFollow;
    @BindView(R.id.iv_author_head)
    ImageView mIvAuthorHead;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.iv_follow)
    ImageView mIvFollow;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_author_name)
    TextView mIvAuthorName;
    @BindView(R.id.iv_author_label)
    ImageView mIvAuthorLabel;
    ImageView mIvVideoBg;
    @BindView(R.id.layout_top_above)
    RelativeLayout mLayoutTopAbove;
    @BindView(R.id.layout_author_click)
    LinearLayout mLayoutAuthorClick;
    /**
     * Set after a delete or a successful send, so the next successful comment load scrolls the
     * list back to the top and then clears this flag.
     */
    private boolean isShowFirst;
    @BindView(R.id.tv_list_title)
    TextView mTvListTitle;
    @BindView(R.id.sb_progress)
    SeekBar mSbProgress;
    @BindView(R.id.layout_time)
    LinearLayout mLayoutTime;
    @BindView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied as parent params here.
        return inflater.inflate(R.layout.fragment_find_short_video_detail, null);
    }

    /**
     * Needs an arguments bundle holding a "data" JSON string; a null bundle makes getString throw.
     * If the JSON does not parse, sourceId stays null and every click is ignored. The order
     * matters: initData has to run before initVideoPlayer so that videoUrl is set.
     */
    @Override
    protected void initViewData() {
        // The isRegistered guard keeps a second call from registering twice. onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(ShortVideoDetailFragment.this)) {
            EventBus.getDefault().register(ShortVideoDetailFragment.this);
        }
        Bundle data = getArguments();
        mIvVideoBg = mVideoPlayer.findViewById(R.id.iv_video_bg);
        // This local shadows the field of the same name. Only initData stores the value into the
        // field.
        NewsDetailInfo newsDetailInfo = JsonUtils.json2Object(data.getString("data"), NewsDetailInfo.class);
        if (newsDetailInfo != null) {
            sourceId = newsDetailInfo.getSourceId();
            initData(newsDetailInfo);
        }
        initVideoPlayer();
        // Lets the comment list show its empty state centred while no comments are loaded.
        mListView.showEmptyCenter(true);
        ((BaseShortVideoPagerActivity) getActivity()).setTitleBackBlack(false);
        // Nested scrolling lets the refresh layout's scroll drive the AppBarLayout collapse inside
        // the coordinator.
        mRefreshLayout.setNestedScrollingEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The post runs after the root has been laid out, so getHeight returns the real height and
        // not 0. Example: a root of 1800 and a normal video height of 600 give a comment panel of
        // 1200 and a collapsing layout of 1800 whose minimum height is 600. The bar can therefore
        // collapse only down to the video's normal height.
        super.onActivityCreated(savedInstanceState);
        //底部控件高度
        mLayoutRoot.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = mLayoutRoot.getHeight();
                commentHeight = headerHeight - DisplayUtils.getNormalVideoHeight();
                LogUtils.d(TAG, "headerHeight:" + headerHeight);
                ViewGroup.LayoutParams lp = mLayoutComment.getLayoutParams();
                lp.height = commentHeight;
                mLayoutComment.setLayoutParams(lp);

                lp = mCollapsingLayout.getLayoutParams();
                lp.height = headerHeight;
                mCollapsingLayout.setLayoutParams(lp);
                mCollapsingLayout.setMinimumHeight(DisplayUtils.getNormalVideoHeight());
            }
        });
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mIvCloseComment.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mIvFollow.setOnClickListener(this);
        mLayoutAuthorClick.setOnClickListener(this);
        mIvAuthorFollow.setOnClickListener(this);
        tvSendComment.setOnClickListener(this);
        mRefreshLayout.setEnableRefresh(false);
        mBtPraise.setOnClickListener(this);
        mLayoutTopAbove.setOnClickListener(this);

        // Each load-more requests the current page. The success path advances page only when the
        // response reports a next page.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestCommentListTask();
            }
        });
        mCommentFootView.setDetailCommentFootListener(new CommentFootView.DetailCommentFootListener() {
            @Override
            public void onReplyEditHint() {
                // Top-level comments get the generic hint. Replies name the author of
                // commentList[selPos], which is valid only after a reply callback has set selPos.
                if (commentType) {
                    mCommentFootView.setHintText("说点什么吧");
                } else {
                    mCommentFootView.setHintText("回复" + commentList.get(selPos).getUserName() + ":");
                }
            }

            @Override
            public void onSendClick(View view) {
                submitComment(mCommentFootView.getCommentText());
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                UiHelper.hideSoftKeyboard(getActivity());
                commentType = true;
            }

            @Override
            public void onCommentNumClick(View cv) {
                if (mListView != null) {
                    // Asks the list to scroll to its comment section when the count icon is
                    // tapped.
                    mListView.moveToComment(1);
                }
            }
        });
        mListView.setCommentListener(new AdjustCommentListView.CommentListener() {

            @Override
            public void reply(boolean type, int pos, String feedBack, int size) {
                commentType = type;
                selPos = pos;
                ShortVideoDetailFragment.this.feedBack = feedBack;
                feedSize = size;
                mCommentFootView.commitReply();
            }

            @Override
            public void delete(final int pos) {
                DialogUtils.showConfirmAlertDialog(context, "", "确定要删除本条评论吗", "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // pos is resolved against commentList when the user confirms, not
                                // when the dialog opens.
                                CommentEntity commentEntity = commentList.get(pos);
                                HashMap<String, String> param = new HashMap<>();
                                param.put("news_id", sourceId);
                                param.put("commentId", commentEntity.getCommentId());
                                ApiClient.requestResult(ApiFactory.create(HomeApi.class).delOwnCommentInfo(param), new RxResultSubscriber() {

                                    @Override
                                    protected void onSuccess(int code, String msg) {
                                        // Setting page back to 1 makes the reload clear
                                        // commentList instead of appending to it.
                                        page = 1;
                                        isShowFirst = true;
                                        ToastUtils.showShort("删除成功");
                                        requestCommentListTask();
                                    }

                                    @Override
                                    protected void onFailure(int code, String msg) {
                                        ToastUtils.showShort(msg);
                                    }
                                });
                            }
                        });
            }

        });
        // Keeps the seek bar and time labels in step with playback. isProgressTouch skips these
        // updates while the user drags, so playback ticks do not fight the drag.
        mVideoPlayer.getCurrentPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                LogUtils.d(TAG, "播放进度:" + progress + ",当前位置：" + currentPosition + ",总时长" + duration);
                if (!isProgressTouch) {
                    mSbProgress.setProgress(progress);
                    mTvPlayTime.setText(DateTimeUtil.formatDuration2Time(currentPosition));
                    mTvTotalTime.setText("/" + DateTimeUtil.formatDuration2Time(duration));
                }
            }
        });
        mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is treated as a percentage of the duration. Example: progress
                // 40 of a 60000 ms video gives 24000 ms on the time label while dragging.
                int sPosition = seekBar.getProgress() * mVideoPlayer.getDuration() / 100;
                mTvPlayTime.setText(DateTimeUtil.formatDuration2Time(sPosition));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Swaps in the dragging look for the seek bar and centres the thumb on the track.
                // Example: a 40×40 thumb gets bounds (0, -20, 40, 20). The title and name are
                // hidden so the time labels can take their place.
                isProgressTouch = true;
                mSbProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_short_po_seekbar_top));
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_short_video_thumb);
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                Rect bounds = new Rect(0, -intrinsicHeight / 2, intrinsicWidth, intrinsicHeight / 2);
                drawable.setBounds(bounds);
                mSbProgress.setThumb(drawable);
                mTvTitle.setVisibility(View.INVISIBLE);
                mTvName.setVisibility(View.INVISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Dropping at 100% would seek exactly to the end. The position is pulled back
                    // 100 ms so it lands just before the end. Example: duration 30000 at progress
                    // 100 gives 30000, which becomes 29900.
                    int sPosition = seekBar.getProgress() * mVideoPlayer.getDuration() / 100;
                    LogUtils.d(TAG, "拖动后进度：" + seekBar.getProgress() + ":" + sPosition);
                    if (sPosition == mVideoPlayer.getDuration()) {
                        sPosition = sPosition - 100;
                    }
                    mVideoPlayer.getGSYVideoManager().seekTo(sPosition);
                    // Resume is posted so that it runs after the seek call has returned.
                    mVideoPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoPlayer.onVideoResume(true);
                        }
                    });
                } catch (Exception e) {
                    // A failed seek is only logged. The delayed restore below still runs, so the
                    // bar never stays in its dragging look.
                    LogUtils.d(TAG, e.toString());
                 }
                // The normal bar look, thumb and labels come back 1000 ms after release, which
                // keeps the time visible for a moment.
                mSbProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSbProgress.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.video_short_po_seekbar));
                        mSbProgress.setThumb(null);
                        mTvTitle.setVisibility(View.VISIBLE);
                        mTvName.setVisibility(View.VISIBLE);
                        mLayoutTime.setVisibility(View.GONE);
                    }
                }, 1000);
                // Cleared at once, not after the delay, so progress updates resume right after the
                // drag ends.
                isProgressTouch = false;
            }
        });
        // Resizes the video area to follow the app bar as the comment panel is dragged.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Three cases. A non-zero offset shrinks the video by the offset: header 1800 and
                // offset -300 give 1500. The info and right-hand layouts stay visible only while
                // the offset is under 60 dp.
                ViewGroup.LayoutParams lp = mLayoutVideo.getLayoutParams();
                LogUtils.d(TAG, "verticalOffset:" + verticalOffset);
                LogUtils.d(TAG, "lastVerticalOffset:" + lastVerticalOffset);
                if (verticalOffset != 0) {
                    lp.height = headerHeight - Math.abs(verticalOffset);
                    mLayoutVideo.setLayoutParams(lp);
                    if (Math.abs(verticalOffset) < DisplayUtils.dp2px(60)) {
                        mLayoutRight.setVisibility(View.VISIBLE);
                        mLayoutInfo.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutRight.setVisibility(View.GONE);
                        mLayoutInfo.setVisibility(View.GONE);
                    }
                } else if (lastVerticalOffset == 0) {
                    lp.height = DisplayUtils.getNormalVideoHeight();
                    mLayoutVideo.setLayoutParams(lp);
                    mLayoutRight.setVisibility(View.GONE);
                    mLayoutInfo.setVisibility(View.GONE);
                } else {
                    //收缩完成
                    mCoordinatorLayout.setVisibility(View.GONE);
                    mLayoutTopAbove.setVisibility(View.GONE);
                    ((BaseShortVideoPagerActivity) getActivity()).canViewPagerScroll(true);
                }
                // Stored so the next callback can tell these cases apart. The close click also
                // resets it to 0.
                lastVerticalOffset = verticalOffset;
            }
        });

    }

    /**
     * Moves the app bar by setting its behavior's offset directly, which is what the open and
     * close timers drive frame by frame. It does nothing when the offset already matches or when
     * the behavior is not an AppBarLayout.Behavior.
     */
    public static void setAppBarLayoutOffset(AppBarLayout appBarLayout, int offset) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior baseBehavior = params.getBehavior();
        if (baseBehavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) baseBehavior;
            if (behavior.getTopAndBottomOffset() == offset) {
                return;
            }
            behavior.setTopAndBottomOffset(offset);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        // Read once per click. The timers below change and set this same params object on each
        // tick.
        final ViewGroup.LayoutParams params = mLayoutVideo.getLayoutParams();
        // No tap does anything until a video id has been parsed from the arguments.
        if (sourceId == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_close_comment:
            case R.id.layout_top_above:
                // The panel is already closed. This early return also makes the performClick in
                // onPause harmless.
                if (mCoordinatorLayout.getVisibility() == View.GONE) {
                    return;
                }
                // Reset so the offset listener starts the close from a known previous offset.
                lastVerticalOffset = 0;
                mCoordinatorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // millisUntilFinished runs from 300 down to 0, so v runs from 1 down to
                        // 0. With commentHeight 1000, the first tick offsets the bar by -1000 and
                        // the video is shortened by 1000. The ticks shrink toward 0, and onFinish
                        // sets the exact end state.
                        new CountDownTimer(300, 3) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                LogUtils.d(TAG, millisUntilFinished + "");
                                float v = millisUntilFinished / 300f;
                                int s = (int) (commentHeight * v);
                                setAppBarLayoutOffset(mAppBarLayout, -s);
                                params.height = headerHeight - s;
                                mLayoutVideo.setLayoutParams(params);
                            }

                            @Override
                            public void onFinish() {
                                setAppBarLayoutOffset(mAppBarLayout, 0);
                                params.height = headerHeight;
                                mLayoutVideo.setLayoutParams(params);
                                mLayoutRight.setVisibility(View.VISIBLE);
                                mLayoutInfo.setVisibility(View.VISIBLE);
                                mCoordinatorLayout.setVisibility(View.GONE);
                                mLayoutTopAbove.setVisibility(View.GONE);
                                // The timer can finish after the fragment has left its activity,
                                // so the cast is guarded.
                                if (getActivity() != null) {
                                    ((BaseShortVideoPagerActivity) getActivity()).canViewPagerScroll(true);
                                }
                            }
                        }.start();
                    }
                });
                break;
            case R.id.iv_head:
            case R.id.layout_author_click:
                if (authorInfo != null) {
                    Intent intent = new Intent(context, TtkHomePageActivity.class);
                    intent.putExtra("authorId", authorInfo.getAuthorId());
                    intent.putExtra("authorName", authorInfo.getAuthorName());
                    startActivity(intent);
                }
                break;
            case R.id.tv_comment:
                // The panel layers are made visible before the post, so the animation runs on
                // views that have been laid out.
                mCoordinatorLayout.setVisibility(View.VISIBLE);
                mLayoutTopAbove.setVisibility(View.VISIBLE);
                mCoordinatorLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        new CountDownTimer(300, 3) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                LogUtils.d(TAG, millisUntilFinished + "");
                                // a runs from commentHeight down to 0. The offset moves from
                                // 0 toward -commentHeight while the video
                                // shrinks toward the normal height. With commentHeight 1000, the
                                // first tick gives offset 0 and video height normal + 1000.
                                float v = millisUntilFinished / 300f;
                                int a = (int) (commentHeight * v);
                                setAppBarLayoutOffset(mAppBarLayout, -(commentHeight - a));
                                params.height = DisplayUtils.getNormalVideoHeight() + a;
                                mLayoutVideo.setLayoutParams(params);
                            }

                            @Override
                            public void onFinish() {
                                // The final state pins the bar at -commentHeight and the video at
                                // its normal height, whatever the tick rounding left behind.
                                setAppBarLayoutOffset(mAppBarLayout, -commentHeight);
                                params.height = DisplayUtils.getNormalVideoHeight();
                                mLayoutVideo.setLayoutParams(params);
                                mLayoutRight.setVisibility(View.GONE);
                                mLayoutInfo.setVisibility(View.GONE);
                                // Swiping to the next video stays off while comments are open. The
                                // close path turns it back on.
                                if (getActivity() != null) {
                                    ((BaseShortVideoPagerActivity) getActivity()).canViewPagerScroll(false);
                                }
                            }
                        }.start();
                    }
                });
                break;
            case R.id.iv_author_follow:
            case R.id.iv_follow:
                // Both follow buttons share one path, which requires authorInfo and may open login
                // first.
                doFollowAuthorTask();
                break;
            case R.id.tv_send_comment:
                // Nothing happens until video info has loaded. After that, canReply decides
                // between the input dialog and a toast.
                if (newsDetailInfo != null) {
                    if (newsDetailInfo.canReply()) {
                        // Kept so that a successful submitReplay can dismiss this dialog.
                        simpleCommentDialog = DialogHelper.showCommentDialog(context, "说点什么吧",
                                "", new CommentFootView.DetailCommentFootListener() {
                                    @Override
                                    public void onReplyEditHint() {

                                    }

                                    @Override
                                    public void onSendClick(View view) {
                                        // The send callback's view is cast to EditText, so the
                                        // dialog must pass its input field here.
                                        String content = ((EditText) view).getText().toString();
                                        submitComment(content);
                                    }

                                    @Override
                                    public void onDialogDismiss(DialogInterface dialog) {

                                    }

                                    @Override
                                    public void onCommentNumClick(View cv) {

                                    }
                                });
                    } else {
                        ToastUtils.showShort("该视频暂不开放评论");
                    }
                }
                break;
            case R.id.tv_share:
                // The share dialog opens only when share info arrives. A failure is silent.
                ApiRequestUtils.requestShareInfoTask(context, sourceId, "13", new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean data) {
                        DialogHelper.showShareDialog(context, data, true);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.bt_praise:
                // Likes toggle on the server first. The button changes only once the request
                // succeeds.
                doLikeTask();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored until author info has loaded. A logged-out user is sent to login, and the follow
     * runs only after login succeeds.
     */
    private void doFollowAuthorTask() {
        if (authorInfo == null) {
            return;
        }
        if (UserHelper.isLogin()) {
            addAttention();
        } else {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    addAttention();
                }
            });
        }
    }

    /**
     * The app bar offset from the previous onOffsetChanged call. It starts at 0, meaning fully
     * expanded.
     */
    int lastVerticalOffset = 0;

    private void initVideoPlayer() {
        // A player that is already playing is not set up again, so repeat calls keep the current
        // playback.
        if (mVideoPlayer.isInPlayingState()) {
            return;
        }
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //设置返回键
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Automatic rotation is turned off. The instance is kept so onDestroy can release its
        // listener.
        orientationUtils = new OrientationUtils(getActivity(), mVideoPlayer);
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        //是否可以滑动调整
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setLooping(true)
                .setIsTouchWiget(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setDismissControlTime(2000)
                //是否需要全屏锁定屏幕功能(使用 setIfCurrentIsFullscreen 是否处于全屏，使用 setLockClickListener 监听锁屏点击)
                .setNeedLockFull(false)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        isPlay = true;
                        // Videos shorter than 30 s hide the seek bar. Example: a duration of 25000
                        // ms makes it invisible, and 45000 ms shows it.
                        if (mVideoPlayer.getDuration() < 30*1000) {
                            mSbProgress.setVisibility(View.INVISIBLE);
                        } else {
                            mSbProgress.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .build(mVideoPlayer);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    /**
     * Fetches the video details by id and re-applies them through initData. A 404 shows the
     * offline label, darkens the title back button and pauses playback. The visible offline label
     * also stops onResume from loading again.
     */
    private void requestVideoInfoTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", sourceId);
        ApiClient.request(this, ApiFactory.create(VideoApi.class).getShortVideoInfo(params), new RxModelSubscriber<NewsDetailInfo>() {
            @Override
            protected void onSuccess(NewsDetailInfo newsDetailInfo) {
                initData(newsDetailInfo);
            }

            @Override
            protected void onFailure(int responseCode, String responseMsg) {
                if (responseCode == 404) {
                    mTvOffline.setVisibility(View.VISIBLE);
                    ((BaseShortVideoPagerActivity) getActivity()).setTitleBackBlack(true);
                    mVideoPlayer.getCurrentPlayer().onVideoPause();
                }
            }
        });
    }

    /**
     * Copies the video details into the fields and views. data.getVideoInfo() must not be null.
     * The overlay follow icon depends on isNoFollowed, and the author-row icon depends on
     * isShowFollow.
     */
    private void initData(NewsDetailInfo data) {
        this.newsDetailInfo = data;
        videoUrl = data.getVideoInfo().getVideoUrl();
        mTvOffline.setVisibility(View.GONE);
        mCommentFootView.initData(data, sourceId, "13");
        mTvTitle.setText(data.getTitle());
        mTvListTitle.setText(data.getTitle());
        mBtPraise.setChecked(data.hasPraise());
        setLikeCount(data.getPraiseCount());
        authorInfo = data.getAuthorInfo();
        if (authorInfo != null) {
            mTvName.setText(authorInfo.getAuthorName());
            ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), mIvHead);

            if (authorInfo.isNoFollowed()) {
                mIvFollow.setVisibility(View.VISIBLE);
                // Alpha and the first animation frame are reset because addAttention may have
                // swapped in the follow animation or hidden the icon.
                mIvFollow.setAlpha(1f);
                mIvFollow.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.anim_follow_00000));
                mIvFollow.setSelected(authorInfo.isFollowed());
            } else {
                mIvFollow.setVisibility(View.GONE);
            }

            mIvAuthorName.setText(authorInfo.getAuthorName());
            ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), mIvAuthorHead);

            if (authorInfo.isShowFollow()) {
                mIvAuthorFollow.setVisibility(View.VISIBLE);
                mIvAuthorFollow.setSelected(authorInfo.isFollowed());
            } else {
                mIvAuthorFollow.setVisibility(View.GONE);
            }
            mIvAuthorLabel.setImageResource(authorInfo.getLabel());
        }
    }

    /**
     * The 1-based next comment page to request. onResume, a delete and a send reset it to 1.
     */
    private int page = 1;

    /**
     * Loads one page of comments into commentList. Page 1 replaces the list and later pages append
     * to it. It also updates the count label, the comment button text and whether load-more is
     * allowed.
     */
    private void requestCommentListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("page", page + "");
        params.put("news_id", sourceId);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewCommentList(params),
                new RxModelSubscriber<RcmdCommentEntity>() {
                    @Override
                    protected void onSuccess(RcmdCommentEntity data) {
                        mRefreshLayout.onRefreshComplete();

                        if (data != null) {
                            // A count string such as "12" shows "共有12条评论". A count of 0 or one
                            // that does not parse hides the label.
                            if (StringUtils.formatStrToInt(data.getCommentCount()) > 0) {
                                mTvCommentCount.setVisibility(View.VISIBLE);
                                mTvCommentCount.setText("共有" + StringUtils.formatStrToInt(data.getCommentCount()) + "条评论");
                            } else {
                                mTvCommentCount.setVisibility(View.GONE);
                            }
                            mListView.setCommentNum(StringUtils.formatStrToInt(data.getCommentCount()));
                            List<CommentEntity> list = data.getList();
                            // A null page list leaves commentList and the view untouched. An empty
                            // list on page 1 still clears the old comments.
                            if (list != null) {
                                if (page == 1) {
                                    commentList.clear();
                                }
                                if (list.size() > 0) {
                                    commentList.addAll(list);
                                }
                                mListView.notifyDataSetChanged();
                            }
                            commentNums = data.getCommentCount() + "";
                            if ("0".equals(commentNums)) {
                                commentNums = "评论";
                            }
                            mTvComment.setText(commentNums);

                            // page moves forward only when more pages exist, so the next load-more
                            // asks for the following one.
                            if (data.hasNextPage()) {
                                page++;
                                mRefreshLayout.setEnableLoadMore(true);
                            } else {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            if (isShowFirst) {
                                mListView.setSelection(0);
                                isShowFirst = false;
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int responseCode, String responseMsg) {
                        // Any failure stops load-more and ends the loading state. Only non-401
                        // codes show the network error toast.
                        mRefreshLayout.onRefreshComplete();
                        mRefreshLayout.setEnableLoadMore(false);
                        mListView.notifyDataSetChanged();
                        if (responseCode == 401) {
                            if (page == 1 && (TextUtils.isEmpty(commentNums) || "0".equals(commentNums))) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                        } else {
                            ToastUtils.showShort(R.string.list_net_error);
                        }
                    }
                });
    }

    /**
     * Sends type "2" when the author is followed now and "1" otherwise, so each tap toggles the
     * follow.
     */
    private void addAttention() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("othoruserid", authorInfo.getAuthorId());
        if (authorInfo.isFollowed()) {
            params.put("type", "2");
        } else {
            params.put("type", "1");
        }
        // The UI and the local follow status flip before the request is sent. The failure callback
        // changes them back.
        if (authorInfo.isFollowed()) {
            authorInfo.setFollowStatus(0);
            mIvFollow.setVisibility(View.VISIBLE);
            mIvFollow.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.anim_follow_00000));
            mIvFollow.setAlpha(1f);
            mIvFollow.setSelected(false);
            mIvAuthorFollow.setSelected(false);
        } else {
            authorInfo.setFollowStatus(1);
            mIvFollow.setSelected(true);
            mIvFollow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_follow_selected));
            // The follow image is set to an animation drawable just above. The cast depends on
            // that resource being an animation list.
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvFollow.getDrawable();
            animationDrawable.start();
            // The follow icon is hidden 840 ms after the follow animation starts, unless a failure
            // has turned the follow back.
            mIvFollow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (authorInfo.isFollowed()) {
                        mIvFollow.setVisibility(View.GONE);
                    }
                }
            }, 840);
            mIvAuthorFollow.setSelected(true);
        }
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addAttention(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorInfo.getAuthorId());
                event.setFollow(authorInfo.isFollowed());
                EventBusHelper.sendFollowState(event);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Inverting the current status undoes the earlier flip, and the icons and their
                // visibility are set to match.
                boolean followed = !authorInfo.isFollowed();
                authorInfo.setFollowStatus(followed ? 1 : 0);
                mIvFollow.setSelected(followed);
                mIvAuthorFollow.setSelected(followed);
                if (followed) {
                    mIvFollow.setVisibility(View.GONE);
                } else {
                    mIvFollow.setVisibility(View.VISIBLE);
                    mIvFollow.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.anim_follow_00000));
                }
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * The quick comment dialog opened from the send button. It is null until that dialog is first
     * shown.
     */
    private Dialog simpleCommentDialog;

    /**
     * The checks run in order: network first, then video id, then empty text, and only then login.
     * A logged-out user is sent to login and the comment is posted after login succeeds.
     */
    private void submitComment(final String commentContent) {
        if (!NetUtils.isConnected(context)) {
            ToastUtils.showShort(R.string.net_disconnect);
            return;
        }
        if (TextUtils.isEmpty(sourceId)) {
            ToastUtils.showShort("获取失败！");
            return;
        }
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.showShort("评论内容不能为空！");
            return;
        }
        if (UserHelper.isLogin()) {
            submitReplay(commentContent);
        } else {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    submitReplay(commentContent);
                }
            });
        }
    }

    /**
     * A top-level comment sends feedback "0" and num 1. A reply sends the stored feedBack and num
     * = feedSize + 2. Example: feedSize 3 gives num 5.
     */
    private void submitReplay(String commentContent) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("news_id", sourceId);
        params.put("content", commentContent);
        int fb;
        if (commentType) {
            fb = 1;
            params.put("feedback", "0");
        } else {
            fb = feedSize + 2;
            params.put("feedback", feedBack);
        }
        params.put("num", fb + "");
        ParameterUtils.filterParameter(params);
        // The loading dialog is dismissed in both the success and the failure callbacks.
        DialogUtils.showLoadingDialog(context, "发送中", false);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).setComment(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        DialogUtils.dismissLoadingDialog();
                        // After a send, comments reload from page 1 and scroll to the top. Both
                        // input dialogs are closed and the mode goes back to top-level comments.
                        page = 1;
                        if (commentType) {
                            ToastUtils.showShort("评论成功");
                        } else {
                            ToastUtils.showShort("回复成功");
                        }
                        commentType = true;
                        isShowFirst = true;
                        requestCommentListTask();
                        mCommentFootView.hideDialog();
                        if (simpleCommentDialog != null) {
                            simpleCommentDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        DialogUtils.dismissLoadingDialog();
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 点赞取消点赞
     */
    private void doLikeTask() {
        // The type is chosen from mBtPraise's checked state: "2" if checked and "1" otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("id", sourceId);
        params.put("type", mBtPraise.isChecked() ? "2" : "1");
        // Disabled until the server answers, which blocks a second toggle while one is in flight.
        // Both callbacks enable it again.
        mBtPraise.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                // The toast is chosen from the state before the toggle, because refreshLikeStatus
                // below flips it.
                if (mBtPraise.isChecked()) {
                    ToastUtils.showShort("取消点赞");
                } else {
                    ToastUtils.showShort("点赞成功");
                }
                refreshLikeStatus(!mBtPraise.isChecked());
                mBtPraise.setEnabled(true);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mBtPraise.setEnabled(true);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Sets the button to the given state. The three-argument setChecked is used only for the liked
     * case. The shown count is then raised or lowered by one from its current text.
     */
    public void refreshLikeStatus(boolean isLike) {
        if (isLike) {
            mBtPraise.setChecked(true, true, false);
        } else {
            mBtPraise.setChecked(false);
        }
        setLikeCount(mBtPraise.isChecked() ? StringUtils.addCount(mTvLike.getText().toString()) : StringUtils.delCount(mTvLike.getText().toString()));
    }

    private void setLikeCount(String praiseCount) {
        // A null or zero count shows the "赞" label instead of a number.
        if (praiseCount == null || "0".equals(praiseCount)) {
            praiseCount = "赞";
        }
        mTvLike.setText(praiseCount);
    }

    @Override
    public void onPause() {
        // Pausing also simulates a tap on the close button, which folds an open comment panel and
        // does nothing when it is already closed.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        mIvCloseComment.performClick();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An offline video is not reloaded. Otherwise each resume binds the list, fetches the
        // details, restarts comments from page 1 and starts playback.
        if (mTvOffline.getVisibility() != View.VISIBLE) {
            mListView.initData(commentList, sourceId);
            mCommentFootView.hideIcons();
            requestVideoInfoTask();
            page = 1;
            requestCommentListTask();
            mVideoPlayer.startPlay();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The player is reset instead of only paused when the fragment-level pause fires.
        mVideoPlayer.getCurrentPlayer().onVideoReset();
    }

    private OrientationUtils orientationUtils;

    @Override
    public void onDestroy() {
        // Released only after onPrepared has run. The unregister matches the registration in
        // initViewData.
        if(isPlay){
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(ShortVideoDetailFragment.this);
        super.onDestroy();

    }

    /**
     * True while the user drags the seek bar. Playback progress updates are skipped while it is
     * set.
     */
    boolean isProgressTouch;

    /**
     * Runs on the main thread. It updates the follow selection only when the event names this
     * video's author, and it leaves the icons' visibility unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        if (authorInfo == null) {
            return;
        }
        if (TextUtils.equals(event.getAuthorId(), authorInfo.getAuthorId())) {
            authorInfo.updateFollowStatus(event.isFollow());
            mIvFollow.setSelected(event.isFollow());
            mIvAuthorFollow.setSelected(event.isFollow());
        }
    }

}
