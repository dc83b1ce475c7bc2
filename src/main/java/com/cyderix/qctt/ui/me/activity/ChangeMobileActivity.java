/*
 * Runs a two-step phone number change. First the user proves control of the account's current
 * number with an SMS code. Then they enter a new number, request a code for it and submit both.
 * The stepType field picks which number, SMS type and request fields each click uses, and only a
 * successful step-one submit moves it to step two. After each code is sent, a Handler-driven
 * countdown locks the code button and the number field. The text listeners re-run the same check
 * that gates submission, enabling or disabling the submit button.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

/**
 * 修改手机页面
 */
public class ChangeMobileActivity extends BaseCustomActivity {

    @BindView(R.id.et_mobile)
    ClearAbleEditText mEtMobile;
    @BindView(R.id.et_verify_code)
    ClearAbleEditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;//发送验证码
    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;
    @BindView(R.id.layout_step2)
    LinearLayout mLayoutStep2;

    /**
     * Seconds left before another code can be requested; reset to 60 on each successful send and
     * counted down by mRunnable.
     */
    private int countTime = 60;//倒数时间
    private static final int STEP_ONE = 0;  //第一步 验证原手机号
    private static final int STEP_TWO = 1;  //第二步 输入新手机号
    /**
     * Only the step-one success branch of doChangeMobileTask moves this to STEP_TWO; nothing in
     * this class moves it back.
     */
    private int stepType = STEP_ONE; //步骤

