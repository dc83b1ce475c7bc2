/*
 * Binds a third-party account to the signed-in user. The ShareSDK callbacks for the user-info
 * action post messages to a handler, and a completed fetch becomes a bind request to the server.
 * The platform name is mapped to an opentype string held in a field, and the platform's stored
 * user id, nickname, avatar and unionid are sent with isForce 0. A server reply with code 402
 * opens a dialog activity whose click resends the same request with isForce 1. A successful bind
 * and any other failure are reported to the BaseBindResultListener.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.me.activity.ForceBindDialogActivity;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

public class AuthBindResultListener implements PlatformActionListener {
    /**
     * Message codes passed from the SDK callbacks to the handler; only what tells them apart, and
     * only MSG_AUTH_COMPLETE carries a payload, the Platform in obj.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Set by the handler from the platform name. If the platform matches none of the three names,
     * this keeps its earlier value, initially empty.
     */
    String openType = "";
    /**
     * Overwritten in onComplete from the age entry of the info map when that entry is non-null;
     * the cast requires that entry to be a String.
     */
    String age = "0";

    /**
     * This is the application context, so starting an activity from it needs
     * FLAG_ACTIVITY_NEW_TASK, which the 402 path adds.
     */
    private Context context = App.getContext();

    /**
     * The listener may be null; each call made on it in this class is null-checked first.
     */
    public AuthBindResultListener(BaseBindResultListener listener) {
        this.listener = listener;
    }

    private BaseBindResultListener listener;

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled; completions of any other action are ignored.
        if (i == Platform.ACTION_USER_INFOR) {
            // The platform is handed to the handler, so the toast and the bind request run on the
            // handler's looper rather than on the thread this callback arrives on.
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            handler.sendMessage(msg);
            // Each returned key is logged; the map is read without a null check, so this action
            // must deliver a map.
            for (String key : hashMap.keySet()) {
                if (key.equals("age") && hashMap.get("age") != null) {
                    age = (String) hashMap.get("age");
                }
                LogUtils.d("AuthResultListener", key + "==" + hashMap.get(key));
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only a user-info failure shows the toast and notifies the listener; the stack trace is
        // printed for every action.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled fetch only shows a toast; the bind listener is not called.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs this listener.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_AUTH_CANCEL: {

                    ToastUtils.showShort(R.string.auth_cancel);
                }
                break;

                case MSG_AUTH_ERROR: {

                    ToastUtils.showShort(R.string.auth_error);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
                break;

                case MSG_AUTH_COMPLETE: {
                    ToastUtils.showShort(R.string.auth_complete_bind);
                    Platform platform = (Platform) msg.obj;
                    if (platform != null) {
                        String platformName = platform.getName();
                        if (TextUtils.equals(SinaWeibo.NAME, platformName)) {
                            openType = "sina";
                        } else if (TextUtils.equals(Wechat.NAME, platformName)) {
                            openType = "wechat";
                        } else if (TextUtils.equals(QQ.NAME, platformName)) {
                            openType = "qq";
                        }
                    }
                    // These are the values the SDK stored for the platform after authorising;
                    // unionid is read by key and is left out of the request when empty.
                    String openUserId = platform.getDb().getUserId();
                    String userName = platform.getDb().getUserName();
                    String userIcon = platform.getDb().getUserIcon();
                    String unionId = platform.getDb().get("unionid");

                    // The first attempt is never forced; only the 402 dialog resends with 1.
                    sendThirdPartyBind(openType, openUserId, userName, userIcon, unionId, 0);
                }
                break;

            }
        }
    };// 跟前台用户交互


    /**
     * 三方绑定
     *
     * @param openType   第三方登录类型
     * @param openUserId 第三方userId
     * @param userName   第三方昵称
     * @param userIcon   第三方头像
     * @param unionId    微信唯一Id
     * @param isForce    是否强制绑定
     */
    private void sendThirdPartyBind(final String openType,
                                    final String openUserId,
                                    final String userName,
                                    final String userIcon,
                                    final String unionId,
                                    int isForce) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("oauth_uid", openUserId);
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionid", unionId);
        }
        params.put("opentype", openType);
        params.put("nickname", userName);
        params.put("headpic", userIcon);
        // Sent as the string "0" or "1".
        params.put("isForce", isForce + "");
        // The current user's phone is added only when non-empty; this requires
        // UserHelper.getUserInfo() to return a user.
        String mobile = UserHelper.getUserInfo().getPhone();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("phone", mobile);
        }
        // Run after every entry is in, so the filter sees the complete map.
        ParameterUtils.filterParameter(params);

        ApiClient.request(ApiFactory.create(UserApi.class).thirdPartBind(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity loginInfo) {

                if (listener != null) {
                    listener.onSuccess(loginInfo);
                }
            }

            @Override
            protected void onFailure(int errorCode, final String errorMsg) {
                // Code 402 asks the user to confirm a forced bind instead of failing. Posting to
                // the main looper keeps the static field assignment and the activity start on the
                // main thread.
                if (errorCode == 402) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Intent it = new Intent(context, ForceBindDialogActivity.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra("content", errorMsg);
                            // The click handler is passed through a static field. It is set before
                            // the activity starts and replaced on each later 402. A click resends
                            // the captured arguments with isForce 1, and another 402 opens the
                            // dialog again.
                            ForceBindDialogActivity.listener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendThirdPartyBind(openType, openUserId, userName, userIcon, unionId, 1);
                                }
                            };
                            context.startActivity(it);
                        }
                    });

                } else {
                    // Any other error code shows a toast and reports the failure to the listener.
                    ToastUtils.showShort(errorMsg);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }
}
