/*
 * Receives ShareSDK share results and handles them on the main thread. A completed share calls the
 * onShareSuccess hook, requests the gold-score task with "2" when a user is logged in, and sends a
 * statistics record for the shared news item. An error calls onShareFailure, and a cancel does
 * nothing. Subclasses override the empty hooks to react.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;

import java.util.HashMap;

/**
 * 描述: 分享回调
 */
public class OnShareResultListener implements PlatformActionListener {

    private ShareInfoBean entity;

    public OnShareResultListener(ShareInfoBean entity) {
        this.entity = entity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A Handler on the main looper makes the hooks and requests run on the main thread,
        // whatever thread the SDK calls back on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onShareSuccess();
                // Guests skip the score task, but the statistics record below is sent in either
                // case.
                if (UserHelper.isLogin()) {
                    ApiRequestUtils.doAddGoldScoreTask("2");
                }
                doAnalyticsTask();
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                onShareFailure();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * 分享成功后回调
     */
    public void onShareSuccess() {
    }

    /**
     * 分享隐藏Dialog时回调
     */
    public void onDialogDismiss() {
    }

    /**
     * 分享失败后回调
     */
    public void onShareFailure() {
    }

    /**
     * 采集日志
     */
    private void doAnalyticsTask() {
        HashMap<String, String> params = new HashMap<>(16);
        // The entity must be non-null here. The newsId and news_type values come from it, and type
        // is fixed at "1".
        params.put("newsId", entity.getNewsId());
        params.put("news_type", entity.getNewsType());
        params.put("type", "1");

        // Both outcomes are ignored, so nothing waits on this request.
        ApiClient.requestResult(ApiFactory.create(AppApi.class).userStatistics(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {

            }

            @Override
            protected void onFailure(int errorCode, final String errorMsg) {
                //空实现即可
            }
        });

    }
}
