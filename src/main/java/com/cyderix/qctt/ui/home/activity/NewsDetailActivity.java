/*
 * Shows one news article as a WebView header above a paged comment list, with an author strip,
 * share bar, recommendations and related cars filled in from network calls. initViewData reads the
 * intent, builds loadUlr with the saved font size and loads the page. When the page's script
 * reports load finished through JsInterface, the isFirstLoad-guarded block injects the font size,
 * region and version, fetches detail info and comments, and reveals the list. Pull-to-refresh
 * resets page and isFirstLoad and reloads the URL, so the same path runs again. Fields such as
 * replyType, selPos, feedBack and feedSize carry the reply target into submitReplay, and
 * authorInfo drives both the title bar and follow toggling.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.cache.sp.GuideSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.listener.DoubleClick;
import com.cyderix.qctt.ui.app.listener.DoubleClickListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.view.DetailCarRelatedView;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.home.entity.RcmdCommentEntity;
import com.cyderix.qctt.ui.home.view.CommentFootView;
import com.cyderix.qctt.ui.home.view.CommentListView;
import com.cyderix.qctt.ui.home.view.FontSizeRule;
import com.cyderix.qctt.ui.home.view.NewsDetailRcmdView;
import com.cyderix.qctt.ui.home.view.NewsShareView;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.FollowButton;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.PosterShareView;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.webview.ActionSelectListener;
import com.cyderix.qctt.ui.widget.webview.CustomActionWebView;
import com.cyderix.qctt.ui.widget.webview.JsInterface;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.AppUtils;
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

public class NewsDetailActivity extends BaseCustomActivity {

    /**
     * The author head, label, name and follow button in the title bar's author strip, filled by
     * getNewsInfo and made visible by setTitleBarColor only once authorInfo is non-null.
     */
    @BindView(R.id.iv_title_head)
    ImageView mIvTitleHead;
    @BindView(R.id.iv_title_label)
    ImageView mIvTitleLabel;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;
    @BindView(R.id.tv_title_attention)
    FollowButton mTvTitleAttention;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    /**
     * Guide overlay shown while GuideSpHelper still reports it due; a click hides it and records
     * that through GuideSpHelper.hideNewsDetailGuide.
     */
    @BindView(R.id.layout_guide)
    RelativeLayout mLayoutGuide;
    /**
     * Poster view made visible only after requestShareInfoTask returns share data for the selected
     * text.
     */
    @BindView(R.id.posterShareView)
    PosterShareView mPosterShareView;

    /**
     * Starts from the "title" extra; if that is empty, onReceivedTitle fills it with the page
     * title. It is shown in the title bar whenever no author info exists.
     */
    private String title;
    /**
     * Author id sent as "othoruserid" by addAttention; it stays null until getNewsInfo succeeds
     * with author info.
     */
    private String otherId;
    /**
     * Set to "0" in onSendClick before every submission and sent as the "lasting" parameter.
     */
    private String lasting;
    /**
     * Optional reward type from the intent; sendCommentReward uses it only for top-level comments.
     */
    private String rewardType;
    private String newsID;
    private String isSearch;
    /**
     * Starts empty so settingWeb and the host comparison in shouldOverrideUrlLoading have a string
     * even when the intent is null.
     */
    private String loadUlr = "";

    private JsInterface mJsInterface;

    /**
     * Next comment page to request. A value of 1 makes requestCommentListTask replace the list
     * rather than append, and it advances only when the server reports another page.
     */
    private int page = 1;
    /**
     * Index into commentList of the comment being replied to; the reply hint reads the user name
     * from it.
     */
    private int selPos;
    /**
     * The same list instance is handed to mListView.initData, so clearing or appending here
     * followed by notifyDataSetChanged updates the rows.
     */
    private List<CommentEntity> commentList = new ArrayList<>();
    private NewsDetailInfo newsDetailInfo;
    private AuthorInfoEntity authorInfo;
    /**
     * True means a top-level comment and false means a reply. It is reset to true after every send
     * result and when the input dialog closes, so the next opening defaults to top-level.
     */
    private boolean replyType = true;
    /**
     * Comment id of the reply target, sent as "feedback" when replyType is false.
     */
    private String feedBack;
    /**
     * Size reported by the list's reply callback; submitReplay sends it plus 2 as "num".
     */
    private int feedSize;
    /**
     * Set after a successful post or delete so the next comment load scrolls to the comment area,
     * then cleared.
     */
    private boolean isShowFirst = false;
    /**
     * Raised by onReceivedError and consumed, then reset, by the next onPageFinished.
     */
    private boolean isNetError = false;
    private EmptyBean mEmptyBean = new EmptyBean();
    /**
     * Lets the post-load setup in webViewLoadFinished run once per load. Refresh sets it back to
     * true.
     */
    private boolean isFirstLoad = true;

    /**
     * Scroll thresholds in pixels for the title bar: at or below minHeight it is transparent,
     * between the two it fades in, and above targetHeight it is opaque.
     */
    private int targetHeight = DisplayUtils.dp2px(130);
    private int minHeight = DisplayUtils.dp2px(100);

    private ProgressBar mProgress;
    private CustomActionWebView mWebView;
    private CommentListView mListView;
    private EmptyView mEmptyView;
    private CustomRefreshLayout mRefreshLayout;

    private TextView mTvTitleComment;
    /**
     * Title bar height plus status bar height plus 10dp. For example, with a 48dp bar and a 24dp
     * status bar it is 82dp, so setSelectionFromTop(2, commentOffset) puts the first comment row
     * just below the bars. Index 2 is the first row after the two headers added in initViewData.
     */
    private int commentOffset;

    private CommentFootView mCommentFootView;
    private NewsShareView mNewsShareView;
    private NewsDetailRcmdView mRecommendSlideView;
    private DetailCarRelatedView mCarRelatedView;

    /**
     * Set to "1" in onSendClick and sent as "comment_new_type".
     */
    private String commentNewType;


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_news_detail);
        // Subscribes this activity to the collect and praise events handled at the end of the
        // class; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListView = findViewById(R.id.listView);
        mEmptyView = findViewById(R.id.emptyView);
        mCommentFootView = findViewById(R.id.comment_foot_view);
        mProgress = findViewById(R.id.progress);
        //加载网页布局
        View webHeaderView = View.inflate(context, R.layout.header_news_detail_webview, null);
        //找到网页控件
        mWebView = webHeaderView.findViewById(R.id.webView);
        mWebView.setFocusable(false);
        mListView.addHeaderView(webHeaderView);
        //加载资讯详情布局
        View newsHeaderView = View.inflate(this, R.layout.header_news_detail, null);
        mRecommendSlideView = newsHeaderView.findViewById(R.id.recommendSlideView);
        mCarRelatedView = newsHeaderView.findViewById(R.id.carRelatedView);
        mTvTitleComment = newsHeaderView.findViewById(R.id.tv_title_comment);
        mNewsShareView = newsHeaderView.findViewById(R.id.newsShareView);
        mListView.addHeaderView(newsHeaderView);
        //禁用上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        Intent mIntent = getIntent();
        if(mIntent != null){
            title = mIntent.getStringExtra("title");
            // The font size multiple for the saved level is appended as a query parameter. The &
            // separator presumes the "url" extra already carries a query string.
            loadUlr = mIntent.getStringExtra("url") + "&fontSize="
                    + WebUtils.getFontSizeMultiple(AppSpHelper.getFontSizeLevel());
            rewardType = mIntent.getStringExtra("rewardType");
            newsID = mIntent.getStringExtra("id");
            isSearch = mIntent.getStringExtra("isSearch");
            markId = newsID;
        }
        mNewsShareView.setType(newsID, "1");
        // The empty view stays in the loading state until webViewLoadFinished hides it or
        // onPageFinished switches it to the error state.
        mEmptyBean.setStatus(EmptyBean.Status.LOADING);
        mEmptyView.setLoadingStyle("empty");
        mEmptyView.showEmptyStatus(mEmptyBean);
        mListView.initData(commentList, newsID);
        settingWeb();
        //注册JS交互接口
        mJsInterface = new JsInterface(this);
        // The page's script reaches this object under the name "valueListener"; its follow and
        // load-finished callbacks are handled in setListener.
        mWebView.addJavascriptInterface(mJsInterface, "valueListener");
        //禁用上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        mCommentFootView.setShareData(newsID, "1");
        // Combines the two dimensions and 10dp into one pixel offset used by both jumps to the
        // comment area.
        commentOffset = (int) (getResources().getDimension(R.dimen.title_bar_height)
                + getResources().getDimension(R.dimen.status_bar_height) + DisplayUtils.dp2px(10));
        //列表滑动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Recomputes the title bar background, title and author strip on every scroll
                // callback.
                setTitleBarColor(context, mListView, titleBar, title, firstVisibleItem);
            }
        });
        //数据请求
        getNewsInfo();
        // Handles the custom text-selection menu: the search action opens SearchActivity with the
        // selection, the poster action fetches share info and then shows mPosterShareView, and the
        // copy action puts the selected text on the clipboard.
        mWebView.setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String title, final String data) {
                switch (title) {
                    case "搜索":
                        Intent mIntent = new Intent(context, SearchActivity.class);
                        mIntent.putExtra("data", data);
                        startActivity(mIntent);
                        break;

                    case "海报分享":
                        // The loading dialog is dismissed on both success and failure of the
                        // share-info request.
                        DialogUtils.showLoadingDialog(context, "正在加载...", false);
                        ApiRequestUtils.requestShareInfoTask(context, newsID, "1", new OnResultDataListener<ShareInfoBean>() {
                            @Override
                            public void onSuccess(ShareInfoBean shareInfoBean) {
                                DialogUtils.dismissLoadingDialog();
                                mPosterShareView.initData(shareInfoBean, data);
                                mPosterShareView.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onFailure() {
                                DialogUtils.dismissLoadingDialog();
                            }
                        });
                        break;

                    case "拷贝":
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(data);
                        break;

                    default:
                        break;
                }
                LogUtils.d(TAG, title + ":" + data);
            }
        });

        if (GuideSpHelper.isShowNewsDetailGuide()) {
            mLayoutGuide.setVisibility(View.VISIBLE);
        } else {
            mLayoutGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Only when the web header is the first visible row is the scroll distance measured, as the
     * negated top of that row. Distance at or under minHeight gives a transparent bar and no
     * title. Distance up to targetHeight gives a bar whose alpha is 255 times distance over
     * targetHeight. Anything further, or any later first row, gives an opaque bar.
     */
    public void setTitleBarColor(Context context, ListView lv, TitleBar tb, String title, int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = lv.getChildAt(firstVisibleItem);
            // getChildAt can return null before the list has laid out its rows, in which case
            // nothing changes.
            if (firstVisibleItemView != null) {
                /* *
                 * 获取滑动距离：
                 * 当第0个item回滚到最顶部的时候，getTop()一直不机变=0。
                 * 所以（getTop()负值 * -1）得到的值就是滑动的高。
                 */
                int value = -firstVisibleItemView.getTop();
                // The author strip is hidden here, so it can be tapped only after scrolling past
                // minHeight.
                if (value <= minHeight) {
                    tb.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    tb.setTitle("");
                    mLayoutTitle.setVisibility(View.INVISIBLE);
                } else if (value > minHeight && value <= targetHeight) {
                    tb.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    tb.getLayoutBg().getBackground().setAlpha((int)((255f*value)/targetHeight));
                    // Shows the author strip instead of a text title when author info has loaded;
                    // otherwise the article title is shown.
                    if (authorInfo != null) {
                        mLayoutTitle.setVisibility(View.VISIBLE);
                        tb.setTitle("");
                    } else {
                        tb.setTitle(title);
                    }
                } else {
                    tb.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
                    if (authorInfo != null) {
                        mLayoutTitle.setVisibility(View.VISIBLE);
                        tb.setTitle("");
                    } else {
                        tb.setTitle(title);
                    }
                }
            }
        } else if (firstVisibleItem >= 1){
            tb.getLayoutBg().setBackgroundColor(ContextCompat.getColor(context, R.color.bg_title_bar));
            if (authorInfo != null) {
                mLayoutTitle.setVisibility(View.VISIBLE);
                tb.setTitle("");
            } else {
                tb.setTitle(title);
            }
        }
    }

    @Override
    protected void setListener() {
        mTvTitleAttention.setOnClickListener(this);
        mLayoutTitle.setOnClickListener(this);
        mLayoutGuide.setOnClickListener(this);

        // A double tap on the title bar jumps back to the top of the list; a single tap does
        // nothing.
        titleBar.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                mListView.setSelection(0);
            }

            @Override
            public void onSingleClick(View v) {

            }
        }));

        mCommentFootView.setDetailCommentFootListener(new CommentFootView.DetailCommentFootListener() {
            @Override
            public void onReplyEditHint() {
                // When replyType is false, selPos must still index a row in commentList, because
                // the hint reads that comment's user name.
                if (replyType) {
                    mCommentFootView.setHintText("说点什么吧");
                } else {
                    mCommentFootView.setHintText("回复" + commentList.get(selPos).getUserName() + ":");
                }
            }

            @Override
            public void onSendClick(View view) {
                // Both values are set before submitComment so submitReplay sends them with the
                // comment.
                commentNewType = "1";
                lasting = "0";
                submitComment(mCommentFootView.getCommentText());
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                // Closing the input dialog also drops any pending reply target.
                UiHelper.hideSoftKeyboard(NewsDetailActivity.this);
                replyType = true;
            }

            @Override
            public void onCommentNumClick(View view) {
                // Jumps so that the first comment row sits commentOffset pixels from the top.
                mListView.setSelectionFromTop(2, commentOffset);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh only reloads the page. Detail info and the first comment page are
                // fetched again by webViewLoadFinished because isFirstLoad is true again, and
                // onPageFinished ends the refresh spinner.
                page = 1;
                isFirstLoad = true;
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(loadUlr);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the page value that the previous successful load already advanced.
                requestCommentListTask();
            }
        });

        mListView.setCommentListener(new CommentListView.CommentListener() {

            @Override
            public void reply(boolean replyFlag, int position, String commentId, int size) {
                // Records the reply target for the hint and for submitReplay before the foot
                // view's commitReply is called.
                replyType = replyFlag;
                selPos = position;
                feedBack = commentId;
                feedSize = size;
                mCommentFootView.commitReply();
            }

            @Override
            public void delete(final int pos) {
                // After confirmation, the comment id is read from commentList at that moment and
                // sent with the news id. On success the list reloads from page 1 and scrolls to
                // the comment area; a failure changes nothing.
                DialogUtils.showConfirmAlertDialog(context, "", "确定要删除本条评论吗", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommentEntity commentEntity = commentList.get(pos);
                        HashMap<String, String> commentMap = new HashMap<>();
                        commentMap.put("news_id", newsID);
                        commentMap.put("commentId", commentEntity.getCommentId());

                        ApiClient.requestResult(ApiFactory.create(HomeApi.class).delOwnCommentInfo(commentMap), new RxResultSubscriber() {
                            @Override
                            protected void onSuccess(int code, String msg) {
                                page = 1;
                                isShowFirst = true;
                                ToastUtils.showShort("删除成功");
                                requestCommentListTask();
                            }

                            @Override
                            protected void onFailure(int code, String msg) {
                            }
                        });
                    }
                });
            }
        });

        // mEmptyView gets the refresh layout and the shared mEmptyBean, whose status initViewData
        // and onPageFinished set.
        mEmptyView.onRefreshListener(mRefreshLayout, mEmptyBean);

        mJsInterface.setFollowChangeListener(new JsInterface.FollowChangeListener() {
            @Override
            public void onFollowChange() {
                MobclickAgent.onEvent(context, "ClickFocusNum");
                if(UserHelper.isLogin()){
                    addAttention();
                }else{
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            addAttention();
                        }
                    });
                }
            }

            @Override
            public void webViewLoadFinished() {
                // Posting to runOnUiThread keeps the view changes below on the main thread
                // whichever thread the script callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once per page load: it pushes font size, province and app version
                        // into the page's script functions, fetches detail info and the first
                        // comment page, then swaps the empty view for the list, foot bar and font
                        // button.
                        if (isFirstLoad) {
                            resetFontSize(AppSpHelper.getFontSizeLevel());
                            mWebView.loadUrl("javascript:regionName('" + CitySpHelper.getProVince() + "')");
                            mWebView.loadUrl("javascript:judgeVersion('" + AppUtils.getVersionName(context) +"')");

                            // WRAP_CONTENT lets the WebView take the height of its content inside
                            // the list header.
                            ViewGroup.LayoutParams linearParams = mWebView.getLayoutParams();
                            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mWebView.setLayoutParams(linearParams);
                            WebUtils.addImageLoadListener(mWebView);
                            getNewsInfo();
                            requestCommentListTask();
                            mNewsShareView.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.VISIBLE);
                            mCommentFootView.setVisibility(View.VISIBLE);
                            titleBar.getTvRight().setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            isFirstLoad = false;
                        }
                        // Forces the bar to full and then hides it 100ms later, whether or not
                        // this was the first load.
                        mProgress.setProgress(100);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                });
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_title:
                // setTitleBarColor makes the strip visible only when authorInfo is non-null, so
                // the author id and name can be read here.
                if(mLayoutTitle.getVisibility() == View.VISIBLE){
                    Intent intent = new Intent(context, TtkHomePageActivity.class);
                    intent.putExtra("authorId", authorInfo.getAuthorId());
                    intent.putExtra("authorName", authorInfo.getAuthorName());
                    context.startActivity(intent);
                }
                break;

            case R.id.tv_title_attention:
                if (UserHelper.isLogin()) {
                    // Same login gate as the in-page follow callback.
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

            case R.id.layout_guide:
                mLayoutGuide.setVisibility(View.GONE);
                // Records through GuideSpHelper that the guide was dismissed, so later visits skip
                // it.
                GuideSpHelper.hideNewsDetailGuide();
                break;

            default:
                break;
        }
    }

    /**
     * Toggles following the article's author. It needs otherId and authorInfo from getNewsInfo.
     * Type "2" is sent when already followed and "1" otherwise. On success it flips the stored
     * status, updates the title button, tells the page through IsUserFollow, and broadcasts a
     * FollowEvent with the new state.
     */
    private void addAttention() {
        HashMap<String, String> attentionMap = new HashMap<>(16);
        attentionMap.put("othoruserid", otherId);
        if(authorInfo.isFollowed()){
            attentionMap.put("type", "2");
        }else{
            attentionMap.put("type", "1");
        }
        mTvTitleAttention.startLoading();
        ApiClient.requestResult(this,
                ApiFactory.create(UserApi.class).addAttention(attentionMap), new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        if (authorInfo.isFollowed()) {
                            // The status is flipped locally from its value before the request, not
                            // read back from the server.
                            authorInfo.setFollowStatus(0);
                            mTvTitleAttention.setSelected(false);
                            mWebView.loadUrl("javascript:IsUserFollow(" + UserHelper.getUserId() + "," + authorInfo.getFollowStatus() + ")");
                        } else {
                            authorInfo.setFollowStatus(1);
                            mTvTitleAttention.setSelected(true);
                            mWebView.loadUrl("javascript:IsUserFollow(" + UserHelper.getUserId() + "," + authorInfo.getFollowStatus() + ")");
                        }
                        FollowEvent followEvent = new FollowEvent();
                        followEvent.setAuthorId(authorInfo.getAuthorId());
                        followEvent.setFollow(authorInfo.isFollowed());
                        EventBusHelper.sendFollowState(followEvent);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // On failure the button's loading state is stopped and the server message
                        // is shown.
                        mTvTitleAttention.stopLoading();
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Fetches article detail for newsID and isSearch. On success it stores newsDetailInfo and
     * authorInfo, fills the author strip, sends the follow state into the page, logs an analytics
     * event by news type, and passes the detail to the foot and share views. A 404 shows the list
     * while hiding the comment bar and font button.
     */
    private void getNewsInfo() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("newsId", newsID);
        params.put("isSearch", isSearch);
        ParameterUtils.filterParameter(params);

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewDetailInfo(params), new RxModelSubscriber<NewsDetailInfo>() {
            @Override
            protected void onSuccess(NewsDetailInfo newsDetailInfo) {
                NewsDetailActivity.this.newsDetailInfo = newsDetailInfo;
                authorInfo = newsDetailInfo.getAuthorInfo();
                if (authorInfo != null) {
                    otherId = newsDetailInfo.getAuthorInfo().getAuthorId();
                    // The follow button is hidden on the reader's own article. TextUtils.equals is
                    // also true when both ids are null.
                    if (TextUtils.equals(otherId, UserHelper.getUserId())) {
                        mTvTitleAttention.setVisibility(View.GONE);
                    } else {
                        mTvTitleAttention.setVisibility(View.VISIBLE);
                    }
                    mWebView.loadUrl("javascript:IsUserFollow('" + UserHelper.getUserId() + "','" + newsDetailInfo.getAuthorInfo().getFollowStatus() + "')");
                    ImageLoadHelper.loadCircleHeadImage(context, authorInfo.getAvatar(), mIvTitleHead);
                    // A positive label value is used directly as a drawable resource id; zero or
                    // less hides the label icon.
                    if (authorInfo.getLabel() > 0) {
                        mIvTitleLabel.setVisibility(View.VISIBLE);
                        mIvTitleLabel.setImageResource(authorInfo.getLabel());
                    } else {
                        mIvTitleLabel.setVisibility(View.GONE);
                    }
                    mTvTitleName.setText(authorInfo.getAuthorName());
                    mTvTitleAttention.setSelected(authorInfo.isFollowed());
                }
                // Types 1, 2 and 3 each log a distinct analytics event; any other type logs
                // nothing.
                setMobClickAgent(newsDetailInfo.getNewsType());
                mCommentFootView.initData(NewsDetailActivity.this.newsDetailInfo, newsID, "1");
                mNewsShareView.initData(NewsDetailActivity.this.newsDetailInfo, newsID, "1");
            }

            @Override
            protected void onFailure(int code, String msg) {
                // 404时隐藏底部评论栏，显示列表
                if (code == 404) {
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mCommentFootView.setVisibility(View.GONE);
                    titleBar.getTvRight().setVisibility(View.GONE);
                }
            }
        });
    }

    private void setMobClickAgent(int type) {
        switch (type) {
            case 1:
                MobclickAgent.onEvent(context, "ClickOriginArticle");
                break;

            case 2:
                MobclickAgent.onEvent(context, "ClickHeadlineGuestArticle");
                break;

            case 3:
                MobclickAgent.onEvent(context, "ClickGrabArticle");
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order: connectivity, a news id, then non-empty text, each showing a toast and
     * returning on failure. Only then is login required, and after a successful login the same
     * text is submitted.
     */
    private void submitComment(final String commentText) {
        if (!NetUtils.isConnected(context)) {
            ToastUtils.showShort(R.string.net_disconnect);
            return;
        }
        if (TextUtils.isEmpty(newsID)) {
            ToastUtils.showShort("获取失败！");
            return;
        }
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.showShort("评论内容不能为空！");
            return;
        }

        if (UserHelper.isLogin()) {
            submitReplay(commentText);
        } else {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    submitReplay(commentText);
                }
            });
        }
    }

    /**
     * For a top-level comment it sends target and feedback "0" with num 1. For a reply it sends
     * the target comment id as feedback and feedSize + 2 as num; for example, feedSize 3 sends
     * "5". On success the list reloads from page 1 and scrolls to the comments.
     */
    private void submitReplay(String commentText) {
        DialogUtils.showSendLoadingDialog(context);
        HashMap<String, String> params = new HashMap<>(16);
        params.put("news_id", newsID);
        params.put("content", commentText);
        params.put("user_name", UserHelper.getUserName());
        params.put("user_logo", UserHelper.getAvatar());
        params.put("lasting", lasting);
        params.put("comment_new_type", commentNewType);

        int num = 0;
        if (replyType) {
            params.put("target", "0");
            params.put("feedback", "0");
            num = 1;
        } else {
            params.put("feedback", feedBack);
            num = feedSize + 2;
        }
        params.put("num", "" + num);
        ParameterUtils.filterParameter(params);

        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).setComment(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // sendCommentReward reads replyType, so it must run before replyType is
                        // reset to true a few lines below; otherwise a reply would be rewarded as
                        // a top-level comment.
                        sendCommentReward();
                        mCommentFootView.hideDialog();
                        DialogUtils.dismissLoadingDialog();
                        replyType = true;
                        page = 1;
                        isShowFirst = true;
                        ToastUtils.showShort("评论成功");
                        requestCommentListTask();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        DialogUtils.dismissLoadingDialog();
                        // Code 402 shows the banned dialog with the server message; any other
                        // failure is only toasted.
                        if (code == 402) {
                            DialogHelper.showBannedDialog(context, msg);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                        replyType = true;
                    }
                });
    }

    /**
     * A reply earns type "8". A top-level comment earns rewardType, or "5" when rewardType is
     * empty. Nothing is requested for a logged-out user.
     */
    private void sendCommentReward() {
        String type;
        if (!replyType) {
            type = "8";
        } else if (TextUtils.isEmpty(rewardType)) {
            type = "5";
        } else {
            type = rewardType;
        }
        if (UserHelper.isLogin()) {
            ApiRequestUtils.doAddGoldScoreTask(type);
        }
    }

    private void settingWeb() {
        WebUtils.setWebSettings(mWebView);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);

        // 加载网页
        if (StringUtils.isValidUrl(loadUlr)) {
            mWebView.loadUrl(loadUlr);
        } else {
            ToastUtils.showShort("URL地址错误!");
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(0);
            }

            // Hides the WebView and raises isNetError so the onPageFinished that follows shows the
            // error state.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                mWebView.setVisibility(View.GONE);
                isNetError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Offline or after an error, the list is replaced by the error empty view and the
                // flag is cleared for the next load.
                if (!NetUtils.isConnected(context) || isNetError) {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyBean.setStatus(EmptyBean.Status.ERROR);
                    mEmptyView.showEmptyStatus(mEmptyBean);
                    isNetError = false;
                    mProgress.setProgress(100);
                }

                // Ends the pull-to-refresh spinner for every finished load, successful or not.
                mRefreshLayout.onRefreshComplete();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.setVisibility(View.GONE);
                    }
                },100);
            }

            /* **
             * 该方法返回true，表示为该WebView设置回调监听，由WebView自己处理url跳转。
             * 该方法返回false 或者 不复写该方法，交由系统自己分配。
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /* *
                 * WebView.getHitTestResult()，获取WebView上点击事件的类型。
                 * UNKNOWN_TYPE 未知类型
                 * PHONE_TYPE 拨号链接
                 * EMAIL_TYPE 电子邮件链接
                 * GEO_TYPE 谷歌地图链接
                 * SRC_ANCHOR_TYPE 超链接
                 * SRC_IMAGE_ANCHOR_TYPE 带有链接的图片类型
                 * IMAGE_TYPE 图片类型
                 * EDIT_TEXT_TYPE
                 */
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                int type = hitTestResult.getType();
                // Always returns true, so the WebView never follows a link on its own. Image links
                // open CommonWebViewActivity. Other non-empty URLs without "::" load in place when
                // their host matches loadUlr's host and otherwise open CommonWebViewActivity.
                // Empty URLs and URLs containing "::" are dropped.
                if (hitTestResult != null && type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(url) && !url.contains("::")) {
                        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(loadUlr).getHost())) {
                            view.loadUrl(url);
                        } else {
                            Intent intent = new Intent(context, CommonWebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                }
                return true;
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A title from the intent takes priority; the page title only fills an empty one.
                if (TextUtils.isEmpty(title)) {
                    title = s;
                }
            }

            /* *
             * 可以获取WebView网页加载的进度。
             * 确定网页加载的进度后，再加载到progressBar中。
             * 关键方法onProgressChanged()
             *
             * @param newProgress 0-—100的int数值。
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Drives mProgress from 0 to 100 during a load; onPageStarted resets it to 0 and
                // makes it visible.
                mProgress.setProgress(newProgress);
            }
        };

        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * 获取评论内容
     */
    private void requestCommentListTask() {
        // Requests the current page of comments. On page 1 it replaces commentList and reloads the
        // recommendations; later pages append. The car list, comment count and header are updated
        // on every success. When the server reports another page, load-more is enabled and page
        // advances, so page 1 with more data leaves page at 2. On the last page load-more is
        // disabled and page stays put.
        HashMap<String, String> mHashMap = new HashMap<>(16);
        mHashMap.put("news_id", newsID);
        mHashMap.put("page", "" + page);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewCommentList(mHashMap), new RxModelSubscriber<RcmdCommentEntity>() {
            @Override
            protected void onSuccess(RcmdCommentEntity rcmdCommentEntity) {
                // A null body is ignored, which leaves the refresh spinner running until another
                // call completes it.
                if (rcmdCommentEntity != null) {
                    mCarRelatedView.initData(rcmdCommentEntity.getCarList(), NewsDetailActivity.this.newsID);
                    //第一页和刷新屏数据
                    if (page == 1) {
                        List<CommonNewsEntity> recommendEntities = rcmdCommentEntity.getRcmdNewsList();
                        mRecommendSlideView.initData(recommendEntities);
                    }
                    mTvTitleComment.setVisibility(View.VISIBLE);
                    mRefreshLayout.onRefreshComplete();
                    mListView.setCommentNum(StringUtils.formatStrToInt(rcmdCommentEntity.getCommentCount()));
                    mCommentFootView.setCommentCount(rcmdCommentEntity.getCommentCount());
                    //第一页添加数据
                    if (page == 1) {
                        commentList.clear();
                    }
                    if (rcmdCommentEntity.getList() != null && rcmdCommentEntity.getList().size() > 0) {
                        commentList.addAll(rcmdCommentEntity.getList());
                    }
                    if (rcmdCommentEntity.hasNextPage()) {
                        mRefreshLayout.setEnableLoadMore(true);
                        page += 1;
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    mListView.notifyDataSetChanged();
                    // Scrolls to the comment area only for the reload that follows a post or
                    // delete.
                    if (isShowFirst) {
                        //刷新评论后滚动到评论区
                        mListView.setSelectionFromTop(2, commentOffset);
                        isShowFirst = false;
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshComplete();
                // A first-page failure clears the recommendations; a 401 skips the error toast.
                if (page == 1) mRecommendSlideView.initData(null);
                if (code != 401) ToastUtils.showShort(R.string.list_net_error);
                mListView.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The chosen level is applied at once to the recommendations, the comment rows and the
        // page.
        DialogHelper.showFontSizeDialog(context, new FontSizeRule.OnScaleListener() {
            @Override
            public void onScaleEnd(int value) {
                resetFontSize(value);
            }
        });
    }

    private void resetFontSize(int value) {
        mRecommendSlideView.notifyFontSizeChanged();
        mListView.notifyFontSizeChanged();
        // Calls the page's changeFontSize script function with the multiple for the level, the
        // same mapping used for the fontSize query in loadUlr.
        mWebView.loadUrl("javascript:changeFontSize(" + WebUtils.getFontSizeMultiple(value) + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //同步用户信息
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    protected void onPause() {
        if(mWebView != null){
            // Calls the page's stopaudio function before pausing, so page audio does not keep
            // playing after leaving.
            mWebView.loadUrl("javascript:stopaudio()");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWebView != null){
            // Destroys the WebView after super.onDestroy, then drops the event subscription
            // registered in onActivityCreated.
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectStateChange(NewsCollectEvent collectEvent) {
        // Events from other articles are ignored; a match updates the collect state in both the
        // share bar and the foot bar.
        if (TextUtils.equals(collectEvent.getNewsId(), newsID)) {
            mNewsShareView.refreshLikeStatus(collectEvent.isCollect());
            mCommentFootView.refreshCollectStatus(collectEvent.isCollect());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void praiseStateChange(NewsPraiseEvent praiseEvent) {
        // Only the foot bar shows praise state, and only events for this article update it.
        if (TextUtils.equals(praiseEvent.getNewsId(), newsID)) {
            mCommentFootView.refreshPraiseStatus(praiseEvent.isPraise());
        }
    }
}
