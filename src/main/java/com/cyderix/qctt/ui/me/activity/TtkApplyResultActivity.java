/*
 * Reuses all of CommonWebViewActivity's behaviour and only replaces the layout it inflates with
 * its own.
 */
package com.cyderix.qctt.ui.me.activity;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;

/**
 * @Desc: 申请结果 H5页面
 */
public class TtkApplyResultActivity extends CommonWebViewActivity {

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_ttk_apply_result);
    }


}
