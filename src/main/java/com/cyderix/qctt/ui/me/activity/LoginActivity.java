/*
 * Runs the login screen, which has two modes: account/password and phone number with an SMS code.
 * The mode comes from the intent's "type" extra, and the user can switch modes on screen by
 * swapping layouts and reconfiguring the shared username field. Social logins go through
 * MobLoginUtil. Every submit path, and every social button, first checks the agreement checkbox. A
 * successful password or code login saves the user, starts push, requests the gold-score task,
 * notifies the static listener, posts a LoginRefreshEvent and closes the screen. A Handler-driven
 * countdown locks the phone field and the "get code" button for 60 seconds after a code is sent.
 */
package com.cyderix.qctt.ui.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.ui.widget.share.MobLoginUtil;
import com.cyderix.qctt.ui.widget.share.listener.BaseLoginResultListener;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.Md5Encoder;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseCustomActivity {

    /**
     * Values for the intent's "type" extra and for loginType; any other extra value falls into the
     * code-login branch of initViewData.
     */
    public static final int LOGIN_TYPE_PSWD = 0;
    public static final int LOGIN_TYPE_CODE = 1;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.iv_pass_style)
    ImageView mIvPassStyle;
    @BindView(R.id.tv_forget)
    TextView mTvForget;
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_qq)
    TextView mTvQQ;
    @BindView(R.id.tv_sina)
    TextView mTvSina;
    @BindView(R.id.tv_code_login)
    TextView mTvCodeLogin;
    @BindView(R.id.tv_pswd_login)
    TextView mTvPswdLogin;
    @BindView(R.id.layout_pswd)
    LinearLayout mLayoutPswd;
    @BindView(R.id.layout_code)
    LinearLayout mLayoutCode;
    @BindView(R.id.tv_user_book)
    TextView mTvUserBook;
    @BindView(R.id.tv_user_private)
    TextView mTvUserPrivate;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.et_verify_code)
    ClearAbleEditText mEtVerifyCode;
    @BindView(R.id.tv_code_intro)
    TextView mTvCodeIntro;
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * Static callback set by whoever opens this screen. It is handed to SelectAccountActivity on a
     * 407 failure and set to null in onDestroy, so it applies to only one login attempt.
     */
    public static BaseLoginResultListener listener;

    /**
     * Request code for the forgot-password screen; a RESULT_OK for it clears both input fields in
     * onActivityResult.
     */
    private final int REQUEST_CODE_FIND_PSWD = 100;

    /**
     * Seconds left before another SMS code can be requested; requestVerifyCodeTask resets it to 60
     * before starting mRunnable.
     */
    private int countTime = 60;
    /**
     * Remembers the phone typed in code mode so it is restored when the user switches back from
     * password mode.
     */
    private String inputNumber = "";
    /**
     * userName and passWord start from the values saved in AppSpHelper and are overwritten with
     * the submitted values in doLoginTask.
     */
    public String userName;
    public String passWord;
    /**
     * Current mode; changeSubmitButtonStatus, the submit click and the username text watcher all
     * branch on it.
     */
    private int loginType;

    /**
     * The Handler belongs to the main thread, so mRunnable can touch views; onDestroy and the
     * switch to password mode remove pending callbacks.
     */
    Handler mHandler = new Handler();
    /**
     * Countdown tick. It decrements first, so the first run, posted right away after countTime is
     * set to 60, shows 59. It reposts itself every second while the count stays above zero.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            countTime--;
            // While counting, the phone field is disabled and loses focus so the number the code
            // was sent to can't be edited mid-countdown.
            if (countTime > 0) {
                mHandler.postDelayed(this, 1000);
                mEtUserName.clearFocus();
                mEtUserName.setEnabled(false);
                mTvGetVerifyCode.setText("(" + countTime + ")秒后重新获取");
                mTvGetVerifyCode.setEnabled(false);
            } else {
                mEtUserName.setEnabled(true);
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText("获取验证码");
                // When the count reaches 0, the button is re-enabled only if the field holds at
                // least 6 trimmed characters. For example, "138" leaves it disabled, while an
                // 11-digit phone enables it.
                if (mEtUserName.getText().toString().trim().length() >= 6) {
                    mTvGetVerifyCode.setEnabled(true);
                } else {
                    mTvGetVerifyCode.setEnabled(false);
                }
            }
        }
    };

    /**
     * 设置布局
     */
    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_login_new);
    }

    /**
     * 初始化相关数据
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // A missing extra defaults to password mode; the same username EditText is then set up as
        // a 50-character text field or an 11-digit number field.
        loginType = getIntent().getIntExtra("type", LOGIN_TYPE_PSWD);
        if (loginType == LOGIN_TYPE_PSWD) {
            userName = AppSpHelper.getInputUserName();
            passWord = AppSpHelper.getInputPassword();
            mEtUserName.setText(userName);
            mEtPassword.setText(passWord);

            // Password mode restores the saved username and password and hides the code-only
            // widgets; INVISIBLE on the intro keeps its space in the layout.
            mEtUserName.setHint("请输入用户名/ID");
            mEtUserName.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            mTvCodeIntro.setVisibility(View.INVISIBLE);
            mTvGetVerifyCode.setVisibility(View.GONE);
            mTvTopTitle.setText("帐号密码登录");
        } else {
            mLayoutCode.setVisibility(View.VISIBLE);
            mTvGetVerifyCode.setVisibility(View.VISIBLE);
            mTvPswdLogin.setVisibility(View.VISIBLE);
            mLayoutPswd.setVisibility(View.GONE);
            mTvCodeLogin.setVisibility(View.GONE);
            mTvForget.setVisibility(View.GONE);

            mEtUserName.setHint("请输入手机号");
            mEtUserName.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            mTvCodeIntro.setVisibility(View.VISIBLE);
            mTvTopTitle.setText("手机快捷登录");
        }
        // Runs once here so the submit button's enabled state and alpha match any prefilled text
        // before the user types.
        changeSubmitButtonStatus();
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        mBtSubmit.setOnClickListener(this);
        mIvPassStyle.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mTvQQ.setOnClickListener(this);
        mTvSina.setOnClickListener(this);
        mTvCodeLogin.setOnClickListener(this);
        mTvPswdLogin.setOnClickListener(this);
        mTvGetVerifyCode.setOnClickListener(this);
        mTvUserBook.setOnClickListener(this);
        mTvUserPrivate.setOnClickListener(this);
        mIvAgree.setOnClickListener(this);

        mEtUserName.addTextChangedListener(new OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                // Only code mode records the field into inputNumber, so a username typed in
                // password mode is never restored as a phone number.
                if (loginType == LOGIN_TYPE_CODE) {
                    inputNumber = mEtUserName.getText().toString().trim();
                }
                changeSubmitButtonStatus();
            }
        });
        mEtPassword.addTextChangedListener(new OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                changeSubmitButtonStatus();
            }
        });
        mEtVerifyCode.addTextChangedListener(new OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                changeSubmitButtonStatus();
            }
        });

        // On focus, the cursor moves to the end of the existing text so prefilled values can be
        // edited from the end.
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable editable = mEtUserName.getText();
                    Selection.setSelection(editable, editable.length());
                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable editable = mEtPassword.getText();
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Reads the raw, untrimmed text; each task does its own emptiness and format
                // checks.
                if (loginType == LOGIN_TYPE_PSWD) {
                    doLoginTask(mEtUserName.getText().toString(), mEtPassword.getText().toString());
                } else {
                    doCodeLoginTask(mEtUserName.getText().toString(), mEtVerifyCode.getText().toString());
                }
                break;
            case R.id.iv_agree:
                // The checkbox is modelled as the ImageView's selected state; the submit and
                // social paths read isSelected() as "agreed".
                mIvAgree.setSelected(!mIvAgree.isSelected());
                changeSubmitButtonStatus();
                break;
            case R.id.iv_pass_style:
                // Selected means the password is shown as plain text. Unselecting restores the
                // password variation with suggestions turned off.
                if (mIvPassStyle.isSelected()) {
                    mIvPassStyle.setSelected(false);
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                } else {
                    mIvPassStyle.setSelected(true);
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // setInputType can reset the cursor, so the selection is put back at the end of
                // the text.
                Editable editable = mEtPassword.getText();
                Selection.setSelection(editable, editable.length());
                break;
            case R.id.tv_code_login:
                mTvTopTitle.setText("手机快捷登录");
                mLayoutCode.setVisibility(View.VISIBLE);
                mTvGetVerifyCode.setVisibility(View.VISIBLE);
                mTvPswdLogin.setVisibility(View.VISIBLE);
                mLayoutPswd.setVisibility(View.GONE);
                mTvCodeLogin.setVisibility(View.GONE);
                mTvForget.setVisibility(View.GONE);

                // Switches to code mode. The 11-character filter is set before
                // setText(inputNumber), so the restored number is passed through the new limit.
                loginType = LOGIN_TYPE_CODE;
                mEtUserName.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEtUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                mEtUserName.setText(inputNumber);
                mEtUserName.setHint("请输入手机号");
                mTvCodeIntro.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_get_verify_code:
                getIdentifyCode();
                break;
            case R.id.tv_pswd_login:
                mTvTopTitle.setText("帐号密码登录");
                mLayoutCode.setVisibility(View.GONE);
                mTvPswdLogin.setVisibility(View.GONE);
                mLayoutPswd.setVisibility(View.VISIBLE);
                mTvCodeLogin.setVisibility(View.VISIBLE);
                mTvForget.setVisibility(View.VISIBLE);

                loginType = LOGIN_TYPE_PSWD;
                mEtUserName.setInputType(InputType.TYPE_CLASS_TEXT);
                mEtUserName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

                // Returning to password mode reloads the saved credentials instead of keeping what
                // was typed in code mode.
                userName = AppSpHelper.getInputUserName();
                passWord = AppSpHelper.getInputPassword();
                mEtUserName.setText(userName);
                mEtPassword.setText(passWord);

                mEtUserName.setHint("请输入用户名/ID");
                mTvCodeIntro.setVisibility(View.INVISIBLE);
                // Stops any running countdown and re-enables the field and button; otherwise a
                // pending tick could disable the username field in password mode.
                mEtUserName.setEnabled(true);
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText("获取验证码");
                mTvGetVerifyCode.setVisibility(View.GONE);
                mHandler.removeCallbacks(mRunnable);
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(context, FindPasswordActivity.class);
                // Type 2 is passed as is to FindPasswordActivity; the result comes back through
                // REQUEST_CODE_FIND_PSWD.
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE_FIND_PSWD);
                break;
            case R.id.tv_wechat:
                // Each social login is refused with a toast until the agreement is selected; on
                // success afterLogin notifies the listener and closes the screen.
                if (!mIvAgree.isSelected()) {
                    ToastUtils.showShort("请同意服务条款");
                    return;
                }
                MobLoginUtil.loginByWechat(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        afterLogin();
                    }
                });
                break;
            case R.id.tv_qq:
                if (!mIvAgree.isSelected()) {
                    ToastUtils.showShort("请同意服务条款");
                    return;
                }
                MobLoginUtil.loginByQQ(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        afterLogin();
                    }
                });
                break;
            case R.id.tv_sina:
                if (!mIvAgree.isSelected()) {
                    ToastUtils.showShort("请同意服务条款");
                    return;
                }
                MobLoginUtil.loginBySina(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        afterLogin();
                    }
                });
                break;
            case R.id.tv_user_book:
                Intent bookIntent = new Intent(context, CommonWebViewActivity.class);
                // Both policy links open in the shared web view with sharing turned off, using
                // URLs from the system config.
                bookIntent.putExtra("url", ConfigHelper.getSysConfig().getUserAgreement());
                bookIntent.putExtra("showShare", false);
                startActivity(bookIntent);
                break;
            case R.id.tv_user_private:
                Intent privateIntent = new Intent(context, CommonWebViewActivity.class);
                privateIntent.putExtra("url", ConfigHelper.getSysConfig().getPrivacyPolicy());
                privateIntent.putExtra("showShare", false);
                startActivity(privateIntent);
                break;

            default:
        }
    }

    /**
     * Checks the trimmed phone: an empty value and a value StringUtils.isMobile rejects get
     * different toasts, and only a valid number reaches the network request.
     */
    private void getIdentifyCode() {
        String phone = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        requestVerifyCodeTask(phone);
    }

    //获取验证码
    private void requestVerifyCodeTask(String phone) {
        // The SMS request carries the platform, the phone, a sys_token derived from the phone by
        // StringUtils.getMixStr, and type "4", sent as is.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("platform", "android");
        map.put("telephone", phone);
        map.put("sys_token", StringUtils.getMixStr(phone));
        map.put("type", "4");
        // Disabled before the request goes out so repeated taps can't send several requests.
        // Failure re-enables it; success keeps it disabled through the countdown.
        mTvGetVerifyCode.setEnabled(false);

        ApiClient.requestResult(ApiFactory.create(UserApi.class)
                .getSmsCode(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort("发送验证码成功!");
                // The reset happens before posting so a second successful request restarts from 60
                // instead of continuing an older count.
                countTime = 60;
                mHandler.post(mRunnable);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mTvGetVerifyCode.setEnabled(true);
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? "请重新获取" : msg);
            }
        });
    }

    /**
     * Code login checks the agreement, then the phone format, then a non-empty code, in that
     * order, and shows one toast for the first check that fails.
     */
    private void doCodeLoginTask(final String phoneNumber, String code) {
        if (!mIvAgree.isSelected()) {
            ToastUtils.showShort("请同意服务条款");
            return;
        }
        if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        HashMap<String, String> map = new HashMap<>(16);
        map.put("phone", phoneNumber);
        map.put("code", code);
        // start() puts the button into its loading state; both result callbacks call complete()
        // first so it never stays spinning.
        mBtSubmit.start();

        ApiClient.request(this, ApiFactory.create(UserApi.class).codeLogin(map),
                new RxModelSubscriber<UserInfoEntity>() {

                    @Override
                    protected void onSuccess(UserInfoEntity model) {
                        mBtSubmit.complete();
                        // Saving the user comes before push initialisation, the gold-score
                        // request, the listener and the refresh event, which all follow a stored
                        // login.
                        UserHelper.saveUserInfo(model);
                        MultiPushAgent.init(context);
                        ApiRequestUtils.doAddGoldScoreTask("1");
                        if (listener != null) {
                            listener.onSuccess();
                        }

                        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                        LoginActivity.this.onBackPressed();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        mBtSubmit.complete();
                        // Failure 402 shows the banned dialog with the server message. 407 hands
                        // the phone number and the listener to SelectAccountActivity and finishes
                        // this screen. Any other code is shown as a toast.
                        if (code == 402) {
                            DialogHelper.showBannedDialog(context, msg);
                        } else if (code == 407) {
                            // The listener is copied into SelectAccountActivity's own static field
                            // so the reference survives this screen's onDestroy clearing its
                            // field.
                            SelectAccountActivity.listener = listener;
                            Intent intent = new Intent(context, SelectAccountActivity.class);
                            intent.putExtra("data", phoneNumber);
                            startActivity(intent);
                            finishActivity();
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }

    /**
     * Password login applies the same agreement-first checks as code login, but needs only a
     * non-empty username and password here.
     */
    private void doLoginTask(final String username, String password) {
        if (!mIvAgree.isSelected()) {
            ToastUtils.showShort("请同意服务条款");
            return;
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showShort("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // The plain values are kept in the fields before the password is hashed with Md5Encoder,
        // and the hash is what goes into the "passwd" parameter.
        userName = username;
        passWord = password;
        password = Md5Encoder.encode(password);
        HashMap<String, String> map = new HashMap<>(16);
        map.put("username", username);
        map.put("passwd", password);
        mBtSubmit.start();

        ApiClient.request(this, ApiFactory.create(UserApi.class).login(map),
                new RxModelSubscriber<UserInfoEntity>() {

                    @Override
                    protected void onSuccess(UserInfoEntity model) {
                        mBtSubmit.complete();
                        UserHelper.saveUserInfo(model);
                        // On success the username is saved for prefilling next time and the saved
                        // password is set to an empty string.
                        AppSpHelper.saveInputUserName(userName);
                        AppSpHelper.saveInputPassword("");
                        MultiPushAgent.init(context);
                        ApiRequestUtils.doAddGoldScoreTask("1");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
                        LoginActivity.this.onBackPressed();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        mBtSubmit.complete();
                        if (code == 402) {
                            DialogHelper.showBannedDialog(context, msg);
                        } else if (code == 407) {
                            SelectAccountActivity.listener = listener;
                            Intent intent = new Intent(context, SelectAccountActivity.class);
                            // For a 407 result the typed username, not a phone number, is passed
                            // as the "data" extra.
                            intent.putExtra("data", username);
                            startActivity(intent);
                            finishActivity();
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }

    /**
     * Only enables and dims the button; the agreement checkbox is checked when submit is pressed,
     * not here.
     */
    private void changeSubmitButtonStatus() {
        if (loginType == LOGIN_TYPE_PSWD) {
            // Password mode needs at least 1 username character and 6 password characters. For
            // example, "abc" with "12345" stays at 0.5 alpha and becomes enabled at "123456". Code
            // mode needs a code of at least 4 characters.
            if (mEtUserName.getText().toString().length() < 1 || mEtPassword.getText().toString().length() < 6) {
                mBtSubmit.setEnabled(false);
                mBtSubmit.setAlpha(0.5f);
            } else {
                mBtSubmit.setEnabled(true);
                mBtSubmit.setAlpha(1f);
            }
        } else {
            if (mEtUserName.getText().toString().length() < 1 || mEtVerifyCode.getText().toString().length() < 4) {
                mBtSubmit.setEnabled(false);
                mBtSubmit.setAlpha(0.5f);
            } else {
                mBtSubmit.setEnabled(true);
                mBtSubmit.setAlpha(1f);
            }
        }
    }

    /**
     * Used by the social logins; it notifies the listener and then goes through onBackPressed,
     * which also calls onDismiss.
     */
    private void afterLogin() {
        if (listener != null) {
            listener.onSuccess();
        }
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the countdown doesn't keep running on views after destruction.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
        // Cleared after super.onDestroy so the static field does not keep a listener from this
        // login attempt.
        listener = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the non-short-circuit & on two booleans, so both comparisons are evaluated; the
        // fields are cleared only when both hold.
        if (requestCode == REQUEST_CODE_FIND_PSWD & resultCode == Activity.RESULT_OK) {
            userName = "";
            passWord = "";
            mEtUserName.setText("");
            mEtPassword.setText("");
            changeSubmitButtonStatus();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, if the focused view is an EditText and the touch is outside it, the
        // keyboard is hidden and focus cleared before the event is dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                    // Calls the activity's own window-focus hook directly after clearing focus.
                    onWindowFocusChanged(true);
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // Other actions go to the window first and fall back to onTouchEvent when it doesn't
        // consume them, the same order Activity uses by default.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Tests the touch point against the view's rectangle in window coordinates. For example, with
     * left 40, top 200, width 600 and height 100, a touch at (700, 250) fails x < 640, so it
     * returns true. Any non-EditText or null view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // All four bounds are strict, so a touch exactly on an edge counts as outside and also
            // hides the keyboard.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Every way this screen closes through back, including successful logins, reaches
        // onDismiss after the base back handling.
        super.onBackPressed();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
