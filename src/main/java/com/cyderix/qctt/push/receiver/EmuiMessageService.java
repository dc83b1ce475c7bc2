/*
 * Receives HMS push callbacks: incoming messages are only logged, while a non-empty new push token
 * is reported to the backend and stored locally under "huawei_token". onNewToken drives the flow:
 * it calls sendRegistrationToServer, writes the token through PushSpUtil, then subscribes to a
 * topic built from the server_push_tag string resource. The subscription result arrives
 * asynchronously through an OnCompleteListener and is only logged.
 */
package com.cyderix.qctt.push.receiver;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.push.PushSpUtil;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashMap;

public class EmuiMessageService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.d("MultiPushAgent", "getFrom:" + remoteMessage.getFrom());
        LogUtils.d("MultiPushAgent", "getData:" + remoteMessage.getData());
        LogUtils.d("MultiPushAgent", "getMessageType:" + remoteMessage.getMessageType());
        LogUtils.d("MultiPushAgent", "getCollapseKey:" + remoteMessage.getCollapseKey());

        // 判断消息是否为数据消息
        if (remoteMessage.getData().length() > 0) {
            LogUtils.d("MultiPushAgent", "Message data payload: " + remoteMessage.getData());
        }

        // 判断消息是否为通知消息
        if (remoteMessage.getNotification() != null) {
            Log.d("MultiPushAgent", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtils.d("MultiPushAgent", token);
        // An empty or null token skips both the server report and the local save, but the topic
        // subscription below still runs.
        if (!TextUtils.isEmpty(token)) {
            sendRegistrationToServer(token);
            PushSpUtil.put("huawei_token", token);
        }

        // The topic name appends "_v8" to the resource string, e.g. a tag value "news" subscribes
        // to "news_v8".
        String pushTags = App.getContext().getString(R.string.server_push_tag) + "_v8";
        LogUtils.d("MultiPushAgent", pushTags);
        // Only exceptions thrown synchronously by getInstance or subscribe are caught here;
        // asynchronous failures come back through the listener instead.
        try {
            HmsMessaging.getInstance(App.getContext()).subscribe(pushTags)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.i("MultiPushAgent", "subscribe Complete");
                            } else {
                                Log.e("MultiPushAgent", "subscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("MultiPushAgent", "subscribe failed: exception=" + e.getMessage());
        }
    }

    /**
     * Posts the token as registrationId with platform "android" through AppApi.setRegistrationId;
     * both callbacks are empty, so the outcome is neither acted on nor retried.
     */
    public void sendRegistrationToServer(String token) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("registrationId", token);
        params.put("platform", "android");

        ApiClient.requestResult(ApiFactory.create(AppApi.class).setRegistrationId(params), new RxResultSubscriber() {
            @Override
            protected void onFailure(int code, String msg) {

            }

            @Override
            protected void onSuccess(int code, String msg) {

            }
        });
    }
}
