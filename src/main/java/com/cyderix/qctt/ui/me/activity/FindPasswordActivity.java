/*
 * Runs a screen that resets a forgotten password or changes the current one, chosen by the "type"
 * intent extra. In reset mode the user types a phone number or email; in change mode the stored
 * phone is used and the field only shows a masked copy. Requesting a code sends an SMS request,
 * and on success a Handler-driven Runnable counts down, locking the code button and account field.
 * Text watchers re-run checkInput to enable the submit button, and submit MD5-hashes the password,
 * sends it with the code, and on success returns RESULT_OK and closes. pageType, phoneNumber and
 * countTime are shared by the watchers, the countdown and the network callbacks.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.util.Md5Encoder;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 找回密码 重置密码 修改密码
 */
public class FindPasswordActivity extends BaseCustomActivity {

    @BindView(R.id.et_mobile)
    ClearAbleEditText mEtMobile;
    @BindView(R.id.et_verify_code)
    ClearAbleEditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.et_password)
    ClearAbleEditText mEtPassword;
    @BindView(R.id.iv_pass_style)
    ImageView mIvPassStyle;
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;

    /**
     * Read from the intent in initViewData; any value other than PAGE_TYPE_FIND takes the
     * stored-phone paths in onClickEvent, getIdentifyCode and checkInput, just as PAGE_TYPE_UPDATE
     * does.
     */
    private int pageType;
    public static final int PAGE_TYPE_FIND = 2;
    public static final int PAGE_TYPE_UPDATE = 3;

    /**
     * Written by the mobile text watcher (reset mode only), getIdentifyCode and checkInput; read
     * when the countdown ends to decide whether the code button comes back on.
     */
    private String phoneNumber;
    /**
     * Seconds left on the resend countdown; reset to 60 each time a code request succeeds.
     */
    private int countTime = 60;
    Handler mHandler = new Handler();
    /**
     * Each run decrements first and then reschedules itself one second later while the count is
     * above zero. Posted at 60, the first run shows 59, and the run that reaches 0 restores the
     * views about 59 seconds later.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (countTime > 0) {
                mHandler.postDelayed(this, 1000);
                // The account field stays locked while the countdown runs, so the account cannot
                // change while the sent code is pending.
                mEtMobile.clearFocus();
                mEtMobile.setEnabled(false);
                mTvGetVerifyCode.setText("(" + countTime + ")秒后重新获取");
                mTvGetVerifyCode.setEnabled(false);
            } else {
                mEtMobile.setEnabled(true);
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText("获取验证码");
                // The button is enabled just above, then disabled again if the last known account
                // text is shorter than 6 characters.
                if (phoneNumber.length() >= 6) {
                    mTvGetVerifyCode.setEnabled(true);
                } else {
                    mTvGetVerifyCode.setEnabled(false);
                }
            }
        }
    };

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing; 0 matches neither case, so title and hint stay
        // as laid out.
        pageType = getIntent().getIntExtra("type", 0);
        switch (pageType) {
            case PAGE_TYPE_FIND:
                titleBar.setTitle("忘记密码");
                mEtMobile.setHint("请输入手机号或邮箱");
                break;
            case PAGE_TYPE_UPDATE:
                titleBar.setTitle("修改密码");
                mEtMobile.setHint("请输入手机号");
                // Change mode shows only the masked phone and disables the field, so the real
                // number is read from UserHelper again on submit and on code requests.
                String phone = UserHelper.getUserInfo().getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    mEtMobile.setText(StringUtils.getHidePhone(phone));
                }
                mEtMobile.setEnabled(false);
                break;
        }
        // Sets the initial enabled state; in change mode the account check is skipped, so this
        // depends only on the code and password fields.
        changeSubmitButtonStatus();
    }

    @Override
    protected void setListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mIvPassStyle.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);

        mEtMobile.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only reset mode syncs phoneNumber here, because the change-mode field is
                // disabled and holds masked text.
                if (pageType == PAGE_TYPE_FIND) {
                    phoneNumber = mEtMobile.getText().toString().trim();
                    changeSubmitButtonStatus();
                }
            }
        });

        mEtVerifyCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                changeSubmitButtonStatus();
            }
        });

        mEtPassword.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                changeSubmitButtonStatus();
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:

                getIdentifyCode();

                break;
            case R.id.iv_pass_style:
                // The selected flag records which of the two input types is active; each tap swaps
                // the flag and the input type together.
                if (mIvPassStyle.isSelected()) {
                    mIvPassStyle.setSelected(false);
                    mEtPassword.setInputType(524417);
                } else {
                    mIvPassStyle.setSelected(true);
                    mEtPassword.setInputType(1);
                }

                break;
            case R.id.bt_submit:

                // Validation runs again here even though the button is only enabled when
                // checkInput passes.
                if (checkInput()) {
                    String password = mEtPassword.getText().toString().trim();
                    String phone;
                    if (pageType == PAGE_TYPE_FIND) {
                        phone = mEtMobile.getText().toString().trim();
                    } else {
                        phone = UserHelper.getUserInfo().getPhone();
                    }
                    // A password containing Chinese characters is rejected with a toast before any
                    // request is sent.
                    if (!StringUtils.hasChineseChar(password))
                        doResetPasswordTask(phone, password);
                    else ToastUtils.showShort("密码只支持字母、数字和符号！");
                }

                break;
        }
    }

    /** 获取验证码 */
    private void requestVerifyCodeTask(String phone) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("platform", "android");
        params.put("telephone", phone);
        // sys_token is derived from the phone by StringUtils.getMixStr, and type is always "2" on
        // this screen.
        params.put("sys_token", StringUtils.getMixStr(phone));
        params.put("type", "2");

        // Disabled before the request so repeat taps cannot send twice. It is re-enabled by
        // onFailure, or by the countdown's final run after a success.
        mTvGetVerifyCode.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(UserApi.class).getSmsCode(params),

                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                        ToastUtils.showShort("发送验证码成功!");
                        countTime = 60;
                        mHandler.post(mRunnable);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        mTvGetVerifyCode.setEnabled(true);
                        ToastUtils.showShort(TextUtils.isEmpty(message) ? "请重新获取" : message);
                    }
                });
    }

    /** 重置密码 */
    private void doResetPasswordTask(String username, String password) {
        // Only the MD5 hash goes into the request; username is the typed phone or email in reset
        // mode and the stored phone otherwise.
        String pws = Md5Encoder.encode(password);

        HashMap<String, String> params = new HashMap<>(16);
        params.put("username", username);
        params.put("code", mEtVerifyCode.getText().toString().trim());
        params.put("password", pws);

        // start() shows the loading state, and both callbacks call complete() so the button never
        // stays stuck loading.
        mBtSubmit.start();
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).resetPassword(params),

                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                        mBtSubmit.complete();

                        ToastUtils.showShort("修改成功!");
                        // Reports RESULT_OK to the caller and closes this screen.
                        openUserLogin();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        mBtSubmit.complete();

                        ToastUtils.showShort(TextUtils.isEmpty(message) ? "修改失败!" : message);
                    }
                });
    }

    /** 获取验证码 */
    private void getIdentifyCode() {
        // Reset mode accepts a mobile number or an email; other modes require the stored phone to
        // be a valid mobile number and show a toast otherwise.
        if (pageType == PAGE_TYPE_FIND) {
            phoneNumber = mEtMobile.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showShort("请输入手机号或邮箱");
            } else if (!StringUtils.isMobile(phoneNumber) && !StringUtils.isEmail(phoneNumber)) {
                ToastUtils.showShort("请输入正确的手机号或邮箱");
            } else {
                requestVerifyCodeTask(phoneNumber);
            }
        } else {
            phoneNumber = UserHelper.getUserInfo().getPhone();
            if (!StringUtils.isMobile(phoneNumber)) {
                ToastUtils.showShort("请输入正确的手机号");
            } else {
                requestVerifyCodeTask(phoneNumber);
            }
        }
    }

    /** 检查输入 */
    private boolean checkInput() {
        // Side effect: phoneNumber is overwritten with the field text, which in change mode is the
        // masked phone. Every mode needs a non-empty code and a trimmed password of at least 6
        // characters, so "abc12" (5) fails.
        String phone = mEtMobile.getText().toString().trim();
        phoneNumber = phone;
        if (pageType == PAGE_TYPE_FIND) {
            if (!StringUtils.isMobile(phone) && !StringUtils.isEmail(phone)) {
                return false;
            }
        }
        if (TextUtils.isEmpty(mEtVerifyCode.getText().toString().trim())) {
            return false;
        }
        String password = mEtPassword.getText().toString().trim();
        return password.length() >= 6;
    }

    /** 切换提交按钮状态 */
    private void changeSubmitButtonStatus() {
        if (checkInput()) {
            mBtSubmit.setEnabled(true);
        } else {
            mBtSubmit.setEnabled(false);
        }
    }

    /** 重新登录 */
    private void openUserLogin() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so the runnable cannot update views after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
