/*
 * Runs the SMS-code step of unregistering an account. The send button reads the phone number
 * stored in the user info, checks its format and requests a code. On success, mRunnable counts
 * down from 60 on mHandler while the button stays disabled. The next button is enabled only while
 * the code field has text. Tapping it posts the stored phone, the trimmed code and the reason from
 * the starting Intent to the unregister call, and opens UnRegisterSuccessActivity when that
 * succeeds. onDestroy removes any pending tick so the countdown stops with the activity.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.widget.ClearAbleEditText;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

public class UnRegisterVerifyCodeActivity extends SimpleBaseActivity {

    @BindView(R.id.et_mobile)
    ClearAbleEditText mEtMobile;
    @BindView(R.id.et_verify_code)
    ClearAbleEditText mEtVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    /**
     * Set from the stored user phone when a code is requested, then overwritten by checkInput with
     * the field's displayed text; the countdown's last tick reads the length of whichever value
     * was written last.
     */
    private String         phoneNumber;
    /**
     * Seconds left; reset to 60 on each successful send before the first tick runs.
     */
    private int            countTime = 60;
    /**
     * Reason passed in the Intent's "data" extra and sent as "reason"; null if the extra is
     * absent.
     */
    private String reasonStr;

    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper
     * and the ticks may touch views.
     */
    Handler mHandler = new Handler();
    /**
     * Runs once per second on the main thread. The first tick after a send shows 59. While
     * counting, the phone field and send button stay disabled. At zero the send button is
     * re-enabled, and then stays enabled only if phoneNumber has at least 6 characters.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            countTime--;
            if (countTime > 0) {
                // Only this branch re-posts, so the chain ends once countTime reaches 0; e.g.
                // after a send the ticks show 59 down to 1, and the 60th tick resets the text.
                mHandler.postDelayed(this, 1000);
                mEtMobile.clearFocus();
                mEtMobile.setEnabled(false);
                mTvGetVerifyCode.setText("(" + countTime + ")秒后重新获取");
                mTvGetVerifyCode.setEnabled(false);
            } else {
                mEtMobile.setEnabled(false);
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


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_unregister_verify_code);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps the countdown from touching views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        reasonStr = getIntent().getStringExtra("data");
        titleBar.setTitle("注销帐号");
        mEtMobile.setHint("请输入手机号");
        String phone = UserHelper.getUserInfo().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // The field shows StringUtils.getHidePhone's form of the number, while both requests
            // read the stored number instead.
            mEtMobile.setText(StringUtils.getHidePhone(phone));
        }
        mEtMobile.setEnabled(false);
        // Next starts disabled at half opacity until the code listener sees text.
        mTvNext.setEnabled(false);
        mTvNext.setAlpha(0.5f);
    }

    @Override
    protected void setListener() {
        mTvGetVerifyCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mEtVerifyCode.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, enables next; checkInput trims, so a blank code
                // is rejected on tap without a message.
                if(s.length()>0){
                    mTvNext.setEnabled(true);
                    mTvNext.setAlpha(1.0f);
                }else {
                    mTvNext.setEnabled(false);
                    mTvNext.setAlpha(0.5f);
                }
            }
        });

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                /**获取验证码*/
                getIdentifyCode();
                break;
            case R.id.tv_next:
                /**下一步*/
                if (!checkInput()) {
                    return;
                }
                doUnregisterTask();
                break;
            default:
                break;
        }
    }

    private void requestVerifyCodeTask(String str) {
        HashMap<String,String> params =new HashMap<>(16);
        params.put("platform","android");
        params.put("telephone",str);
        // The token is derived from the same phone string by StringUtils.getMixStr, and "type" is
        // sent as the literal "7".
        params.put("sys_token",StringUtils.getMixStr(str));
        params.put("type","7");
        // Disabled before the request so repeated taps cannot send twice; failure re-enables it,
        // and on success the countdown takes it over.
        mTvGetVerifyCode.setEnabled(false);
        ApiClient.requestResult(ApiFactory.create(UserApi.class)
                .getSmsCode(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                ToastUtils.showShort("发送验证码成功!");
                countTime = 60;
                // post rather than postDelayed runs the first tick at once, moving 60 to 59.
                mHandler.post(mRunnable);
            }

            @Override
            protected void onFailure(int code, String message) {
                mTvGetVerifyCode.setEnabled(true);
                ToastUtils.showShort(TextUtils.isEmpty(message) ? "请重新获取" : message);
            }
        });
    }

    private void doUnregisterTask() {
        HashMap<String, String> parmas = new HashMap<>(16);
        // Uses the stored phone because the field holds its displayed form, not the raw number.
        parmas.put("phone", UserHelper.getUserInfo().getPhone());
        parmas.put("code", mEtVerifyCode.getText().toString().trim());
        parmas.put("reason", reasonStr);
        ApiClient.requestResult(this,ApiFactory.create(UserApi.class)
                .unregister(parmas), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String message) {
                Intent intent = new Intent(context, UnRegisterSuccessActivity.class);
                // Started for a result with request code 0x1024, which is 4132 in decimal.
                startActivityForResult(intent, 0x1024);
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getIdentifyCode() {
        // Reads the stored number, not the field text, and keeps it in phoneNumber for the
        // countdown's length check.
        phoneNumber = UserHelper.getUserInfo().getPhone();
        if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtils.showShort("请输入正确的手机号");
        } else {
            //发起获取验证码请求
            requestVerifyCodeTask(phoneNumber);
        }
    }

    /**
     * 校验手机号和验证码输入框
     */
    private boolean checkInput() {
        //手机号
        phoneNumber = mEtMobile.getText().toString().trim();
        //验证码
        String verifyCodeStr = mEtVerifyCode.getText().toString().trim();
        // Only whether the code is empty decides the result; the phone read above just replaces
        // phoneNumber with the field's text.
        if (TextUtils.isEmpty(verifyCodeStr)) {
            //验证码为空
            return false;
        }
        return true;
    }
}
