/*
 * Shows car styles grouped by type in a pinned-header list. The data comes from a JSON string the
 * caller passes in the arguments, not from a request. The ids already chosen, the check flag and
 * the OnSelectCarStyleListener are handed to the adapter when initViewData builds it, so
 * setListener must run before that.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.car.adapter.CarSelectStyleAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车型列表界面
 */
public class CarSelectStyleListFragment extends SimpleBaseFragment {


    @BindView(R.id.pinnedHeaderListView)
    PinnedHeaderListView mCarStyleListView;

    private CarSelectStyleAdapter mAdapter;
    private List<CarStyleListBean.CarStyleTypeGroup> dataList = new ArrayList<>();

    private OnSelectCarStyleListener listener;
    //已选中的条目ids
    private String[] selectIds;
    //是否需要校验选中状态
    private boolean needCheck = true;


    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_style_list, null);
    }

    /**
     * 初始化Views and Events
     */
    @Override
    public void initViewData() {
        Bundle bundle = getArguments();
        // With no arguments or no "style_info" text, the list stays empty, selectIds stays null
        // and needCheck stays true.
        if (bundle != null) {
            String carStyles = bundle.getString("style_info");
            selectIds = bundle.getStringArray("style_select_ids");
            needCheck = bundle.getBoolean("need_check", true);
            if (!TextUtils.isEmpty(carStyles)) {
                // Replaces the initial empty list with the parsed groups before the adapter is
                // built over it.
                dataList = JsonUtils.json2Object(carStyles, new TypeToken<List<CarStyleListBean.CarStyleTypeGroup>>() {
                }.getType());
            }
        }
        mAdapter = new CarSelectStyleAdapter(context, dataList, selectIds, listener, needCheck);
        mCarStyleListView.setAdapter(mAdapter);
    }

    public void setListener(OnSelectCarStyleListener listener) {
        this.listener = listener;
    }
}
