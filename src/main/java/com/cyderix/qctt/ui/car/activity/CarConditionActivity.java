/*
 * Shows the more conditions screen by setting the title and placing a ChooseCarConditionFragment
 * in the shared fragment container.
 */
package com.cyderix.qctt.ui.car.activity;

import android.os.Bundle;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.fragment.ChooseCarConditionFragment;

public class CarConditionActivity extends SimpleBaseActivity {

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("更多条件");

        // Uses replace rather than add, so the container holds only this fragment each time
        // initViewData runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, new ChooseCarConditionFragment())
                .commit();
    }

}