    /**
     * Holds either the number the latest code was requested for or the edited field text;
     * mRunnable reads its length once the countdown ends.
     */
    private String phoneNumber; //手机号码
    /**
     * Number confirmed in step one, kept so the step-two request can send it again as oldPhone.
     */
    private String oldPhone;


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_change_mobile);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("更换手机号");
        // The stored full number is only shown masked and the field is disabled, because step one
        // works on the account's own number rather than on the field text.
        String phone = UserHelper.getUserInfo().getPhone();
        mTvGetVerifyCode.setEnabled(true);
        if (!TextUtils.isEmpty(phone)) {
            mEtMobile.setText(StringUtils.getHidePhone(phone));
        }
        mEtMobile.setEnabled(false);
        // In step one checkInput only looks at the code field, so with an empty code the submit
        // button starts disabled.
        changeSubmitButtonStatus();
        mLayoutStep2.setEnabled(false);


    }

    @Override
    protected void setListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);

        mEtMobile.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps phoneNumber in step with the field; in step one this is the masked text,
                // which is why step one reads the stored number instead.
                phoneNumber = mEtMobile.getText().toString().trim();
                changeSubmitButtonStatus();
            }
        });

        mEtVerifyCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                changeSubmitButtonStatus();
            }
        });

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                //提交
                if (checkInput()) {
                    // Step one submits the stored full number, since the field holds only its
                    // masked form; step two submits the trimmed typed number.
                    doChangeMobileTask(stepType == STEP_ONE ? UserHelper.getUserInfo().getPhone() : mEtMobile.getText().toString().trim());
                }
                break;
            case R.id.tv_get_verify_code:
                //获取验证码
                getIdentifyCode();
                break;
        }

    }

    /**
     * 查询验证码
     *
     * @param smsType     短信类型标识：5=更换手机号（旧手机号验证码）6=更换手机号（新手机号验证码）
     */
    private void requestVerifyCodeTask(String phoneNumber, String smsType) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("platform", "android");
        params.put("telephone", phoneNumber);
        // sys_token is derived from the same number by StringUtils.getMixStr and sent alongside
        // it.
        params.put("sys_token", StringUtils.getMixStr(phoneNumber));
        params.put("type", smsType);
        // Disabled before the request so repeated taps cannot send duplicate requests; onFailure
        // or the end of the countdown enables it again.
        mTvGetVerifyCode.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(UserApi.class).getSmsCode(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        ToastUtils.showShort("发送验证码成功!");
                        countTime = 60;
                        // Starts the countdown at once: the first run drops countTime to 59, so
                        // the label shows 59 down to 1, and the run that reaches 0 restores the
                        // button.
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
     * 提交修改
     */
    private void doChangeMobileTask(final String phoneNumber) {
        HashMap<String, String> map = new HashMap<>(16);

        // Step one sends the current number with its code as oldPhone and oldCode; step two sends
        // the saved oldPhone plus the new number and its code.
        if (stepType == STEP_ONE) {
            oldPhone = phoneNumber;
            map.put("oldPhone", phoneNumber);
            map.put("oldCode", mEtVerifyCode.getText().toString().trim());
        } else {
            map.put("oldPhone", oldPhone);
            map.put("phone", phoneNumber);
            map.put("code", mEtVerifyCode.getText().toString().trim());
        }
        mBtSubmit.start();
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).changeMobile(map),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // complete() and cancel() end the loading state begun by start() before
                        // the screen is switched to step two.
                        mBtSubmit.complete();
                        mBtSubmit.cancel();
                        if (stepType == STEP_ONE) {

                            mLayoutStep2.setEnabled(true);
                            // Posted to the button's queue so the new label is set after the
                            // button has processed complete() and cancel().
                            mBtSubmit.post(new Runnable() {
                                @Override
                                public void run() {
                                    mBtSubmit.setText("确定");
                                }
                            });
                            // Stops any running countdown so the code button is free at once for
                            // the new number.
                            mHandler.removeCallbacks(mRunnable);
                            mEtMobile.setEnabled(true);
                            mEtMobile.setText("");
                            mEtMobile.requestFocus();
                            mEtVerifyCode.setText("");

                            mTvGetVerifyCode.setEnabled(true);
                            mTvGetVerifyCode.setText("获取验证码");
                            // Here phoneNumber is the method parameter, the number just submitted,
                            // not the field; at six or more characters the code button stays
                            // enabled.
                            if (phoneNumber.length() >= 6) {
                                mTvGetVerifyCode.setEnabled(true);
                            } else {
                                mTvGetVerifyCode.setEnabled(false);
                            }
                            // Set last, so every later click takes the step-two branches.
                            stepType = STEP_TWO;
                        } else {
                            ToastUtils.showShort("更换手机号成功");
                            onBackPressed();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        mBtSubmit.complete();
                        ToastUtils.showShort(msg);
                        // A failure also stops the countdown and frees the number field and code
                        // button so input can be corrected and a new code requested; stepType is
                        // left unchanged.
                        mHandler.removeCallbacks(mRunnable);
                        mEtMobile.setEnabled(true);
                        mEtMobile.requestFocus();
                        mTvGetVerifyCode.setEnabled(true);
                        mTvGetVerifyCode.setText("获取验证码");
                    }
                });

    }

    private void getIdentifyCode() {
        // Step one requests SMS type 5 for the stored number; step two validates the typed number
        // and requests type 6, returning early with a toast if it is empty or not a mobile number.
        if (stepType == STEP_ONE) {
            phoneNumber = UserHelper.getUserInfo().getPhone();
            requestVerifyCodeTask(phoneNumber, "5");
        } else {
            phoneNumber = mEtMobile.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (!StringUtils.isMobile(phoneNumber)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            requestVerifyCodeTask(phoneNumber, "6");
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so mRunnable runs on the UI
     * thread's looper and may touch views.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            countTime--;
            if (countTime > 0) {
                // Reposts itself every 1000 ms while time remains, and on each tick keeps the
                // number field and code button disabled.
                mHandler.postDelayed(this, 1000);
                mEtMobile.clearFocus();
                mEtMobile.setEnabled(false);
                mTvGetVerifyCode.setText("(" + countTime + ")秒后重新获取");
                mTvGetVerifyCode.setEnabled(false);
            } else {
                // At zero the field and code button are released; the button then stays enabled
                // only if phoneNumber has at least six characters.
                mEtMobile.setEnabled(true);
                mTvGetVerifyCode.setEnabled(true);
                mTvGetVerifyCode.setText("获取验证码");
                if (phoneNumber.length() >= 6) {
                    mTvGetVerifyCode.setEnabled(true);
                } else {
                    mTvGetVerifyCode.setEnabled(false);
                }
            }


        }
    };

    private boolean checkInput() {
        // Only step two checks the number with StringUtils.isMobile; both steps need a non-empty
        // trimmed code.
        if (stepType == STEP_TWO) {
            phoneNumber = mEtMobile.getText().toString().trim();
            if (!StringUtils.isMobile(phoneNumber)) {
                return false;
            }
        }
        String verifyCode = mEtVerifyCode.getText().toString().trim();
        return !TextUtils.isEmpty(verifyCode);
    }

    /**
     * Runs after each edit of either field, so the submit button follows checkInput for the
     * current step.
     */
    private void changeSubmitButtonStatus() {
        if (checkInput()) {
            mBtSubmit.setEnabled(true);
        } else {
            mBtSubmit.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown posts so the runnable does not touch views after the activity
        // is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

}
