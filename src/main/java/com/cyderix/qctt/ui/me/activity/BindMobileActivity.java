/*
 * Screen where a user links a mobile number to the account, either on its own or after a
 * third-party sign-in passed in the launching intent. Each edit to either field re-runs
 * checkInput, which also refreshes phoneNumber, to enable or disable the submit button. Requesting
 * a code validates the number and calls the SMS endpoint. On success it starts mRunnable on
 * mHandler as a once-per-second countdown that locks the number field and the code button.
 * Submitting or skipping goes through doBindMobileTask, which on success stores the returned user,
 * starts push, closes the screen and notifies the static listener.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.entity.UnionEntity;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.ui.widget.share.listener.BaseLoginResultListener;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

public class BindMobileActivity extends BaseCustomActivity {
    @BindView(R.id.et_mobile)
    ClearAbleEditText mEtMobile;
    @BindView(R.id.et_verify_code)
    ClearAbleEditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;
    /**
     * Last trimmed number read from mEtMobile; null until the text watcher, checkInput or
     * getIdentifyCode first sets it.
     */
    private String phoneNumber;
    /**
     * Seconds left on the resend countdown; reset to 60 each time a code is sent successfully.
     */
    private int countTime = 60;
    /**
     * Static, so it is shared by all instances and outlives any one of them. It is called only
     * after a successful bind, and only if some caller has set it.
     */
    public static BaseLoginResultListener listener;
    Handler mHandler = new Handler();
    /**
     * Third-party login data from the intent extra "data"; when null, the skip link is hidden and
     * no third-party fields are sent.
     */
    private UnionEntity unionEntity;
    private String registerType;

    /**
     * Each run decrements first, so after the initial post with countTime 60 the label shows 59,
     * then 58 one second later, and so on. The run that reaches 0 stops reposting and restores the
     * field and the button.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (countTime > 0) {
                mHandler.postDelayed(this, 1000);
                mEtMobile.clearFocus();
                // The number field stays disabled while counting, so it cannot be edited until the
                // countdown ends or a bind fails.
                mEtMobile.setEnabled(false);
                mTvGetVerifyCode.setText("(" + countTime + ")" + "秒后重新获取");
                mTvGetVerifyCode.setEnabled(false);
            } else {
                mEtMobile.setEnabled(true);
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText("获取验证码");
                // After the countdown, the code button stays enabled only if the last read number
                // has at least 6 characters.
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
        setContentView(R.layout.activity_bind_mobile);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("绑定手机号");
        titleBar.getTvRight().setTextColor(ContextCompat.getColor(context, R.color.text_gray_title));

        Intent intent = getIntent();
        // Both extras may be absent; registerType is sent only when unionEntity is present.
        unionEntity = (UnionEntity) intent.getSerializableExtra("data");
        registerType = intent.getStringExtra("type");
        if (unionEntity == null) {
            mTvJump.setVisibility(View.GONE);
        }

        // Sets the starting button state, since the text watchers fire only on later edits.
        changeSubmitButtonStatus();

        UiHelper.showSoftKeyboard(context);
        mEtMobile.requestFocus();
    }

    @Override
    protected void setListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);
        mTvJump.setOnClickListener(this);

        mEtMobile.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps phoneNumber in step with each edit; the countdown's length check and the
                // skip path both read it.
                phoneNumber = mEtMobile.getText().toString().trim();
                changeSubmitButtonStatus();
            }
        });

        mEtVerifyCode.addTextChangedListener(new OnTextChangeListener(){
            @Override
            public void afterTextChanged(Editable editable) {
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
            case R.id.bt_submit:
                if (checkInput()) {
                    // The button is clickable only once checkInput has passed, and the input is
                    // checked again here before type 1 sends the number and code.
                    doBindMobileTask(mEtMobile.getText().toString().trim(), 1);
                }
                break;
            case R.id.tv_jump:
                // Skip sends type 2 with the stored phoneNumber. doBindMobileTask does not use the
                // number for this type, since only type 1 adds phone and code.
                doBindMobileTask(phoneNumber, 2);
                break;
            default:
                break;
        }
    }

    /**
     * 请求发送验证码
     */
    private void requestVerifyCodeTask(String number) {
        // sys_token is derived from the number itself through StringUtils.getMixStr; type is fixed
        // at 3 for this request.
        HashMap<String, String> requestParams = new HashMap<>(16);
        requestParams.put("platform", "android");
        requestParams.put("telephone", number);
        requestParams.put("sys_token", StringUtils.getMixStr(number));
        requestParams.put("type", "3");
        // Disabled at once, so a second tap cannot send another request while this one is pending.
        // Failure re-enables it; success hands it over to the countdown.
        mTvGetVerifyCode.setEnabled(false);

        ApiClient.requestResult(
                ApiFactory.create(UserApi.class).getSmsCode(requestParams),
                new RxResultSubscriber() {

                    @Override
                    protected void onSuccess(int code, String message) {
                        ToastUtils.showShort("发送验证码成功!");
                        countTime = 60;
                        // Posting without delay runs the first tick at once, which shows 59 and
                        // locks the inputs.
                        mHandler.post(mRunnable);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        mTvGetVerifyCode.setEnabled(true);
                        ToastUtils.showShort(TextUtils.isEmpty(message) ? "请重新获取" : message);
                    }
                });
    }

    /**
     * 绑定手机号，type 为 1 时提交手机号和验证码，为 2 时跳过绑定
     */
    private void doBindMobileTask(String number, int type) {
        HashMap<String, String> map = new HashMap<>(16);
        // Only type 1 carries phone and code and starts the button's loading state, yet complete
        // is called on both outcomes for either type.
        if (type == 1) {
            map.put("phone", number);
            map.put("code", mEtVerifyCode.getText().toString().trim());
            mBtSubmit.start();
        }

        if (unionEntity != null) {
            map.put("opentype", registerType);
            // unionid is left out when empty, while nickname, headpic and oauth_uid are put
            // whenever unionEntity exists, even if they are null.
            if (!TextUtils.isEmpty(unionEntity.getUnionId())) {
                map.put("unionid", unionEntity.getUnionId());
            }

            map.put("nickname", unionEntity.getNickname());
            map.put("headpic", unionEntity.getAvatar());
            map.put("oauth_uid", unionEntity.getOauth_uid());
        }

        map.put("type", "" + type);

        ApiClient.request(
                this,
                ApiFactory.create(UserApi.class).bindMobile(map),
                new RxModelSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onSuccess(UserInfoEntity data) {
                        mBtSubmit.complete();
                        // The user info is saved before push is initialised, and the screen is
                        // finished before the listener is told.
                        UserHelper.saveUserInfo(data);
                        MultiPushAgent.init(context);
                        finishActivity();

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        mBtSubmit.complete();
                        // A failed bind stops any running countdown and unlocks the number field
                        // and the code button, so the user can retry at once.
                        mHandler.removeCallbacks(mRunnable);

                        mEtMobile.setEnabled(true);
                        mEtMobile.requestFocus();

                        mTvGetVerifyCode.setEnabled(true);
                        mTvGetVerifyCode.setText("获取验证码");

                        ToastUtils.showShort(message);
                        // A 403 shows a second toast after the server's message.
                        if (code == 403) {
                            ToastUtils.showShort("该手机号不可绑定");
                        }
                    }
                }
        );
    }

    private void getIdentifyCode() {
        phoneNumber = mEtMobile.getText().toString().trim();
        // Emptiness is checked first, so an empty field and a malformed number get different
        // toasts.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        requestVerifyCodeTask(phoneNumber);
    }

    /**
     * Also refreshes phoneNumber as a side effect. Returns true only when the number passes
     * StringUtils.isMobile and the code field is not blank; e.g. a valid number with a code of
     * only spaces returns false after trimming.
     */
    private boolean checkInput() {
        phoneNumber = mEtMobile.getText().toString().trim();
        if (!StringUtils.isMobile(phoneNumber)) {
            return false;
        }

        if (TextUtils.isEmpty(mEtVerifyCode.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    private void changeSubmitButtonStatus() {
        if (checkInput()) {
            mBtSubmit.setEnabled(true);
        } else {
            mBtSubmit.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so the runnable does not touch this activity's views
        // after it is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
