/*
 * A notice screen whose only wired action is the cancel text, which behaves like pressing the back
 * key.
 */
package com.cyderix.qctt.ui.car.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;

/**
 * 厂家已下线车型
 */

public class CarUnderLineActivity extends SimpleBaseActivity {

    private TextView mTvCancel;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_under_line);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        // Looked up by hand rather than bound by annotation; setListener dereferences it, so it
        // must be assigned before listeners are set.
        mTvCancel = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void setListener() {
        mTvCancel.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }

    }
}
