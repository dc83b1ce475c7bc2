/*
 * Hosts CarSelectStyleTabFragment in the layout_drawer container so a trim or configuration of a
 * given model can be picked. Model and style ids from the starting intent are passed on as
 * fragment arguments. A pick comes back to the caller as a RESULT_OK intent carrying the chosen
 * CarStyleInfo under data, and closing the fragment acts like pressing back.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectStyleTabFragment;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;

/**
 * 车型配置选择（筛选）
 */
public class CarSelectStyleTabActivity extends SimpleBaseActivity {
    private String modelId;
    private String styleId;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_select_style_tab);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        Intent intent = getIntent();
        // getIntent is used here without a null check.
        modelId = intent.getStringExtra("model_id");
        styleId = intent.getStringExtra("model_style_id");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment restoredFragment = fragmentManager.findFragmentById(R.id.layout_drawer);
        // After recreation the fragment manager has already rebuilt the fragment in layout_drawer,
        // so that instance is reused instead of a new one being made.
        boolean restored = restoredFragment instanceof CarSelectStyleTabFragment;
        CarSelectStyleTabFragment carSelectStyleTabFragment = restored
                ? (CarSelectStyleTabFragment) restoredFragment : new CarSelectStyleTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putString("model_style_id", styleId);
        // need_check is false, which switches the fragment's check off for this screen.
        bundle.putBoolean("need_check", false);//不需要校验
        carSelectStyleTabFragment.setArguments(bundle);
        // The listener is set on new and restored fragments alike, because a listener object is
        // not part of saved fragment state.
        carSelectStyleTabFragment.setClickListener(new OnSelectCarStyleListener() {
            @Override
            public void onCloseSelf() {
                onBackPressed();
            }

            @Override
            public void onSelCarInfo(CarStyleListBean.CarStyleInfo carStyleInfo) {
                Intent intent = new Intent();
                intent.putExtra("data", carStyleInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // A restored fragment is already attached, so adding it again would place a second copy in
        // the same container.
        if (!restored) {
            fragmentManager.beginTransaction().add(R.id.layout_drawer, carSelectStyleTabFragment).commit();
        }
    }
}
