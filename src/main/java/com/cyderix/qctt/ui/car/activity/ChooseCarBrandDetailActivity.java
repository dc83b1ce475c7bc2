/*
 * Shows one tab per car type of a brand. initViewData reads the brand_id, title, type and
 * newEnergy extras and then requests the brand's types. On success, each type gets a
 * CarBrandModelListFragment built from the brand, the type and newEnergy, and the type's name
 * becomes its tab title. initViewPager builds the adapter and indicator only after both lists are
 * filled, and selects the tab whose type matches the "type" extra.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.car.entity.CarTypeEntity;
import com.cyderix.qctt.ui.car.fragment.CarBrandModelListFragment;
import com.cyderix.qctt.ui.widget.tablayout.CarDetailNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ChooseCarBrandDetailActivity extends SimpleBaseActivity {

    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private List<CharSequence> mTitles = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private String brandId;
    private String brandName;
    private int currentPosition = 0;
    private String currentType;
    /**
     * The "0" default is overwritten by the extra whenever an intent is present, and becomes null
     * if the extra is absent.
     */
    private String newEnergy = "0";

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_choose_brand_detail);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            brandId = intent.getStringExtra("brand_id");
            brandName = intent.getStringExtra("title");
            currentType = intent.getStringExtra("type");
            newEnergy = intent.getStringExtra("newEnergy");
            titleBar.setTitle(brandName);
        }
        // Runs even without an intent, in which case the request carries a null brand id.
        requestCarTypeListTask();
    }

    /**
     * Must run after mFragmentList and mTitles are filled, because the adapter and navigator are
     * built from those lists.
     */
    public void initViewPager() {
        mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        CarDetailNavigator commonNavigator = new CarDetailNavigator(this, mViewPager, mTitles);
        mTabLayout.setNavigator(commonNavigator);

        ViewPagerHelper.bind(mTabLayout, mViewPager);

        // With types 1, 2, 3 and a "type" extra of "2", currentPosition is 1. With no match the
        // first tab stays selected.
        mViewPager.setCurrentItem(currentPosition);
    }


    public void requestCarTypeListTask() {
        Map<String, String> params = new HashMap<>();
        params.put("id", brandId);
        // A null or empty newEnergy leaves the key out of the request.
        if (!TextUtils.isEmpty(newEnergy)){
            params.put("newEnergy",newEnergy);
        }
        ApiClient.request(ApiFactory.create(CarApi.class).getCarType(params),
                new RxModelSubscriber<List<CarTypeEntity>>() {
                    @Override
                    protected void onSuccess(List<CarTypeEntity> carTypeEntities) {
                        // The lists are appended to without clearing, so every successful reply
                        // adds further tabs.
                        for (int i = 0; i < carTypeEntities.size(); i++) {
                            CarBrandModelListFragment fragment = new CarBrandModelListFragment();
                            // The type is turned into a string so it can be compared with the
                            // string "type" extra.
                            fragment.setArguments(getBundle(carTypeEntities.get(i).getType() + ""));
                            mFragmentList.add(fragment);
                            mTitles.add(carTypeEntities.get(i).getName());
                            // If two types match, the later index wins.
                            if (TextUtils.equals(currentType,carTypeEntities.get(i).getType()+"")){
                                currentPosition = i;
                            }
                        }
                        initViewPager();
                    }

                    // On failure no pager is built and the screen shows no tabs.
                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });

    }

    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("brand_id", brandId);
        bundle.putString("type", type);
        // May store null when the activity received no newEnergy extra.
        bundle.putString("newEnergy",newEnergy);
        return bundle;
    }
}
