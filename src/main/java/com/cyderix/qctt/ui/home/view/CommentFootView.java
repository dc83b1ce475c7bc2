/*
 * Builds the footer bar under a news or video detail page: a write-comment entry, a comment-count
 * badge, and share, collect and praise controls, all routed through onClick. initData must run
 * first. It stores the NewsDetailInfo whose collect and praise flags pick the request parameters
 * and are flipped after a successful request; without it, collect and praise clicks do nothing.
 * Share, collect and praise send network requests keyed by newsId and shareType, and successful
 * collect and praise changes are broadcast through EventBusHelper. The host hears about reply
 * hints and comment-count clicks through DetailCommentFootListener and reads the typed text back
 * with getCommentText.
 */
package com.cyderix.qctt.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.NewsCollectEvent;
import com.cyderix.qctt.bus.event.NewsPraiseEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.OnResultDataListener;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.shinebutton.ShineButton;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 点赞，分享，收藏view
 */
public class CommentFootView extends FrameLayout implements View.OnClickListener {

    /**
     * Context from the constructor, reused after inflation for dialogs, toasts and the login flow.
     */
    private Context context;

    private TextView mTvInfoNum;

    private ImageView mIvImport, mIvInfo, mIvShare;

    private ShineButton mBtCollect, mBtPraise;

    private RelativeLayout mLayoutPraise, mLayoutCollect;

    private TextView mTvPraiseNum;

    private LinearLayout mLayoutCommentRight;

    // 新闻id
    private String newsId;

    // 分享类型
    private String shareType;

    //是否可以回复
    private boolean canReply = true;

    /**
     * Detail state set by initData. Its hasCollect and hasPraise flags are read to build each
     * request and are toggled in place when the request succeeds, so repeated clicks alternate
     * between adding and removing.
     */
    private NewsDetailInfo newsDetailInfo;

    /**
     * Hint passed to the comment dialog. It is read at the moment the dialog opens, so setHintText
     * must run before the write-comment click, or inside onReplyEditHint, to take effect.
     */
    private String hintText;

    /**
     * Most recent comment dialog; the reference is kept after dismissal so getCommentText and
     * hideDialog can still reach it.
     */
    private Dialog dialog;

    /**
     * Optional host callbacks; each direct call is null-checked, but the field is passed to
     * DialogHelper.showCommentDialog even when null.
     */
    private DetailCommentFootListener listener;

    public CommentFootView(Context context) {
        super(context);
        init(context);
    }

