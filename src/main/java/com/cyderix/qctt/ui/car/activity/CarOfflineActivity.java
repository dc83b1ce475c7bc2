/*
 * Shows a small offline-notice screen whose cancel text returns the user to the previous screen.
 */
package com.cyderix.qctt.ui.car.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;

public class CarOfflineActivity extends SimpleBaseActivity {
    private TextView mTvCancel;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_offline);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void setListener() {
        // mTvCancel must already be found by initViewData, or this call fails on a null reference.
        // The click itself is handled in onClickEvent.
        mTvCancel.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Closes the screen the same way the back key would.
            onBackPressed();
        }
    }
}
