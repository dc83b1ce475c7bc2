/*
 * Shows the one-tap phone-number login page, with extra controls for another login page and for
 * WeChat, QQ and Weibo login. It then exchanges the token the page returns for a user account on
 * the server. openLogin builds the page theme and the extra view and requests a token. The token
 * result goes to doOneLoginTask, which calls the login API, stores the user and notifies the
 * caller. Each successful path calls the caller's listener and posts a LoginRefreshEvent, and most
 * paths close the one-tap page themselves.
 */
package com.cyderix.qctt.ui.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.config.UserInterfaceStyle;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.app.entity.serialize.Ser2ConfigInfo;
import com.cyderix.qctt.ui.me.activity.LoginActivity;
import com.cyderix.qctt.ui.me.activity.SelectAccountActivity;
import com.cyderix.qctt.ui.video.activity.VideoDetailActivity;
import com.cyderix.qctt.ui.widget.share.MobLoginUtil;
import com.cyderix.qctt.ui.widget.share.listener.BaseLoginResultListener;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginHelper {

    /**
     * 吊起一键登录
     */
    public static void openLogin(final Context context, final BaseLoginResultListener listener) {

        // The orientation request is made only when login is opened from the video detail screen.
        if (context instanceof VideoDetailActivity) {
            OneLoginHelper.with().setRequestedOrientation((VideoDetailActivity) context, true);
        }

        // The cached config must be present, since its user-agreement and privacy-policy values
        // are read directly for the clause links below.
        Ser2ConfigInfo sysConfig = ConfigHelper.getSysConfig();

        OneLoginThemeConfig config = new OneLoginThemeConfig.Builder()
                                             .setStatusBar(Color.WHITE, UserInterfaceStyle.LIGHT, true)
                                             .setAuthNavReturnImgView("ic_one_login_title_close", 18, 18,
                                                     false, 12, 10)
                                             .setAuthNavTextView("", 0, 26, false, "", 0, 16)
                                             .setLogoImgView("ic_one_login_logo_qctt", 150, 57,
                                                     false, 72, 0, 0)
                                             .setSloganView(0xff9e9e9e, 13, 162, 0, 0)
                                             .setNumberView(0xff293753, 24, 184, 0, 0)
                                             .setAuthNavLayout(Color.WHITE, 44, true, false)
                                             .setSwitchView("其他手机号登录", 0xff9e9e9e, 13, true, 295, 0, 0)
                                             .setLogBtnLayout("shape_bt_login_corner_green",
                                                     "shape_bt_login_corner_green", 315, 50, 237, 0, 0)
                                             .setPrivacyLayout(320, 0, 24, 30, true)
                                             .setPrivacyCheckBox("gt_one_login_unchecked",
                                                     "gt_one_login_checked", false, 14, 14)
                                             .setPrivacyClauseView(0xff9e9e9e, 0xff1fcde8, 13)
                                             .setPrivacyTextView("登录即同意", "以及", "和", "")
                                             .setPrivacyClauseText(null, null, "《用户协议》", sysConfig.getUserAgreement(), "《隐私政策》", sysConfig.getPrivacyPolicy())
                                             .build();

        // Inflated with a null parent, so the layout params are built by hand below.
        LinearLayout extraView = (LinearLayout) LayoutInflater.from(context)
                                                        .inflate(R.layout.view_one_login_extra, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The extra row is centred horizontally, 285dp from the top and 80dp from the bottom of
        // its container.
        params.setMargins(0, DisplayUtils.dp2px(285f), 0, DisplayUtils.dp2px(80f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        extraView.setLayoutParams(params);
        TextView tvLoginOther = extraView.findViewById(R.id.tv_login_other);
        ImageView ivLoginWechat = extraView.findViewById(R.id.iv_login_wechat);
        ImageView ivLoginQq = extraView.findViewById(R.id.iv_login_qq);
        ImageView ivLoginWeibo = extraView.findViewById(R.id.iv_login_weibo);
        // Hands the listener to LoginActivity through its static field, so that screen can report
        // back; type 1 is passed as an extra before the one-tap page is closed.
        tvLoginOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.listener = listener;
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                OneLoginHelper.with().dismissAuthActivity();
            }
        });

        ivLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy checkbox on the one-tap page gates social login. If it is unchecked,
                // a toast is shown and no login starts.
                boolean privacyChecked = OneLoginHelper.with().isPrivacyChecked();
                if (!privacyChecked) {
                    ToastUtils.showShort("请同意服务条款");
                    return;
                }
                // Only onLoginSuccess is overridden, so other outcomes of the WeChat login fall
                // back to OnLoginResultListener's own handling.
                MobLoginUtil.loginByWechat(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // The refresh event goes out after the caller is told, so both the caller
                        // and any event subscribers learn of the login.
                        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                        OneLoginHelper.with().dismissAuthActivity();
                    }


                });
            }
        });
        ivLoginQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same privacy check as the WeChat button.
                boolean privacyChecked = OneLoginHelper.with().isPrivacyChecked();
                if (!privacyChecked) {
                    ToastUtils.showShort("请同意服务条款");
                    return;
                }
                // The QQ success path repeats the WeChat one: notify, post the refresh event,
                // close the page.
                MobLoginUtil.loginByQQ(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                        OneLoginHelper.with().dismissAuthActivity();
                    }

                });
            }
        });
        ivLoginWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same privacy check as the other social buttons.
                boolean privacyChecked = OneLoginHelper.with().isPrivacyChecked();
                if (!privacyChecked) {
                    ToastUtils.showShort("请同意服务条款");
                    return;
                }
                // The Weibo login success path is handled the same way as the WeChat and QQ ones.
                MobLoginUtil.loginBySina(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                        OneLoginHelper.with().dismissAuthActivity();
                    }

                });
            }
        });




        // The extra view must be registered before requestToken so it appears on the page that
        // call opens; it is registered under the "title_button" key with root view id 0.
        OneLoginHelper.with()
                .addOneLoginRegisterViewConfig("title_button", new AuthRegisterViewConfig.Builder().setView(extraView).setRootViewId(0).build())
                .requestToken(config, new AbstractOneLoginListener() {
                    @Override
                    public void onResult(JSONObject object) {
                        try {
                            // A status of 200 carries the process id and token needed by the
                            // server. If either is missing, getString throws and the result is
                            // dropped in the catch below.
                            if (object.getInt("status") == 200) {
                                String processID = object.getString("process_id");
                                String authToken = object.getString("token");
                                // authcode is optional and becomes an empty string when absent, so
                                // the request map always holds three entries.
                                String accessCode = object.has("authcode") ? object.getString("authcode") : "";
                                doOneLoginTask(context, processID, authToken, accessCode, listener);
                            } else if (StringUtils.constant(object.getString("errorCode"), "203")){
                                if (listener != null) {
                                    listener.onDismiss();
                                }
                                OneLoginHelper.with().dismissAuthActivity();
                            } else {
                                // Any other result opens the other login page with type 1. Unlike
                                // the other branches, this path does not close the one-tap page.
                                LoginActivity.listener = listener;
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("type", 1);
                                context.startActivity(intent);
                            }
                            // The result is logged only when no JSONException was thrown above.
                            LogUtils.d(ApiFactory.TAG, object.toString());
                        } catch (JSONException e) {
                            // Parsing errors are printed and swallowed, so the listener hears
                            // nothing on that path.
                            e.printStackTrace();
                        }
                    }
                });

    }

    private static void doOneLoginTask(final Context context, String processID, String authToken, String accessCode, final BaseLoginResultListener listener) {
        // The keys must match what UserApi.oneLogin sends to the server; an initial capacity of 8
        // holds the three entries without resizing.
        Map<String, String> params = new HashMap<>(8);
        params.put("process_id", processID);
        params.put("oneLoginToken", authToken);
        params.put("authcode", accessCode);

        ApiClient.request(ApiFactory.create(UserApi.class).oneLogin(params), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity entity) {
                // The user is saved before push is initialised and before the listener and refresh
                // event fire, so everything that runs afterwards sees the stored account.
                UserHelper.saveUserInfo(entity);
                MultiPushAgent.init(context);
                OneLoginHelper.with().dismissAuthActivity();
                if (listener != null) {
                    listener.onSuccess();
                }
                EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
            }

            @Override
            protected void onFailure(int code, String msg) {
                // For codes 405 and 406, msg is shown as a long toast, and the switch to the other
                // login page is posted to the main looper 1000 ms later, so the toast appears
                // before the page changes.
                if (code == 405 || code == 406) {
                    ToastUtils.showLong(msg);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.listener = listener;
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("type", 1);
                            context.startActivity(intent);
                            OneLoginHelper.with().dismissAuthActivity();
                        }
                    }, 1000);
                } else if (code == 407){
                    // For code 407, msg is passed whole as the "data" extra for
                    // SelectAccountActivity to parse. The listener travels through that activity's
                    // static field.
                    SelectAccountActivity.listener = listener;
                    Intent intent = new Intent(context, SelectAccountActivity.class);
                    intent.putExtra("data", msg);
                    context.startActivity(intent);
                    OneLoginHelper.with().dismissAuthActivity();
                } else {
                    // Any other code shows msg and reports failure while leaving the one-tap page
                    // open, so the user can retry there.
                    ToastUtils.showShort(msg);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }

}
