/*
 * Shows a paged list of comments for the news item whose id arrives in the "newsID" intent extra,
 * with pull-down to reload from page 0 and pull-up to fetch the next page. getMyComentList posts
 * the request, and while the activity is in the foreground it hands the response to myHandler,
 * which passes it to setComment. setComment merges the page into commentList, switches pull modes
 * and the footer by comparing the loaded count with the server total, and creates the adapter on
 * first use. isLoadDataFlag keeps requests from overlapping, and isGetLastInfoSuc keeps a failed
 * page from being skipped. Row buttons from the adapter trigger praise, reply and expand actions
 * that update the same shared commentList.
 */
package com.ixtanex.qctt.ui.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.model.NewsCommentBean;
import com.ixtanex.qctt.net.QcttHttpClient;
import com.ixtanex.qctt.net.TypeStringHttpHandler;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.ui.adapters.CommentAdapter;
import com.ixtanex.qctt.ui.view.MyListView;
import com.ixtanex.qctt.util.CacheUtils;
import com.ixtanex.qctt.util.JsonJudger;
import com.ixtanex.qctt.util.JsonUtils;
import com.ixtanex.qctt.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description：评论列表界面
 */
public class NewCommentActivity extends BaseActivity implements
        AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private String TAG = "NewCommentActivity";
    private PullToRefreshScrollView ptr_comment_scollview;
    private MyListView lv_commentsList;
    private ImageView iv_noComment;
    private RelativeLayout rl_back;
    /**
     * Zero-based page index sent to the server; setComment clears the list only when this is 0.
     */
    private int page = 0;
    private String newsID;
    private CommentAdapter commentAdapter;
    /**
     * Backing list handed to the adapter; created in initData before any load, because setComment
     * and the listeners read it without a null check.
     */
    private List<NewsCommentBean.CommentInfo> commentList = null;
    private boolean pullUpFlag = true;
    /**
     * Ids of comments praised during this activity's life; getPraiseType searches it, and the
     * adapter gets it after each successful praise.
     */
    private List<String> praiseList = new ArrayList<String>();
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;
    /**
     * Shared by the back button and the error image; the error image acts as a retry button once
     * setComment or the handler attaches this listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_back:
                    NewCommentActivity.this.finish();
                    break;
                case R.id.iv_noComment:
                    if (QcttGlobal.isNetworkAvailable(context)) {
                        page = 0; // 重置页码等于0
                        // Empties the visible rows before reloading, so old comments don't stay on
                        // screen under the error image while the retry is running.
                        if (commentList != null) {
                            commentList.clear();
                            if (commentAdapter != null) {
                                commentAdapter.setList(commentList);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                        // Retry goes through getCommentList, which uses another endpoint and calls
                        // setComment directly, skipping the isLoadDataFlag and isShownFlag checks.
                        getCommentList(newsID, page);
                    }
                    break;

                default:
                    break;
            }

        }
    };
    private View.OnClickListener onZanClickListener = new View.OnClickListener() {
        // 点赞按钮点击监听
        public void onClick(View v) {
            Log.i(TAG, "onZanClickListener onClick +++++++++++++++");
            // The adapter must tag each praise button with its Integer row position; any other tag
            // type throws ClassCastException here.
            int pos = (Integer) v.getTag();
            submitPraise(pos);
        }
    };

    private View.OnClickListener onReplyClickListener = new View.OnClickListener() {
        // 回复按钮点击监听
        public void onClick(View v) {
            Log.i(TAG, "onReplyClickListener onClick +++++++++++++++");
            int pos = (Integer) v.getTag();
            // 回复列表
            QcttGlobal.showToast(context, "回复" + pos);
            // The only caller, and it passes false, so the reply branch of submitReplay (with
            // feedback and target ids) is always the one taken.
            submitReplay(pos, false);
        }
    };
    private View.OnClickListener onShowContentClickListener = new View.OnClickListener() {
        // 展开子评论
        public void onClick(View v) {
            Log.i(TAG, "onShowContentClickListener onClick +++++++++++++++");
            // The tag must be a "parent,reply" string; for "3,1" the reply at index 1 under
            // comment row 3 is marked to show its full text.
            String posInfo = (String) v.getTag();
            if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
                // 回复列表
                String[] infos = posInfo.split(",");
                int parPos = Integer.valueOf(infos[0]);
                int subPos = Integer.valueOf(infos[1]);
                commentList.get(parPos).feedback.get(subPos).isShowAll = true;
                commentAdapter.setList(commentList);
                commentAdapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Shows more replies under one comment; the tag uses the same "parent,reply" format, but only
     * the parent index is used here.
     */
    private View.OnClickListener onShowAllClickListener = new View.OnClickListener() {
        // 展开子评论
        public void onClick(View v) {
            Log.i(TAG, "onShowAllClickListener onClick +++++++++++++++");
            String posInfo = (String) v.getTag();
            if (!StringUtils.isBlank(posInfo) && posInfo.contains(",")) {
                // 回复列表
                String[] infos = posInfo.split(",");
                int parPos = Integer.valueOf(infos[0]);
                int subPos = Integer.valueOf(infos[1]);
                commentList.get(parPos).isExpand = true;
                // Moves the shown-reply count forward by 10 when there are at least 10 replies,
                // otherwise by the reply count; with 25 replies curShowPos goes 0, 10, 20 on
                // successive taps, and with 4 replies it goes 0 to 4.
                if (commentList.get(parPos).feedback.size() >= 10) {
                    commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos + 10;
                } else {
                    commentList.get(parPos).curShowPos = commentList.get(parPos).curShowPos + commentList.get(parPos).feedback.size();
                }
                commentAdapter.setList(commentList);
                commentAdapter.notifyDataSetChanged();
            }

        }
    };

    private Context context;
    /**
     * True while a getNewCommentList request is in flight; both pull callbacks and getMyComentList
     * check it, and both response callbacks clear it.
     */
    private boolean isLoadDataFlag = false;
    /**
     * Records whether the last load succeeded; onPullUpToRefresh moves to the next page only when
     * it is true, so a failed page is requested again.
     */
    private boolean isGetLastInfoSuc = true;
    private View footView;
    private NewsCommentBean commentListBean;

    /**
     * Set in onResume and cleared in onPause; responses that arrive while it is false are dropped
     * rather than passed to the handler.
     */
    private boolean isShownFlag;

    private static final int MESSAGE_My_COMENT_LIST_SUCESS = 0X02;
    private static final int MESSAGE_My_COMENT_LIST_FAIL = 0X03;
    /**
     * Created on the thread that builds the activity, so queued messages run setComment and the
     * error UI on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base call runs the default handleMessage first, and then the switch below does
            // the actual work.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MESSAGE_My_COMENT_LIST_SUCESS: // 拉取评论列表成功。
                    setComment((String) msg.obj);
                    break;
                case MESSAGE_My_COMENT_LIST_FAIL: // 拉取评论列表失败。
                    // A failure on the first page, or before any list exists, replaces the list
                    // with a retry image and disables pulling; on later pages the loaded rows stay
                    // and only a toast appears.
                    if (page == 0 || commentAdapter == null) {
                        iv_noComment.setVisibility(View.VISIBLE);
                        // 停止动画
                        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                        animationDrawable.stop();
                        animationIV.setVisibility(View.GONE);

                        lv_commentsList.setVisibility(View.GONE);
                        iv_noComment
                                .setBackgroundResource(R.drawable.wangluoerror);
                        iv_noComment.setOnClickListener(onClickListener);
                        ptr_comment_scollview
                                .setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        QcttGlobal.showToast(context,
                                getResources().getString(R.string.networkerror));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which uses context to inflate the footer view.
        context = this;
        setContentView(R.layout.activity_news_comment);
        initView();
        initData();
        // Sets the analytics session continuation interval to 3000 ms.
        MobclickAgent.setSessionContinueMillis(3 * 1000);
    }

    private void initView() {
        animationIV = (ImageView) findViewById(R.id.animationIV);
        // Stays null if the extra is missing, and it is then sent as-is in every request.
        newsID = getIntent().getStringExtra("newsID");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ptr_comment_scollview = (PullToRefreshScrollView) findViewById(R.id.ptr_comment_scollview);
        lv_commentsList = (MyListView) findViewById(R.id.lv_commentsList);
        iv_noComment = (ImageView) findViewById(R.id.iv_noComment);
        // Inflated once and reused; setComment adds and removes this same instance to show that
        // more pages remain.
        footView = View.inflate(context, R.layout.view_list_foot, null);
    }

    /**
     * description ：初始化数据
     */
    private void initData() {
        rl_back.setOnClickListener(onClickListener);
        lv_commentsList.setOnScrollListener(this); // 设置监听

        ptr_comment_scollview.setOnRefreshListener(this);
        ptr_comment_scollview.setMode(PullToRefreshBase.Mode.BOTH);
        // Created after the listeners but before the first load, because setComment appends into
        // this list.
        commentList = new ArrayList<NewsCommentBean.CommentInfo>();

        if (QcttGlobal.isNetworkAvailable(context)) {
            // The first load shows the frame animation; later loads from pulling don't.
            getMyComentList(true);
        } else {
            iv_noComment.setVisibility(View.VISIBLE);
            // 停止动画
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.stop();
            animationIV.setVisibility(View.GONE);

            lv_commentsList.setVisibility(View.GONE);
            iv_noComment.setBackgroundResource(R.drawable.wangluoerror);
            iv_noComment.setOnClickListener(onClickListener);
            ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
        }


    }

    /**
     * 拉取评论列表
     */
    public void getCommentList(String resource, int page) {
        HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("newsId", resource);
        upParamsMap.put("page", page + "");
        QcttHttpClient.post("/Comment/getCommentList", upParamsMap,
                new TypeStringHttpHandler() {
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        setComment("0");
                    }

                    @Override
                    public void onSuccess(String result) {
                        setComment(result);
                    }
                });
        // Ends the pull-to-refresh indicator after about one second, whether or not the response
        // has arrived.
        new FinishRefresh().execute();
    }


    /**
     * 加载数据
     */

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // While a load is running, the gesture only closes the refresh indicator and sends no
        // second request.
        if (!isLoadDataFlag) {
            String label = DateUtils.formatDateTime(this,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
            refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新中...");
            refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即刷新...");
            // With page back at 0, setComment will clear the list and then refill it from the
            // first page.
            page = 0; // 重置页码等于0

            // The footer is removed here, and setComment adds it again if the total shows that
            // more pages exist.
            if (lv_commentsList != null
                    && lv_commentsList.getFooterViewsCount() > 0) {
                lv_commentsList.removeFooterView(footView);
            }
            getMyComentList(false);
        } else {
            ptr_comment_scollview.onRefreshComplete();
        }
    }


    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        if (!isLoadDataFlag && pullUpFlag) {

            refreshView.getLoadingLayoutProxy().setPullLabel("上拉加载更多...");
            refreshView.getLoadingLayoutProxy().setReleaseLabel("释放立即加载...");
            refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载数据...");
            // Example: page 2 fails, so isGetLastInfoSuc becomes false and the next pull-up asks
            // for page 2 again; an empty list also stays on page 0.
            if (commentList != null && commentList.size() > 0
                    && isGetLastInfoSuc) {
                page = page + 1;
            }
            getMyComentList(false);
        } else {
            ptr_comment_scollview.onRefreshComplete();
        }
    }

    /**
     * description ：解析并显示评论列表
     */
    private void setComment(String json) {
        // Status code 400 is handled as the success case here; 401 means there are no comments,
        // and anything else is shown as a network error.
        boolean b = JsonJudger.JsonJudger(json, "statusCode", "400");
        if (b) {
            lv_commentsList.setVisibility(View.VISIBLE);
            iv_noComment.setVisibility(View.GONE);
            commentListBean = JsonUtils.parser(json, NewsCommentBean.class);
            // A page-0 response replaces the list; any later page is appended.
            if (page == 0 && commentList != null) {
                commentList.clear();
            }
            if (commentListBean.data.size() > 0) {
                commentList.addAll(commentListBean.data);
            }
            // The total arrives as a string and is parsed here. Example: total "25" with 20 rows
            // loaded keeps both pull modes and the footer; after 5 more rows, 25 is not below 25,
            // so only pull-down remains.
            if (commentList.size() < Integer.parseInt(commentListBean.total)) {
                ptr_comment_scollview.setMode(PullToRefreshBase.Mode.BOTH);

                // Removing before adding keeps exactly one footer on the list across repeated
                // pages.
                if (lv_commentsList.getFooterViewsCount() > 0) {
                    lv_commentsList.removeFooterView(footView);
                }
                lv_commentsList.addFooterView(footView, null, false);
            } else {
                ptr_comment_scollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                if (lv_commentsList.getFooterViewsCount() > 0) {
                    lv_commentsList.removeFooterView(footView);
                }
            }
            // Built on the first successful response with the four row listeners; later pages only
            // refresh the existing adapter.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(getApplicationContext(), onZanClickListener,
                        onReplyClickListener, onShowContentClickListener, onShowAllClickListener,
                        null);
                commentAdapter.setList(commentList);
                lv_commentsList.setAdapter(commentAdapter);
            } else {
                commentAdapter.setList(commentList);
                commentAdapter.notifyDataSetChanged();
            }
        } else if (JsonJudger.JsonJudger(json, "statusCode", "401")) {
            // The empty-comments image appears only for the first page; for later pages the rows
            // stay and a toast appears.
            if (page == 0 || commentAdapter == null) {
                iv_noComment.setVisibility(View.VISIBLE);
                // 停止动画
                animationDrawable = (AnimationDrawable) animationIV.getDrawable();
                animationDrawable.stop();
                animationIV.setVisibility(View.GONE);

                lv_commentsList.setVisibility(View.GONE);
                iv_noComment.setBackgroundResource(R.drawable.kongpinglun);
                ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                QcttGlobal.showToast(context,
                        getResources().getString(R.string.networkerror));
            }
        } else {
            // Any other response, including unparseable text, shows the network error image with
            // the retry listener and disables pulling.
            iv_noComment.setVisibility(View.VISIBLE);
            // 停止动画
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.stop();
            animationIV.setVisibility(View.GONE);

            lv_commentsList.setVisibility(View.GONE);
            iv_noComment.setBackgroundResource(R.drawable.wangluoerror);
            iv_noComment.setOnClickListener(onClickListener);
            ptr_comment_scollview.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * description ：延时结束刷新状态
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ptr_comment_scollview.onRefreshComplete();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        // From here on, load responses reach the handler again.
        isShownFlag = true;
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // Cleared before the base pause; a response that arrives after this still resets the
        // loading flags but never updates the list.
        isShownFlag = false;
        super.onPause();
    }

    // 返回该评论在已点赞列表中的位置，未点赞时返回-1
    private int getPraiseType(String commentId) {
        int pos = -1;
        int size = praiseList.size();
        for (int i = 0; i < size; i++) {
            if (praiseList.get(i).equals(commentId)) {
                pos = i;
                break;
            }
        }

        return pos;

    }

    /**
     * 点赞
     *
     * @param pos
     */
    private void submitPraise(final int pos) {
        final NewsCommentBean.CommentInfo clickedInfo = commentList.get(pos);
        String commentid = clickedInfo.comment_id;
        // Read once at click time; the callback below uses this captured value rather than
        // checking praiseList again.
        final int praiseType = getPraiseType(commentid);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // commentid 评论id
        // praiseType 0：取消点赞 1：点赞

        hashMap.put("commentId", commentid);
        // A request is sent only for a comment that has not been praised yet; for an already
        // praised comment the user gets a toast and no request is made.
        if (praiseType == -1) {
            hashMap.put("praiseType", "1");
            QcttHttpClient.post("/Comment/setPraise", hashMap, new TypeStringHttpHandler() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    QcttGlobal.showToast(context, "点赞操失败！");
                }

                @Override
                public void onSuccess(String result) {
                    boolean b = JsonJudger.JsonJudger(result, "statusCode", "400");
                    if (b) {
                        // The row captured at click time is updated, even if the list changed
                        // meanwhile.
                        NewsCommentBean.CommentInfo tempInfo = clickedInfo;
                        String comId = tempInfo.comment_id;
                        if (praiseType == -1) {
                            praiseList.add(comId);
                            // The count is kept as a string, so it is parsed, incremented and
                            // stored back; "7" becomes "8".
                            int num = Integer.valueOf(tempInfo.comment_zan) + 1;
                            tempInfo.comment_zan = num + "";
                        } else {
                            praiseList.remove(comId);
                            int num = Integer.valueOf(tempInfo.comment_zan) - 1;
                            tempInfo.comment_zan = num + "";
                        }
                        // Passing praiseList lets the adapter draw the praised state for this
                        // comment id.
                        commentAdapter.setPraiseList(praiseList);
                        commentAdapter.notifyDataSetChanged();
                        QcttGlobal.showToast(context, "点赞成功！");
                    } else {
                        QcttGlobal.showToast(context, "点赞操失败！");
                    }
                }

            });
        } else {
            QcttGlobal.showToast(context, "您已点赞！");
            hashMap.put("praiseType", "0");// 取消点赞
        }
    }

    /**
     * 得到反馈的Id
     *
     * @param pos
     * @return
     */
    private String getFeedBackId(int pos) {
        // Returns the feedback ids followed by this comment's id: feedback_ids "12,15" and
        // comment_id "40" give "12,15,40", and a blank feedback_ids gives ",40".
        String feedbackId = "";
        // 如果反馈Id不为空
        if (!StringUtils.isBlank(commentList.get(pos).feedback_ids)) {
            feedbackId = commentList.get(pos).feedback_ids;

        }
        // 将评论ID也加到里面一起传过去
        // 0,1 其中0为反馈id 1为评论id
        feedbackId += "," + commentList.get(pos).comment_id;
        return feedbackId;
    }

    /**
     * 提交评论或回复
     *
     * @param pos
     */
    private void submitReplay(int pos, boolean replayType) {

        // Builds and posts a reply with fixed text, using the nickname and avatar cached under
        // "nickname" and "headlogo" (empty string when absent).
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String newID = newsID;
        String content = "评论内容test";
        String user_name = CacheUtils.getString("nickname", "");
        String user_logo = CacheUtils.getString("headlogo", "");
        hashMap.put("news_id", newID);
        hashMap.put("content", content);
        hashMap.put("user_name", user_name);
        hashMap.put("user_logo", user_logo);

        // 回复时长度为2 评论时长度为1
        // 回复id为comment_id id对应的pos 没有回复的回复详情 提交的id为这个id comment_id
        // 回复其他人的回复 为对应的回复的comment_id feedback【0】comment_id
        int num = 1;
        String feedback;
        String target;

        // 1表示评论主贴
        if (replayType) {
            hashMap.put("target", "0");
            hashMap.put("feedback", "0");
            num = 1;
        } else {
            // 得到该回复
            feedback = getFeedBackId(pos);
            hashMap.put("feedback", feedback);
            // 如果存在多条回复，则回复feedback上的那一条（2楼）
            if (commentList.get(pos).feedback != null
                    && commentList.get(pos).feedback.size() > 0) {
                target = commentList.get(pos).feedback.get(0).comment_id;
            } else {
                // 如果只有第一条回复，则回复该回复（1楼）
                target = commentList.get(pos).comment_id;
            }
            // 2表示回复列表
            // target (comment_id | feedback[0] id)
            hashMap.put("target", target);

            num = 2;
        }

        // Overrides the value set above whenever a feedback list exists: 3 replies give num 5, an
        // empty list gives 2, and only a null list keeps 1 or 2.
        if (commentList.get(pos).feedback != null) {
            num = commentList.get(pos).feedback.size() + 2;
        }
        /**
         * key : user_name user_logo news_id content target (comment_id | feedback[0] id)
         * feedback (0 | feedback_id) num（传递的num的由来，当前的长度+2(可能是回复，也可能是评论)）
         */
        hashMap.put("num", num + "");
        QcttHttpClient.post("/Comment/setNewComment", hashMap, new TypeStringHttpHandler() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                QcttGlobal.showToast(context, "评论失败");
            }

            @Override
            public void onSuccess(String result) {
                boolean b = JsonJudger.JsonJudger(result, "statusCode", "400");
                if (b) {
                    QcttGlobal.showToast(context, "评论成功！");
                } else {
                    // When the response is not a success, the server's "message" is shown, with a
                    // fixed failure text if it is blank.
                    String hintInfoString = JsonJudger.getKeyValue(result, "message");
                    if (StringUtils.isBlank(hintInfoString)) {
                        hintInfoString = "评论失败";
                    }
                    QcttGlobal.showToast(context, hintInfoString);
                }

            }
        });
    }

    /**
     * The animation flag only controls the loading spinner; the request itself is skipped while
     * another load is in flight.
     */
    private void getMyComentList(boolean isShownDialog) {
        // The spinner starts before the guard, so a call made while a load is running still starts
        // it; it stops when the running request finishes.
        if (isShownDialog) {
            animationIV.setVisibility(View.VISIBLE);
            animationIV.setImageResource(R.drawable.animation1);
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.start();
        }
        if (!isLoadDataFlag) {
            isLoadDataFlag = true;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("news_id", newsID);
            hashMap.put("page", page + "");
            // Sends the field page, so callers must set page before calling.
            QcttHttpClient.post("/Comment/getNewCommentList", hashMap, new TypeStringHttpHandler() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    ptr_comment_scollview.onRefreshComplete();
                    animationDrawable = (AnimationDrawable) animationIV
                            .getDrawable();
                    animationDrawable.stop();
                    animationIV.setVisibility(View.GONE);
                    // Marks the failure so the next pull-up asks for the same page again.
                    isGetLastInfoSuc = false;
                    isLoadDataFlag = false;
                    // The result is queued to myHandler instead of calling setComment here, so the
                    // UI change runs on the handler's thread and only while the activity is
                    // visible.
                    if (isShownFlag) {
                        Message message = new Message();
                        message.what = MESSAGE_My_COMENT_LIST_FAIL;
                        myHandler.sendMessage(message);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    isGetLastInfoSuc = true;
                    animationDrawable = (AnimationDrawable) animationIV
                            .getDrawable();
                    animationDrawable.stop();
                    animationIV.setVisibility(View.GONE);
                    // The flag is cleared before the queued message runs, so a new pull can start
                    // before setComment has merged this page.
                    isLoadDataFlag = false;
                    ptr_comment_scollview.onRefreshComplete();
                    if (isShownFlag) {
                        Message message = new Message();
                        message.obj = result;
                        message.what = MESSAGE_My_COMENT_LIST_SUCESS;
                        myHandler.sendMessage(message);
                    }
                }
            });

        }
    }


}
