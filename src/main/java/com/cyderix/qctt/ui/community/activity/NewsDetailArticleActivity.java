/*
 * Shows one community article: a WebView loading the intent's url is the first header of a comment
 * list, followed by a recommendation header and an action header, with a bottom bar for text or
 * voice comments, praise, collect and share. Startup loads the page and the detail info (collect,
 * praise, edit rights), but the comment list is first fetched only when the page's script reports
 * through JsInterface that loading finished. It is fetched again on pull-to-refresh, load-more,
 * delete and after posting. The field page holds the next page to request, and each successful
 * fetch advances it while the server reports more. A pending reply travels from the list callback
 * through replyType, selPos, feedBack and feedSize into the dialog and the submit request, and
 * voice comments are uploaded first and then sent through the same submit path as text.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CommunityApi;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.community.adapter.RelatedArticleAdapter;
import com.cyderix.qctt.ui.community.adapter.RelatedCarAdapter;
import com.cyderix.qctt.ui.community.entity.PublicTestInfo;
import com.cyderix.qctt.ui.community.entity.RcmdCarEntity;
import com.cyderix.qctt.ui.home.entity.CommentEntity;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.home.entity.RcmdCommentEntity;
import com.cyderix.qctt.ui.home.listener.CommentDialogListener;
import com.cyderix.qctt.ui.home.view.CommentListView;
import com.cyderix.qctt.ui.widget.audio.AudioRecordButton;
import com.cyderix.qctt.ui.widget.audio.AudioRecordListener;
import com.cyderix.qctt.ui.widget.audio.MediaManager;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.share.listener.OnShareImageClickListener;
import com.cyderix.qctt.ui.widget.webview.JsInterface;
import com.cyderix.qctt.ui.widget.webview.WebUtils;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.NetUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailArticleActivity extends BaseCustomActivity {

    @BindView(R.id.rl_news_layout)
    RelativeLayout mLayoutNews;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.tv_comment_nums)
    TextView mTvCommentNum;
    @BindView(R.id.rl_news_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.iv_comment_type)
    ImageView mIvCommentType;
    @BindView(R.id.edt_comment_text)
    TextView mTvCommentText;
    @BindView(R.id.layout_praise)
    RelativeLayout mLayoutPraise;
    @BindView(R.id.tv_praise_nums)
    TextView mTvPraiseNum;
    @BindView(R.id.layout_num_info)
    RelativeLayout mLayoutNum;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;
    @BindView(R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(R.id.refreshLayout)
    CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;
    @BindView(R.id.listView)
    CommentListView mListView;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.btn_comment_voice)
    AudioRecordButton mBtnCommentVoice;
    @BindView(R.id.layout_view)
    LinearLayout mLayoutView;
    @BindView(R.id.foot_divider_1)
    View mFootDivider1;
    @BindView(R.id.foot_divider_2)
    View mFootDivider2;
    @BindView(R.id.foot_divider_3)
    View mFootDivider3;
    @BindView(R.id.foot_divider_4)
    View mFootDivider4;

    /**
     * Not bound by annotation: these three views live inside the inflated article header, so
     * initViewData looks them up on that header by hand.
     */
    private ImageView mIvShareLongImage;
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutRecommend;

    /**
     * Editable data for the article, taken from the detail response; while null or not editable,
     * the title bar's right action only shows a toast.
     */
    private PublicTestInfo articleInfo;
    private NewsDetailInfo newsDetailInfo;
    private RelatedArticleAdapter relatedArticleAdapter;
    private RelatedCarAdapter relatedCarAdapter;

    private WebView mWebView;
    private String url;
    private String newsID;
    /**
     * Holds "1" when the article is collected and "0" otherwise, kept in step with the icon by
     * setCollection and read by dealWithCollection to choose the opposite request.
     */
    private String collectionType;
    private View header;
    private View headerAction;
    private String title;
    private JsInterface mJsInterface;
    /**
     * Passed straight from the intent into the detail request's isSearch parameter.
     */
    private String isSearch;
    /**
     * When set from the intent, replaces the default gold reward code for a top-level comment in
     * sendCommentReward.
     */
    private String rewardType;
    /**
     * "1" for a text comment and "2" for a voice comment; the send path sets "1", the recorder and
     * upload paths set "2", and submitReplay sends it as comment_new_type.
     */
    private String comment_new_type = "1";
    /**
     * True shows the text input with praise, collect and share; false shows the hold-to-record
     * voice button in their place.
     */
    private boolean commentTextTypeFlag = true;
    /**
     * True when the user has already praised; it chooses the request type in submitPraise and is
     * flipped only after a successful request.
     */
    private boolean isAddPraise = false;
    /**
     * Set after a comment is posted so the next first-page reload scrolls the list to the
     * comments; refresh, load-more and failures clear it.
     */
    private boolean isSelComment = false;
    /**
     * Set only by other code, if at all; when non-null, recording resets its background to a
     * static voice frame before releasing playback.
     */
    private View viewAnim;
    /**
     * Duration sent with a comment: "0" for text, the recorded time as a string for voice, e.g.
     * 3.5f becomes "3.5".
     */
    private String lasting;
    /**
     * True for a top-level comment, false while replying to the comment at selPos; every submit
     * result and a cancelled dialog reset it to true.
     */
    private boolean replyType = true;
    private String feedBack;
    private int feedSize;
    /**
     * Next comment page to request; reset to 1 on refresh, delete and post, and incremented only
     * when a response reports a next page.
     */
    private int page = 1;
    /**
     * Index into commentList of the comment being replied to; -1 until a reply callback sets it.
     */
    private int selPos = -1;
    /**
     * Last non-zero comment count from the list response, passed to the comment dialog for
     * display.
     */
    private String commentNum;
    private EmptyBean mEmptyBean = new EmptyBean();
    private List<CommentEntity> commentList = new ArrayList<>();
    /**
     * Set by the WebViewClient error callback and consumed, then cleared, by onPageFinished to
     * show the error view.
     */
    private boolean isNetError;
    /**
     * Scroll offset in pixels used when jumping to the comments, so the target lands below the
     * title and status bars.
     */
    private int offset;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_news_detail_article);
    }

    @Override
    protected void initViewData(Bundle bundle) {
        // The WebView is added to the list before the article header and the action header, so the
        // page scrolls as the list's first header and comments follow all three.
        header = View.inflate(context, R.layout.header_news_article, null);
        mWebView = new WebView(context);
        // Keeping the WebView unfocusable stops it from taking focus from the list.
        mWebView.setFocusable(false);
        mListView.addHeaderView(mWebView);

        mIvShareLongImage = (ImageView) header.findViewById(R.id.iv_share_long_image);
        mRecyclerView = (RecyclerView) header.findViewById(R.id.recyclerView);
        mLayoutRecommend = (LinearLayout) header.findViewById(R.id.layout_recommend_info);
        mListView.addHeaderView(header);
        headerAction = View.inflate(context, R.layout.header_news_detail_action, null);
        mListView.addHeaderView(headerAction);

        mJsInterface = new JsInterface(this);
        // Page scripts reach mJsInterface under the name "valueListener"; its webViewLoadFinished
        // callback is what triggers the first comment load.
        mWebView.addJavascriptInterface(mJsInterface, "valueListener");
        // Applies the starting text mode before any input, so the voice button and the praise,
        // collect and share controls start in a consistent state.
        setCommentTypeImage();

        ViewGroup.LayoutParams mLayoutParams = mBtnCommentVoice.getLayoutParams();
        // The voice button spans the screen minus 110dp, leaving room for the mode toggle and bar
        // margins; on a 1080px screen at density 3 that is 1080 - 330 = 750px.
        mLayoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(110);
        mBtnCommentVoice.setLayoutParams(mLayoutParams);

        // All extras are read before settingWeb and getNewsInfo below, which both depend on url
        // and newsID.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            rewardType = intent.getStringExtra("rewardType");
            newsID = intent.getStringExtra("id");
            url = intent.getStringExtra("url");
            isSearch = intent.getStringExtra("isSearch");
        }
        // Sum of title bar height, status bar height and 10dp; if these were 144px, 72px and 30px
        // the offset would be 246px.
        offset = (int) (getResources().getDimension(R.dimen.title_bar_height) + getResources().getDimension(R.dimen.status_bar_height)) + DisplayUtils.dp2px(10);
        // The list view receives the same commentList instance that getMyCommandList later clears
        // and refills in place.
        mListView.initData(commentList, newsID);

        settingWeb();
        getNewsInfo();
        mLayoutBottom.setVisibility(View.VISIBLE);
        // Load-more stays off until a comment response reports a next page.
        mRefreshLayout.setEnableLoadMore(false);
        UiHelper.scrollTitleBar(context, mListView, titleBar, title);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging and reloads everything: the WebView is made visible
                // again in case an error hid it, the page is reloaded, and both detail info and
                // the first comment page are fetched.
                page = 1;
                isSelComment = false;
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(url);
                mLayoutNews.setVisibility(View.VISIBLE);
                getNewsInfo();
                getMyCommandList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the page value already advanced by the previous successful
                // fetch.
                isSelComment = false;
                getMyCommandList();
            }
        });
        mIvShareLongImage.setOnClickListener(this);
        mTvCommentText.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mTvCommentNum.setOnClickListener(this);
        mLayoutNum.setOnClickListener(this);
        mLayoutPraise.setOnClickListener(this);
        mIvCommentType.setOnClickListener(this);
        mBtnCommentVoice.setOnAudioRecordListener(new AudioRecordListener() {
            @Override
            public void onBeforeRecorder() {
                // Any voice playback is stopped before recording starts so the recorder and the
                // player do not run together.
                if (viewAnim != null) {
                    viewAnim.setBackgroundResource(R.mipmap.ic_voice_play_3);
                    viewAnim = null;
                }
                MediaManager.release();
            }

            @Override
            public void onFinished(float time, String audioPath) {
                // A finished recording is uploaded first; its resulting URL becomes the comment
                // content, sent as type "2" with the recorded length.
                comment_new_type = "2";
                lasting = time + "";
                upload(audioPath);
            }
        });
        mListView.setCommentListener(new CommentListView.CommentListener() {
            @Override
            public void reply(boolean type, int replyPos, String feedBackUserStr, int fNum) {
                // The list reports which comment is being answered and the reply details; they
                // stay in fields until submitReplay reads them.
                replyType = type;
                selPos = replyPos;
                feedBack = feedBackUserStr;
                feedSize = fNum;
                showCommentDialog();
            }

            @Override
            public void delete(final int position) {
                // Deletion asks for confirmation first, then sends news and comment ids; on
                // success paging restarts at 1 so the list is rebuilt from the top.
                DialogUtils.showConfirmAlertDialog(context, "", "确定要删除本条评论吗", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, String> map = new HashMap<>(16);
                        map.put("news_id", newsID);
                        // The id is read from commentList at confirm time using the position
                        // captured when the delete was requested.
                        map.put("commentId", commentList.get(position).getCommentId());
                        ApiClient.requestResult(ApiFactory.create(HomeApi.class).delOwnCommentInfo(map), new RxResultSubscriber() {
                            @Override
                            protected void onSuccess(int code, String msg) {
                                page = 1;
                                ToastUtils.showShort("删除成功");
                                getMyCommandList();
                            }

                            @Override
                            protected void onFailure(int code, String msg) {
                                ToastUtils.showShort("删除失败！");
                            }
                        });
                    }
                });
            }
        });
        // Lets the empty/error view trigger mRefreshLayout's refresh, which reloads the page and
        // data.
        mEmptyView.onRefreshListener(mRefreshLayout, mEmptyBean);
        mJsInterface.setFollowChangeListener(new JsInterface.FollowChangeListener() {
            @Override
            public void webViewLoadFinished() {
                // JavaScript interface calls arrive on a WebView background thread, so list and
                // view updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first comment page is requested only once the page's script reports
                        // it has finished loading.
                        getMyCommandList();
                        WebUtils.addImageLoadListener(mWebView);
                        mProgress.setProgress(100);
                        // After a 50ms delay the progress bar is hidden and the list, with both
                        // extra headers, is shown, so the full progress can be seen briefly.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgress.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                header.setVisibility(View.VISIBLE);
                                headerAction.setVisibility(View.VISIBLE);
                            }
                        }, 50);
                    }
                });
            }

            @Override
            public void onFollowChange() {

            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // Both share buttons fetch share info first; the bottom share icon shows a dialog whose
        // action opens the long image, while the header's long-image button opens it directly.
        switch (v.getId()) {
            case R.id.iv_share_long_image:
            case R.id.iv_share:
                if (NetUtils.isConnected(context)) {
                    ApiRequestUtils.requestShareInfoTask(context, newsID, "3", new OnResultDataListener<ShareInfoBean>() {
                        @Override
                        public void onSuccess(final ShareInfoBean shareInfoBean) {
                            // The clicked view's id picks between showing the share dialog and
                            // jumping straight to the long image.
                            if (v.getId() == R.id.iv_share) {
                                DialogHelper.showShareLongImageDialog(context, shareInfoBean, new OnShareImageClickListener() {
                                    @Override
                                    public void onShare() {
                                        jumpToLongImage(shareInfoBean);
                                    }
                                });
                            } else {
                                jumpToLongImage(shareInfoBean);
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    ToastUtils.showShort(R.string.net_disconnect);
                }
                break;
            case R.id.edt_comment_text:
                showCommentDialog();
                break;
            case R.id.iv_collect:
                dealWithCollection();
                break;
            case R.id.layout_praise:
                submitPraise();
                break;
            case R.id.iv_comment_type:
                // Banned users get the banned dialog instead of switching input mode.
                if (UserHelper.getUserInfo().isBanned()) {
                    DialogHelper.showBannedDialog(context, UserHelper.getUserInfo().getBannedMsg());
                } else {
                    commentTextTypeFlag = !commentTextTypeFlag;
                    setCommentTypeImage();
                }
                break;
            case R.id.layout_num_info:
                // Scrolls the list to the comment area, using offset to stay clear of the title
                // bar.
                mListView.moveToComment(2, offset);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the long-image screen with the share response's long-image URL.
     */
    private void jumpToLongImage(ShareInfoBean shareInfoBean) {
        Intent intent = new Intent(context, ShareLongImageActivity.class);
        intent.putExtra("loadUrl", shareInfoBean.getShare_url_long_img());
        context.startActivity(intent);
    }

    @Override
    protected void onRightClick() {
        // Editing needs the article data from the detail request and its edit permission;
        // otherwise only a toast is shown.
        if (articleInfo == null || !articleInfo.canEdit()) {
            ToastUtils.showShort("该文章不可编辑");
        } else {
            if (UserHelper.getUserInfo().isBanned()) {
                DialogHelper.showBannedDialog(context, UserHelper.getUserInfo().getBannedMsg());
            } else {
                // The edit screen receives the data with this page's id and title filled in.
                articleInfo.setId(newsID);
                articleInfo.setTitle(title);

                Intent intent = new Intent();
                // A theme id of "10" opens the car-evaluation publisher; any other theme opens the
                // generic topic publisher.
                if (TextUtils.equals("10", articleInfo.getThemeId())) {
                    intent.setClass(context, PublishCarEvaluateIndexActivity.class);
                } else {
                    intent.setClass(context, PublishTopicActivity.class);
                }
                intent.putExtra("editData", articleInfo);
                startActivity(intent);
            }
        }
    }

    /**
     * Sends the opposite of the current state: "0" when collectionType is "1", "1" otherwise,
     * including while it is still null; logged-out users are asked to log in first and the request
     * runs after login.
     */
    private void dealWithCollection() {
        if (!UserHelper.isLogin()) {
            DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    if ("1".equals(collectionType)) {
                        collection("0");
                    } else {
                        collection("1");
                    }
                }
            });
        } else {
            if ("1".equals(collectionType)) {
                collection("0");
            } else {
                collection("1");
            }
        }
    }

    /**
     * Icon and collectionType change only after the server accepts the request; adding a
     * collection also reports gold task "3".
     */
    private void collection(final String collectype) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("newsId", newsID);
        map.put("collectionType", collectype);
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).addCollection(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                if ("1".equals(collectype)) {
                    ToastUtils.showShort("收藏成功！");
                    setCollection("1");
                    ApiRequestUtils.doAddGoldScoreTask("3");
                } else {
                    ToastUtils.showShort("取消收藏成功！");
                    setCollection("0");
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort("操作失败！");
            }
        });
    }

    /**
     * Sends type "2" to remove an existing praise and "1" to add one; the local count and icon
     * change only on success.
     */
    private void submitPraise() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("id", newsID);
        map.put("type", isAddPraise ? "2" : "1");
        ApiClient.requestResult(this, ApiFactory.create(CommunityApi.class).setPublicTestNewsZan(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort(msg);
                if (isAddPraise) {
                    mIvPraise.setImageResource(R.mipmap.ic_praise_default);
                    if (newsDetailInfo != null) {
                        // Removing praise decrements the parsed count, e.g. "3" becomes 2 and
                        // stays shown, while "1" becomes 0 and the number is hidden.
                        int nums = StringUtils.formatStrToInt(newsDetailInfo.getPraiseCount()) - 1;
                        newsDetailInfo.setPraiseCount(nums + "");
                        if (nums > 0) {
                            mTvPraiseNum.setVisibility(View.VISIBLE);
                            mTvPraiseNum.setText(nums + "");
                        } else {
                            mTvPraiseNum.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Adding praise plays the selected animation; the count is incremented only
                    // when the stored value is numeric, otherwise the number is left as it was.
                    mIvPraise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_praise_selected));
                    ((AnimationDrawable) mIvPraise.getDrawable()).start();
                    if (newsDetailInfo != null && StringUtils.isNumeric(newsDetailInfo.getPraiseCount())) {
                        String praiseCount = StringUtils.increaseStrNum(newsDetailInfo.getPraiseCount());
                        newsDetailInfo.setPraiseCount(praiseCount);
                        mTvPraiseNum.setVisibility(View.VISIBLE);
                        mTvPraiseNum.setText(newsDetailInfo.getPraiseCount());
                    }
                }
                // Flipped after the UI update, because both branches above test the old state.
                isAddPraise = !isAddPraise;
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort("点赞操作失败！");
            }
        });
    }

    private void showCommentDialog() {
        // The dialog is prefilled with the bar's current text; while replying, the hint names the
        // user of the comment at selPos.
        String commnet = mTvCommentText.getText().toString().trim();
        String hint = "说点什么吧";
        if (!replyType) {
            hint = "回复" + commentList.get(selPos).getUserName() + ":";
        }
        DialogHelper.showDetailCommentDialog(context, commnet, hint, commentNum, commentDialogListener);
    }

    /**
     * Shared by every comment dialog: the voice button switches the bar to voice mode, send posts
     * text, the count jumps to comments, and cancel hides the keyboard and drops any pending
     * reply.
     */
    private CommentDialogListener commentDialogListener = new CommentDialogListener() {
        @Override
        public void onVoiceButtonClick(View view) {
            commentTextTypeFlag = false;
            setCommentTypeImage();
        }

        @Override
        public void onSendClick(String comment) {
            // The bar keeps the sent text until a successful post clears it, so a failed post
            // leaves it for the next dialog.
            mTvCommentText.setText(comment);
            comment_new_type = "1";
            lasting = "0";
            submitComment(comment);
        }

        @Override
        public void onCommentNumClick() {
            mListView.moveToComment(2, offset);
        }

        @Override
        public void onDialogCancel() {
            UiHelper.hideSoftKeyboard(NewsDetailArticleActivity.this);
            replyType = true;
        }
    };

    /**
     * Text mode shows the text field and all bar actions; voice mode shows only the mode toggle
     * and record button, hiding praise, collect, share and all four dividers.
     */
    private void setCommentTypeImage() {
        if (commentTextTypeFlag) {
            mIvCommentType.setImageResource(R.mipmap.ic_voice_input);
            mTvCommentText.setVisibility(View.VISIBLE);
            mBtnCommentVoice.setVisibility(View.GONE);

            mLayoutPraise.setVisibility(View.VISIBLE);
            mIvCollect.setVisibility(View.VISIBLE);
            mIvShare.setVisibility(View.VISIBLE);
            mFootDivider1.setVisibility(View.VISIBLE);
            mFootDivider2.setVisibility(View.VISIBLE);

            mFootDivider3.setVisibility(View.VISIBLE);
            mFootDivider4.setVisibility(View.VISIBLE);
        } else {
            mIvCommentType.setImageResource(R.mipmap.ic_keyword_input);
            mTvCommentText.setVisibility(View.GONE);
            mBtnCommentVoice.setVisibility(View.VISIBLE);

            mLayoutPraise.setVisibility(View.GONE);
            mIvCollect.setVisibility(View.GONE);
            mIvShare.setVisibility(View.GONE);
            mFootDivider1.setVisibility(View.GONE);
            mFootDivider2.setVisibility(View.GONE);

            mFootDivider3.setVisibility(View.GONE);
            mFootDivider4.setVisibility(View.GONE);
        }
    }

    private void settingWeb() {
        WebUtils.setWebSettings(mWebView);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        // An invalid url is not loaded and only produces a toast, so the page and its
        // load-finished callback never arrive.
        if (StringUtils.isValidUrl(url)) {
            mWebView.loadUrl(url);
        } else {
            ToastUtils.showShort("URL地址错误!");
        }
        mWebView.setDrawingCacheEnabled(true);
        // Progress is reset at page start and fed by the chrome client; errors hide the WebView
        // and set isNetError for onPageFinished to act on.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                view.clearView();
                mWebView.setVisibility(View.GONE);
                isNetError = true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // With no network or a recorded error, the list is replaced by the error view; the
                // flag is cleared so a later successful reload is not treated as failed.
                if ((!NetUtils.isConnected(context)) || isNetError) {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyBean.setStatus(EmptyBean.Status.ERROR);
                    mEmptyView.showEmptyStatus(mEmptyBean);
                    isNetError = false;
                    mProgress.setProgress(100);
                    // Full progress is shown for 100ms before the bar is hidden.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                int type = hitTestResult.getType();
                // Link taps open in a separate web screen; other navigations load in this WebView;
                // returning true means the WebView never handles a URL on its own.
                if (hitTestResult != null && type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String data) {
                super.onReceivedTitle(view, data);
                // The page title fills in the title only when the intent supplied none.
                if (TextUtils.isEmpty(title)) {
                    title = data;
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                mProgress.setProgress(newProgress);
            }
        });
    }

    /**
     * Applies collect state, praise state and count, and shows the edit icon when article data
     * exists; a failed request changes nothing.
     */
    public void getNewsInfo() {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("newsId", newsID);
        map.put("isSearch", isSearch);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewDetailInfo(map), new RxModelSubscriber<NewsDetailInfo>() {
            @Override
            protected void onSuccess(NewsDetailInfo newsDetailInfo) {
                if (newsDetailInfo != null) {
                    NewsDetailArticleActivity.this.newsDetailInfo = newsDetailInfo;
                    articleInfo = newsDetailInfo.getPublicTestInfo();
                    if (articleInfo != null) {
                        titleBar.setRightIcon(R.mipmap.ic_article_edit);
                    }
                    if (newsDetailInfo.hasCollect()) {
                        setCollection("1");
                    } else {
                        setCollection("0");
                    }
                    // Server praise state seeds isAddPraise so the next tap sends the right
                    // request type.
                    isAddPraise = newsDetailInfo.hasPraise();
                    if (newsDetailInfo.hasPraise()) {
                        mIvPraise.setImageResource(R.mipmap.ic_praise_selected);
                    } else {
                        mIvPraise.setImageResource(R.mipmap.ic_praise_default);
                    }
                    // The count is shown only when present and not "0".
                    if (newsDetailInfo.getPraiseCount() != null && !TextUtils.equals("0", newsDetailInfo.getPraiseCount())) {
                        mTvPraiseNum.setVisibility(View.VISIBLE);
                        mTvPraiseNum.setText(newsDetailInfo.getPraiseCount());
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    private void setCollection(String type) {
        // Only "1" counts as collected and plays the selected animation; any other value sets the
        // default icon and stores "0".
        if ("1".equals(type)) {
            collectionType = "1";
            mIvCollect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_collect_selected));
            ((AnimationDrawable) mIvCollect.getDrawable()).start();
        } else {
            collectionType = "0";
            mIvCollect.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_collect_default));
        }
    }

    /**
     * Fetches the comment page held in page for this news id; the same response also carries the
     * related articles or cars shown in the recommendation header.
     */
    private void getMyCommandList() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("page", page + "");
        params.put("news_id", newsID);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).getNewCommentList(params), new RxModelSubscriber<RcmdCommentEntity>() {
            @Override
            protected void onSuccess(RcmdCommentEntity mCommentListEntity) {
                // Ends the running refresh or load-more before handling the data.
                mRefreshLayout.onRefreshComplete();
                mEmptyView.setVisibility(View.GONE);
                if (mCommentListEntity != null) {
                    // Captured before page may be incremented below, so the first-page checks
                    // further down still see the page that was requested; e.g. page 1 with a next
                    // page leaves curPage 1 while page becomes 2.
                    int curPage = page;
                    mListView.setCommentNum(StringUtils.formatStrToInt(mCommentListEntity.getCommentCount()));
                    mLayoutRecommend.setVisibility(View.VISIBLE);
                    List<CommonNewsEntity> articleList = mCommentListEntity.getRcmdNewsList();
                    List<RcmdCarEntity> carList = mCommentListEntity.getRcmdCarList();
                    // Related articles win over related cars; the articles go in a vertical list,
                    // the cars in a horizontal one, and the layout manager is set only when that
                    // adapter type is first created.
                    if (articleList != null && articleList.size() > 0) {
                        if (relatedArticleAdapter == null) {
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            mRecyclerView.setLayoutManager(manager);
                            relatedArticleAdapter = new RelatedArticleAdapter(context, articleList);
                            mRecyclerView.setAdapter(relatedArticleAdapter);
                        } else {
                            relatedArticleAdapter = new RelatedArticleAdapter(context, articleList);
                            mRecyclerView.setAdapter(relatedArticleAdapter);
                        }
                    } else if (carList != null && carList.size() > 0) {
                        if (relatedCarAdapter == null) {
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            mRecyclerView.setLayoutManager(manager);
                            relatedCarAdapter = new RelatedCarAdapter(context, carList);
                            mRecyclerView.setAdapter(relatedCarAdapter);
                        } else {
                            relatedCarAdapter = new RelatedCarAdapter(context, carList);
                            mRecyclerView.setAdapter(relatedCarAdapter);
                        }
                    } else {
                        // With neither list present the recommendation block is hidden.
                        mLayoutRecommend.setVisibility(View.GONE);
                    }
                    // A first page replaces the list; later pages append to it.
                    if (page == 1) {
                        commentList.clear();
                    }
                    if (mCommentListEntity.getList() != null && mCommentListEntity.getList().size() > 0) {
                        commentList.addAll(mCommentListEntity.getList());
                    }
                    if (mCommentListEntity.hasNextPage()) {
                        page++;
                        mRefreshLayout.setEnableLoadMore(true);
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // Notifies the list after commentList has been changed in place.
                    mListView.notifyDataSetChanged();
                    if ("0".equals(mCommentListEntity.getCommentCount())) {
                        mTvCommentNum.setVisibility(View.GONE);
                    } else {
                        commentNum = mCommentListEntity.getCommentCount();
                        mTvCommentNum.setVisibility(View.VISIBLE);
                        mTvCommentNum.setText(mCommentListEntity.getCommentCount() + "");
                    }

                    // These checks can turn load-more off again after hasNextPage turned it on:
                    // when the list is missing, or on the first page when the total count is "0".
                    if (mCommentListEntity.getList() == null) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else if (curPage == 1 && "0".equals(mCommentListEntity.getCommentCount())) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }

                    // After posting a comment, the first-page reload scrolls down to the comments.
                    if (curPage == 1 && isSelComment) {//选择评论
                        mListView.moveToComment(2, offset);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshComplete();
                // Code 401 skips the network toast; every failure clears the post-scroll flag and
                // disables load-more.
                if (code != 401) {
                    ToastUtils.showShort(R.string.list_net_error);
                }
                isSelComment = false;
                mRefreshLayout.setEnableLoadMore(false);
                mListView.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows a loading dialog while the recording uploads; success submits the returned URL as a
     * voice comment and failure shows a toast.
     */
    private void upload(String audioPath) {
        DialogUtils.showDefaultLoadingDialog(context);
        UploadFileUtils.uploadFile(audioPath, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String resultUrl) {
                comment_new_type = "2";
                DialogUtils.dismissLoadingDialog();
                submitComment(resultUrl);
            }

            @Override
            public void uploadFail() {
                ToastUtils.showShort("发送失败!");
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * Checks network, article id and non-empty content in that order, each failing case ending
     * with a toast and no request.
     */
    private void submitComment(String comment) {
        if (!NetUtils.isConnected(context)) {
            ToastUtils.showShort(R.string.net_disconnect);
            return;
        }
        if (TextUtils.isEmpty(newsID)) {
            ToastUtils.showShort("获取失败！");
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShort("评论内容不能为空！");
            return;
        }
        submitReplay(comment);
    }

    /**
     * Builds the comment request from the user's name and avatar, the comment type and duration,
     * and reply details.
     */
    private void submitReplay(String content) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("news_id", newsID);
        map.put("content", content);
        map.put("user_name", UserHelper.getUserName());
        map.put("user_logo", UserHelper.getAvatar());
        map.put("lasting", lasting);
        map.put("comment_new_type", comment_new_type);
        int num = 1;
        // A top-level comment sends target and feedback "0" with num 1; a reply sends feedBack and
        // num as feedSize + 2, e.g. feedSize 3 gives num "5".
        if (replyType) {
            map.put("target", "0");
            map.put("feedback", "0");
        } else {
            map.put("feedback", feedBack);
            num = feedSize + 2;
        }
        map.put("num", "" + num);
        ParameterUtils.filterParameter(map);
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).setComment(map), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int code, String msg) {
                mTvCommentText.setText("");
                page = 1;
                isSelComment = true;
                ToastUtils.showShort("评论成功");
                getMyCommandList();
                sendCommentReward();
                replyType = true;
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Code 402 shows the banned dialog with the server message; other failures show
                // the message as a toast.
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
     * Gold reward code: "8" for a reply, otherwise rewardType from the intent when given, else
     * "5"; it is sent only for logged-in users.
     */
    private void sendCommentReward() {
        String reward = "5";
        if (!replyType) {
            reward = "8";
        } else {
            if (!TextUtils.isEmpty(rewardType)) {
                reward = rewardType;
            }
        }
        if (UserHelper.isLogin()) {
            ApiRequestUtils.doAddGoldScoreTask(reward);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes voice playback and refreshes the user info, which the banned checks read through
        // UserHelper.
        MediaManager.resume();
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, then any voice playback is released.
        mWebView.destroy();
        super.onDestroy();
        MediaManager.release();
    }
}
