/*
 * Logs the user in with a third-party account. The ShareSDK callbacks for the user-info action
 * post messages to a handler. On completion the handler takes the platform's stored id, nickname,
 * avatar, gender and unionid and sends them to the login API. A successful reply saves the
 * returned user, starts push, requests the gold-score task with "1" and notifies the login
 * listener. Error 402 shows a dialog, 403 opens BindMobileActivity with the third-party identity,
 * and any other code shows a toast and reports failure.
 */
package com.cyderix.qctt.ui.widget.share.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.me.activity.BindMobileActivity;
import com.cyderix.qctt.ui.me.entity.UnionEntity;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

public class AuthResultListener implements PlatformActionListener {
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Set by the handler from the platform name; for any other platform it keeps its earlier
     * value, initially empty.
     */
    String openType = "";
    /**
     * Set in onComplete from the age entry of the info map. The handler passes a local of the same
     * name, taken from the platform's gender, which shadows this field.
     */
    String age = "0";

    /**
     * This is the application context, which is why the 403 path adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context = App.getContext();

    private BaseLoginResultListener listener;

    /**
     * The listener may be null. It is null-checked before direct calls, and on 403 it is also
     * handed to BindMobileActivity.
     */
    public AuthResultListener(BaseLoginResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the user-info action is handled; other actions are ignored.
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            // The handler runs the toast and the login request on its looper rather than on this
            // callback's thread.
            handler.sendMessage(msg);
            // The map is read without a null check, so this action must deliver one; each key is
            // logged, and a non-null age entry must be a String.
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
        // The toast and listener failure happen only for the user-info action; the stack trace is
        // printed for any action.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled fetch only shows a toast; the login listener is not called.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that constructs
     * the listener.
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
                    ToastUtils.showLong(R.string.auth_complete);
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
                    String openUserId = platform.getDb().getUserId();
                    String userName = platform.getDb().getUserName();
                    String userIcon = platform.getDb().getUserIcon();
                    // This local holds the platform's gender value, not the age field, and is sent
                    // as the sex parameter.
                    String age = platform.getDb().getUserGender();
                    // unionid is read by key and is sent only when non-empty.
                    String unionId = platform.getDb().get("unionid");
                    LogUtils.d(ApiFactory.TAG, "unionid:" + unionId);
                    // The arguments are captured as finals so that the response callbacks can
                    // reuse them in the 403 hand-off.
                    sendThirdPartyLogin(openType, openUserId, userName, userIcon, age, unionId);
                }
                break;

            }
        }
    };// 跟前台用户交互


    /**
     * 三方登录
     *
     * @param openType   第三方登录类型
     * @param openUserId 第三方userId
     * @param userName   第三方昵称
     * @param userIcon   第三方头像
     * @param age        性别
     * @param unionId    微信唯一Id
     */
    private void sendThirdPartyLogin(final String openType, final String openUserId, final String userName, final String userIcon, final String age, final String unionId) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("opentype", openType);
        params.put("oauth_uid", openUserId);
        params.put("nickname", userName);
        params.put("headpic", userIcon);
        params.put("sex", age);
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionid", unionId);
        }
        // Run after all entries are in, so the filter sees the full map.
        ParameterUtils.filterParameter(params);

        ApiClient.request(ApiFactory.create(UserApi.class).thirdPartLogin(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity loginInfo) {

                // The returned user is stored first. The listener is told of success only after
                // push init and the score request have been started.
                UserHelper.saveUserInfo(loginInfo);

                switch (openType) {
                    case "wechat":
                        //微信
                        break;
                    case "sina":
                        //微博
                        break;
                    case "qq":
                        //QQ
                        break;
                    default:
                        break;

                }
                String gender = "1";

                if (age != null) {
                    gender = age;
                }
                switch (gender) {

                    case "0":

                        break;
                    case "1":

                        break;

                    default:
                        break;
                }

                //登录成功开启推送
                MultiPushAgent.init(context);
                //发送积分
                ApiRequestUtils.doAddGoldScoreTask("1");
                // Success is reported only after the steps above; a null listener skips it.
                if (listener != null) {
                    listener.onSuccess();
                }

            }

            @Override
            protected void onFailure(int errorCode, final String errorMsg) {
                // 402 shows the banned dialog and 403 hands off to mobile binding. Any other code
                // shows an error toast and reports failure to the listener.
                if (errorCode == 402) {
                    DialogHelper.showBannedDialog(context, errorMsg);

                } else if (errorCode == 403) {
                    // BindMobileActivity gets the login listener through a static field. It is set
                    // before the activity starts and overwritten by each later 403.
                    BindMobileActivity.listener = listener;
                    Intent it = new Intent(context, BindMobileActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // UnionEntity carries the third-party identity to the bind screen as an Intent
                    // extra, so it must be Serializable or Parcelable.
                    UnionEntity entity = new UnionEntity();
                    entity.setAvatar(userIcon);
                    entity.setNickname(userName);
                    entity.setUnionId(unionId);
                    entity.setOauth_uid(openUserId);
                    it.putExtra("data", entity);
                    // The platform type travels separately under the key "type".
                    it.putExtra("type", openType);
                    context.startActivity(it);

                } else {
                    // A fixed error string is shown here, not the server message.
                    ToastUtils.showShort(R.string.auth_error);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }
}
