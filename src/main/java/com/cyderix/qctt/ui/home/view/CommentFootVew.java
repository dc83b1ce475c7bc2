/*
 * Bottom bar of a detail page with buttons for writing a comment, the comment count, praise,
 * collect and share, all handled in onClick. Praise and collect send a request and change their
 * icon and local state (isAddPraise, collectionType) only when the request succeeds. setShareData
 * must be called before these buttons are used, because newsID and shareType go into every
 * request, and shareType "6" sends praise to the video endpoint. The host's
 * DetailCommentFootListener receives the comment events, and getCommontText reads the text from
 * the dialog opened by the comment button.
 */
package com.cyderix.qctt.ui.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 类描述：详情页评论底部
 */
public class CommentFootVew extends FrameLayout implements View.OnClickListener {
    private Context context;
    private ImageView mIvImport;
    private ImageView mIvInfo;
    private TextView mTvInfoNum;
    private ImageView mIvPraise;
    private ImageView mIvCollect;
    private ImageView mIvShare;
    private Dialog dialog;
    /**
     * Guards the collect button: it is false while a collect request is in flight and set back to
     * true on success or failure, and clicks made meanwhile only show a wait message.
     */
    private boolean wheChecked = true;
    private String newsID;
    private String shareType;
    private DetailCommentFootListener listener;
    private String hintText;
    private String text;
    private static final int JIFEN_HINT = 6;
    /**
     * Local copy of the collected state, "1" for collected and "0" for not; each collect click
     * sends the opposite of this value.
     */
    private String collectionType = "0";  //0:未收藏；1:已收藏
    /**
     * Picks the praise request type: false sends "1" to add a praise, true sends "2" to remove it.
     */
    private boolean isAddPraise = false;//是否点赞


    public CommentFootVew(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentFootVew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentFootVew(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With a null parent, the XML layout attributes of the root are not applied, so addView
        // gives it the default FrameLayout parameters.
        View view = View.inflate(context, R.layout.view_comment_foot, null);
        mIvImport = (ImageView) view.findViewById(R.id.iv_import);
        mIvInfo = (ImageView) view.findViewById(R.id.iv_info);
        mTvInfoNum = (TextView) view.findViewById(R.id.tv_info_num);
        mIvPraise = (ImageView) view.findViewById(R.id.iv_praise);
        mIvCollect = (ImageView) view.findViewById(R.id.iv_collect);
        mIvShare = (ImageView) view.findViewById(R.id.iv_share);
        addView(view);
        initListener();
    }

    private void initListener() {
        mIvImport.setOnClickListener(this);
        mIvInfo.setOnClickListener(this);
        mIvPraise.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_import:
                // onReplyEditHint runs before the dialog is built, so a setHintText call made
                // inside it is already used as the dialog's hint.
                if (listener != null) {
                    listener.onReplyEditHint();
                }
                // The dialog is kept so getCommontText and hideDialog can reach the one opened
                // most recently.
                dialog = DialogHelper.showCommentDialog(context, hintText, text, listener);

                break;
            case R.id.iv_info:
                if (listener != null) {
                    listener.onCommentNumClick(v);
                }
                break;
            case R.id.iv_praise://点赞
                setPraise(newsID);
                break;
            case R.id.iv_collect:
                if (wheChecked) {
                    dealWithCollection();
                } else {
                    ToastUtils.showShort("正在执行您的操作，请稍后");
                }
                break;
            case R.id.iv_share:
                ApiRequestUtils.requestShareInfoTask(context, newsID, shareType, null);
                break;
            default:
                break;
        }
    }


