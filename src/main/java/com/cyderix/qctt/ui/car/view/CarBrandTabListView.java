/*
 * Shows the car brands of one type as a list, with a letter side bar for jumping through it.
 * initData first shows any brands cached for the type, then always requests the list from the
 * server; on success the result is cached and shown, and the side bar letters are rebuilt from the
 * rows. Tapping a row opens the brand detail screen with the brand and type. The side bar is
 * visible only once the list has scrolled past its header views.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.car.activity.ChooseCarBrandDetailActivity;
import com.cyderix.qctt.ui.car.adapter.ChooseCarBrandTypeAdapter;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.widget.refresh.SimpleListView;
import com.cyderix.qctt.ui.widget.scrolllayout.ScrollableHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 按类型展示的汽车品牌列表，带字母索引侧边栏
 */
public class CarBrandTabListView extends FrameLayout implements ScrollableHelper.ScrollableContainer {

    protected SimpleListView mListView;
    private WaveSideBar mSideBar;
    private List<CarBrandEntity> dataList = new ArrayList<>();

    /**
     * Brand type sent to the server and passed on to the detail screen; it stays "1" until
     * initData sets it.
     */
    private String type = "1";
    private ChooseCarBrandTypeAdapter mAdapter;
    protected boolean isLoading;

    public CarBrandTabListView(Context context) {
        super(context);
        init(context);
    }

    public CarBrandTabListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarBrandTabListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.fragment_car_brand_tab_listview, this);
        mListView = (SimpleListView) findViewById(R.id.listView);
        mSideBar = (WaveSideBar) findViewById(R.id.sideBar);
        mAdapter = new ChooseCarBrandTypeAdapter(context, dataList);
        // mListView is given dataList and the adapter. The letter code below reads dataList, so it
        // relies on mListView's onSuccess filling that same list.
        mListView.register(dataList, mAdapter);
        setListener();
    }

    public void initData(String type) {
        this.type = type;
        List<CarBrandEntity> brandDataList = CarCacheHelper.getBrandDataByType(type);
        if (brandDataList != null && brandDataList.size() > 0) {
            mListView.onSuccess(brandDataList);
            List<String> letterList = new ArrayList<>();
            for (CarBrandEntity entity : dataList) {
                if (!letterList.contains(entity.getAZ())) {
                    letterList.add(entity.getAZ());
                }
            }
            // Letters are collected once each in row order and then sorted, so the side bar lists
            // them alphabetically even if the rows are out of order.
            Collections.sort(letterList);
            String[] letters = letterList.toArray(new String[letterList.size()]);
            mSideBar.setIndexItems(letters);
        }
        // Runs even when the cache had data, so a cached list is shown at once and later replaced
        // by the server's.
        requestCarBrandListTask();
    }

    protected void setListener() {
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Jumps to the first row whose letter matches; if none matches, the list does not
                // move.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).getAZ(), index)) {
                        mListView.setSelectionFromTop(i, 0);
                        break;
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CarBrandEntity entity = dataList.get(position);
                Intent intent = new Intent(getContext(), ChooseCarBrandDetailActivity.class);
                intent.putExtra("title", entity.getName());
                intent.putExtra("brand_id", entity.getBid());
                intent.putExtra("type", type);
                // Types that parse to 5 or above are flagged as new energy; for example "6" adds
                // newEnergy=1, while "2" does not.
                if (StringUtils.parseInt(type) >= 5) {
                    intent.putExtra("newEnergy", "1");  //标记新能源
                }
                getContext().startActivity(intent);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position relative to the first data row. While a header view is still the first
                // visible item, index is negative and the side bar is hidden; for example, with
                // one header and firstVisibleItem 0, index is -1.
                int index = firstVisibleItem - mListView.getHeaderViewsCount();
                if (index >= 0) {
                    mSideBar.setVisibility(View.VISIBLE);
                } else {
                    mSideBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取汽车品牌列表
     */
    private void requestCarBrandListTask() {
        // Only the type parameter is sent.
        HashMap<String, String> maps = new HashMap<>(4);
        maps.put("type", type);
        ApiClient.request(ApiFactory.create(CarApi.class).getBrandListByType(maps),
                new RxModelSubscriber<List<CarBrandEntity>>(){
                    @Override
                    protected void onSuccess(List<CarBrandEntity> model) {
                        // Saved under the type, so the next initData can show it before the
                        // request returns.
                        CarCacheHelper.saveBrandDataByType(model, type);
                        mListView.onSuccess(model);
                        List<String> letterList = new ArrayList<>();
                        for (CarBrandEntity entity : dataList) {
                            if (!letterList.contains(entity.getAZ())) {
                                letterList.add(entity.getAZ());
                            }
                        }
                        Collections.sort(letterList);
                        String[] letters = letterList.toArray(new String[letterList.size()]);
                        mSideBar.setIndexItems(letters);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public View getScrollableView() {
        return mListView;
    }

    /**
     * Scrolls to the first row, and does nothing before any rows are loaded.
     */
    public void onScroll2Top() {
        if (mListView != null && dataList.size() > 0) {
            mListView.setSelection(0);
        }
    }
}
