/*
 * Runs one screen in two modes, registering a new account (type 1, the default) or resetting a
 * forgotten password (type 2), picked by the "type" intent extra. initViewData finds the views,
 * reads type and calls setShowView to set the title, keyboard and agreement row; setListener wires
 * clicks, text watchers and focus handlers. Every edit re-runs checkValidData through
 * setRegisterButtonColor, which turns the submit button on or off. Asking for a code goes through
 * sendCode, whose success starts the countdown runnable; submitting hashes the password and calls
 * register or resetPassword, then opens the next screen and finishes this one.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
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
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.util.Md5Encoder;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

/**
 * desc：用户注册
 */
public class UserRegisterActivity extends BaseCustomActivity {

    private EditText edt_phone_num;
    private ImageView iv_phone_num_del;

    private EditText edt_identify_code;
    private ImageView iv_identify_code_del;

    private EditText edt_password;
    private ImageView iv_pass_del;

    private TextView tv_get_identify_code;
    private ImageView iv_pass_style;
    private Button btn_register;
    private LinearLayout layout_read_xieyi;
    private CheckBox cb_xie_yi;
    private TextView tv_user_book;

    /**
     * Read once in initViewData; most branches test type == 1 for registration and send every
     * other value down the reset path, while setShowView only sets up 1 and 2.
     */
    private int type;// 1:用户注册;2:用户忘记密码;
    /**
     * Last trimmed phone/email text, written by the phone watcher (only while non-empty),
     * checkValidData and getIdentifyCode; the runnable reads it when the countdown ends.
     */
    private String phoneNumber;
    /**
     * Seconds left before a new code may be requested, set back to 60 on each successful send.
     */
    private int recLen = 60;
    /**
     * Created with the constructing thread's looper, the main thread for an activity, so the
     * runnable may update views directly.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before the check, so after recLen = 60 and handler.post the first tick
            // shows 59; ticks then run once a second, and the tick that reaches 0 restores the
            // link after about 59 seconds.
            recLen--;
            if (recLen > 0) {
                // While counting, the phone field is locked and the click listener removed, so the
                // number cannot change and no second request can start until the wait ends.
                edt_phone_num.setEnabled(false);
                tv_get_identify_code.setText("(" + recLen + ")秒后重新获取");
                // Reschedules itself once a second; onDestroy removes the pending call.
                handler.postDelayed(this, 1000);
                tv_get_identify_code.setOnClickListener(null);
                tv_get_identify_code.setTextColor(ContextCompat.getColor(context, R.color
                        .text_gray));
            } else {
                edt_phone_num.setEnabled(true);
                tv_get_identify_code.setText("获取验证码");
                // At the end the link colour shows whether phoneNumber is a valid 11-digit mobile;
                // an email in reset mode stays gray but still gets the click listener.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && StringUtils
                        .isMobile(phoneNumber)) {
                    tv_get_identify_code.setTextColor(ContextCompat.getColor(context, R.color
                            .app_main_color));
                } else {
                    tv_get_identify_code.setTextColor(ContextCompat.getColor(context, R.color
                            .text_gray));
                }
                // Restores clicking through dealClickVerifyCode, the same path the id case in
                // onClickEvent takes, so the agreement check still applies.
                tv_get_identify_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealClickVerifyCode();
                    }
                });
            }
        }
    };


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown stops touching views after destruction.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        edt_phone_num = findViewById(R.id.edt_phone_num);
        iv_phone_num_del = findViewById(R.id.iv_phone_num_del);
        edt_identify_code = findViewById(R.id.edt_identify_code);
        iv_identify_code_del = findViewById(R.id.iv_identify_code_del);
        edt_password = findViewById(R.id.edt_password);
        iv_pass_del = findViewById(R.id.iv_pass_del);
        tv_get_identify_code = findViewById(R.id.tv_get_identify_code);
        iv_pass_style = findViewById(R.id.iv_pass_style);
        btn_register = findViewById(R.id.btn_register);
        layout_read_xieyi = findViewById(R.id.layout_read_xieyi);
        cb_xie_yi = findViewById(R.id.cb_xie_yi);
        tv_user_book = findViewById(R.id.tv_user_book);

        // 初始化
        iv_phone_num_del.setVisibility(View.GONE);
        iv_identify_code_del.setVisibility(View.GONE);
        iv_pass_del.setVisibility(View.GONE);
        // Starts checked, so in registration mode the agreement test passes unless the user
        // unchecks it.
        cb_xie_yi.setChecked(true);
        // Unselected means masked; onClickEvent flips this state and the input type together, so
        // they must start in step.
        iv_pass_style.setSelected(false);
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        titleBar.setTitleTextColor(ContextCompat.getColor(context, R.color.app_main_color));
        UiHelper.showSoftKeyboard(context);

        Intent intent = getIntent();
        if (intent != null) {
            // With no extra the screen defaults to registration.
            type = intent.getIntExtra("type", 1);
        }
        // Must follow reading type, because the hint, keyboard and length filter depend on the
        // mode.
        setShowView();
    }


    @Override
    protected void setListener() {
        iv_phone_num_del.setOnClickListener(this);
        iv_identify_code_del.setOnClickListener(this);
        iv_pass_del.setOnClickListener(this);
        tv_get_identify_code.setOnClickListener(this);
        iv_pass_style.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_user_book.setOnClickListener(this);
        // The agreement state is part of checkValidData in registration mode, so toggling it
        // re-evaluates the button.
        cb_xie_yi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRegisterButtonColor();
            }
        });

        edt_phone_num.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_phone_num_del.setVisibility(View.VISIBLE);
                    // The link turns the main colour from 6 characters, looser than the 11-digit
                    // check used elsewhere; only the colour changes, not whether it responds to
                    // clicks.
                    if (s.length() >= 6) {
                        tv_get_identify_code.setTextColor(ContextCompat.getColor(context, R.color
                                .app_main_color));
                    } else {
                        tv_get_identify_code.setTextColor(ContextCompat.getColor(context, R.color
                                .text_gray));
                    }
                    // 获取输入框中的内容
                    phoneNumber = edt_phone_num.getText().toString().trim();
                } else {
                    iv_phone_num_del.setVisibility(View.GONE);
                    tv_get_identify_code.setTextColor(ContextCompat.getColor(context, R.color
                            .text_gray));
                }
                // All three watchers end here, so the button follows the state of every field.
                setRegisterButtonColor();
            }
        });

        edt_identify_code.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_identify_code_del.setVisibility(View.VISIBLE);
                } else {
                    iv_identify_code_del.setVisibility(View.GONE);
                }
                setRegisterButtonColor();
            }
        });

        edt_password.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_pass_del.setVisibility(View.VISIBLE);
                } else {
                    iv_pass_del.setVisibility(View.GONE);
                }
                setRegisterButtonColor();
            }
        });

        edt_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable editable = edt_phone_num.getText();
                    // Puts the cursor at the end of the existing text on focus.
                    Selection.setSelection(editable, editable.length());
                    // On focus the phone delete icon shows only at exactly 11 characters, while
                    // the other fields show theirs for any text; typing still shows it through the
                    // watcher.
                    if (editable.length() == 11) {
                        iv_phone_num_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_phone_num_del.setVisibility(View.GONE);
                    }
                } else {
                    iv_phone_num_del.setVisibility(View.GONE);
                }
            }
        });

        edt_identify_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable editable = edt_identify_code.getText();
                    Selection.setSelection(editable, editable.length());
                    if (editable.length() > 0) {
                        iv_identify_code_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_identify_code_del.setVisibility(View.GONE);
                    }
                } else {
                    iv_identify_code_del.setVisibility(View.GONE);
                }
            }
        });

        edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable editable = edt_password.getText();
                    Selection.setSelection(editable, editable.length());
                    if (editable.length() > 0) {
                        iv_pass_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_pass_del.setVisibility(View.GONE);
                    }
                } else {
                    iv_pass_del.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_num_del:// 删除账号
                edt_phone_num.setText("");
                break;

            case R.id.iv_identify_code_del:// 删除验证码
                edt_identify_code.setText("");
                break;

            case R.id.iv_pass_del:// 删除密码
                edt_password.setText("");
                break;

            case R.id.iv_pass_style:// 显示、隐藏密码
                // The selected state means the password is visible; each branch flips it and the
                // input type together.
                if (iv_pass_style.isSelected()) {
                    iv_pass_style.setSelected(false);
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                } else {
                    iv_pass_style.setSelected(true);
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;

            case R.id.tv_get_identify_code:// 获取验证码
                dealClickVerifyCode();
                break;

            case R.id.btn_register:// 注册/重置密码
                // Validation runs again on click; invalid input returns without any toast.
                if (checkValidData()) {
                    String pwd = edt_password.getText().toString().trim();
                    // Chinese characters are rejected only here, not in checkValidData, so an
                    // active-looking button can still end in this toast.
                    boolean hasChinese = StringUtils.hasChineseChar(pwd);
                    if (!hasChinese) {
                        if (type == 1) {// 注册
                            doRegisterTask(edt_phone_num.getText().toString().trim(), pwd);

                        } else {// 重置密码
                            registerOrResetPwd(edt_phone_num.getText().toString().trim(), pwd);
                        }
                    } else {
                        ToastUtils.showShort("密码只支持字母、数字和符号！");
                    }
                }
                break;

            case R.id.tv_user_book:// 。。。用户使用协议
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // Opens the agreement URL from the system config in the shared web view, with
                // sharing turned off.
                intent.putExtra("url", ConfigHelper.getSysConfig().getAgreementURL());
                intent.putExtra("title", "用户协议");
                intent.putExtra("showShare", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void dealClickVerifyCode() {
        // Registration needs the agreement checked; reset mode skips it, and any other type falls
        // to the toast.
        if ((type == 1 && cb_xie_yi.isChecked()) || type == 2) {// 获取验证码
            getIdentifyCode();
        } else {
            ToastUtils.showShort("请勾选汽车头条用户手册!");
        }
    }

    private void setShowView() {
        switch (type) {
            case 1:
                titleBar.setTitle(getResources().getString(R.string.register));
                layout_read_xieyi.setVisibility(View.VISIBLE);
                btn_register.setText("注册");
                edt_phone_num.setInputType(InputType.TYPE_CLASS_PHONE);
                edt_phone_num.setHint("手机号");
                // The 11-character limit is set only for registration; reset mode needs longer
                // input for email addresses.
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                edt_phone_num.setFilters(filters);
                break;
            case 2:
                titleBar.setTitle(getResources().getString(R.string.forget_pwd));
                layout_read_xieyi.setVisibility(View.GONE);
                btn_register.setText("立即找回");
                // Email-style keyboard so the user can type "@" for an address.
                edt_phone_num.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                edt_phone_num.setHint("手机号/邮箱");
                break;
            default:
                break;
        }
    }


    private boolean checkValidData() {
        // Fails before phoneNumber is refreshed, so with the agreement unchecked the field stays
        // unread.
        if (type == 1 && !cb_xie_yi.isChecked()) {
            return false;
        }
        phoneNumber = edt_phone_num.getText().toString().trim();
        if (type == 1) {
            // Registration needs exactly 11 characters that also pass StringUtils.isMobile; a
            // 10-digit number fails on length alone.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11 || !StringUtils
                    .isMobile(phoneNumber)) {
                return false;
            }
        } else {
            // Reset mode takes a valid mobile or any text containing "@"; "a@b" passes with no
            // further email check.
            if (TextUtils.isEmpty(phoneNumber) || (!StringUtils.isMobile(phoneNumber) && !phoneNumber.contains("@"))) {
                return false;
            }
        }

        String identifyCode = edt_identify_code.getText().toString().trim();
        if (TextUtils.isEmpty(identifyCode)) {
            return false;
        }
        String pwd = edt_password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        if (!TextUtils.isEmpty(pwd)) {
            // The trimmed password must be 6 to 16 characters inclusive: 5 keeps the button off,
            // 16 is allowed.
            if (pwd.length() < 6 || pwd.length() > 16) {
                return false;
            }
        }
        return true;
    }

    private void getIdentifyCode() {
        phoneNumber = edt_phone_num.getText().toString().trim();
        // Same rule as checkValidData minus the length test; the agreement is checked earlier by
        // dealClickVerifyCode.
        if (type == 1 ? !StringUtils.isMobile(phoneNumber) : (!StringUtils.isMobile
                (phoneNumber) && !phoneNumber.contains("@"))) {
            if (type == 1) {
                ToastUtils.showShort("您输入的手机号不符合规则");
            } else {
                ToastUtils.showShort("您输入的手机号或邮箱不符合规则");
            }
        } else {
            sendCode(phoneNumber);
        }
    }

    private void sendCode(String telephone) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("platform", "android");
        params.put("telephone", telephone);
        // Sends the mode as "1" or "2", so the server knows which kind of code to send.
        params.put("type", type + "");
        ApiClient.requestResult(ApiFactory.create(UserApi.class).getSmsCode(params), new
                RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        ToastUtils.showShort("发送验证码成功!");
                        // The countdown starts only on success; on failure the link stays
                        // clickable for an immediate retry.
                        recLen = 60;
                        // post runs the first tick without delay, showing 59 at once.
                        handler.post(runnable);
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                        ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? "请重新获取" : errorMsg);
                    }
                });
    }

    private void setRegisterButtonColor() {
        // Runs on every edit and also refreshes phoneNumber; a gray background with
        // setClickable(false) marks invalid input.
        if (checkValidData()) {
            btn_register.setBackgroundResource(R.drawable.shape_bt_green_corner);
            btn_register.setClickable(true);
        } else {
            btn_register.setBackgroundResource(R.drawable.shape_bt_gray_corner);
            btn_register.setClickable(false);
        }
    }

    // 用户注册
    private void doRegisterTask(final String username, final String password) {
        // Only the MD5 of the trimmed password is sent, under the key "passwd"; the reset request
        // uses "password".
        String passwordMd5 = Md5Encoder.encode(password);

        HashMap<String, String> params = new HashMap<>(16);
        params.put("username", username);
        params.put("code", edt_identify_code.getText().toString().trim());
        params.put("passwd", passwordMd5);

        ApiClient.request(this, ApiFactory.create(UserApi.class).register(params), new
                RxModelSubscriber<UserInfoEntity>() {
                    @Override
                    protected void onSuccess(UserInfoEntity userInfo) {
                        // Saves the returned user, remembers the username, clears any saved
                        // password and calls doAddGoldScoreTask with "9" before leaving for
                        // settings.
                        UserHelper.saveUserInfo(userInfo);
                        AppSpHelper.saveInputUserName(username);
                        AppSpHelper.saveInputPassword("");
                        ApiRequestUtils.doAddGoldScoreTask("9");
                        openUserSetting();
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                        // The server message is shown as given.
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    // 重置密码
    private void registerOrResetPwd(String username, String password) {
        String passwordMd5 = Md5Encoder.encode(password);

        HashMap<String, String> map = new HashMap<>(16);
        map.put("username", username);
        map.put("code", edt_identify_code.getText().toString().trim());
        map.put("password", passwordMd5);

        // Unlike the call in sendCode, this request also receives the activity.
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).resetPassword(map), new
                RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        // On success goes back to the login screen first, then hides the soft
                        // keyboard from the focused view's window.
                        ToastUtils.showShort("密码修改成功!");
                        openUserLogin();
                        InputMethodManager imm = (InputMethodManager) getSystemService
                                (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    @Override
                    protected void onFailure(int code, String errorMsg) {
                        // Falls back to a generic failure text when the server sends no message.
                        ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? "找回密码失败!" : errorMsg);
                    }
                });

    }

    // 返回登陆页
    private void openUserLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        // Opens login with the extra set to false and finishes, so Back does not return to the
        // filled-in form.
        intent.putExtra("isNotGetLocalUserInfo", false);
        startActivity(intent);
        finish();
    }

    // 打开个人设置页面
    private void openUserSetting() {
        // Reached only after a successful registration, and this screen is finished as well.
        Intent intent = new Intent(this, PersonalSettingActivity.class);
        startActivity(intent);
        finish();
    }
}
