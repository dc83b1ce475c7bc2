/*
 * Confirms a QR-code login for a token handed over in the "data" extra, which QRCodeScanActivity
 * supplies after scanning a code that carries a qrcodeToken. Pressing the submit button sends the
 * token through the user API's qrcodeLogin call. The button shows its loading state until the
 * reply. On success the screen closes; on failure it stays open and shows the server's message.
 */
package com.cyderix.qctt.ui.app.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.flod.loadingbutton.LoadingButton;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;

public class QRCodeLoginActivity extends BaseCustomActivity {

    @BindView(R.id.bt_submit)
    LoadingButton mBtSubmit;

    private String qrcodeToken;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_scan_login);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("扫描二维码登录");

        qrcodeToken = getIntent().getStringExtra("data");
    }

    @Override
    protected void setListener() {
        mBtSubmit.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                doScanLoginTask();

                break;
        }
    }

    /**
     * 扫码登录
     */
    private void doScanLoginTask() {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("qrcodeToken", qrcodeToken);

        // start() puts the button into its loading state, and both callbacks call complete(), so
        // the button leaves that state whichever way the reply goes.
        mBtSubmit.start();
        ApiClient.requestResult(this,
                ApiFactory.create(UserApi.class).qrcodeLogin(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        mBtSubmit.complete();

                        ToastUtils.showShort("登录成功");

                        finishActivity();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // On failure the screen stays open, so the user can press submit again.
                        mBtSubmit.complete();

                        ToastUtils.showShort(msg);
                    }
                });
    }
}
