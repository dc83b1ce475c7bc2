/*
 * Huawei push provider, used on EMUI devices with Android 10 or later. Registration enables HMS
 * automatic initialization and, if a token is already stored under HUAWEI_TOKEN, sends it to the
 * app server; nothing in this file writes that token. Alias and tag setup do nothing here, and
 * logout re-sends the same stored token. Unregistering turns off HMS push and only logs the
 * result.
 */
package com.cyderix.qctt.push.provider;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.push.BasicPushProvider;
import com.cyderix.qctt.push.IPushProvider;
import com.cyderix.qctt.push.PushConstant;
import com.cyderix.qctt.push.PushSpUtil;
import com.cyderix.qctt.util.LogUtils;

import java.util.HashMap;

/**
 * 说明：华为Push配置
 *
 */

public class EmuiPushProvider extends BasicPushProvider {

    /**
     * Lazily created singleton instance shared by every getInstance caller.
     */
    private static IPushProvider impl;

    public static IPushProvider getInstance() {
        if (impl == null) {
            impl = new EmuiPushProvider();
        }
        return impl;
    }


    @Override
    public void register(Context context) {
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
        // The default "" makes PushSpUtil.get return a String, and an empty value skips the
        // upload.
        String token = (String) PushSpUtil.get(PushConstant.HUAWEI_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            sendRegistrationToServer(token);
        }
    }

    @Override
    public void setAlias(Context context) {
    }

    @Override
    public void setTag(Context context) {
    }


    @Override
    public void unRegister(Context context) {
        // turnOffPush is asynchronous and the listener runs later, so unRegister returns before
        // push is actually off.
        HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogUtils.d(IPushProvider.TAG, "turnOffPush Complete");
                } else {
                    LogUtils.e(IPushProvider.TAG, "turnOffPush failed: ret=" + task.getException().getMessage());
                }
            }
        });
    }

    @Override
    public void logOut(Context context) {
        String token = (String) PushSpUtil.get(PushConstant.HUAWEI_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            sendRegistrationToServer(token);
        }
    }

    public void sendRegistrationToServer(String registrationId) {
        // Posts the token with platform "android" through AppApi.setRegistrationId; both callbacks
        // are empty, so the outcome is not acted on.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("registrationId", registrationId);
        params.put("platform", "android");
        ApiClient.requestResult(ApiFactory.create(AppApi.class).setRegistrationId(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String response) {
            }

            @Override
            protected void onFailure(int code, String response) {
            }
        });
    }


}
