/*
 * Shows the article list for one car model by hosting CarDetailArticleFragment in a plain fragment
 * layout, passing on the launching intent's "model_id" extra under the same key.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.fragment.CarDetailArticleFragment;

/**
 * @desc : 车详情 - 文章
 */

public class CarDetailNewsActivity extends SimpleBaseActivity {

    private String modelId;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, modelId stays null and the fragment gets a null model id.
            modelId = intent.getStringExtra("model_id");
        }
        titleBar.setTitle("\u6587\u7ae0");
        CarDetailArticleFragment carDetailArticleFragment = new CarDetailArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        carDetailArticleFragment.setArguments(bundle);
        // replace drops any fragment already in layout_container, so only this one is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, carDetailArticleFragment).commit();
    }
}
