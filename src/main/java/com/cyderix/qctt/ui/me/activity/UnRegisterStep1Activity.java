/*
 * Shows the account-cancellation notice screen. Its next button opens UnRegisterStep2Activity for
 * a result with request code 4132, the same code the later steps use when they start their
 * screens.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;

/**
 * 注销用户提醒
 */
public class UnRegisterStep1Activity extends SimpleBaseActivity {
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_unregister_step1);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        titleBar.setTitle("注销帐号");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The base setListener registers this activity as the click listener, so taps on mTvNext
        // reach onClickEvent.
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        if (v.getId() == R.id.tv_next) {
            Intent intent = new Intent(context, UnRegisterStep2Activity.class);
            startActivityForResult(intent, 4132);
        }
    }

}
