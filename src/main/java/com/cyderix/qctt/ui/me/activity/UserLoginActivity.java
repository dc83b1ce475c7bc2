/*
 * Handles sign-in by username and password or through three social logins, and opens
 * UserRegisterActivity for register and forgot-password taps. initViewData may prefill the last
 * saved credentials. Text and focus watchers keep the clear icons and the login button state in
 * step with the fields. A password login MD5-hashes the password and posts it. On success it
 * caches the user, remembers only the username, calls MultiPushAgent.init and the score task,
 * notifies the static listener and closes. Social logins close on success without touching the
 * static listener.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.widget.share.MobLoginUtil;
import com.cyderix.qctt.ui.widget.share.listener.BaseLoginResultListener;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.Md5Encoder;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.HashMap;

/**
 * @Desc: 登录界面
 */

public class UserLoginActivity extends BaseCustomActivity {
    private EditText edt_name;
    private EditText edt_password;
    private TextView tv_forget;
    private ImageView iv_pass_style;
    private ImageView iv_name_del;
    private ImageView iv_pass_del;
    private Button btn_login;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_qq)
    TextView mTvQQ;
    @BindView(R.id.tv_sina)
    TextView mTvSina;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    /**
     * Public static callback, invoked only after a successful password login and cleared in
     * onDestroy.
     */
    public static BaseLoginResultListener listener;
    /**
     * Hold the last values passed to login, or the prefilled saved ones; the success callback
     * reads userName from here to save it.
     */
    public String userName;
    public String passWord;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_password = (EditText) findViewById(R.id.edt_password);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        iv_pass_style = (ImageView) findViewById(R.id.iv_pass_style);
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_name_del = (ImageView) findViewById(R.id.iv_name_del);
        iv_pass_del = (ImageView) findViewById(R.id.iv_pass_del);
        // Clear icons start hidden and the button starts disabled; setLoginButtonColor
        // re-evaluates the button after any prefill below.
        iv_name_del.setVisibility(View.GONE);
        iv_pass_del.setVisibility(View.GONE);
        UiHelper.showSoftKeyboard(context);
        btn_login.setEnabled(false);
        // A missing extra counts as true, so the saved name and password are prefilled unless the
        // caller passes false.
        boolean isNotGetLocalUserInfo = getIntent().getBooleanExtra("isNotGetLocalUserInfo", true);
        // Starts masked with suggestions off, matching the unselected toggle state set next.
        edt_password.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        iv_pass_style.setSelected(false);

        if (isNotGetLocalUserInfo) {
            userName = AppSpHelper.getInputUserName();
            passWord = AppSpHelper.getInputPassword();
            edt_name.setText(userName);
            edt_password.setText(passWord);
        }
        setLoginButtonColor();

    }

    @Override
    protected void setListener() {
        mIvClose.setOnClickListener(this);
        iv_name_del.setOnClickListener(this);
        iv_pass_del.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_pass_style.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mTvQQ.setOnClickListener(this);
        mTvSina.setOnClickListener(this);


        edt_name.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the text whenever it changes, and the button state is
                // recomputed on every edit.
                if (s.length() > 0) {
                    iv_name_del.setVisibility(View.VISIBLE);
                } else {
                    iv_name_del.setVisibility(View.GONE);
                }
                setLoginButtonColor();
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
                setLoginButtonColor();
            }
        });
        // Focusing a field moves the cursor to its end and shows its clear icon only if it has
        // text; losing focus always hides that icon.
        edt_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable etext = edt_name.getText();
                    Selection.setSelection(etext, etext.length());
                    if (etext.length() > 0) {
                        iv_name_del.setVisibility(View.VISIBLE);
                    } else {
                        iv_name_del.setVisibility(View.GONE);
                    }
                } else {
                    iv_name_del.setVisibility(View.GONE);
                }
            }
        });
        edt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable etext = edt_password.getText();
                    Selection.setSelection(etext, etext.length());
                    if (etext.length() > 0) {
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
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_name_del:
                edt_name.setText("");
                break;
            case R.id.iv_pass_del:
                edt_password.setText("");
                break;
            case R.id.btn_login:
                // Raw text is passed without trimming, so spaces count as characters in both the
                // name and the password.
                login(edt_name.getText().toString(), edt_password.getText().toString());
                break;
            case R.id.iv_pass_style:
                // The toggle's selected state tracks visibility: selected shows plain text, and
                // unselected masks the password again.
                if (iv_pass_style.isSelected()) {
                    iv_pass_style.setSelected(false);
                    edt_password.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    iv_pass_style.setSelected(true);
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            // Both links open UserRegisterActivity, told apart only by the type extra (2 here, 1
            // for register), and finish this screen so it is not left behind.
            case R.id.tv_forget:
                Intent intent = new Intent(context, UserRegisterActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_register:
                Intent intent1 = new Intent(context, UserRegisterActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                finish();
                break;
            // Social logins go through MobLoginUtil and, on success, only close the screen; the
            // static listener is not called on this path.
            case R.id.tv_wechat:
                MobLoginUtil.loginByWechat(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        afterLogin();
                    }
                });
                break;
            case R.id.tv_qq:
                MobLoginUtil.loginByQQ(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        afterLogin();
                    }
                });
                break;
            case R.id.tv_sina:
                MobLoginUtil.loginBySina(new OnLoginResultListener() {
                    @Override
                    protected void onLoginSuccess() {
                        afterLogin();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 设置登录按钮状态
     */
    private void setLoginButtonColor() {
        // Enables login only with a non-empty name and a password of at least six characters; for
        // example, name "a" with password "12345" stays disabled, while "123456" enables it.
        if (!TextUtils.isEmpty(edt_name.getText().toString())
                && edt_name.getText().toString().length() >= 1
                && !TextUtils.isEmpty(edt_password.getText().toString())
                && edt_password.getText().toString().length() >= 6) {

            btn_login.setEnabled(true);
        } else {
            btn_login.setEnabled(false);
        }

    }

    /**
     * Used by the social-login callbacks; it closes through onBackPressed, like the close icon.
     */
    private void afterLogin() {
        onBackPressed();
    }

    /**
     * 登录
     *
     * @param userName
     * @param passWord
     */
    private void login(String userName, String passWord) {
        // Empty inputs stop with a toast before the loading dialog or request; the button state
        // normally prevents this, but login still checks.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShort("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // Stored before the request, so the success callback saves the name that was actually
        // submitted.
        this.userName = userName;
        this.passWord = passWord;
        // Only the MD5 hash is sent as passwd; the plain password never goes into the request map.
        String psw_md5 = Md5Encoder.encode(passWord);
        HashMap<String, String> map = new HashMap<>(16);
        map.put("username", userName);
        map.put("passwd", psw_md5);
        DialogUtils.showDefaultLoadingDialog(this);
        ApiClient.request(this, ApiFactory.create(UserApi.class).login(map), new RxModelSubscriber<UserInfoEntity>() {
            @Override
            protected void onSuccess(UserInfoEntity entity) {
                // The loading dialog is dismissed first on both outcomes. The user is cached, the
                // saved username kept and the saved password blanked, so a later prefill restores
                // only the name.
                DialogUtils.dismissLoadingDialog();
                UserHelper.saveUserInfo(entity);
                AppSpHelper.saveInputUserName(UserLoginActivity.this.userName);
                AppSpHelper.saveInputPassword("");
                MultiPushAgent.init(context);
                ApiRequestUtils.doAddGoldScoreTask("1");
                if (listener != null) {
                    listener.onSuccess();
                }
                onBackPressed();

            }

            @Override
            protected void onFailure(int code, String msg) {
                DialogUtils.dismissLoadingDialog();
                // Code 402 shows DialogHelper.showBannedDialog with the server message; any other
                // code shows the message as a toast.
                if (code == 402) {
                    DialogHelper.showBannedDialog(context, msg);
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clearing the static listener here keeps a callback set for this screen from firing for a
        // later login screen.
        super.onDestroy();
        listener = null;
    }
}
