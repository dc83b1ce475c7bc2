/*
 * Runs the privacy settings screen. It links to the permission screen and to the privacy policy
 * web page, and mirrors the server's push-notification flag in a switch. On start it fetches the
 * current push state and sets the switch from it. After that, each toggle by the user sends the
 * new state to the server, and a failed update puts the switch back. Clicks on both text rows are
 * routed through the base class to onClickEvent.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.me.entity.PersonelPushEntity;
import com.cyderix.qctt.ui.widget.FixedSwitch;
import com.cyderix.qctt.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PrivacySettingsActivity extends BaseCustomActivity {
    @BindView(R.id.tv_permission)
    TextView mTvPermission;
    @BindView(R.id.tv_private)
    TextView mTvPrivate;
    @BindView(R.id.switch_push)
    FixedSwitch mSwitchPush;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_settings_privacy);
    }

    @Override
    protected void initViewData(Bundle bundle) {
        titleBar.setTitle("隐私设置");
        requestPushStatusTask();
    }

    @Override
    protected void setListener() {
        mTvPermission.setOnClickListener(this);
        mTvPrivate.setOnClickListener(this);

        // Maps the switch's current state to the server code: on sends 1 and off sends 2.
        mSwitchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int type = 0;
                if (mSwitchPush.isChecked()) {
                    type = 1;
                } else {
                    type = 2;
                }
                changePushStatusTask(type);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_permission:
                startActivity(PermissionSettingsActivity.class);
                break;
            case R.id.tv_private:
                // Opens the privacy policy in the shared web view screen. The URL comes from the
                // cached system config, and the extras carry the title, a transparent-title flag
                // set to true and a share flag set to false.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", ConfigHelper.getSysConfig().getPrivacyPolicy());
                intent.putExtra("title", "隐私政策");
                intent.putExtra("title_transparent", true);
                intent.putExtra("showShare", false);
                this.startActivity(intent);
                break;
        }
    }

    /**
     * 查询推送状态
     */
    private void requestPushStatusTask() {
        // Sends an empty parameter map. On success the switch is set from entity.enablePush()
        // using the two-argument setChecked; on failure it is left as it is.
        Map params = new HashMap<String, String>(16);
        ApiClient.request(this,
                ApiFactory.create(UserApi.class).getPersonelPush(params),
                new RxModelSubscriber<PersonelPushEntity>() {
                    @Override
                    protected void onSuccess(PersonelPushEntity entity) {
                        mSwitchPush.setChecked(entity.enablePush(), false);
                    }

                    @Override
                    protected void onFailure(int errCode, String message) {
                    }
                });
    }

    /**
     * 修改推送状态
     */
    private void changePushStatusTask(final int type) {
        Map params = new HashMap<String, String>(16);
        params.put("type", "" + type);//1:开启 2:关闭
        // On failure the switch returns to its previous state and the user is told.
        ApiClient.requestResult(this,
                ApiFactory.create(UserApi.class).personelPush(params),
                new RxResultSubscriber() {
                    @Override
                    protected void onSuccess(int code, String message) {
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Worked case: turning the switch off sends type 2, and if that fails,
                        // type == 2 is true, so the switch is set back to on. Turning it on sends
                        // type 1, and a failure sets it back to off.
                        mSwitchPush.setChecked(type == 2, false);
                        ToastUtils.showShort(message);
                    }
                });
    }
}
