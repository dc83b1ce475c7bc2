/*
 * Shows one feedback entry's text, read from the "content" string extra of the launching intent.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;

/**
 * 意见反馈详情
 */
public class FeedBackDetailActivity extends SimpleBaseActivity {
    private TextView mTvContent;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_feedback_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mTvContent = findViewById(R.id.tv_content);

        Intent intent = getIntent();
        // A missing extra yields null, which setText shows as empty text.
        if (intent != null) {
            String content = intent.getStringExtra("content");
            mTvContent.setText(content);
        }

    }
}
