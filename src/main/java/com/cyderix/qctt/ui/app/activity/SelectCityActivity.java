/*
 * Lets the user pick a province or one of its cities from two side-by-side lists: sectioned
 * provinces on one side and the chosen province's cities on the other. On start the province list
 * is filled from the object cache, and the server is then always asked for fresh data. Success
 * replaces the lists and updates the cache; failure hides the content and shows an error view that
 * retries when tapped. A province with cities fills the city list, while a city, or a province
 * with no cities, is handed to setSelCity, which returns its name and id as the result and closes
 * the screen.
 */
package com.cyderix.qctt.ui.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CityCacheHelper;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.AppApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.adapter.CityAdapter;
import com.cyderix.qctt.ui.app.adapter.ProvinceAdapter;
import com.cyderix.qctt.ui.app.entity.CityEntity;
import com.cyderix.qctt.ui.app.entity.ProvinceEntity;
import com.cyderix.qctt.ui.app.entity.ProvinceGroupEntity;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 选择城市
 */
public class SelectCityActivity extends BaseCustomActivity {
    @BindView(R.id.pinnedHeaderListView)
    PinnedHeaderListView mPinnedHeaderListView;//省份列表
    @BindView(R.id.lv_city)
    ListView mLvCity;//城市列表
    @BindView(R.id.layout_content)
    RelativeLayout mLayoutContent;//内容View
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;//空数据View
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    /**
     * Read from the "type" extra with a default of true; when false, setSelCity only returns the
     * choice and writes nothing through CitySpHelper.
     */
    private boolean saveSelect;
    /**
     * Both lists are the same instances given to the adapters, so they are cleared and refilled in
     * place and never reassigned; a new list would leave the adapters showing the old one.
     */
    private List<ProvinceGroupEntity> provinceList = new ArrayList<>();
    private List<CityEntity> cityList = new ArrayList<>();

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            saveSelect = intent.getBooleanExtra("type", true);
        }
        mProvinceAdapter = new ProvinceAdapter(context, provinceList);
        mCityAdapter = new CityAdapter(context, cityList);
        mPinnedHeaderListView.setAdapter(mProvinceAdapter);
        mLvCity.setAdapter(mCityAdapter);
        // Cached groups are shown at once so the screen is not empty while the request below is in
        // flight.
        List<ProvinceGroupEntity> list = CityCacheHelper.getSubProvinceModel();
        if (list != null) {
            provinceList.clear();
            provinceList.addAll(list);
            mProvinceAdapter.notifyDataSetChanged();
            // Shows the cities of the first province of the first section, if it has any. This
            // assumes the list holds at least one section with at least one province, since both
            // get(0) calls index directly.
            showFirstProvinceCities();
        }
        // The empty view's height is the real screen height minus the title and status bar height,
        // e.g. 2340 - 210 = 2130 px.
        int screenHeight = DisplayUtils.getRealScreenHeight(this);
        int statusBarHeight = UiHelper.getTitleStatusBarHeight(context);
        int viewHeight = screenHeight - statusBarHeight;
        mEmptyView.setTargetHeight(viewHeight);
        // Runs even when the cache filled the lists, so cached data is only shown until the server
        // answers.
        requestProvinceListTask();
    }

    @Override
    protected void setListener() {
        mProvinceAdapter.setOnProvinceSelectedListener(listener);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes cityList directly because the city adapter is built
                // on that same list.
                CityEntity cityEntity = cityList.get(position);
                if (cityEntity != null) {
                    setSelCity(cityEntity.getCityId(), cityEntity.getCityName());
                }
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestProvinceListTask();
            }
        });
    }

    /**
     * Used both for taps in the province list and by showFirstProvinceCities. A province with at
     * least one city fills the city list; a province with a null or empty city list is itself the
     * final choice.
     */
    ProvinceAdapter.OnProvinceSelectedListener listener = new ProvinceAdapter.OnProvinceSelectedListener() {
        @Override
        public void onProvinceSelected(int section, int position) {
            ProvinceEntity province = provinceList.get(section).getProvinceList().get(position);
            if (province.getCityList() != null && province.getCityList().size() > 0) {
                cityList.clear();
                cityList.addAll(province.getCityList());
                mCityAdapter.notifyDataSetChanged();
            } else {
                setSelCity(province.getProvinceId(), province.getProvinceName());
            }
        }
    };

    /**
     * When saving, the select-changed and should-refresh flags are set to false if the chosen
     * title equals the stored province and to true otherwise. The new title is then stored. In
     * every case the title and id go back as the RESULT_OK extras "title" and "id".
     */
    public void setSelCity(String id, String title) {
        if (saveSelect) {
            if (TextUtils.equals(title, CitySpHelper.getProVince())) {
                CitySpHelper.setSelectCityChanged(false);
                CitySpHelper.setShouldRefresh(false);
            } else {
                CitySpHelper.setSelectCityChanged(true);
                CitySpHelper.setShouldRefresh(true);
            }
            CitySpHelper.saveSelectProvince(title);
            CitySpHelper.setSelectedProvince();
        }
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reuses the listener as if section 0, row 0 were tapped. This matches ProvinceAdapter's
     * checked position, which starts at (0, 0). If that province has no cities, the city list is
     * emptied instead so cities of a previous province do not remain.
     */
    private void showFirstProvinceCities() {
        ProvinceEntity province = provinceList.get(0).getProvinceList().get(0);
        if (province.getCityList() != null && province.getCityList().size() > 0) {
            listener.onProvinceSelected(0, 0);
        } else {
            cityList.clear();
            mCityAdapter.notifyDataSetChanged();
        }
    }

    private void requestProvinceListTask() {
        // The request is sent with no parameters.
        HashMap<String, String> map = new HashMap<>(4);
        ApiClient.request(this, ApiFactory.create(AppApi.class).getCityList(map), new RxModelSubscriber<List<ProvinceGroupEntity>>() {
            @Override
            protected void onSuccess(List<ProvinceGroupEntity> data) {
                // The content is shown again and the empty view hidden, which also undoes an
                // earlier failure. The data is cached so the next opening can show it before the
                // network answers.
                mEmptyView.setVisibility(View.GONE);
                mLayoutContent.setVisibility(View.VISIBLE);
                CityCacheHelper.saveSubProvinceModel(data);
                provinceList.clear();
                provinceList.addAll(data);
                mProvinceAdapter.notifyDataSetChanged();
                showFirstProvinceCities();
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                // Even cached data is hidden here. The empty view shows the error state, and its
                // click listener set in setListener repeats the request.
                mEmptyView.setVisibility(View.VISIBLE);
                mLayoutContent.setVisibility(View.GONE);
                EmptyBean data = new EmptyBean();
                data.setStatus(EmptyBean.Status.ERROR);
                mEmptyView.showEmptyStatus(data);
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {

    }
}
