/*
 * Lists a car model's styles grouped by model year. A horizontal row of year tabs sits above a
 * list with a competing-models footer. initViewData reads the model id and name, sets up both
 * adapters and the list view, inflates the footer and requests the style list. On success, the
 * year groups are kept in yearDataList and the competitor models fill the footer view.
 * setStyleData then builds one tab per year, marks the first as selected and shows that year's
 * groups. Tapping a tab shows the groups at the same index. The compare callback reaches the list
 * adapter only if it is set before initViewData runs.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.sp.CitySpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.adapter.CarDetailStyleListAdapter;
import com.cyderix.qctt.ui.car.adapter.CarDetailStyleTabRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarDetailYearTabBean;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleDataEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.car.view.CarCompeteView;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarDetailStyleTabListFragment extends BaseCustomFragment implements ScrollableHelper.ScrollableContainer {

    @BindView(R.id.tabRecyclerView)
    RecyclerView mTabRecyclerView;
    @BindView(R.id.listView)
    SimpleListView mListView;

    private CarDetailStyleListAdapter mStyleAdapter;
    private CarDetailStyleTabRecyclerAdapter mYearTabAdapter;

    /**
     * Style groups for the shown year. They are passed to both the adapter and the list view
     * through register.
     */
    private List<CarStyleListBean.CarStyleTypeGroup> mStyleDataList = new ArrayList<>();
    /**
     * Year groups from the server, in the same order as modelYearList, so a tab position indexes
     * straight into this list. It is null until the first successful response.
     */
    private List<CarStyleListBean.CarStyleYear> yearDataList;
    /**
     * Tab beans, rebuilt from scratch in setStyleData on each successful response.
     */
    private List<CarDetailYearTabBean> modelYearList = new ArrayList<>();

    private String carName, carId;

    private View mFooterView;
    private CarAddCompareCallBack carAddCompareCallBack;

    /**
     * Footer child view that renders the competing models from the response.
     */
    private CarCompeteView mCarCompeteView;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_detail_style_tab_list, null);
    }

    @Override
    protected void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            carId = arguments.getString("model_id");
            carName = arguments.getString("model_name");
        }
        // Tab spacing of 20dp and 10dp, converted to pixels.
        mTabRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(20), DisplayUtils.dp2px(10)));
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mYearTabAdapter = new CarDetailStyleTabRecyclerAdapter(context, modelYearList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tabs are built one per year entry in order, so tapping position 1 shows
                // yearDataList.get(1).value. setSelection(0) then jumps back to the first row.
                mListView.onSuccess(yearDataList.get(position).value);
                mListView.setSelection(0);
            }
        });
        mTabRecyclerView.setAdapter(mYearTabAdapter);
        // carAddCompareCallBack is read once here. Calls to setCallBackClickListener after this
        // point do not reach the adapter.
        mStyleAdapter = new CarDetailStyleListAdapter(context, mStyleDataList, carAddCompareCallBack);
        mStyleAdapter.setCarData(carId, carName);
        mListView.register(mStyleDataList, mStyleAdapter);
        // The footer is inflated once here but only attached to the list in setStyleData, after
        // data arrives.
        mFooterView = View.inflate(context, R.layout.footer_car_compete, null);
        mCarCompeteView = mFooterView.findViewById(R.id.carCompeteView);
        requestStyleList();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * 请求车型车款列表
     */
    public void requestStyleList() {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", carId);
        params.put("city", CitySpHelper.getProVince());
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarStyleList(params), new RxModelSubscriber<CarStyleDataEntity>() {
            @Override
            protected void onSuccess(CarStyleDataEntity item) {
                // Stored before the tabs are built so that tab clicks can index into it.
                yearDataList = item.getData();
                List<CarModelEntity> carModelList = item.getModelCompete();
                mCarCompeteView.initData(carModelList);
                setStyleData(item.getData());
            }

            @Override
            protected void onFailure(int errCode, String errMsg) {
                mListView.onFailure(errCode);
            }
        });
    }

    /**
     * 车款车型数据设置
     */
    private void setStyleData(List<CarStyleListBean.CarStyleYear> yearStyleList) {
        // Clearing first keeps tabs from piling up when the data is set again.
        modelYearList.clear();
        for (int i = 0; i < yearStyleList.size(); i++) {
            CarDetailYearTabBean bean = new CarDetailYearTabBean();
            // The first tab starts selected, matching the list, which shows index 0 below.
            if (i == 0) {
                bean.setSelect(true);
            }
            // Numeric names get the suffix 款 appended, for example "19" becomes "19款". Non-numeric
            // names are shown unchanged.
            if (!StringUtils.isNumeric(yearStyleList.get(i).name))
                bean.setTitle(yearStyleList.get(i).name);
            else
                bean.setTitle(yearStyleList.get(i).name + "款");
            modelYearList.add(bean);
        }
        mYearTabAdapter.notifyDataSetChanged();
        // The footer is attached each time a style response is applied.
        mListView.addFooterView(mFooterView);
        // An empty year list still calls onSuccess, with an empty list, so the list view always
        // receives a result.
        if (yearStyleList.size() > 0)
            mListView.onSuccess(yearStyleList.get(0).value);
        else mListView.onSuccess(new ArrayList<>());
    }

    /**
     * 设置选中回调
     */
    public void setCallBackClickListener(CarAddCompareCallBack carAddCompareCallBack) {
        // Only stores the callback. See initViewData for when it takes effect.
        this.carAddCompareCallBack = carAddCompareCallBack;
    }

    /**
     * 通知刷新数据
     */
    public void listNotify() {
        // Redraws the style rows from mStyleDataList without a new request. mStyleAdapter is null
        // until initViewData has run.
        mStyleAdapter.notifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
