/*
 * Final cancellation screen. Leaving it by the next button or by back runs onExit. onExit clears
 * the cached user info, logs out of push, posts a LoginRefreshEvent on the event bus and finishes
 * the activity.
 */
package com.cyderix.qctt.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.bus.EventBusHelper;
import com.cyderix.qctt.bus.event.LoginRefreshEvent;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.push.MultiPushAgent;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;

/**
 * 注销用户提醒step3
 */
public class UnRegisterSuccessActivity extends SimpleBaseActivity {
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_unregister_success);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        titleBar.setTitle("注销帐号");
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v.getId() == R.id.tv_next) {
            onExit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the session the same way as next, before the default back handling runs.
        onExit();
        super.onBackPressed();
    }

    private void onExit() {
        // Local user data is cleared first, so the event posted below goes out after the user is
        // already logged out locally.
        UserHelper.clearUserInfo();
        MultiPushAgent.logOut(context);
        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
        finishActivity();
    }

}