    //点赞/取消点赞
    private void setPraise(final String newsId) {
        // Example: isAddPraise false sends type "1"; on success the animated icon plays and the
        // flag becomes true, so the next click sends "2".
        HashMap<String, String> parameter = new HashMap<>(16);
        // Video content posts its id under "id" to the video praise endpoint; every other
        // shareType posts it under "newsId" to the news endpoint.
        if (TextUtils.equals(shareType, "6")) {//视频
            parameter.put("id", newsId);
            parameter.put("type", isAddPraise ? "2" : "1");
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(parameter), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int responseCode, String msg) {
                    if (isAddPraise) {//取消点赞
                        mIvPraise.setImageResource(R.mipmap.ic_praise_default);
                    } else {//点赞
                        mIvPraise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_praise_selected));
                        ((AnimationDrawable) mIvPraise.getDrawable()).start();
                    }
                    isAddPraise = !isAddPraise;
                }

                @Override
                protected void onFailure(int responseCode, String msg) {
                    // On failure the icon and isAddPraise stay unchanged, so the next click
                    // retries the same action; the server message is shown.
                    ToastUtils.showShort(msg);
                }
            });

        } else {
            parameter.put("newsId", newsId);
            parameter.put("type", isAddPraise ? "2" : "1");
            ApiClient.requestResult(ApiFactory.create(HomeApi.class).addNewsPraise(parameter), new RxResultSubscriber() {
                @Override
                protected void onSuccess(int responseCode, String msg) {
                    if (isAddPraise) {//取消点赞
                        mIvPraise.setImageResource(R.mipmap.ic_praise_default);
                    } else {//点赞
                        mIvPraise.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_praise_selected));
                        ((AnimationDrawable) mIvPraise.getDrawable()).start();
                    }
                    isAddPraise = !isAddPraise;
                }

                @Override
                protected void onFailure(int responseCode, String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }


    public void setHintText(String hint) {
        this.hintText = hint;
    }

    public void setShareData(String newsID, String shareType) {
        this.newsID = newsID;
        this.shareType = shareType;
    }

    /**
     * Sets the starting state without a request; only the selected state changes, while
     * setCollection replaces the drawable after a request succeeds.
     */
    public void setCollect(boolean isSelected) {
        mIvCollect.setSelected(isSelected);
        collectionType = isSelected ? "1" : "0";
    }

    /**
     * Sets the starting state from outside, using the static selected icon rather than the
     * animation that a click plays.
     */
    public void setPraise(boolean isSelected) {
        if (isSelected) {
            isAddPraise = true;
            mIvPraise.setImageResource(R.mipmap.ic_praise_selected);
        } else {
            isAddPraise = false;
            mIvPraise.setImageResource(R.mipmap.ic_praise_default);
        }

    }

    public void setCommontNum(String CommontNum) {
        // Only the exact string "0" hides the count; any other value, including null, is shown as
        // text.
        if ("0".equals(CommontNum)) {
            mTvInfoNum.setVisibility(GONE);
        } else {
            mTvInfoNum.setVisibility(VISIBLE);
            mTvInfoNum.setText(CommontNum);
        }
    }

    public String getCommontText() {
        // Returns "" before any dialog has been opened; otherwise the dialog layout must contain
        // edt_dialog_comment_text.
        if (dialog != null) {
            EditText editText = (EditText) dialog.findViewById(R.id.edt_dialog_comment_text);
            return editText.getText().toString();
        }
        return "";
    }


    /**
     * 提交回复
     */
    public void commitReply() {
        // Runs the same path as tapping the comment button, so onReplyEditHint fires and a new
        // comment dialog is shown.
        mIvImport.performClick();
    }

    /**
     * 隐藏
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 处理收藏
     */
    private void dealWithCollection() {
        // Without a login the request is sent only after the login succeeds, and wheChecked stays
        // true until then.
        if (!UserHelper.isLogin()) {
            DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    wheChecked = false;
                    if ("1".equals(collectionType)) {
                        collection("0");
                    } else {
                        collection("1");
                    }
                }
            });
        } else {
            wheChecked = false;
            // Example: collectionType "1" sends "0" to remove the collection; "0" sends "1" to add
            // it.
            if ("1".equals(collectionType)) {
                collection("0");
            } else {
                collection("1");
            }
        }
    }


    /**
     * 类描述：文章收藏 collectType 0:取消收藏  1:加入收藏
     */
    private void collection(final String collectType) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("newsId", newsID);
        map.put("collectionType", collectType);

        ApiClient.requestResult(ApiFactory.create(UserApi.class).addCollection(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int responseCode, String msg) {
                // Only a successful add also calls doAddGoldScoreTask; a successful removal only
                // updates the icon.
                if ("1".equals(collectType)) {
                    ToastUtils.showShort("收藏成功！");
                    setCollection("1");
                    ApiRequestUtils.doAddGoldScoreTask("3");
                } else {
                    ToastUtils.showShort("取消收藏成功");
                    setCollection("0");
                }
            }

            @Override
            protected void onFailure(int responseCode, String msg) {
                ToastUtils.showShort("收藏操作失败！");
                // A failure re-enables the button without changing collectionType or the icon.
                wheChecked = true;
            }
        });
    }


    /**
     * 设置收藏状态
     *
     * @param isCollection //0:取消收藏；1加入收藏
     */
    private void setCollection(String isCollection) {
        // The animated drawable, like the praise one, must be an animation drawable for the cast
        // below.
        if ("1".equals(isCollection)) {
            collectionType = "1";
            mIvCollect.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.anim_collect_selected));
            ((AnimationDrawable) mIvCollect.getDrawable()).start();
        } else {
            collectionType = "0";
            mIvCollect.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_collect_default));
        }
        // Re-enables the collect button after a successful request.
        wheChecked = true;
    }


    public void setDetailCommentFootListener(DetailCommentFootListener listener) {
        this.listener = listener;

    }

    /**
     * onReplyEditHint and onCommentNumClick are called from this bar; the same listener object is
     * also handed to DialogHelper.showCommentDialog.
     */
    public interface DetailCommentFootListener {
        /**
         * 评论数量点击事件
         *
         * @param view
         */
        void onCommentNumClick(View view);

        /**
         * 关闭对话框
         *
         * @param dialog
         */
        void onDialogDismiss(DialogInterface dialog);

        /**
         * 评论提交事件
         *
         * @param view
         */
        void onSendClick(View view);

        /**
         * 引导输入评论
         */
        void onReplyEditHint();
    }


}
