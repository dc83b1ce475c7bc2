/*
 * A share bar for a news detail page. It shows either a praise button (type "6") or a collect
 * button, plus two buttons that share to WeChat Moments and to WeChat chat. initData must run
 * before the buttons do anything, because it stores the NewsDetailInfo and news id, attaches the
 * click handlers and sets the icons' selected state. Collect and praise send a toggle request.
 * Only on success do they flip the flag on the stored NewsDetailInfo and post a NewsCollectEvent
 * or NewsPraiseEvent carrying the news id and the new state. refreshLikeStatus and
 * refreshPraiseStatus set the icons from outside.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.cyderix.qctt.ui.widget.share.MobShareUtil;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 描述   分享
 */
public class NewsShareView extends FrameLayout {

    private ImageView mIvCollect;
    private ImageView mIvPraise;
    private ImageView mIvShareMoment;
    private ImageView mIvShareWechat;
    /**
     * Holds the current collect and praise flags, which also decide the direction of the next
     * toggle request; it is set only in initData.
     */
    private NewsDetailInfo newsDetailInfo;
    private String newsId;

    public NewsShareView(Context context) {
        super(context);
        init(context);
    }

    public NewsShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.view_news_detail_share, this);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mIvPraise = (ImageView) findViewById(R.id.iv_praise);
        mIvShareMoment = (ImageView) findViewById(R.id.iv_share_moment);
        mIvShareWechat = (ImageView) findViewById(R.id.iv_share_wechat);
    }

    /**
     * 类型为6时显示点赞，否则显示收藏
     */
    public void setType(String newsId,String type) {
        // Stores the id and picks which icon is visible. It attaches no listeners and leaves
        // newsDetailInfo untouched, so taps still need initData.
        this.newsId = newsId;
        // type must not be null, since equals is called on it.
        if (type.equals("6")) {
            mIvCollect.setVisibility(GONE);
            mIvPraise.setVisibility(VISIBLE);
        } else {
            mIvCollect.setVisibility(VISIBLE);
            mIvPraise.setVisibility(GONE);
        }
    }

    public void initData(final NewsDetailInfo item, final String newsId, final String type) {
        this.newsDetailInfo = item;
        this.newsId = newsId;
        // Only the button that is made visible gets a click listener.
        if (type.equals("6")) {
            mIvCollect.setVisibility(GONE);
            mIvPraise.setVisibility(VISIBLE);
            mIvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPraiseTask();
                }
            });
        } else {
            mIvCollect.setVisibility(VISIBLE);
            mIvPraise.setVisibility(GONE);
            mIvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealWithCollect();
                }
            });
        }

        // item must be non-null, because its flags are read here and by the collect and praise
        // handlers.
        mIvCollect.setSelected(item.hasCollect());
        mIvPraise.setSelected(item.hasPraise());

        mIvShareMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks the server for the share info of this newsId and type. WeChat is
                // checked for only after that reply arrives, and a failed request shows nothing.
                ApiRequestUtils.requestShareInfoTask(getContext(), newsId, type, new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        //分享链接
                        if (MobShareUtil.isWeixinAvilible(getContext())) {
                            MobShareUtil.share2Moments(getContext(), shareInfoBean);
                        } else {
                            ToastUtils.showShort("手机未安装微信");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });

        mIvShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the Moments button, but sends to a WeChat chat through
                // share2WeChat.
                ApiRequestUtils.requestShareInfoTask(getContext(), newsId, type, new OnResultDataListener<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        //分享链接
                        if (MobShareUtil.isWeixinAvilible(getContext())) {
                            MobShareUtil.share2WeChat(getContext(), shareInfoBean);
                        } else {
                            ToastUtils.showShort("手机未安装微信");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }

    /**
     * 处理收藏
     */
    private void dealWithCollect() {
        // A logged-out user is sent to login first, and the collect request runs only from
        // onLoginSuccess.
        if (!UserHelper.isLogin()) {
            OneKeyLoginHelper.openLogin(getContext(), new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    doCollectTask();
                }
            });
        } else {
            doCollectTask();
        }
    }

    private void doCollectTask() {
        // Before initData there is no item, so a tap does nothing.
        if (newsDetailInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>(16);
        params.put("newsId", newsId);
        // The direction is taken from the local flag when the request is sent: "0" when already
        // collected, "1" to add.
        params.put("collectionType", newsDetailInfo.hasCollect() ? "0" : "1");
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addCollection(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String results) {
                // On success the flag is flipped and the new state is broadcast. Example:
                // hasCollect false sends "1"; success shows the "collected" toast, sets the flag
                // to true, posts an event with collect=true, and requests the gold score with "3".
                if (newsDetailInfo.hasCollect()) {
                    ToastUtils.showShort("取消收藏");
                    newsDetailInfo.setCollect(false);

                    NewsCollectEvent noticeEvent = new NewsCollectEvent();
                    noticeEvent.setCollect(false);
                    noticeEvent.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(noticeEvent);
                } else {
                    ToastUtils.showShort("收藏成功！");
                    // Only adding a collection, not removing one, triggers the gold score request.
                    // Apart from initData, the icon's selected state changes only through
                    // refreshLikeStatus.
                    newsDetailInfo.setCollect(true);

                    NewsCollectEvent noticeEvent = new NewsCollectEvent();
                    noticeEvent.setCollect(true);
                    noticeEvent.setNewsId(newsId);
                    EventBusHelper.sendNewsCollect(noticeEvent);

                    //增加金币
                    ApiRequestUtils.doAddGoldScoreTask("3");
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure the flag and the icon keep their old state.
                ToastUtils.showShort("收藏操作失败！");
            }
        });
    }

    //内容点赞
    private void doPraiseTask() {
        // Unlike collect, praise has no login step and no null check, so it relies on initData
        // having stored the item. It sends "2" when already praised and "1" otherwise.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("id", newsId);
        params.put("type", newsDetailInfo.hasPraise() ? "2" : "1");
        ApiClient.requestResult(
                ApiFactory.create(HomeApi.class).addVideoPraise(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String results) {
                        // Flips the praise flag and posts a NewsPraiseEvent with the new value; no
                        // toast is shown on success.
                        if (newsDetailInfo.hasPraise()) {
                            newsDetailInfo.setPraise(false);

                            NewsPraiseEvent noticeEvent = new NewsPraiseEvent();
                            noticeEvent.setPraise(false);
                            noticeEvent.setNewsId(newsId);
                            EventBusHelper.sendNewsPraise(noticeEvent);
                        } else {
                            newsDetailInfo.setPraise(true);
                            NewsPraiseEvent noticeEvent = new NewsPraiseEvent();
                            noticeEvent.setPraise(true);
                            noticeEvent.setNewsId(newsId);
                            EventBusHelper.sendNewsPraise(noticeEvent);
                        }
                    }

                    /**
                     * 处理失败
                     *
                     * @param code 错误码
                     * @param msg  错误内容
                     */
                    @Override
                    protected void onFailure(int code, String msg) {
                        // Shows the server's message text as is.
                        ToastUtils.showShort(msg);
                    }
                });
    }

    //刷新收藏状态
    public void refreshLikeStatus(boolean isCollect) {
        // Changes only the icon; the newsDetailInfo flag, which decides the next request, is left
        // as it is.
        mIvCollect.setSelected(isCollect);
    }

    //刷新点赞状态
    public void refreshPraiseStatus(boolean isPraise) {
        // Changes only the praise icon and does not update newsDetailInfo.
        mIvPraise.setSelected(isPraise);
    }
}
