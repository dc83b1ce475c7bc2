/*
 * Static helpers that send specific server requests through ApiFactory and ApiClient, then apply
 * the results to local caches, entity objects and the event bus. Each helper builds a parameter
 * map, creates a service, and subscribes an anonymous subscriber whose onSuccess updates state
 * such as ConfigHelper, UserHelper, CitySpHelper or the entity passed in. The praise and
 * collection toggles pick the request type from the entity's current flag, and flip that flag only
 * after the server confirms. The collection entry points send the request only from onLoginSuccess
 * when no user is logged in.
 */
package com.cyderix.qctt.http;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.NewsCollectEvent;
import com.cyderix.qctt.bus.event.NewsPraiseEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.home.entity.NewsDetailInfo;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.ui.widget.share.listener.OnShareResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端接口请求工具类
 */

public class ApiRequestUtils {

    public static void requestConfigTask() {
        Map<String, String> params = new HashMap<>(8);
        // Config comes from the createConfig service with an empty map. On success it is stored
        // through ConfigHelper; on failure the stored config is left as is.
        ApiClient.request(ApiFactory.createConfig(AppApi.class).getConfigInfo(params), new RxModelSubscriber<Ser2ConfigInfo>() {

            @Override
            protected void onSuccess(Ser2ConfigInfo data) {
                ConfigHelper.saveSysConfig(data);
                LogUtils.d(ApiFactory.TAG, "更新config信息成功");
            }

            @Override
            protected void onFailure(int errorCode, String msg) {

            }
        });
    }

    public static void requestUserInfoTask() {
        // Returns at once when no user is logged in, so no request is sent.
        if (!UserHelper.isLogin()) return;
        Map<String, String> params = new HashMap<>(8);
        ApiClient.request(ApiFactory.create(UserApi.class).getUserInfo(params), new RxModelSubscriber<UserInfoEntity>() {

            @Override
            protected void onSuccess(UserInfoEntity data) {
                UserHelper.saveUserInfo(data);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                // Server code 402 clears the stored user info; any other failure code leaves it as
                // is.
                if (errorCode == 402) {
                    UserHelper.clearUserInfo();
                }
            }
        });
    }

    public static void doAddGoldScoreTask(String type) {
        Map<String, String> params = new HashMap<>(8);
        params.put("type", type);

        // type is sent unchanged as the only parameter, and only a code and a message come back.
        ApiClient.requestResult(ApiFactory.create(AppApi.class).addGoldScore(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {

            }

            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 点赞
     *
     * @param entity  分享的信息实体对象
     * @param listener 回调
     */
    public static void requestZanTask(final ShareInfoBean entity, final OnResultListener listener) {
        final Map<String, String> params = new HashMap<>(16);
        params.put("id", entity.getNewsId());
        params.put("type", entity.isZan() ? "2" : "1");//1点赞， 2取消点赞
        ApiClient.requestResult(ApiFactory.create(HomeApi.class).addVideoPraise(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                // isZan is read again when the response arrives. If it is true, the request was a
                // cancel: the flag is cleared and a NewsPraiseEvent with praise false is posted.
                // Otherwise the flag is set and true is posted. The listener is called after the
                // event is sent.
                if (entity.isZan()) {
                    ToastUtils.showShort("取消点赞");
                    entity.setZan(false);
                    NewsPraiseEvent event = new NewsPraiseEvent();
                    event.setPraise(false);
                    event.setNewsId(entity.getNewsId());
                    EventBusHelper.sendNewsPraise(event);
                } else {
                    ToastUtils.showShort("点赞成功");
                    entity.setZan(true);
                    NewsPraiseEvent event = new NewsPraiseEvent();
                    event.setPraise(true);
                    event.setNewsId(entity.getNewsId());
                    EventBusHelper.sendNewsPraise(event);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Shows the server message, then tells the listener about the failure.
                ToastUtils.showShort(msg);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * 处理收藏的方法
     *
     * @param context
     * @param entity
     * @param listener
     */
    public static void dealWithCollection(Context context, final ShareInfoBean entity, final OnResultListener listener) {
        // When no one is logged in, one-key login is opened, and the request is sent only from
        // onLoginSuccess.
        if (!UserHelper.isLogin()) {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    requestCollectTask(entity, listener);
                }
            });
        } else {
            requestCollectTask(entity, listener);
        }
    }

    /**
     * 收藏视屏客户端接口调用
     *
     * @param entity   视频信息实体对象
     * @param listener 回调
     */
    public static void requestCollectTask(final ShareInfoBean entity, final OnResultListener listener) {
        Map<String, String> params = new HashMap<>(16);
        // The ShareInfoBean's news id is sent as newsId.
        params.put("newsId", entity.getNewsId());   //资讯id
        params.put("collectionType", entity.hasCollect() ? "0" : "1");  //若collected=true 则取消收藏 collectionType = 0  0：取消收藏  1：收藏
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addCollection(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                // As with praise, the flag is read again on success, and true means the call was a
                // cancel. The new state is set on the entity, then a NewsCollectEvent with the
                // same news id is posted, and only then is the listener called.
                if (entity.hasCollect()) {
                    ToastUtils.showShort("取消收藏！");
                    entity.setCollect(false);
                    NewsCollectEvent event = new NewsCollectEvent();
                    event.setCollect(false);
                    event.setNewsId(entity.getNewsId());
                    EventBusHelper.sendNewsCollect(event);
                } else {
                    ToastUtils.showShort("收藏成功！");
                    entity.setCollect(true);
                    NewsCollectEvent event = new NewsCollectEvent();
                    event.setCollect(true);
                    event.setNewsId(entity.getNewsId());
                    EventBusHelper.sendNewsCollect(event);
                }

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // On failure only a toast with the server message is shown; listener.onFailure is
                // not called.
                ToastUtils.showShort(msg);
            }

        });
    }

    /**
     * 处理收藏的方法
     *
     * @param context
     * @param entity
     * @param listener
     */
    public static void dealWithCollection(Context context, final CommonNewsEntity entity, final OnResultListener listener) {
        // Same login gate as the ShareInfoBean overload, but for CommonNewsEntity.
        if (!UserHelper.isLogin()) {
            OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
                @Override
                protected void onLoginSuccess() {
                    requestCollectTask(entity, listener);
                }
            });
        } else {
            requestCollectTask(entity, listener);
        }
    }

