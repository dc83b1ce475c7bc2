/*
 * Shows one short news post with its author, title, publish time and image grid in a list header,
 * and a paged comment list with a comment footer below it. initViewData reads the post id from the
 * intent, then getNewsInfo fills the header and requestCommentListTask loads the first comment
 * page; pull-to-refresh, posting and deleting repeat these requests. The list callbacks, the
 * footer and the request callbacks all share page, replyType, selPos, feedBack, feedSize and
 * isShowFirst, and the request callbacks reset the values they consumed. The scroll position
 * drives the title bar fade, and collect and praise state arrive through EventBus.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.FollowEvent;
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
import com.cyderix.qctt.ui.app.listener.DoubleClick;
import com.cyderix.qctt.ui.app.listener.DoubleClickListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.home.adapter.HomePhotoGridAdapter;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.home.entity.RcmdCommentEntity;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.home.view.CommentListView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.MobShareUtil;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroNewsDetailActivity extends BaseCustomActivity {

    /**
     * Author strip in the title bar; setTitleBarColor makes it visible only in branches where
     * authorInfo is non-null.
     */
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.iv_title_head)
    ImageView mIvTitleHead;
    @BindView(R.id.iv_title_label)
    ImageView mIvTitleLabel;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;
    @BindView(R.id.tv_title_attention)
    FollowButton mTvTitleAttention;
    /**
     * Not bound by annotation: initViewData takes it from the inflated header, so it is null until
     * then.
     */
    LinearLayout mLayoutAuthor;

    /**
     * Null until getNewsInfo succeeds with author data; setTitleBarColor checks it to choose
     * between the plain title and the author strip, and addAttention reads its follow state.
     */
    private AuthorInfoEntity authorInfo;
    private CustomRefreshLayout mRefreshLayout;
    private CommentListView mListView;
    private CommentFootView mCommentFootView;
    private TextView mTvTitleComment;
    private EmptyView mEmptyView;

    // 头部
    private ImageView ivHead;
    private ImageView ivLabel;
    private TextView tvAuthor;
    private FollowButton tvFollow;
    private TextView tvNewsTitle;
    private TextView tvPublishTime;
    private GridView gridView;
    private ImageView ivShareWechat;
    private ImageView ivShareMoment;
    private ImageView ivShareQq;
    private ImageView ivShareSina;

    /**
     * The footer send callback sets these to "1" and "0" just before submitComment, and
     * submitReplay sends them as comment_new_type and lasting.
     */
    private String commentNewType;
    private String lasting;
    /**
     * Set by the list reply callback and used only while replyType is false: feedBack is sent as
     * feedback and feedSize raises num.
     */
    private String feedBack;
    private int feedSize;
    /**
     * Comes from the intent; when it is empty, sendCommentReward falls back to type "5" for a
     * top-level comment.
     */
    private String rewardType;
    /**
     * The post author's id. getNewsInfo compares it with the logged-in user id to show delete and
     * hide the follow buttons, and addAttention sends it as othoruserid.
     */
    private String otherId;

    /**
     * 列表滚动距离，当滚动到第3个时
     */
    private int commentOffset;
    /**
     * Next comment page to request. Reloads reset it to 1, and it is incremented only when a
     * response reports another page.
     */
    private int page = 1;
    private boolean replyType = true;//回复状态，true：评论，false：回复
    private String newsID;
    /**
     * Index into commentList of the comment being replied to, read for the "reply to" hint.
     */
    private int selPos;
    /**
     * Set after a comment is posted or deleted so that the next successful list load scrolls to
     * the comments once, then cleared there.
     */
    private boolean isShowFirst = false;
    /**
     * Handed to the list view in initViewData and afterwards only cleared and appended to, never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<CommentEntity> commentList = new ArrayList<>();

    /**
     * One shared instance; it starts as LOADING and is switched to OFFLINE when the post is gone.
     */
    private EmptyBean mEmptyBean = new EmptyBean();
    private NewsDetailInfo newsDetailInfo;
    private String isSearch;

    /**
     * 标题栏背景渐变的滚动距离阈值
     */
    private int targetHeight = DisplayUtils.dp2px(130f);
    /**
     * Below this scroll distance the title bar is transparent; between minHeight and targetHeight
     * it fades in; beyond targetHeight it is solid.
     */
    private int minHeight = DisplayUtils.dp2px(100f);
    /**
     * Title shown while no author info is available.
     */
    private String title = "微头条";

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_news_detail_micro);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewData(Bundle state) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListView = findViewById(R.id.listView);
        mEmptyView = findViewById(R.id.emptyView);
        mCommentFootView = findViewById(R.id.comment_foot_view);
        // Inflated without a parent and added as the list header, so it scrolls with the comments
        // and is list position 0.
        View headerView = View.inflate(context, R.layout.header_micro_news_detail, null);
        ivHead = headerView.findViewById(R.id.iv_head);
        ivLabel = headerView.findViewById(R.id.iv_label);
        tvAuthor = headerView.findViewById(R.id.tv_author);
        tvFollow = headerView.findViewById(R.id.tv_follow);
        tvNewsTitle = headerView.findViewById(R.id.tv_news_title);
        tvPublishTime = headerView.findViewById(R.id.tv_publish_time);
        gridView = headerView.findViewById(R.id.gridView);
        mTvTitleComment = headerView.findViewById(R.id.tv_title_comment);

        ivShareWechat = headerView.findViewById(R.id.iv_share_wechat);
        ivShareMoment = headerView.findViewById(R.id.iv_share_moment);
        ivShareQq = headerView.findViewById(R.id.iv_share_qq);
        ivShareSina = headerView.findViewById(R.id.iv_share_sina);
        mLayoutAuthor = headerView.findViewById(R.id.layout_author);
        mListView.addHeaderView(headerView);

        // Load more stays off until a comment page reports that a next page exists.
        mRefreshLayout.setEnableLoadMore(false);//禁用上拉加载

        Intent intent = getIntent();
        if (intent != null) {
            rewardType = intent.getStringExtra("rewardType");
            newsID = intent.getStringExtra("id");
            isSearch = intent.getStringExtra("isSearch");
            // Also copies the post id into the inherited markId.
            markId = newsID;
        }

        // The empty view covers the screen in loading state until getNewsInfo hides it on success
        // or switches it to the removed state.
        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        mEmptyBean.setEmptyRes(R.mipmap.bg_empty_offline);
        mEmptyView.setLoadingStyle("empty");
        mEmptyView.showEmptyStatus(mEmptyBean);
        mEmptyView.setHeaderHeight(UiHelper.getTitleStatusBarHeight(context));

        // Passes commentList and the post id to the list view before any data arrives.
        mListView.initData(commentList, newsID);
        //禁用上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        // The type code "14" is the same one passed to the share requests and to
        // mCommentFootView.initData.
        mCommentFootView.setShareData(newsID, "14");
        // Title bar height plus status bar height plus 10dp; passing it to setSelectionFromTop
        // puts the chosen row just below the title bar with a 10dp gap.
        commentOffset = (int) (getResources().getDimension(R.dimen.title_bar_height) + getResources().getDimension(R.dimen.status_bar_height) + DisplayUtils.dp2px(10));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //listview滑动到标题栏时，改变标题栏背景颜色
                setTitleBarColor(context, mListView, titleBar, title, firstVisibleItem);
            }
        });


        //获取新闻信息
        getNewsInfo();
        //请求评论列表
        requestCommentListTask();
    }

    /**
     * listview滑动到标题栏时改变对应标题栏背景颜色
     *
     * @param listView
     * @param titleBar
     */
    public void setTitleBarColor(Context context, ListView listView, TitleBar titleBar, String title, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            // With firstVisibleItem at 0 this child is the header, and the negative of its top is
            // how far the list has scrolled.
            View view = listView.getChildAt(0);
            if (view != null) {
                //滑动的距离
                float y = -view.getTop();
                // Near the top the bar is transparent, shows the plain title and hides the author
                // strip.
                if (y <= minHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    titleBar.setTitle(this.title);
                    mLayoutTitle.setVisibility(View.INVISIBLE);
                } else if (y > minHeight && y <= targetHeight) {
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));

                    //根据滑动的距离渐变透明
                    float percent = y * 255 / targetHeight;
                    titleBar.getLayoutBg().getBackground().setAlpha((int) percent);
                    // Without author info the bar keeps the text title; with it the author strip
                    // replaces the title.
                    if (authorInfo == null) {
                        titleBar.setTitle(title);
                    } else {
                        mLayoutTitle.setVisibility(View.VISIBLE);
                        titleBar.setTitle("");
                    }
                } else {
                    // Past targetHeight the bar gets the solid title color.
                    titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    if (authorInfo == null) {
                        titleBar.setTitle(title);
                    } else {
                        mLayoutTitle.setVisibility(View.VISIBLE);
                        titleBar.setTitle("");
                    }
                }
            }
        } else if (firstVisibleItem >= 1) {
            // Once the header has scrolled out of view, the bar is always solid.
            titleBar.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            if (authorInfo == null) {
                titleBar.setTitle(title);
            } else {
                mLayoutTitle.setVisibility(View.VISIBLE);
                titleBar.setTitle("");
            }
        }
    }


    @Override
    protected void setListener() {
        //事件绑定
        mTvTitleAttention.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mLayoutAuthor.setOnClickListener(this);
        ivShareWechat.setOnClickListener(this);
        ivShareMoment.setOnClickListener(this);
        ivShareQq.setOnClickListener(this);
        ivShareSina.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        // A double tap on the title bar jumps back to the header; a single tap does nothing.
        titleBar.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                mListView.setSelection(0);
            }

            @Override
            public void onSingleClick(View v) {

            }
        }));
        mCommentFootView.setDetailCommentFootListener(new CommentFootView.DetailCommentFootListener() {
            @Override
            public void onReplyEditHint() {
                // A top-level comment gets a generic hint; a reply names the author of the comment
                // at selPos.
                if (replyType) {
                    mCommentFootView.setHintText("说点什么吧");
                } else {
                    mCommentFootView.setHintText("回复" + commentList.get(selPos).getUserName() + ":");
                }
            }

            @Override
            public void onSendClick(View view) {
                // Sets the two comment flags before submitComment, which passes them on through
                // submitReplay.
                commentNewType = "1";
                lasting = "0";
                submitComment(mCommentFootView.getCommentText());

            }

            @Override
            public void onDialogDismiss(DialogInterface dialogInterface) {
                UiHelper.hideSoftKeyboard(MicroNewsDetailActivity.this);
                // Closing the input dialog without sending turns the next send back into a
                // top-level comment.
                replyType = true;
            }

            @Override
            public void onCommentNumClick(View view) {
                // Position 2 counts the header as 0, and commentOffset keeps that row clear of the
                // title bar.
                mListView.setSelectionFromTop(2, commentOffset);
            }
        });

        //下拉刷新,加载更多
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and reloads the post as well as the
                // comments.
                page = 1;
                getNewsInfo();
                requestCommentListTask();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses page as already advanced by the last successful load.
                requestCommentListTask();
            }
        });

        //评论点击
        mListView.setCommentListener(new CommentListView.CommentListener() {
            @Override
            public void reply(boolean reply, final int position, String feedBack, int feedSize) {
                // Stores the reply target; mCommentFootView.commitReply opens the input, whose
                // hint then reads selPos.
                replyType = reply;
                selPos = position;
                MicroNewsDetailActivity.this.feedBack = feedBack;
                MicroNewsDetailActivity.this.feedSize = feedSize;
                mCommentFootView.commitReply();

            }

            @Override
            public void delete(int pos) {
                DialogUtils.showConfirmAlertDialog(context, "", "确定要删除本条评论吗", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The comment is looked up by pos only when the dialog is confirmed.
                        CommentEntity entity = commentList.get(pos);
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("news_id", newsID);
                        paramsMap.put("commentId", entity.getCommentId());
                        ApiClient.requestResult(ApiFactory.create(HomeApi.class).delOwnCommentInfo(paramsMap), new RxResultSubscriber() {
                            @Override
                            protected void onSuccess(int code, String message) {
                                // After a delete the list reloads from page 1 and scrolls back to
                                // the comments.
                                page = 1;
                                isShowFirst = true;
                                ToastUtils.showShort("删除成功");
                                requestCommentListTask();
                            }

                            @Override
                            protected void onFailure(int code, String message) {
                                ToastUtils.showShort(message);
                            }
                        });
                    }
                });
            }
        });

        mEmptyView.onRefreshListener(mRefreshLayout, mEmptyBean);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_share_wechat:
                // Each share button first fetches share info for this post; a failed fetch is
                // ignored without feedback.
                ApiRequestUtils.requestShareInfoTask(context, newsID, "14", new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        // Shares only if the target app is reported installed, otherwise shows a
                        // toast.
                        if (MobShareUtil.isWeixinAvilible(context)) {
                            MobShareUtil.share2WeChat(context, shareInfoBean);
                        } else {
                            ToastUtils.showShort("手机未安装微信");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.iv_share_moment:
                ApiRequestUtils.requestShareInfoTask(context, newsID, "14", new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        if (MobShareUtil.isWeixinAvilible(context)) {
                            MobShareUtil.share2Moments(context, shareInfoBean);
                        } else {
                            ToastUtils.showShort("手机未安装微信");
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.iv_share_qq:
                ApiRequestUtils.requestShareInfoTask(context, newsID, "14", new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        MobShareUtil.share2QQ(context, shareInfoBean);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.iv_share_sina:
                ApiRequestUtils.requestShareInfoTask(context, newsID, "14", new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        MobShareUtil.share2Sina(context, shareInfoBean);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case R.id.layout_title:
                // Only navigates while the strip is visible, which happens only after authorInfo
                // has been set.
                if (mLayoutTitle.getVisibility() == View.VISIBLE) {
                    //跳转至作者页面
                    Intent intent = new Intent(context, TtkHomePageActivity.class);
                    intent.putExtra("authorId", authorInfo.getAuthorId());
                    intent.putExtra("authorName", authorInfo.getAuthorName());
                    context.startActivity(intent);
                }
                break;
            case R.id.layout_author:
                // The header author row checks authorInfo directly instead of the strip's
                // visibility.
                if (authorInfo != null) {
                    //跳转至作者页面
                    Intent intent = new Intent(context, TtkHomePageActivity.class);
                    intent.putExtra("authorId", authorInfo.getAuthorId());
                    intent.putExtra("authorName", authorInfo.getAuthorName());
                    context.startActivity(intent);
                }
                break;
            // Both follow buttons share one handler; a guest is asked to log in first and then
            // follows after a successful login.
            case R.id.tv_follow:
            case R.id.tv_title_attention:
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
                break;
        }

    }

    /**
     * 添加关注
     */
    private void addAttention() {
        // Sends "2" when the author is already followed and "1" otherwise, so one request toggles
        // the state.
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("othoruserid", otherId);
        if (authorInfo.isFollowed()) {
            paramsMap.put("type", "2");//取消关注
        } else {
            paramsMap.put("type", "1");//添加关注
        }
        //开始请求动画
        mTvTitleAttention.startLoading();
        // Both buttons show loading together and both are updated or stopped in the callback.
        tvFollow.startLoading();
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addAttention(paramsMap), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // Flips from the state at response time: a followed author becomes status 0 and
                // both buttons are deselected, otherwise status 1 and both are selected.
                if (authorInfo.isFollowed()) {
                    authorInfo.setFollowStatus(0);
                    tvFollow.setSelected(false);
                    mTvTitleAttention.setSelected(false);
                } else {
                    authorInfo.setFollowStatus(1);
                    tvFollow.setSelected(true);
                    mTvTitleAttention.setSelected(true);
                }

                // Broadcasts the new state with the author id so other screens can update their
                // follow buttons.
                FollowEvent event = new FollowEvent();
                event.setAuthorId(authorInfo.getAuthorId());
                event.setFollow(authorInfo.isFollowed());
                EventBusHelper.sendFollowState(event);

            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
                //停止请求动画
                mTvTitleAttention.stopLoading();
                tvFollow.stopLoading();
            }
        });
    }

    /**
     * 获取新闻信息
     */
    private void getNewsInfo() {
        // Fills the header, the title bar author strip and the footer from one detail response.
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("id", newsID);
        ParameterUtils.filterParameter(paramsMap);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getMicroNewDetailInfo(paramsMap), new RxModelSubscriber<NewsDetailInfo>() {
            @Override
            protected void onSuccess(NewsDetailInfo newsDetailInfo) {
                mEmptyView.setVisibility(View.GONE);
                MicroNewsDetailActivity.this.newsDetailInfo = newsDetailInfo;
                authorInfo = newsDetailInfo.getAuthorInfo();
                if (authorInfo != null) {
                    otherId = authorInfo.getAuthorId();
                    // Own posts get a "delete" action in the title bar, which leads to
                    // onRightClick.
                    if (TextUtils.equals(UserHelper.getUserId(), otherId)) {
                        titleBar.setRightText("删除");
                        titleBar.setRightTextColor(ContextCompat.getColor(context, R.color.text_gray_title));
                    }

                    // Own posts hide both follow buttons; other authors' posts show them.
                    if (TextUtils.equals(otherId, UserHelper.getUserId())) {
                        mTvTitleAttention.setVisibility(View.GONE);
                        tvFollow.setVisibility(View.GONE);
                    } else {
                        mTvTitleAttention.setVisibility(View.VISIBLE);
                        tvFollow.setVisibility(View.VISIBLE);
                    }

                    ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), mIvTitleHead);
                    ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), ivHead);
                    mIvTitleLabel.setImageResource(authorInfo.getLabel());
                    ivLabel.setImageResource(authorInfo.getLabel());
                    mTvTitleName.setText(authorInfo.getAuthorName());
                    tvAuthor.setText(authorInfo.getAuthorName());
                    tvFollow.setSelected(authorInfo.isFollowed());
                    mTvTitleAttention.setSelected(authorInfo.isFollowed());
                }

                tvNewsTitle.setText(newsDetailInfo.getTitle());
                tvPublishTime.setText(newsDetailInfo.getPublishTime());

                HomePhotoGridAdapter adapter = new HomePhotoGridAdapter(context, newsDetailInfo.getPicUrlList(), HomePhotoGridAdapter.TYPE_DETAIL);
                String[] imgs = newsDetailInfo.getPicUrlList();
                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                // Picks the grid shape from the image count: 1 image gives one column at screen
                // width minus 40dp, 4 images give two columns at 250dp, and any other count, such
                // as 5, gives three columns at full width.
                if (imgs.length == 1) {
                    gridView.setNumColumns(1);
                    layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40);
                } else if (imgs.length == 4) {
                    gridView.setNumColumns(2);
                    layoutParams.width = DisplayUtils.dp2px(250);
                } else {
                    gridView.setNumColumns(3);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                gridView.setLayoutParams(layoutParams);
                gridView.setAdapter(adapter);

                // The footer gets the loaded detail, the post id and the same type code "14".
                mCommentFootView.initData(newsDetailInfo, newsID, "14");

            }

            @Override
            protected void onFailure(int code, String message) {
                // For 404 or 401 the post is treated as deleted: the empty view shows the removed
                // message and the list, the footer and the title bar right text are hidden.
                if (code == 404 || code == 401) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyBean.setStatus(EmptyBean.Status.OFFLINE).setEmptyDesc("内容已经被删除了~");
                    mEmptyView.showEmptyStatus(mEmptyBean);
                    mListView.setVisibility(View.GONE);
                    mCommentFootView.setVisibility(View.GONE);
                    titleBar.getTvRight().setVisibility(View.GONE);
                } else {
                    // Other failures remove the loading cover and only show a network error toast.
                    mEmptyView.setVisibility(View.GONE);
                    ToastUtils.showShort(R.string.list_net_error);
                }
            }
        });
    }

    /**
     * 评论/回复
     *
     * @param input
     */
    private void submitComment(final String input) {
        // Checks in order: network, post id, non-empty input, then login; the first failing check
        // shows a toast and stops.
        if (!NetUtils.isConnected(context)) {
            ToastUtils.showShort(R.string.net_disconnect);
            return;
        }

        if (TextUtils.isEmpty(newsID)) {
            ToastUtils.showShort("获取失败！");
            return;
        }
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showShort("评论内容不能为空！");
            return;
        }
        // A guest sends the same input after logging in.
        if (UserHelper.isLogin()) {
            submitReplay(input);
        } else {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    submitReplay(input);
                }
            });
        }
    }

    private void submitReplay(final String input) {
        // The loading dialog is dismissed in both result callbacks.
        DialogUtils.showSendLoadingDialog(context);
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("news_id", newsID);
        paramsMap.put("content", input);
        paramsMap.put("user_name", UserHelper.getUserName());
        paramsMap.put("user_logo", UserHelper.getAvatar());
        paramsMap.put("lasting", lasting);
        paramsMap.put("comment_new_type", commentNewType);
        int num;
        // A top-level comment sends target 0, feedback 0 and num 1; a reply sends the stored
        // feedBack and num 2 + feedSize, so feedSize 3 gives "5".
        if (replyType) {
            paramsMap.put("target", "0");
            paramsMap.put("feedback", "0");
            num = 1;
        } else {
            paramsMap.put("feedback", feedBack);
            num = 2 + feedSize;
        }
        paramsMap.put("num", "" + num);
        ParameterUtils.filterParameter(paramsMap);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).setComment(paramsMap), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // sendCommentReward runs before replyType is reset, so it still sees whether this
                // was a reply.
                mCommentFootView.hideDialog();
                DialogUtils.dismissLoadingDialog();
                sendCommentReward();
                replyType = true;
                page = 1;
                isShowFirst = true;
                ToastUtils.showShort("评论成功");
                requestCommentListTask();

            }

            @Override
            protected void onFailure(int code, String message) {
                DialogUtils.dismissLoadingDialog();
                // Code 402 shows the banned dialog with the server message; any other failure
                // shows the message as a toast.
                if (code == 402) {
                    DialogHelper.showBannedDialog(context, message);
                } else {
                    ToastUtils.showShort(message);
                }
                // Either result returns the footer to top-level comment mode.
                replyType = true;

            }
        });
    }

    /**
     * 发送评论、回复奖励
     */
    private void sendCommentReward() {
        // A reply earns type "8"; a top-level comment uses rewardType from the intent, or "5" when
        // it is empty.
        String type = "";
        if (!replyType) {
            type = "8";
        } else {
            if (!TextUtils.isEmpty(rewardType)) {
                type = rewardType;
            } else {
                type = "5";
            }
        }

        // Requested only for a logged-in user.
        if (UserHelper.isLogin()) {
            ApiRequestUtils.doAddGoldScoreTask(type);
        }

    }

    /**
     * 获取评论列表
     */
    private void requestCommentListTask() {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("news_id", newsID);
        // Requests the current page; success may advance it.
        paramsMap.put("page", page + "");
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewCommentList(paramsMap), new RxModelSubscriber<RcmdCommentEntity>() {
            @Override
            protected void onSuccess(RcmdCommentEntity entity) {
                // Each success stops the refresh spinner and updates the comment count in the list
                // and the footer.
                mTvTitleComment.setVisibility(View.VISIBLE);
                mRefreshLayout.onRefreshComplete();
                mListView.setCommentNum(StringUtils.formatStrToInt(entity.getCommentCount()));
                mCommentFootView.setCommentCount(entity.getCommentCount());
                // Page 1 replaces the list; later pages append, and an empty or null page adds
                // nothing.
                if (page == 1) {
                    commentList.clear();
                }

                if (entity.getList() != null && entity.getList().size() > 0) {
                    commentList.addAll(entity.getList());
                }

                //是否有下一页
                if (entity.hasNextPage()) {
                    // Example: page 1 with more to come turns load more on and moves page to 2 for
                    // the next onLoadMore.
                    mRefreshLayout.setEnableLoadMore(true);
                    page++;
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }

                mListView.notifyDataSetChanged();
                // Only after a post or delete does the list jump to the comment section, and only
                // once.
                if (isShowFirst) {
                    mListView.setSelectionFromTop(2, commentOffset);
                    isShowFirst = false;
                }

            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshComplete();
                // Code 401 stops the spinner without a toast; other codes also show a network
                // error.
                if (code != 401) {
                    ToastUtils.showShort(R.string.list_net_error);
                }
                mListView.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The post is deleted only after the confirm button; the other button does nothing.
        DialogUtils.showAlertDialog(context, "", "确定要删除这条微头条吗？", "再想想", "删除", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelMicroNewsTask();
            }
        });
    }

    private void doDelMicroNewsTask() {
        HashMap<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("id", newsID);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).delMicroNews(paramsMap), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                // Leaves the screen once the server accepts the delete.
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Requests user info each time the screen returns to the foreground.
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectStateChange(NewsCollectEvent event) {
        // Ignores events for other posts; a match updates only the footer's collect icon.
        if (TextUtils.equals(event.getNewsId(), newsID)) {
            mCommentFootView.refreshCollectStatus(event.isCollect());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseStateChange(NewsPraiseEvent event) {
        // Same id filter as above, for the footer's praise state.
        if (TextUtils.equals(event.getNewsId(), newsID)) {
            mCommentFootView.refreshPraiseStatus(event.isPraise());
        }
    }
}