    public CommentFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout without a parent and then adds it here, looking up every control in the
     * inflated tree first; listeners are wired last, once every field is assigned.
     */
    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_comment_foot, null);

        mIvImport = view.findViewById(R.id.iv_import);
        mIvInfo = view.findViewById(R.id.iv_info);
        mTvInfoNum = view.findViewById(R.id.tv_info_num);
        mTvPraiseNum = view.findViewById(R.id.tv_praise_num);
        mIvShare = view.findViewById(R.id.iv_share);
        mBtCollect = view.findViewById(R.id.bt_collect);
        mBtPraise = view.findViewById(R.id.bt_praise);
        mLayoutPraise = view.findViewById(R.id.layout_praise);
        mLayoutCollect = view.findViewById(R.id.layout_collect);
        mLayoutCommentRight = view.findViewById(R.id.layout_comment_right);

        addView(view);

        initListener();
    }

    /**
     * 写评论，隐藏功能
     */
    public void hideIcons() {
        // Collapsing the right-hand group and stretching the write-comment entry to full width
        // leaves only that entry visible; the cast requires iv_import to sit in a LinearLayout,
        // otherwise a ClassCastException is thrown.
        mLayoutCommentRight.setVisibility(GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvImport.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mIvImport.setLayoutParams(layoutParams);
    }

    private void initListener() {
        mIvImport.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        mBtCollect.setOnClickListener(this);
        mBtPraise.setOnClickListener(this);

        mLayoutPraise.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each control and its surrounding layout share a case, so tapping the icon or the area
        // around it has the same effect.
        switch (v.getId()) {
            case R.id.bt_collect:
            case R.id.layout_collect:
                dealWithCollect();
                break;
            case R.id.bt_praise:
            case R.id.layout_praise:
                doPraiseTask();
                break;
            case R.id.iv_import:
                // 可以回复 直接弹出回复框
                if (canReply) {
                    // The listener is told first, so a hint it sets through setHintText is already
                    // in place when the dialog reads hintText below.
                    if (listener != null) {
                        listener.onReplyEditHint();
                    }
                    dialog = DialogHelper.showCommentDialog(context, hintText, "", listener);
                } else {
                    // Replies disabled: an id starting with "v" gets the video wording, any other
                    // non-empty id gets the article wording, and an empty or null id shows
                    // nothing.
                    if (!TextUtils.isEmpty(newsId)) {
                        if (newsId.startsWith("v")) {
                            ToastUtils.showShort("该视频暂不开放评论");
                        } else {
                            ToastUtils.showShort("该文章暂不开放评论");
                        }
                    }
                }
                break;
            case R.id.iv_info:
                if (listener != null) {
                    listener.onCommentNumClick(v);
                }
                break;
            case R.id.iv_share:
                // Share details are fetched on every tap with the current newsId and shareType;
                // the dialog opens only on success, and a failure shows nothing.
                ApiRequestUtils.requestShareInfoTask(context, newsId, shareType, new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean bean) {
                        DialogHelper.showShareDialog(context, bean, true);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;
        }
    }

    /**
     * 初始化数据
     *
     * @param newsId
     */
    public void initData(NewsDetailInfo newsDetailInfo, String newsId, String shareType) {
        this.newsDetailInfo = newsDetailInfo;
        this.newsId = newsId;
        this.shareType = shareType;

        // A null newsDetailInfo throws here; reloading data also resets both button states from
        // the new flags.
        canReply = newsDetailInfo.canReply();

        // 收藏 点赞状态
        mBtCollect.setChecked(newsDetailInfo.hasCollect());
        mBtPraise.setChecked(newsDetailInfo.hasPraise());

        setPraiseCount(newsDetailInfo.getPraiseCount());
    }

    public void setPraiseCount(String count) {
    }

    /**
     * Changes only the ids used by share and by the collect and praise requests; the
     * NewsDetailInfo flags and the button states stay as they were.
     */
    public void setShareData(String newsId, String shareType) {
        this.newsId = newsId;
        this.shareType = shareType;
    }


    /**
     * Only the exact string "0" hides the badge; null, empty or any other text shows the badge
     * with that text.
     */
    public void setCommentCount(String count) {
        if ("0".equals(count)) {
            mTvInfoNum.setVisibility(GONE);
        } else {
            mTvInfoNum.setVisibility(VISIBLE);
            mTvInfoNum.setText(count);
        }
    }

    /**
     * 刷新点赞状态
     */
    public void refreshPraiseStatus(boolean animate) {
        // The flag picks the state: true checks the button, passing true as the second argument
        // only when the screen is not landscape, while false unchecks it with the one-argument
        // form.
        if (animate) {
            if (getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE) {
                mBtPraise.setChecked(true, true, false);
            } else {
                mBtPraise.setChecked(true, false, false);
            }
        } else {
            mBtPraise.setChecked(false);
        }
    }

    /**
     * 刷新收藏状态
     *
     * @param animate
     */
    public void refreshCollectStatus(boolean animate) {
        // Same rule as refreshPraiseStatus, applied to the collect button.
        if (animate) {
            if (getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE) {
                mBtCollect.setChecked(true, true, false);
            } else {
                mBtCollect.setChecked(true, false, false);
            }
        } else {
            mBtCollect.setChecked(false);
        }
    }

    private void dealWithCollect() {
        // Collecting needs a signed-in user; when logged out, the request is sent only after the
        // login flow reports success.
        if (!UserHelper.isLogin()) {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    doCollectTask();
                }
            });
        } else {
            doCollectTask();
        }
    }

    /**
     * 收藏操作
     */
    private void doCollectTask() {
        // Without initData there is no state to toggle, so the click is ignored.
        if (newsDetailInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(16);
        params.put("newsId", newsId);
        // "0" is sent when the item is already collected and "1" otherwise, so the request always
        // asks for the opposite of the current flag.
        params.put("collectionType", newsDetailInfo.hasCollect() ? "0" : "1");
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addCollection(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                // The flag is read again here and then flipped, so the toast, the stored state and
                // the NewsCollectEvent all describe the change just made; the collect button
                // itself is not redrawn here, which is left to refreshCollectStatus.
                if (newsDetailInfo.hasCollect()) {
                    ToastUtils.showShort("取消收藏");
                    newsDetailInfo.setCollect(false);
                    NewsCollectEvent collectEvent = new NewsCollectEvent();
                    collectEvent.setCollect(false);
                    collectEvent.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(collectEvent);
                } else {

                    ToastUtils.showShort("收藏成功！");
                    newsDetailInfo.setCollect(true);
                    NewsCollectEvent collectEvent = new NewsCollectEvent();
                    collectEvent.setCollect(true);
                    collectEvent.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(collectEvent);

                    // The extra score request is sent only when an item is added, never when it is
                    // removed.
                    ApiRequestUtils.doAddGoldScoreTask("3");
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort("收藏操作失败！");
            }
        });
    }

    /**
     * 点赞
     */
    private void doPraiseTask() {
        // Same guard as doCollectTask: praise needs the detail state to pick the request type.
        if (newsDetailInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(16);
        //视频点赞 文章/资讯点赞 微资讯点赞
        if (TextUtils.equals(shareType, "6")) {
            params.put("id", newsId);
            params.put("type", newsDetailInfo.hasPraise() ? "2" : "1");

            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(params), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    // Only this video branch shows a success toast; the other two branches flip
                    // the flag and send the event without one.
                    if (newsDetailInfo.hasPraise()) {
                        ToastUtils.showShort("取消点赞！");
                        newsDetailInfo.setPraise(false);

                        NewsPraiseEvent praiseEvent = new NewsPraiseEvent();
                        praiseEvent.setPraise(false);
                        praiseEvent.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(praiseEvent);

                    } else {

                        ToastUtils.showShort("点赞成功！");
                        newsDetailInfo.setPraise(true);

                        NewsPraiseEvent praiseEvent = new NewsPraiseEvent();
                        praiseEvent.setPraise(true);
                        praiseEvent.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(praiseEvent);

                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else if (TextUtils.equals(shareType, "1")) {
            //文章/资讯点赞
            params.put("newsId", newsId);
            params.put("type", newsDetailInfo.hasPraise() ? "2" : "1");

            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addNewsPraise(params), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    if (newsDetailInfo.hasPraise()) {
                        newsDetailInfo.setPraise(false);

                        NewsPraiseEvent praiseEvent = new NewsPraiseEvent();
                        praiseEvent.setPraise(false);
                        praiseEvent.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(praiseEvent);

                    } else {
                        newsDetailInfo.setPraise(true);
                        NewsPraiseEvent praiseEvent = new NewsPraiseEvent();
                        praiseEvent.setPraise(true);
                        praiseEvent.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(praiseEvent);
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            //微资讯点赞
            params.put("id", newsId);
            params.put("type", newsDetailInfo.hasPraise() ? "2" : "1");
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addMicroNewsPraise(params), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int code, String msg) {
                    if (newsDetailInfo.hasPraise()) {
                        newsDetailInfo.setPraise(false);

                        NewsPraiseEvent praiseEvent = new NewsPraiseEvent();
                        praiseEvent.setPraise(false);
                        praiseEvent.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(praiseEvent);

                    } else {
                        newsDetailInfo.setPraise(true);

                        NewsPraiseEvent praiseEvent = new NewsPraiseEvent();
                        praiseEvent.setPraise(true);
                        praiseEvent.setNewsId(newsId);
                        EventBusHelper.sendNewsPraise(praiseEvent);
                    }
                }

                @Override
                protected void onFailure(int code, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    /**
     * 设置提示文字
     *
     * @param hintText
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * 获取回复内容
     *
     * @return
     */
    public String getCommentText() {
        // Returns the text of the last dialog opened, even after it was dismissed, or an empty
        // string when no dialog has been shown yet.
        if (dialog != null) {
            EditText editText = dialog.findViewById(R.id.edt_dialog_comment_text);
            return editText.getText().toString();
        }

        return "";
    }

    /**
     * 模拟点击写评论
     */
    public void commitReply() {
        // Goes through onClick's write-comment case, so the canReply check and the listener
        // callback apply exactly as for a real tap.
        mIvImport.performClick();
    }

    /**
     * 隐藏对话框
     */
    public void hideDialog() {
        // Dismisses the last dialog but keeps the reference, so getCommentText still reads its
        // text afterwards.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Host callbacks; only onReplyEditHint and onCommentNumClick are called from this class, and
     * the listener is also handed to the comment dialog.
     */
    public interface DetailCommentFootListener {

        void onReplyEditHint();

        void onSendClick(View view);

        void onDialogDismiss(DialogInterface dialog);

        void onCommentNumClick(View view);
    }

    public void setDetailCommentFootListener(DetailCommentFootListener listener) {
        this.listener = listener;
    }
}