    /**
     * 收藏视屏客户端接口调用
     *
     * @param entity   视频信息实体对象
     * @param listener 回调
     */
    public static void requestCollectTask(final CommonNewsEntity entity, final OnResultListener listener) {
        Map<String, String> params = new HashMap<>(16);
        // In this overload the entity's source id is sent as newsId.
        params.put("newsId", entity.getSourceId());   //资讯id
        params.put("collectionType", entity.hasCollect() ? "0" : "1");  //若collected=true 则取消收藏 collectionType = 0  0：取消收藏  1：收藏
        ApiClient.requestResult(ApiFactory.create(UserApi.class).addCollection(params), new RxResultSubscriber() {

            @Override
            protected void onSuccess(int code, String msg) {
                // Flips the entity's collect flag and shows a toast, but posts no
                // NewsCollectEvent, unlike the ShareInfoBean overload.
                if (entity.hasCollect()) {
                    ToastUtils.showShort("取消收藏！");
                    entity.setCollect(false);
                } else {
                    ToastUtils.showShort("收藏成功！");
                    entity.setCollect(true);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 获取分享信息
     */
    public static void requestShareInfoTask(final Context context, final String id, final String type, final OnResultDataListener listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        params.put("type", type);
        ApiClient.request(ApiFactory.create(AppApi.class).getShareInfo(params), new RxModelSubscriber<ShareInfoBean>() {

            @Override
            protected void onSuccess(ShareInfoBean data) {
                // When data is null nothing happens: the listener is not called and no dialog
                // opens.
                if (data != null) {
                    // Copies the requested id and type onto the returned bean.
                    data.setNewsId(id);
                    data.setShareType(type);
                    // Maps share type to news type: 1 gives 1, 2 gives 5, 5 gives 7, and 6 and 13
                    // give 4 with source type 6. Types 12 and 14 only turn off title changes. Any
                    // other type keeps the values the server sent.
                    switch (type) {
                        case "1":
                            data.setNewsType("1");
                            // Wraps the base share listener so that a completed share also records
                            // ArticleShareNum with MobclickAgent; type 2 records ProjectShareNum
                            // instead.
                            data.setShareListener(new OnShareResultListener(data) {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    super.onComplete(platform, i, hashMap);
                                    MobclickAgent.onEvent(context,"ArticleShareNum");
                                }
                            });
                            break;
                        case "2":
                            data.setNewsType("5");
                            data.setShareListener(new OnShareResultListener(data) {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    super.onComplete(platform, i, hashMap);
                                    MobclickAgent.onEvent(context,"ProjectShareNum");
                                }
                            });
                            break;
                        case "5"://车友会话题
                            data.setNewsType("7");
                            break;
                        case "6"://普通二手车视频
                        case "13":
                            data.setNewsType("4");
                            data.setSourceType(6);
                            break;
                        case "12"://图文
                        case "14"://短文
                            data.setModifyTitle(false);
                            break;
                    }
                    // With a listener, the bean is handed back to it; without one, the share
                    // dialog opens at once.
                    if (listener != null) {
                        listener.onSuccess(data);
                    } else {
                        DialogHelper.showShareDialog(context, data);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // A failure is reported only when a listener was given.
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * 获取视屏的信息
     */
    public static void requestVideoInfoTask(String newsId) {
        Map<String, String> params = new HashMap<>(16);
        params.put("newsId", newsId);   //资讯id
        ApiClient.request(ApiFactory.create(HomeApi.class).getNewDetailInfo(params), new RxModelSubscriber<NewsDetailInfo>() {

            @Override
            protected void onSuccess(NewsDetailInfo data) {

            }

            @Override
            protected void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 获取当前城市信息
     */
    public static void requestExactCityTask(String localCity) {
        final Map<String, String> params = new HashMap<>(16);
        params.put("localCity", localCity);
        // The map goes through ParameterUtils.filterParameter before the service is called.
        ParameterUtils.filterParameter(params);
        ApiClient.request(ApiFactory.create(AppApi.class).getExactCity(params), new RxModelSubscriber<CityEntity>() {

            @Override
            protected void onSuccess(CityEntity data) {
                CitySpHelper.setLocalProvince(data.getCityName());
            }

            @Override
            protected void onFailure(int code, String msg) {
            }

        });
    }

}
