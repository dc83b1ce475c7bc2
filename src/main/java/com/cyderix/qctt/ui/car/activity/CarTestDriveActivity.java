/*
 * Hosts the test-drive booking web page and connects it to native pickers. initViewData builds the
 * page URL from the system config, the "id" extra and the current user id, and keeps the
 * right-hand drawer locked shut. The page calls native code through the "valueListener" object.
 * getCityList opens the city picker, getCarList opens the style drawer, and submitCallBack leaves
 * the screen. Native code answers by calling the page's regionName function with a JSON object.
 * This happens after the exact-city request that runs on page load, after a city comes back in
 * onActivityResult, and after a style is picked in the drawer.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.ConfigHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.activity.CommonWebViewActivity;
import com.cyderix.qctt.ui.app.activity.SelectCityActivity;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectStyleTabFragment;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CarTestDriveActivity extends CommonWebViewActivity {

    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;

    @Override
    protected void onActivityCreated() {
        super.onActivityCreated();
        setContentView(R.layout.activity_car_test_drive);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initWebView();
        titleBar.setTitle("预约试驾");
        String id = getIntent().getStringExtra("id");
        // Plain concatenation, so with id "12" and user id "7" the URL ends in "?id=12&userId=7".
        // A missing "id" extra gives the text "null" in the query.
        url = ConfigHelper.getSysConfig().getTestDriveUrl() + "?id=" + id + "&userId=" + UserHelper.getUserId();
        mWebView.loadUrl(url);
        LogUtils.d(TAG, url);
        // Locked closed, swipe gestures cannot open the drawer; only openDrawer does.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // While the drawer is open it is unlocked, so the user can swipe it shut.
                CarTestDriveActivity.this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Relocking and emptying layout_drawer on close drops the style fragment's views
                // until openDrawer puts a new fragment there.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                FrameLayout layout_drawer = (FrameLayout) findViewById(R.id.layout_drawer);
                layout_drawer.removeAllViews();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // WebView calls these methods on a background thread, not the main thread, which is why
        // getCarList posts its work to the UI thread.
        final Object javaObject = new Object() {
            @JavascriptInterface
            public void getCityList() {
                Intent intent = new Intent(context, SelectCityActivity.class);
                intent.putExtra("type", false);
                // Request code 203 is the one onActivityResult checks for the chosen city.
                startActivityForResult(intent, 203);
            }

            @JavascriptInterface
            public void getCarList(final String modelId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openDrawer(modelId);
                    }
                });
            }

            @JavascriptInterface
            public void submitCallBack() {
                // postDelayed runs on the UI thread, so onBackPressed leaves the page 1000 ms
                // after the page reports a submit.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 1000);
            }
        };
        // The page reaches these methods as window.valueListener.
        mWebView.addJavascriptInterface(javaObject, "valueListener");
    }

    @Override
    public void onPageLoadFinished() {
        // Each call sends the exact-city request again, and each reply calls regionName again.
        requestExactCityTask();
    }

    private void requestExactCityTask() {
        Map<String, String> params = new HashMap<>(16);
        // The request carries the stored province under the key "localCity".
        params.put("localCity", CitySpHelper.getLocalProvince());
        ParameterUtils.filterParameter(params);
        ApiClient.request(this, ApiFactory.create(AppApi.class).getExactCity(params), new RxModelSubscriber<CityEntity>() {
            @Override
            protected void onSuccess(CityEntity cityEntity) {
                Map<String, Object> params = new HashMap<>(8);
                params.put("region", cityEntity.getCityName());
                params.put("region_id", cityEntity.getCityId());
                // Longitude goes under "s" and latitude under "h", each passed through
                // StringUtils.getMixedLongLat, unlike the raw values sent after a city pick.
                params.put("s", StringUtils.getMixedLongLat(CitySpHelper.getLongitude()));
                params.put("h", StringUtils.getMixedLongLat(CitySpHelper.getLatitude()));
                String json = JsonUtils.object2Json(params);
                LogUtils.d(TAG, json);
                // The JSON sits inside a single-quoted JavaScript string, so it must contain no
                // single quote for the call to parse.
                mWebView.loadUrl("javascript:regionName('" + json + "')");
            }

            // On failure nothing is sent to the page.
            @Override
            protected void onFailure(int code, String msg) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result gives null data, and the page is left as it was.
        if (data == null) {
            return;
        }
        if (requestCode == 203) {
            String title = data.getStringExtra("title");
            String id = data.getStringExtra("id");
            Map<String, Object> params = new HashMap<>(8);
            params.put("region", title);
            params.put("region_id", id);
            // Here longitude and latitude are sent unchanged, under plain keys.
            params.put("longitude", CitySpHelper.getLongitude());
            params.put("latitude", CitySpHelper.getLatitude());
            String json = JsonUtils.object2Json(params);
            LogUtils.d(TAG, json);
            mWebView.loadUrl("javascript:regionName('" + json + "')");
        }
    }


    /**
     * 开启侧滑菜单
     * 选择车型
     */
    public void openDrawer(String modelId) {
        // Each call puts a new CarSelectStyleTabFragment for the given modelId in place of the one
        // layout_drawer held.
        FragmentManager fm = getSupportFragmentManager();
        CarSelectStyleTabFragment drawerFragment = new CarSelectStyleTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        // The fragment receives the model id plus a "need_check" flag that is always false from
        // this screen.
        bundle.putBoolean("need_check", false);
        drawerFragment.setArguments(bundle);
        drawerFragment.setClickListener(new OnSelectCarStyleListener() {
            @Override
            public void onCloseSelf() {
                closeDrawer();
            }

            @Override
            public void onSelCarInfo(CarStyleListBean.CarStyleInfo styleInfo) {
                // Picking a style sends {style_id, cartype} through the same regionName function
                // the city updates use, then closes the drawer.
                Map<String, Object> params = new HashMap<>(8);
                params.put("style_id", styleInfo.sid);
                params.put("cartype", styleInfo.name);
                String json = JsonUtils.object2Json(params);
                LogUtils.d(TAG, json);
                mWebView.loadUrl("javascript:regionName('" + json + "')");
                closeDrawer();
            }
        });
        fm.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .replace(R.id.layout_drawer, drawerFragment)
                .commit();
        // Gravity.RIGHT matches the side closeDrawer checks.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void closeDrawer() {
        // The null check covers calls made before binding or after unbind. Closing is skipped when
        // the drawer is not open.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }
}
