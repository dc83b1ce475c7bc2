/*
 * Lists car models for either a keyword search or a set of chosen conditions, depending on the
 * "tag" argument, and opens the detail page of a tapped model. initViewData reads the arguments,
 * parses the condition JSON, registers dataList and the adapter with the base class's refresh
 * layout, and sends the first request. Each request asks for the refresh layout's current page and
 * hands the result or the error code back to that layout.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseListViewFragment;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.adapter.CommonCarModelAdapter;
import com.cyderix.qctt.ui.car.entity.CarConditionResultEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSelConditionInfo;
import com.cyderix.qctt.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonCarModelListFragment extends BaseListViewFragment {
    private CommonCarModelAdapter mAdapter;
    private List<CarModelEntity> dataList = new ArrayList<>();
    private int orderType;
    private CarSelConditionInfo carSelConditionInfo;
    // 1搜索进入 2选车进入
    private int tag;
    private int newEnergy;
    private String url;
    private String keyword;

    @Override
    public void initViewData() {
        Bundle bundle = getArguments();
        // The arguments must hold Integer values under "type" and "tag", since a missing one fails
        // when unboxed; newEnergy falls back to 0 when absent.
        orderType = (int) bundle.get("type");
        tag = (int) bundle.get("tag");
        String selInfo = (String) bundle.get("selInfo");
        keyword = (String) bundle.get("keyword");
        newEnergy = bundle.getInt("newEnergy");
        // With no condition JSON an empty CarSelConditionInfo is used, so setChooseCountParam
        // later sends the default price and no type.
        if (!TextUtils.isEmpty(selInfo)) {
            carSelConditionInfo = JsonUtils.json2Object(selInfo, CarSelConditionInfo.class);
        } else {
            carSelConditionInfo = new CarSelConditionInfo();
        }
        mAdapter = new CommonCarModelAdapter(context, dataList);
        mListView.setDividerHeight(0);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes dataList directly, the same list that was
                // registered with the refresh layout.
                CarModelEntity modelEntity = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id", modelEntity.getModelId());
                intent.putExtra("model_name", modelEntity.getModelName());
                // Only the search entry marks the intent with isSearch "1"; both paths log which
                // entry the user came from.
                if (tag == 1) {
                    intent.putExtra("isSearch", "1");
                    MobclickAgent.onEvent(context, "EnterCarDetailFromSearch");
                } else {
                    MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void requestDataListTask() {
        // Both endpoints are called through getCarConditionList, with the path chosen here;
        // numbers are sent as strings, so an orderType of 3 becomes "3".
        Map paramMap = new HashMap<>(16);
        if (tag == 1) {
            url = "NewappCar/searchcarlist";
            paramMap.put("keyword", keyword);
            paramMap.put("orderType", orderType + "");
            paramMap.put("page", mRefreshLayout.getPageNum());
        } else {
            url = "NewappCar/getconditionlist";
            // 参数内的价格和车型进行单独处理!
            setChooseCountParam(paramMap, carSelConditionInfo);
            paramMap.put("orderType", orderType + "");
            paramMap.put("newEnergy", newEnergy + "");
            paramMap.put("page", mRefreshLayout.getPageNum());
        }

        ParameterUtils.filterParameter(paramMap);

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarConditionList(url, paramMap), new RxModelSubscriber<CarConditionResultEntity<CarModelEntity>>() {
            @Override
            protected void onSuccess(CarConditionResultEntity<CarModelEntity> data) {
                // Success and failure both go to mRefreshLayout, which holds dataList and mAdapter
                // from initViewData.
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String message) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    private void setChooseCountParam(Map<String, String> paramMap, CarSelConditionInfo carSelConditionInfo) {
        // A missing price is replaced by the fixed string "0,20000000", so the condition request
        // always carries a price; a missing type is left out of the map.
        if (carSelConditionInfo.price != null) {
            paramMap.put("price", carSelConditionInfo.price);
        } else {
            paramMap.put("price", "0,20000000");
        }
        if (carSelConditionInfo.type != null) {
            paramMap.put("type", carSelConditionInfo.type);
        }
    }

}
