/*
 * Shows a login form, checks that the email and password fields are filled, and posts the
 * credentials with an MD5-hashed password and a device id to the login endpoint on a worker
 * thread, handling the reply through ThreadUtils.post. A successful reply is parsed into the user
 * record, whose id is cached and stored in BaseApplication.userID; then the login reward is
 * requested and the push alias and province tag are set. When the reward reply arrives, cached
 * flags decide whether a focus request or a favourite request, saved before login, is sent now,
 * and each of those requests finishes the activity itself. The loading dialog opened in login is
 * closed either on a failed login or in the reward callback.
 */
package com.ixtanex.qctt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.base.BaseApplication;
import com.ixtanex.qctt.dao.HttpClientDao;
import com.ixtanex.qctt.domain.GoldScoreBean;
import com.ixtanex.qctt.domain.UserInfoBean;
import com.ixtanex.qctt.options.Constants;
import com.ixtanex.qctt.options.QcttGlobal;
import com.ixtanex.qctt.utils.DialogUtils;
import com.ixtanex.qctt.utils.JsonUtils;
import com.ixtanex.qctt.utils.ThreadUtils;
import com.solvovo.utils.volley.CacheUtils;
import com.solvovo.utils.volley.DeviceUtil;
import com.solvovo.utils.volley.JsonJudger;
import com.solvovo.utils.volley.MD5Encoder;
import com.solvovo.utils.volley.StringUtils;
import com.cyderix.qctt.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 页面作用：登陆界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    protected EditText et_email;
    protected EditText et_password;
    protected TextView tv_gores;
    protected Button btn_login;
    protected ImageView goBack;
    protected TextView tv_title_login;
    private HttpClientDao httpClientDao;
    private UserInfoBean userInfo;
    private Context context;
    private RelativeLayout layout_title;
    private TextView tv_score_hint;
    /**
     * Mirrors the cached "isFromDialog" flag, but it is reread from CacheUtils before each use, so
     * its own value never carries between calls.
     */
    private boolean isFromDialog = false;
    private Animation animation;
    private TextView tv_forget_password;

    /**
     * context is assigned after initView and initData; that order works because context is only
     * read later, in click handlers and network callbacks. The Umeng session continue time is set
     * to 3000 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        context = this;
        MobclickAgent.setSessionContinueMillis(3000);
    }

    protected void initData() {
        // Loaded once here and replayed by showScoreHint each time a gold hint is shown.
        animation = AnimationUtils.loadAnimation(this, R.anim.score_anim);
        btn_login.setOnClickListener(this);
        tv_gores.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    protected void initView() {
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        et_email = (EditText) findViewById(R.id.login_email);
        et_password = (EditText) findViewById(R.id.login_password);
        tv_title_login = (TextView) findViewById(R.id.tv_title_login);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        tv_gores = (TextView) findViewById(R.id.tv_gores);
        btn_login = (Button) findViewById(R.id.btn_login);
        goBack = (ImageView) findViewById(R.id.login_go_back);
        tv_score_hint = (TextView) findViewById(R.id.tv_score_hint);
        // With QcttGlobal.isNetColor set, the title bar takes its colors from
        // QcttGlobal.holidayThemeInfo, so that object must be non-null whenever the flag is true;
        // otherwise the resource colors are used.
        if (QcttGlobal.isNetColor) {
            layout_title.setBackgroundColor(QcttGlobal.holidayThemeInfo.navigation_color_valid);
            tv_title_login.setTextColor(QcttGlobal.holidayThemeInfo.navi_general_titlecolor_valid);
        } else {
            layout_title.setBackgroundColor(getResources().getColor(R.color.title_main));
            tv_title_login.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        // Both links open Login2Activity with a "title" extra: 2 for the forgotten-password link,
        // which keeps this screen on the back stack, and 0 for tv_gores, which finishes this
        // screen.
        switch (view.getId()) {
            case R.id.tv_forget_password:
                Intent intentFind = new Intent(context, Login2Activity.class);
                intentFind.putExtra("title", 2);
                startActivity(intentFind);
                break;
            case R.id.tv_gores:
                Intent intent = new Intent(context, Login2Activity.class);
                intent.putExtra("title", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.login_go_back:
                finish();
                break;
            case R.id.btn_login:
                // Both fields are trimmed, so input of only spaces counts as empty and shows the
                // toast; the email is checked before the password.
                String username = et_email.getText().toString().trim();
                String passwd = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwd)) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(username, passwd);
                break;
        }
    }

    /**
     * 接口：后台实现登陆
     */
    private void login(String username, String passwd) {
        // The device id is read before the network check, so it is fetched even when no request is
        // sent.
        final String deviceid = DeviceUtil.getMacAddress(this);
        if (!QcttGlobal.isNetworkAvailable(context)) {
            QcttGlobal.showToast(context, getResources().getString(R.string.networkerror));
        } else {
            try {
                passwd = MD5Encoder.encode(passwd);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The dialog can be cancelled, but the listener only dismisses it; the request keeps
            // running and its callback still acts on the activity.
            DialogUtils.showLoadingMessage(this, "正在加载...", true, onCancelListener);
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            params.put("passwd", passwd);
            params.put("deviceid", deviceid);


            System.out.println("-------------" + username);
            System.out.println("-------------" + params.get("deviceid"));
            System.out.println("--------" + Constants.HOST_URL + "/Users/getLoginMessage");
            // The POST runs on a thread from a new cached pool, and the reply is handed back
            // through ThreadUtils.post, where the toasts and dialog calls are made.
            ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    final String resultFService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Users/getLoginMessage", params);
                    System.out.println(resultFService);
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // A statusCode of "400" is the success case here and goes to setData,
                            // which leaves the dialog open for setReward to close. Otherwise the
                            // dialog is closed now: "401" shows the wrong-credentials toast and
                            // any other reply shows the network-error toast.
                            boolean judger = JsonJudger.JsonJudger(resultFService, "statusCode", "400");
                            if (judger) {
                                setData(resultFService);
                            } else {
                                DialogUtils.dismiss();
                                if (JsonJudger.JsonJudger(resultFService, "statusCode", "401")) {
                                    Toast.makeText(LoginActivity.this.context, "用户名和密码不正确", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LoginActivity.this.context, "网络异常请重试！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Empty callback, so the result of the alias and tag registration is ignored.
     */
    private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> set) {

        }
    };

    /**
     * The user id must be stored in BaseApplication.userID before setReward runs, because
     * setReward reads it into its request parameters. The "username" cache key holds this user id,
     * and collection later reads it back.
     */
    private void setData(String resultFService) {
        userInfo = JsonUtils.parser(resultFService, UserInfoBean.class);
        CacheUtils.putString("username", userInfo.getUserid());
        BaseApplication.userID = userInfo.getUserid() + "";
        setReward("1", "10", "1", "5");

        Set<String> info = new HashSet<>();
        info.add(BaseApplication.province);
        // The alias is the user id and the only tag is BaseApplication.province.
        JPushInterface.setAliasAndTags(context, BaseApplication.userID, info, tagAliasCallback);
    }

    /**
     * Posts the user id and car id to the focus endpoint. When statuses_code is "10001", a message
     * with what = 500 goes to CartypeActivity.carTypeHandler. The activity finishes in both cases.
     */
    public void getCarType(final String userID, final String carid) {
        httpClientDao = new HttpClientDao();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userID);
        params.put("carid", carid);
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String clientPost = HttpClientDao.getListHttpClientPost("http://focus.example/index.php/Index/addfocus", params);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean judger = JsonJudger.JsonJudger(clientPost, "statuses_code", "10001");
                        if (judger) {
                            Message msg = new Message();
                            msg.what = 500;
                            CartypeActivity.carTypeHandler.sendMessage(msg);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 功能： 用户收藏
     */
    private void collection() {
        // Both ids come from the cache with "0" as the default, so a missing news id or user id is
        // sent as "0".
        final HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("newsId", CacheUtils.getString("newsID", "0"));
        upParamsMap.put("userId", CacheUtils.getString("username", "0"));
        upParamsMap.put("collectionType", "1");
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String collecService = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Comment/Addcollection", upParamsMap);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a "400" statusCode, a message with what = 6 goes to
                        // NewsActivity.newsHandler; the activity finishes either way.
                        boolean judger = JsonJudger.JsonJudger(collecService, "statusCode", "400");
                        if (judger) {
                            Message msg = new Message();
                            msg.what = 6;
                            NewsActivity.newsHandler.sendMessage(msg);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * @param type 操作类型，1登陆
     */
    private void setReward(String type, String score, String isAddGoldCoin, final String goldScore) {
        // From setData this is called as type "1", score "10", isAddGoldCoin "1", goldScore "5".
        // All values are sent as strings.
        final HashMap<String, String> upParamsMap = new HashMap<String, String>();
        upParamsMap.put("userId", BaseApplication.userID);
        upParamsMap.put("type", type);// 操作类型
        upParamsMap.put("score", score);// 积分
        upParamsMap.put("isAddGoldCoin", isAddGoldCoin);// 是否要加元宝积分

        upParamsMap.put("goldScore", goldScore);// 元宝数
        ThreadUtils.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final String info = HttpClientDao.getListHttpClientPost(Constants.HOST_URL + "/Integralmall/setReward", upParamsMap);
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // isFormLoGIN records whether this callback must finish the activity
                        // itself. It is cleared when a follow-up request will finish it instead.
                        DialogUtils.dismiss();
                        boolean isFormLoGIN = true;
                        isFromDialog = CacheUtils.getBoolean("isFromDialog", false);
                        if (isFromDialog) {
                            // Each flag is reset before its request is sent, so a later login does
                            // not repeat it. If both flags are set, both requests run, and
                            // whichever reply comes first closes the activity.
                            CacheUtils.putBoolean("isFromDialog", false);
                            getCarType(BaseApplication.userID, CacheUtils.getString("carid", "0"));
                            isFormLoGIN = false;
                        }
                        boolean isFromDialogNew = CacheUtils.getBoolean("isFromDialogNew", false);
                        if (isFromDialogNew) {
                            CacheUtils.putBoolean("isFromDialogNew", false);
                            collection();
                            isFormLoGIN = false;
                        }
                        // Only a "200" reply is parsed. The hint shows only when gold is a
                        // non-blank positive integer; for example, gold "5" shows "+5". A
                        // non-numeric gold makes Integer.valueOf throw, the exception is
                        // swallowed, and isFormLoGIN keeps its earlier value.
                        boolean jsonJudger = JsonJudger.JsonJudger(info, "statusCode", "200");
                        if (jsonJudger) {
                            try {
                                GoldScoreBean goldScoreBean = JsonUtils.parser(info, GoldScoreBean.class);
                                if (!StringUtils.isBlank(goldScoreBean.gold)) {
                                    if (Integer.valueOf(goldScoreBean.gold) > 0) {
                                        String hintInfo = "+" + goldScoreBean.gold;
                                        showScoreHint(hintInfo);
                                    }
                                }
                                isFormLoGIN = false;

                            } catch (Exception e) {
                            }
                        }

                        if (isFormLoGIN) {
                            finish();
                        }
                        // Result code 102 is set on every reward reply, whatever the status.
                        setResult(102);
                    }
                });
            }
        });
    }


    /**
     * Shows the text and plays the score animation. After 500 ms it hides the view and finishes
     * the activity unless one of the cached flags is set. setReward has already reset both flags
     * before calling this, so by then they normally read false.
     */
    private void showScoreHint(String info) {
        tv_score_hint.setText(info);
        tv_score_hint.setVisibility(View.VISIBLE);
        tv_score_hint.startAnimation(animation);
        // The Handler is built on the thread that calls showScoreHint, so the delayed runnable
        // runs on that thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (tv_score_hint != null) {
                    tv_score_hint.setVisibility(View.GONE);
                    isFromDialog = CacheUtils.getBoolean("isFromDialog", false);
                    boolean isFromDialogNew = CacheUtils.getBoolean("isFromDialogNew", false);
                    if (!isFromDialog && !isFromDialogNew) {
                        finish();
                    }

                }
            }
        }, 500);
    }

    /**
     * Only closes the loading dialog; it does not stop the request already running.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            DialogUtils.dismiss();
        }
    };

    /**
     * Umeng onResume and onPause are paired with the lifecycle calls for session tracking.
     */
    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
