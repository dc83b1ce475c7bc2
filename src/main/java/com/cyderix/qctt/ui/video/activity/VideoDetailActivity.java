/*
 * Shows one video news item: it plays the video in a collapsing header player and shows title,
 * author or source info, labels, recommended videos and a paged comment list below. initViewData
 * reads the intent extras, adds the inflated header to the comment list and calls
 * requestVideoInfoTask. Its success fills the header and calls setVideoData, which sets up the
 * player and, unless it returns early, calls requestCommentListTask to load labels,
 * recommendations and comments. Switching to a recommended video replaces newsID and reruns the
 * same chain, and the follow, comment, end-screen and event handlers read the shared fields
 * newsID, page, videoInfo, mRcmdVideoList, newsDetailInfo and authorInfo. EventBus registration in
 * onActivityCreated and unregistration in onDestroy bracket the subscriber methods at the end.
 */
package com.cyderix.qctt.ui.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.bus.event.NewsCollectEvent;
import com.cyderix.qctt.bus.event.NewsPraiseEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.base.BaseCustomNoStatusActivity;
import com.cyderix.qctt.ui.car.view.DetailCarRelatedView;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.home.entity.RcmdCommentEntity;
import com.cyderix.qctt.ui.home.view.AdjustCommentListView;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.home.view.NewsShareView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.video.adapter.DetailLabelRecyclerAdapter;
import com.cyderix.qctt.ui.video.entity.DetailLabelEntity;
import com.cyderix.qctt.ui.video.entity.VideoInfo;
import com.cyderix.qctt.ui.video.view.CustomDetailVideoPlayer;
import com.cyderix.qctt.ui.video.view.DetailRecommendAuthorView;
import com.cyderix.qctt.ui.video.view.VideoDetailRcmdView;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseCustomNoStatusActivity {
    
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsingLayout)
    CollapsingToolbarLayout mCollapsingLayout;
    @BindView(R.id.detail_player)
    CustomDetailVideoPlayer mVideoPlayer;
    @BindView(R.id.comment_foot_view)
    CommentFootView mCommentFootView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.listView)
    AdjustCommentListView mListView;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;
    //标题和参考梯度
    private TextView mTvVideoTitle;
    private DetailCarRelatedView mCarRelatedView;
    private RecyclerView mLabelRecyclerView;
    private DetailRecommendAuthorView mRecommendAuthorView;
    //作者信息
    private ImageView mIvLabel, mIvAuthorHead;
    private DetailLabelRecyclerAdapter mLabelAdapter;
    private VideoDetailRcmdView mCarVideoRcmdView;
    private ImageView mIvTitleOpen, mIvAuthorOpen;
    private RelativeLayout mLayoutAuthorInfo;
    private FollowButton mIvAuthorFollow;
    private TextView mTvAuthorName, mTvAuthorIntro, mTvPublishTime, mTvIntro, mTvPlayNum;
    //抓取信息
    private TextView mTvGrabResource, mTvGrabNum;
    private LinearLayout mLayoutGrabInfo, mLayoutIntro, mLayoutAuthorClick;
    private NewsShareView mNewsShareView;
    
    /**
     * 视频播放器
     */
    private OrientationUtils orientationUtils;
    /**
     * Start offset for the first prepared playback, taken from the "current_position" extra.
     * onPrepared passes it to setSeekOnStart and then zeroes it, so later preparations start from
     * the beginning; recommendation clicks and onPlayNow also zero it.
     */
    private long currentPosition;
    /**
     * Becomes true at the first onPrepared; until then rotation is not forwarded to the player.
     */
    private boolean isPlay;
    /**
     * Set in onPause and cleared in onResume; while true, onConfigurationChanged does not forward
     * rotation to the player.
     */
    private boolean isPause;
    
    /**
     * 是否来自搜索
     */
    private String isSearch;
    /**
     * 新闻ID
     */
    private String newsID;
    private String title;
    private VideoInfo videoInfo;
    
    /**
     * Next comment page to request. It is reset to 1 before any full reload and increased only
     * when a response reports a further page, so load-more asks for the page after the last one
     * received.
     */
    private int page = 1;
    
    //设置回复评论的数据
    private int selPos = -1;
    /**
     * True means the next send is a top-level comment; false means a reply to
     * commentList.get(selPos). reply() sets it, and a dismissed dialog, a successful send or a
     * failed send set it back to true.
     */
    private boolean replyType = true;
    /**
     * commentNewType and lasting are set to "1" and "0" before every send and go into the comment
     * request unchanged.
     */
    private String commentNewType = "1";
    private List<CommentEntity> commentList = new ArrayList<>();
    private EmptyBean mEmptyBean = new EmptyBean();
    /**
     * Comment count text from the last successful comment load; the failure path uses it to decide
     * whether load-more stays off on page 1.
     */
    private String commentNums;
    private String lasting;
    private String feedBack;
    /**
     * Reply size reported by the comment list; submitReplay sends feedSize + 2 as "num" for a
     * reply, so a size of 3 sends "5".
     */
    private int feedSize;
    /**
     * Value of the intent's "type" extra; 1 makes the first comment load scroll straight to the
     * comments.
     */
    private int stickType;
    /**
     * One-shot flag: the next successful comment load scrolls past the header and then clears it.
     * It is set by stickType 1, by a deleted comment and by a sent comment.
     */
    private boolean isShowFirst;
    
    private View headerView;
    private AuthorInfoEntity authorInfo;
    private List<CommonNewsEntity> mRcmdVideoList;
    /**
     * Tall header height used for vertical videos; onPrepared sizes the player and the collapsing
     * layout to it, and the offset listener shrinks the player from it as the bar collapses.
     */
    private int headerHeight = DisplayUtils.dp2px(455);
    /**
     * Last detail response. Both the fullscreen button listener and the video end screen need it,
     * and the footer and share view are initialized from it.
     */
    private NewsDetailInfo newsDetailInfo;
    /**
     * Backing list of mLabelAdapter; requestCommentListTask clears and refills this same instance,
     * so it must not be reassigned.
     */
    private List<DetailLabelEntity> labelDataList = new ArrayList<>();
    
    @Override
    protected void onActivityCreated() {
        // Registering here is paired with the unregister in onDestroy; the @Subscribe methods
        // below only receive events between the two.
        setContentView(R.layout.activity_video_detail);
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The header is inflated on its own and added to the comment list as a header view, so
        // every view looked up below comes from headerView rather than the activity layout.
        headerView = View.inflate(context, R.layout.header_detail_video, null);
        mTvVideoTitle = headerView.findViewById(R.id.tv_video_title);
        mLayoutAuthorInfo = headerView.findViewById(R.id.layout_author_info);
        mRecommendAuthorView = headerView.findViewById(R.id.recommendAuthorView);
        mIvLabel = headerView.findViewById(R.id.iv_label);
        mLayoutIntro = headerView.findViewById(R.id.layout_intro);
        mTvIntro = headerView.findViewById(R.id.tv_intro);
        mIvTitleOpen = headerView.findViewById(R.id.iv_title_open);
        mIvAuthorOpen = headerView.findViewById(R.id.iv_author_open);
        mTvPublishTime = headerView.findViewById(R.id.tv_publish_time);
        mLayoutGrabInfo = headerView.findViewById(R.id.layout_grab_info);
        mLayoutAuthorClick = headerView.findViewById(R.id.layout_author_click);
        mIvAuthorFollow = headerView.findViewById(R.id.iv_author_follow);
        mIvAuthorHead = headerView.findViewById(R.id.iv_author_head);
        mTvAuthorName = headerView.findViewById(R.id.tv_author_name);
        mTvAuthorIntro = headerView.findViewById(R.id.tv_author_intro);
        mTvGrabResource = headerView.findViewById(R.id.tv_grab_resource);
        mTvGrabNum = headerView.findViewById(R.id.tv_grab_num);
        mTvPlayNum = headerView.findViewById(R.id.tv_play_num);
        mLabelRecyclerView = headerView.findViewById(R.id.labelRecyclerView);
        mNewsShareView = headerView.findViewById(R.id.newsShareView);
        mCarVideoRcmdView = headerView.findViewById(R.id.cardVideoRcmdView);
        mCarRelatedView = headerView.findViewById(R.id.carRelatedView);
        mListView.addHeaderView(headerView);
        
        //重新设置视频播放器的高度
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        // The player starts at the normal height; onPrepared later switches it to headerHeight if
        // the video turns out to be vertical.
        layoutParams.height = DisplayUtils.getNormalVideoHeight();
        mVideoPlayer.setLayoutParams(layoutParams);
        
        // The collapsing layout is given the same height, and the same minimum height, as the
        // player, so the two start out the same size.
        ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
        params.height = DisplayUtils.getNormalVideoHeight();
        mCollapsingLayout.setLayoutParams(params);
        mCollapsingLayout.setMinimumHeight(DisplayUtils.getNormalVideoHeight() );
        
        Intent intent = getIntent();
        // Without an intent, newsID stays null and the detail and comment requests are sent with a
        // null id.
        if (intent != null) {
            newsID = intent.getStringExtra("id");
            title = intent.getStringExtra("title");
            videoInfo = (VideoInfo) intent.getSerializableExtra("data");
            currentPosition = intent.getLongExtra("current_position", 0);
            isSearch = intent.getStringExtra("isSearch");
            stickType = intent.getIntExtra("type", 0);
            // A type of 1 only arms isShowFirst; the scroll itself happens after the first
            // successful comment load.
            if (stickType == 1) {
                isShowFirst = true;
            }
            // Missing "isSearch" is sent as "0" in the detail request.
            if (TextUtils.isEmpty(isSearch)) {
                isSearch = "0";
            }
            markId = newsID;
            // When the caller passes VideoInfo, playback is set up before the detail request
            // returns. The later setVideoData call from the detail response then finds the player
            // playing the same URL and returns early instead of restarting it.
            if (videoInfo != null) {
                setVideoData(videoInfo);
            }
        }
        // The adapter and mListView.initData below both keep the list instances held in the
        // fields, which later loads change in place before notifying.
        mLabelAdapter = new DetailLabelRecyclerAdapter(context, labelDataList);
        mLabelRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12), DisplayUtils.dp2px(10)));
        mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mLabelRecyclerView.setAdapter(mLabelAdapter);
        //设置评论数据
        mNewsShareView.setType(newsID, "6");
        mListView.initData(commentList, newsID);
        mVideoPlayer.requestFocus();
        //请求新闻详情接口
        requestVideoInfoTask();
    }
    
    /**
     * Registers the click, refresh, reply, recommendation and scroll listeners; it relies on the
     * header views found in initViewData.
     */
    @Override
    protected void setListener() {
        mIvTitleOpen.setOnClickListener(this);
        mIvAuthorOpen.setOnClickListener(this);
        //刷新的时候需要根据当前的数据类型
        mRefreshLayout.setEnableRefresh(false);
        // The empty view is tied to the refresh layout and mEmptyBean, whose status decides in
        // onRefresh which request a retry runs.
        mEmptyView.onRefreshListener(mRefreshLayout, mEmptyBean);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1. If the last comment load ended in ERROR
                // it reruns the detail request, whose success reaches the comments through
                // setVideoData; otherwise it reloads only the comments.
                page = 1;
                if (mEmptyBean.getStatus() == EmptyBean.Status.ERROR) {
                    requestVideoInfoTask();
                } else {
                    requestCommentListTask();
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the current page, which the previous successful load already
                // advanced.
                requestCommentListTask();
            }
        });
        mIvAuthorFollow.setOnClickListener(this);
        //回复监听
        mCommentFootView.setDetailCommentFootListener(new CommentFootView.DetailCommentFootListener() {
            @Override
            public void onReplyEditHint() {
                // For a reply, the hint shows the user name of commentList.get(selPos), so selPos
                // must have been set by reply() before the reply dialog opens.
                if (replyType) {
                    mCommentFootView.setHintText("说点什么吧");
                } else {
                    mCommentFootView.setHintText("回复" + commentList.get(selPos).getUserName() + ":");
                }
            }
            
            @Override
            public void onSendClick(View v) {
                // Both new comments and replies go through this send button; replyType, selPos,
                // feedBack and feedSize, left by reply(), decide which kind submitReplay builds.
                commentNewType = "1";
                lasting = "0";
                submitComment(mCommentFootView.getCommentText());
            }
            
            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                // Dismissing the input dialog hides the keyboard and drops any pending reply
                // target, so the next open starts a top-level comment.
                UiHelper.hideSoftKeyboard(VideoDetailActivity.this);
                replyType = true;
            }
            
            @Override
            public void onCommentNumClick(View v) {
                if (mListView != null) {
                    mListView.moveToComment(1);
                }
            }
        });
        
        //矩阵视频推荐
        mCarVideoRcmdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A recommended item replaces the current video in place. It collapses the author
                // recommendations, drops the start offset, restarts comments at page 1, swaps
                // newsID and title, restores the normal player height and reloads the detail,
                // which sets up the new video. The scroll back to the top runs 1500 ms later.
                mRecommendAuthorView.setVisibility(View.GONE);
                currentPosition = 0;
                page = 1;
                // mRcmdVideoList comes from the first-page comment response, and the same list is
                // what was given to mCarVideoRcmdView.
                BaseJumpEntity entity = mRcmdVideoList.get(position);
                if (entity != null) {
                    newsID = entity.getSourceId();
                    title = entity.getTitle();
                    LogUtils.d(TAG, newsID);
                    //重新设置视频播放器的高度
                    ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                    layoutParams.height = DisplayUtils.getNormalVideoHeight();
                    mVideoPlayer.setLayoutParams(layoutParams);
                    ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
                    params.height =  DisplayUtils.getNormalVideoHeight();
                    mCollapsingLayout.setLayoutParams(params);
                    requestVideoInfoTask();
                    mNestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mNestedScrollView.scrollTo(0, 0);
                        }
                    }, 1500);
                }
            }
        });
        //评论的回复弹窗回调
        mListView.setCommentListener(new AdjustCommentListView.CommentListener() {
            @Override
            public void reply(boolean isReplyComment, int selectPosition, String feedback, int size) {
                // Saves the reply target (type, position, feedback value and size) for
                // submitReplay, then asks the footer to start a reply.
                commentNewType = "1";
                lasting = "0";
                replyType = isReplyComment;
                selPos = selectPosition;
                feedBack = feedback;
                feedSize = size;
                mCommentFootView.commitReply();
            }
            
            @Override
            public void delete(final int pos) {
                // Deleting asks for confirmation first. The comment at pos is read when the user
                // confirms, and on success comments reload from page 1 and scroll back to the
                // comment section.
                DialogUtils.showConfirmAlertDialog(context, "", "确定要删除本条评论吗", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommentEntity entity = commentList.get(pos);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("news_id", newsID);
                        map.put("commentId", entity.getCommentId());
                        ApiClient.requestResult(ApiFactory.create(HomeApi.class).delOwnCommentInfo(map), new RxResultSubscriber() {
                            @Override
                            protected void onSuccess(int resCode, String msg) {
                                page = 1;
                                isShowFirst = true;
                                ToastUtils.showShort("删除成功");
                                requestCommentListTask();
                            }
                            
                            @Override
                            protected void onFailure(int resCode, String msg) {
                            }
                        });
                    }
                });
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // For vertical videos, the player height follows the bar: headerHeight minus the
                // absolute offset, but only while that stays above the normal height. With
                // headerHeight 1365 and a normal height of 608, an offset of -300 sets 1065; at
                // -800 the result 565 is not above 608, so the height is left as it was.
                if (mVideoPlayer.isVerticalVideo() && headerHeight - Math.abs(verticalOffset) > DisplayUtils.getNormalVideoHeight()) {
                    //重新设置视频播放器的高度
                    ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                    layoutParams.height =  headerHeight - Math.abs(verticalOffset);
                    mVideoPlayer.setLayoutParams(layoutParams);
                }
            }
        });
    }
    
    @Override
    protected void onClickEvent(View v) {
        // The two arrows toggle their panels. Their selected state marks "expanded": a selected
        // arrow hides its panel and becomes unselected, and an unselected arrow shows its panel
        // and becomes selected.
        switch (v.getId()) {
            case R.id.iv_title_open:
                mLayoutIntro.setVisibility(mIvTitleOpen.isSelected() ? View.GONE : View.VISIBLE);
                mIvTitleOpen.setSelected(!mIvTitleOpen.isSelected());
                break;
            case R.id.iv_author_open:
                mRecommendAuthorView.setVisibility(mIvAuthorOpen.isSelected() ? View.GONE : View.VISIBLE);
                mIvAuthorOpen.setSelected(!mIvAuthorOpen.isSelected());
                break;
            // Records an analytics event and then follows or unfollows; doFollowAuthorTask ignores
            // the click until author info has loaded.
            case R.id.iv_author_follow:
                //添加点击事件到友盟
                MobclickAgent.onEvent(context, "ClickFocusNum");
                //关注作者
                doFollowAuthorTask();
                break;
            default:
                break;
        }
    }
    
    /**
     * 请求新闻数据
     */
    private void requestVideoInfoTask() {
        // Loads the detail for the current newsID. It runs at start, after a recommended video is
        // chosen, on an error retry and after a login.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("newsId", newsID);
        map.put("isSearch", isSearch);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewDetailInfo(map), new RxModelSubscriber<NewsDetailInfo>() {
            @Override
            protected void onSuccess(NewsDetailInfo detailInfo) {
                // A null detail leaves the whole page as it was.
                if (detailInfo != null) {
                    newsDetailInfo = detailInfo;
                    VideoInfo videoInfo = detailInfo.getVideoInfo();
                    // Title, player and play counts are updated only when the detail carries video
                    // info.
                    if (videoInfo != null) {
                        title = detailInfo.getTitle();
                        mTvVideoTitle.setText(detailInfo.getTitle() + "");
                        setVideoData(videoInfo);
                        //播放次数，没有时按1次显示
                        String readCount = detailInfo.getReadCount() == null ? 1 + "" +
                                "次观看" : (detailInfo.getReadCount() + "次观看");
                        if (detailInfo.getReadCount() == null) {
                            detailInfo.setReadCount(1 + "");
                        }
                        mTvPlayNum.setText(readCount + "");
                        mTvGrabNum.setText(readCount + "");
                    }
                    
                    //作者信息
                    AuthorInfoEntity info = detailInfo.getAuthorInfo();
                    if (info != null) {
                        authorInfo = info;
                        // An empty author id switches to the source row: it shows the author name
                        // as the source with the play count, and hides the author row and the
                        // title expand arrow. A non-empty id fills the full author row instead.
                        if (TextUtils.isEmpty(info.getAuthorId())) {
                            mLayoutGrabInfo.setVisibility(View.VISIBLE);
                            mLayoutAuthorInfo.setVisibility(View.GONE);
                            mIvTitleOpen.setVisibility(View.GONE);
                            mTvGrabResource.setText(info.getAuthorName());
                            mTvGrabNum.setText(detailInfo.getReadCount() + " 次播放");
                        } else {
                            mLayoutGrabInfo.setVisibility(View.GONE);
                            mLayoutAuthorInfo.setVisibility(View.VISIBLE);
                            mIvTitleOpen.setVisibility(View.VISIBLE);
                            //推荐优质作者
                            mRecommendAuthorView.setData(detailInfo.getTtk(), info.getAuthorId());
                            mTvPublishTime.setText(detailInfo.getPublishTime() + "发布");
                            mTvIntro.setText(detailInfo.getIntro());
                            //设置作者信息
                            ImageLoadHelper.loadCircleHeadImage(context, info.getAvatar(), mIvAuthorHead);
                            // A positive label value is used directly as the drawable resource id
                            // for the badge.
                            if (info.getLabel() > 0) {
                                mIvLabel.setVisibility(View.VISIBLE);
                                mIvLabel.setImageResource(info.getLabel());
                            } else {
                                mIvLabel.setVisibility(View.GONE);
                            }
                            mTvAuthorName.setText(info.getAuthorName());
                            mTvAuthorIntro.setText(info.getProfile());
                            mTvPlayNum.setText(detailInfo.getReadCount() + " 次播放");
                            //是否展示关注
                            if (info.isShowFollow()) {
                                mIvAuthorFollow.setVisibility(View.VISIBLE);
                            } else {
                                mIvAuthorFollow.setVisibility(View.GONE);
                            }
                            // The follow button's selected state mirrors isFollowed. The author
                            // expand arrow is shown, collapsed, only for followed authors.
                            mIvAuthorFollow.setSelected(info.isFollowed());
                            if (info.isFollowed()) {
                                mIvAuthorOpen.setVisibility(View.VISIBLE);
                                mIvAuthorOpen.setSelected(false);
                            } else {
                                mIvAuthorOpen.setVisibility(View.GONE);
                            }
                        }
                        
                        // The header click listener is set whether or not the author id is empty,
                        // and it passes that id and name to TtkHomePageActivity.
                        mLayoutAuthorClick.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplication(), TtkHomePageActivity.class);
                                intent.putExtra("authorId", info.getAuthorId());
                                intent.putExtra("authorName", info.getAuthorName());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // With no author info, both the author row and the source row are hidden,
                        // and authorInfo keeps its previous value.
                        mLayoutAuthorInfo.setVisibility(View.GONE);
                        mLayoutGrabInfo.setVisibility(View.GONE);
                    }
                    // Footer and share view are re-initialized from the full detail on every
                    // successful load, including the reload after a login.
                    mCommentFootView.initData(newsDetailInfo, newsID, "6");
                    mNewsShareView.initData(newsDetailInfo, newsID, "6");
                }
            }
            
            @Override
            protected void onFailure(int resCode, String msg) {
                // When the detail fails, comments are still requested; a comment failure then puts
                // the page into the ERROR state, from which a pull-refresh retries the detail.
                requestCommentListTask();
            }
        });
    }
    
    /**
     * 关注作者
     */
    private void doFollowAuthorTask() {
        // authorInfo is null until a detail response with author info arrives, so earlier clicks
        // do nothing.
        if (authorInfo == null) {
            return;
        }
        if (UserHelper.isLogin()) {
            addAttention();
        } else {
            //未登录进行登录
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    addAttention();
                }
            });
        }
    }
    
    /**
     * 关注作者或取消关注
     */
    private void addAttention() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("othoruserid", authorInfo.getAuthorId());
        // The request type comes from the current follow state: "2" when already followed, "1"
        // otherwise. The local state is flipped only after the server reports success.
        if (authorInfo.isFollowed()) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        mIvAuthorFollow.startLoading();
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addAttention(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int resCode, String msg) {
                // Success flips the cached follow status. A new follow also opens the
                // recommended-author panel with its arrow shown as expanded.
                if (authorInfo.isFollowed()) {
                    authorInfo.setFollowStatus(0);
                    mIvAuthorFollow.setSelected(false);
                } else {
                    authorInfo.setFollowStatus(1);
                    mIvAuthorFollow.setSelected(true);
                    mRecommendAuthorView.setVisibility(View.VISIBLE);
                    mIvAuthorOpen.setVisibility(View.VISIBLE);
                    mIvAuthorOpen.setSelected(true);
                }
                //事件通知
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorInfo.getAuthorId());
                event.setFollow(authorInfo.isFollowed());
                EventBusHelper.sendFollowState(event);
            }
            
            @Override
            protected void onFailure(int resCode, String msg) {
                //失败取消旋转
                mIvAuthorFollow.stopLoading();
            }
        });
    }
    
    /**
     * 提交评论信息
     */
    private void submitComment(final String commentContent) {
        // Checks run in order (network, news id, non-empty text, login), and each failure shows a
        // toast and stops. The text is captured as final so a login started here can submit it
        // afterwards.
        if (!NetUtils.isConnected(context)) {
            ToastUtils.showShort(R.string.net_disconnect);
            return;
        }
        if (TextUtils.isEmpty(newsID)) {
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
    
    private void submitReplay(String commentContent) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("news_id", newsID);
        map.put("content", commentContent);
        map.put("user_name", UserHelper.getUserName());
        map.put("user_logo", UserHelper.getAvatar());
        map.put("lasting", lasting);
        map.put("comment_new_type", commentNewType);
        // "num" is 1 for a top-level comment, which also sends "target" and "feedback" as "0". A
        // reply sends the saved feedback value and feedSize + 2, with no "target".
        int num = 1;
        if (replyType) {
            map.put("target", "0");
            map.put("feedback", "0");
        } else {
            map.put("feedback", feedBack);
            num = feedSize + 2;
        }
        map.put("num", num + "");
        ParameterUtils.filterParameter(map);
        //显示提交Loading
        DialogUtils.showSendLoadingDialog(context);
        // The loading dialog opened just before is dismissed on both success and failure.
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).setComment(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int resCode, String msg) {
                // A successful send resets to a top-level comment, reloads comments from page 1,
                // scrolls to them and closes the input dialog.
                DialogUtils.dismissLoadingDialog();
                replyType = true;
                page = 1;
                ToastUtils.showShort("评论成功");
                isShowFirst = true;
                requestCommentListTask();
                mCommentFootView.hideDialog();
            }
            
            @Override
            protected void onFailure(int resCode, String msg) {
                DialogUtils.dismissLoadingDialog();
                // Result code 402 shows the server message in the banned dialog; any other failure
                // shows it as a toast.
                if (resCode == 402) {
                    DialogHelper.showBannedDialog(context, msg);
                } else {
                    ToastUtils.showShort(msg);
                }
                replyType = true;
            }
        });
    }
    
    /**
     * 封装视频
     */
    private void setVideoData(final VideoInfo info) {
        // Hands the video to the player and, unless that URL is already playing, sets up cover,
        // options and callbacks and starts playback. It also loads comments and sets the footer's
        // share data.
        LogUtils.d(TAG, info.getVideoUrl());
        //设置视频数据
        mVideoPlayer.setVideoInfo(info, newsID, title);
        // An early return also skips the share data and the player option setup below, and the
        // comment request unless the comments are in the error state.
        if (mVideoPlayer.isInPlayingState()) {
            // The comparison uses the videoInfo field, which still holds the previous video at
            // this point. A match while playing only retries comments after an error and skips the
            // rest of the setup.
            if (TextUtils.equals(videoInfo.getVideoUrl(), info.getVideoUrl())) {
                if (mEmptyBean.getStatus() == EmptyBean.Status.ERROR) {
                    requestCommentListTask();
                }
                //从上一个页面过来已经开始播放的视频跳过
                return;
            }
        }
        // The field is replaced only after the early-return check, since that check compares
        // against the old value.
        videoInfo = info;
        //加载评论数据
        requestCommentListTask();
        //分享有数据的id
        mCommentFootView.setShareData(newsID, "6");
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        // A new OrientationUtils is made for each setup and disabled, so rotation happens through
        // resolveByClick, the lock listener or onConfigurationChanged.
        orientationUtils = new OrientationUtils(VideoDetailActivity.this, mVideoPlayer);
        orientationUtils.setEnable(false);
        //设置背景
        final ImageView ivCover = new ImageView(context);
        // The first cover scale comes from the reported size: width not above height keeps the
        // whole frame, for example 720x1280 gives FIT_CENTER, while 1280x720 gives CENTER_CROP.
        // onPrepared sets the scale again from the player's own vertical check.
        if (info.getWidth() <= info.getHeight()) {
            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ivCover.setBackgroundResource(R.drawable.shape_bg_video);
        ImageLoadHelper.loadImage(context, info.getPicUrl(), ivCover);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        //设置封面
        gsyVideoOption.setThumbImageView(ivCover)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setIsTouchWigetFull(false)
                .setIsTouchWiget(false)
                .setAutoFullWithSize(false)
                .setVideoTitle(title)
                .setShowFullAnimation(false)
                .setNeedShowWifiTip(true)
                .setNeedLockFull(false)
                .setUrl(info.getVideoUrl())
                .setCacheWithPlay(false)
                .setMapHeadData(ImageLoadHelper.getHeaderData())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // The prepare callback can arrive after the activity is destroyed, so it
                        // stops before touching views.
                        if (isDestroyed()) {
                            return;
                        }
                        // isPlay enables rotation forwarding in onConfigurationChanged. The saved
                        // offset is applied once, then zeroed so later preparations start from the
                        // beginning.
                        isPlay = true;
                        mVideoPlayer.setSeekOnStart(currentPosition);
                        currentPosition = 0;
                        // A vertical video gets the tall headerHeight for both player and
                        // collapsing layout, with magnify on. A horizontal one goes back to the
                        // normal height with magnify off.
                        if (mVideoPlayer.isVerticalVideo()) {
                            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ImageLoadHelper.loadImage(context, info.getPicUrl(), ivCover);
                            mVideoPlayer.showFullScreen(false);
                            mVideoPlayer.setMagnify(true);
                            //重新设置视频播放器的高度
                            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                            layoutParams.height = headerHeight;
                            mVideoPlayer.setLayoutParams(layoutParams);
                            
                            ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
                            params.height = headerHeight;
                            mCollapsingLayout.setLayoutParams(params);
                        } else {
                            mVideoPlayer.showFullScreen(true);
                            mVideoPlayer.setMagnify(false);
                            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoadHelper.loadImage(context, info.getPicUrl(), ivCover);
                            //重新设置视频播放器的高度
                            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                            layoutParams.height = DisplayUtils.getNormalVideoHeight();
                            mVideoPlayer.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
                            params.height =  DisplayUtils.getNormalVideoHeight();
                            mCollapsingLayout.setLayoutParams(params);
                        }
                    }
                    
                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving fullscreen returns to portrait and restores the normal heights;
                        // this is skipped while orientationUtils is null.
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                            //重新设置视频播放器的高度
                            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                            layoutParams.height = DisplayUtils.getNormalVideoHeight();
                            mVideoPlayer.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
                            params.height = DisplayUtils.getNormalVideoHeight();
                            mCollapsingLayout.setLayoutParams(params);
                        }
                    }
                    
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        //恢复为初始状态
                        mVideoPlayer.setCurrentState(0);
                        mVideoPlayer.setThumbPlay(true);
                        if (!mVideoPlayer.isIfCurrentIsFullscreen()) {
                            //重新设置视频播放器的高度
                            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                            layoutParams.height = DisplayUtils.getNormalVideoHeight();
                            mVideoPlayer.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
                            params.height = DisplayUtils.getNormalVideoHeight();
                            mCollapsingLayout.setLayoutParams(params);
                            ImageView imageView = (ImageView) mVideoPlayer.getThumbImageView();
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        //处理全屏播放时的动作
                        if (mVideoPlayer.isIfCurrentIsFullscreen()) {
                            CustomDetailVideoPlayer fullScreenPlayer = (CustomDetailVideoPlayer) mVideoPlayer.getFullWindowPlayer();
                            //显示播放结束页面
                            fullScreenPlayer.showEndView();
                            //设置videoEndView数据
                            setVideoEndData(fullScreenPlayer);
                        }
                        //获取非全屏交互界面播放器完成通知方法
                        mVideoPlayer.showEndView();
                        setVideoEndData(mVideoPlayer);
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the screen lock is on, orientation handling is turned off, and unlocking
                // turns it back on.
                if (orientationUtils != null) {
                    orientationUtils.setEnable(!lock);
                }
            }
        })
                .build(mVideoPlayer);
        // The fullscreen button is hidden, but its listener still requires both the recommendation
        // list and the detail before it rotates and enters fullscreen.
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRcmdVideoList != null && newsDetailInfo != null) {
                    //直接横屏
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    mVideoPlayer.startWindowFullscreen(context, true, true);
                }
            }
        });
        
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_po_seekbar);
        Drawable thumb = ContextCompat.getDrawable(context, R.drawable.video_seekbar_thumb);
        mVideoPlayer.setBottomShowProgressBarDrawable(drawable, thumb);
        // Playback starts at the end of the setup, after the options and the callbacks are in
        // place.
        mVideoPlayer.startPlay();
    }
    
    /**
     * 设置视频结束，重新播放界面的数据
     */
    private void setVideoEndData(final CustomDetailVideoPlayer player) {
        // Sets up the end-of-video screen of the given player (inline or fullscreen) with the
        // recommendations and the detail, and handles its restart, share and play-now actions.
        player.setRcmdVideoList(mRcmdVideoList, newsDetailInfo, new CustomDetailVideoPlayer.OnVideoEndClickListener() {
            @Override
            public void onRestart(CommonNewsEntity entity) {
                // Restart replays on the same player whose end view was tapped.
                player.startPlay();
            }
            
            @Override
            public void onShare() {
                // In fullscreen, share info is fetched and shown in the landscape share dialog.
                // Inline, the same request runs with no result listener.
                if (player.isIfCurrentIsFullscreen()) {
                    ApiRequestUtils.requestShareInfoTask(context, newsID, "6", new OnResultDataListener<ShareInfoBean>() {
                        @Override
                        public void onSuccess(ShareInfoBean shareInfo) {
                            DialogHelper.showVideoLandShareDialog(context, shareInfo);
                        }
                        
                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    ApiRequestUtils.requestShareInfoTask(context, newsID, "6", null);
                }
                
            }
            
            @Override
            public void onPlayNow(final int position) {
                // Play-now updates newsID and title from the chosen entry, then 1000 ms later
                // passes the same position to mCarVideoRcmdView.performClick. The VideoInfo read
                // here is only logged.
                currentPosition = 0;
                CommonNewsEntity entity = mRcmdVideoList.get(position);
                if (entity != null) {
                    newsID = entity.getSourceId();
                    VideoInfo info = entity.getVideoInfo();
                    title = entity.getTitle();
                    LogUtils.d(TAG, info.toString());
                    mVideoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCarVideoRcmdView.performClick(position);
                        }
                    }, 1000);
                }
            }
        });
    }
    
    /**
     * 请求评论列表
     */
    private void requestCommentListTask() {
        // Loads the current page of comments for newsID. Labels and recommendations are replaced
        // only on page 1, while the related cars view and the comment count update on every page.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("page", page + "");
        map.put("news_id", newsID);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewCommentList(map), new RxModelSubscriber<RcmdCommentEntity>() {
            @Override
            protected void onSuccess(RcmdCommentEntity rcmdCommentEntity) {
                //参考梯度
                mCarRelatedView.initData(rcmdCommentEntity.getCarList(), newsID);
                mRefreshLayout.onRefreshComplete();
                headerView.setVisibility(View.VISIBLE);
                // The comment area is hidden while the screen is landscape and shown otherwise.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏隐藏
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
                mEmptyView.setVisibility(View.GONE);
                if (rcmdCommentEntity != null) {
                    // Labels and the recommendation list come only from the first page; later
                    // pages leave them and mRcmdVideoList unchanged.
                    if (page == 1) {
                        labelDataList.clear();
                        labelDataList.addAll(rcmdCommentEntity.getLabel());
                        if (labelDataList.size() > 0) {
                            mLabelRecyclerView.setVisibility(View.VISIBLE);
                            mLabelAdapter.notifyDataSetChanged();
                        } else {
                            mLabelRecyclerView.setVisibility(View.GONE);
                        }
                        //相关推荐
                        mRcmdVideoList = rcmdCommentEntity.getRcmdNewsList();
                        mCarVideoRcmdView.initData(mRcmdVideoList);
                    }
                    
                    //评论数
                    mListView.setCommentNum(StringUtils.formatStrToInt(rcmdCommentEntity.getCommentCount()));
                    List<CommentEntity> list = rcmdCommentEntity.getList();
                    if (list != null) {
                        // Page 1 replaces the comments and later pages append to them. A null list
                        // leaves the current comments untouched.
                        if (page == 1) {
                            commentList.clear();
                        }
                        if (list.size() > 0) {
                            commentList.addAll(list);
                        }
                        mListView.notifyDataSetChanged();
                    }
                    commentNums = rcmdCommentEntity.getCommentCount() + "";
                    mCommentFootView.setCommentCount(commentNums);
                    // page moves forward only when another page exists: after a page 1 that
                    // reports more, page becomes 2 and load-more asks for page 2. Otherwise
                    // load-more is turned off.
                    if (rcmdCommentEntity.hasNextPage()) {
                        page++;
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
                //首次滑到评论
                if (isShowFirst) {
                    // The scroll is posted so it runs after layout, when headerView has its
                    // measured height; scrolling by that height lands on the first comment.
                    mNestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mNestedScrollView.scrollTo(0, headerView.getHeight());
                        }
                    });
                    isShowFirst = false;
                }
            }
            
            @Override
            protected void onFailure(int resCode, String msg) {
                mRefreshLayout.onRefreshComplete();
                headerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableLoadMore(false);
                mListView.notifyDataSetChanged();
                
                // The empty state depends on what is already shown. With no comments, code 401
                // counts as "no comments" and hides the empty view, while any other code sets
                // ERROR, which makes the next refresh retry the detail. With comments shown, the
                // status is GONE.
                if (commentList == null || commentList.size() == 0) {
                    if (resCode == 401) {//没有评论
                        mEmptyView.setVisibility(View.GONE);
                        mEmptyBean.setStatus(EmptyBean.Status.GONE);
                    } else {
                        mEmptyBean.setStatus(EmptyBean.Status.ERROR);
                    }
                } else {
                    mEmptyBean.setStatus(EmptyBean.Status.GONE);
                }
                mEmptyView.showEmptyStatus(mEmptyBean);
                //设置高度
                mEmptyView.setTargetHeight(DisplayUtils.getRealScreenHeight(VideoDetailActivity.this)
                        - DisplayUtils.getScreenWidth() * 9 / 16 - DisplayUtils.dp2px(45));
                mListView.notifyDataSetChanged();
                // Code 401 shows no toast; other failures show the network error toast.
                if (resCode == 401) {
                    if (page == 1 && (TextUtils.isEmpty(commentNums) || "0".equals(commentNums))) {
                        //没有更多
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    ToastUtils.showShort(R.string.list_net_error);
                }
            }
        });
    }
    
    //==========================生命周期==========================
    
    @Override
    protected void onPause() {
        // Pauses whichever player is current, fullscreen or inline, and marks the page paused.
        mVideoPlayer.getCurrentPlayer().onVideoPause();
        isPause = true;
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // User info is requested again on every resume.
        ApiRequestUtils.requestUserInfoTask();
        isPause = false;
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // The player is released if a video was prepared or handed to the player.
        if (isPlay || videoInfo != null) {
            // The player is released when a video was prepared or handed to the player.
            mVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
                //重新设置视频播放器的高度
                ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                layoutParams.height = DisplayUtils.getNormalVideoHeight();
                mVideoPlayer.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams params = mCollapsingLayout.getLayoutParams();
                params.height = DisplayUtils.getNormalVideoHeight();
                mCollapsingLayout.setLayoutParams(params);
            }
            return;
        }
        super.onBackPressed();
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            mVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
    
    /**
     * 关注状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // Only an event for the author shown here changes the cached status and the follow button.
        // The recommended-author panel is updated only while it is visible.
        if (authorInfo != null && TextUtils.equals(event.getAuthorId(), authorInfo.getAuthorId())) {
            authorInfo.updateFollowStatus(event.isFollow());
            mIvAuthorFollow.setSelected(event.isFollow());
        }
        if (mRecommendAuthorView.getVisibility() == View.VISIBLE) {
            mRecommendAuthorView.notifyFollowStatus(event);
        }
    }
    
    /**
     * 收藏状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectStateChange(NewsCollectEvent event) {
        // Collect and praise events for other news ids are ignored.
        if (TextUtils.equals(event.getNewsId(), newsID)) {
            mNewsShareView.refreshLikeStatus(event.isCollect());
            mCommentFootView.refreshCollectStatus(event.isCollect());
        }
    }
    
    /**
     * 点赞状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseStateChange(NewsPraiseEvent event) {
        if (TextUtils.equals(event.getNewsId(), newsID)) {
            mNewsShareView.refreshPraiseStatus(event.isPraise());
            mCommentFootView.refreshPraiseStatus(event.isPraise());
        }
    }
    
    /**
     * 登录刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        // After a login, the detail is reloaded so the author row, footer and share view are
        // filled again from a fresh response.
        requestVideoInfoTask();
    }
}
