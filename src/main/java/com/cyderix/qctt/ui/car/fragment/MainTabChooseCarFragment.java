/*
 * Runs the car-picking tab. A pull-to-refresh list of car brands sits under a header that holds
 * browse history, saved cars, three price shortcuts, hot brands and hot models. A right-hand
 * drawer lists the series and models of whichever brand is tapped. Each section first renders from
 * CarCacheHelper in initViewData; the network requests then overwrite the shared lists, save the
 * result back to the cache and notify the matching adapter. Picking a brand clears the drawer
 * list, requests that brand's series and opens the drawer, and picking a model there opens its
 * detail page. Resume callbacks refresh the comparison badge and the history and saved rows, and
 * refetch any section still empty.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.andsync.xpermission.XPermissionUtils;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.Pager;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.SimpleBaseFragment;
import com.cyderix.qctt.ui.car.activity.CarCompareActivity;
import com.cyderix.qctt.ui.car.activity.CarConditionActivity;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.activity.ChooseCarResultActivity;
import com.cyderix.qctt.ui.car.activity.ScanActivity;
import com.cyderix.qctt.ui.car.adapter.ChooseCarBrandAdapter;
import com.cyderix.qctt.ui.car.adapter.ChooseCarSeriesAdapter;
import com.cyderix.qctt.ui.car.adapter.CollectModelRecyclerAdapter;
import com.cyderix.qctt.ui.car.adapter.HistoryModelRecyclerAdapter;
import com.cyderix.qctt.ui.car.adapter.HotBrandRecyclerAdapter;
import com.cyderix.qctt.ui.car.adapter.HotModelRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarBrandEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSelConditionInfo;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.entity.ChooseCarHeaderEntity;
import com.cyderix.qctt.ui.home.activity.CommonSearchActivity;
import com.cyderix.qctt.ui.widget.DirectionItemDecoration;
import com.cyderix.qctt.ui.widget.refresh.CustomListView;
import com.cyderix.qctt.ui.widget.refresh.CustomRefreshLayout;
import com.cyderix.qctt.ui.widget.refresh.OnRefreshLoadListener;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Every list field is allocated once and is only cleared and refilled, never reassigned, so each
 * adapter keeps the same list instance for the fragment's lifetime. The exception is compareList,
 * which onResume replaces each time.
 */
@SuppressWarnings("rawtypes")
public class MainTabChooseCarFragment extends SimpleBaseFragment {
    @BindView(R.id.refreshLayout)
    protected CustomRefreshLayout mRefreshLayout;
    @BindView(R.id.listView)
    protected CustomListView mListView;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.tv_car_pk)
    TextView mTvCarPk;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.carSeriesExListView)
    ExpandableListView mCarSeriesExListView;
    @BindView(R.id.sideBar)
    WaveSideBar mSideBar;
    @BindView(R.id.tv_car_scan)
    TextView mTvCarScan;
    /**
     * Brand rows for the main list, registered with mRefreshLayout together with mAdapter. The
     * side bar and item-click handlers index this list directly.
     */
    private List<CarBrandEntity> dataList = new ArrayList<>();
    /**
     * Series groups for the drawer, each carrying its models through getArr. It is cleared before
     * every new brand request.
     */
    private List<CarSeriesEntity> carSeriesDataList = new ArrayList<>();

    private ChooseCarBrandAdapter mAdapter;
    private ChooseCarSeriesAdapter mCarSeriesAdapter;

    private HotBrandRecyclerAdapter mHotBrandAdapter;
    private HotModelRecyclerAdapter mHotModelAdapter;
    private HistoryModelRecyclerAdapter mHistoryModelAdapter;
    private CollectModelRecyclerAdapter mCollectModelAdapter;

    /**
     * Header inflated once and attached to mListView at most once at a time. On KitKat and later
     * it is detached and reattached after each successful brand load.
     */
    private View headerView;
    private LinearLayout mLayoutHistory;
    private TextView mTvConditionMore;
    private TextView mTvCollectNone;
    private RecyclerView mCollectRecyclerView;

    private List<CarBrandEntity> hotBrandList = new ArrayList<>();
    private List<CarModelEntity> hotModelList = new ArrayList<>();
    private List<CarModelEntity> historyModelList = new ArrayList<>();
    private List<CarModelEntity> collectModelList = new ArrayList<>();
    /**
     * Comparison selection, reread from the cache on every onResume and sent as JSON to the
     * compare screen.
     */
    private List<CarStyleListBean.CarStyleInfo> compareList;

    /**
     * Number of compared cars shown on the PK button; 0 when the cache holds nothing.
     */
    private int compareCount;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent means the root element's layout_ attributes in the XML are
        // not applied.
        return inflater.inflate(R.layout.fragment_main_tab_choose_car, null);
    }

    @Override
    protected void initViewData() {
        // Locked closed stops the user from swiping the drawer open, while openDrawer can still
        // open it from code. The drawer therefore only appears after a brand is picked.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mRefreshLayout.setNeverLoadMore(true);
        // The header is inflated without a parent, and its child views are looked up from it
        // rather than from the fragment layout.
        headerView = View.inflate(context, R.layout.header_main_tab_choose_car, null);
        FrameLayout collectLayout = (FrameLayout) headerView.findViewById(R.id.layout_car_collect);
        RecyclerView historyRecyclerView = (RecyclerView) headerView.findViewById(R.id.historyRecyclerView);
        mCollectRecyclerView = (RecyclerView) headerView.findViewById(R.id.collectRecyclerView);
        GridView conditionGridView = (GridView) headerView.findViewById(R.id.conditionGridView);
        RecyclerView hotBrandRecyclerView = (RecyclerView) headerView.findViewById(R.id.hotBrandRecyclerView);
        RecyclerView hotModelRecyclerView = (RecyclerView) headerView.findViewById(R.id.hotModelRecyclerView);
        mTvConditionMore = (TextView) headerView.findViewById(R.id.tv_condition_more);
        mLayoutHistory = (LinearLayout) headerView.findViewById(R.id.layout_history);
        mTvCollectNone = (TextView) headerView.findViewById(R.id.tv_collect_none);
        // Stretches the saved-cars block to the screen width reported by DisplayUtils.
        ViewGroup.LayoutParams layoutParams = collectLayout.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth();
        collectLayout.setLayoutParams(layoutParams);

        historyRecyclerView.addItemDecoration(new DirectionItemDecoration(DisplayUtils.dp2px(20), 0, 0, 0));
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Cached history is copied into historyModelList before the adapter is built, so the first
        // frame shows it without a notify. A null or empty cache leaves the row at its layout
        // visibility.
        List<CarModelEntity> historyList = CarCacheHelper.getHistoryList();
        if (historyList != null && historyList.size() > 0) {
            mLayoutHistory.setVisibility(View.VISIBLE);
            historyModelList.clear();
            historyModelList.addAll(historyList);
        }
        mHistoryModelAdapter = new HistoryModelRecyclerAdapter(context, historyModelList);
        historyRecyclerView.setAdapter(mHistoryModelAdapter);
        mCollectRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCollectRecyclerView.addItemDecoration(new DirectionItemDecoration(DisplayUtils.dp2px(20), 0, 0, 0));
        // Saved cars need a login. A logged-in user sees the cached list, or the empty-state text
        // when it is null or empty; anyone else gets the login prompt parsed from HTML.
        // onClickEvent later tells these two texts apart by comparing against car_collect_none.
        if (UserHelper.isLogin()) {
            List<CarModelEntity> collectList = CarCacheHelper.getCollectList();
            if (collectList != null && collectList.size() > 0) {
                mTvCollectNone.setVisibility(View.GONE);
                mCollectRecyclerView.setVisibility(View.VISIBLE);
                collectModelList.clear();
                collectModelList.addAll(collectList);
            } else {
                mTvCollectNone.setVisibility(View.VISIBLE);
                mCollectRecyclerView.setVisibility(View.GONE);
                mTvCollectNone.setText(getString(R.string.car_collect_none));
            }
        } else {
            mTvCollectNone.setVisibility(View.VISIBLE);
            mCollectRecyclerView.setVisibility(View.GONE);
            mTvCollectNone.setText(UiHelper.fromHtml(getString(R.string.car_collect_login)));
        }
        mCollectModelAdapter = new CollectModelRecyclerAdapter(context, collectModelList);
        mCollectRecyclerView.setAdapter(mCollectModelAdapter);
        // Labels and priceNumArr are matched by index, so tapping position 1 shows the middle
        // label and sends price "10,15" in the search condition.
        String[] priceLabels = new String[] { "5-10万", "10-15万", "15-20万" };
        final String[] priceNumArr = new String[] { "5,10", "10,15", "15,20" };
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.item_choose_car_hot_price, priceLabels);
        conditionGridView.setAdapter(adapter);
        conditionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event name follows the grid position; any position outside 0 to 2
                // sends no event.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(context, "SelectCarCondition5");
                        break;
                    case 1:
                        MobclickAgent.onEvent(context, "SelectCarCondition10");
                        break;
                    case 2:
                        MobclickAgent.onEvent(context, "SelectCarCondition15");
                        break;
                    default:
                        break;
                }
                // The chosen price is wrapped in a CarSelConditionInfo, serialized to JSON and
                // sent with type 1 to the result screen.
                Intent intent = new Intent(context, ChooseCarResultActivity.class);

                CarSelConditionInfo carSelConditionInfo = new CarSelConditionInfo();
                carSelConditionInfo.price = priceNumArr[position];
                String selConditionJsonStr = JsonUtils.object2Json(carSelConditionInfo);
                intent.putExtra("type", 1);
                intent.putExtra("content", selConditionJsonStr); 
                startActivity(intent);
            }
        });

        // Cached hot data fills both lists before their adapters exist. A null cache leaves them
        // empty until requestHeaderListTask runs, from a refresh or from onFragmentResume.
        ChooseCarHeaderEntity hotData = CarCacheHelper.getHeaderData();
        if (hotData != null) {
            hotBrandList.clear();
            hotBrandList.addAll(hotData.getBrandList());
            hotModelList.clear();
            hotModelList.addAll(hotData.getOtherList());
        }
        // Tapping a hot brand follows the same path as tapping a row of the main list: load its
        // series, then open the drawer.
        mHotBrandAdapter = new HotBrandRecyclerAdapter(context, hotBrandList,
                new HotBrandRecyclerAdapter.OnBrandSelectListener() {
                    @Override
                    public void onSelect(CarBrandEntity entity) {
                        getCarSeriesListTask(entity.getBid());
                        openDrawer();
                    }
                });
        // Hot brands lay out five per row; hot models lay out three per row.
        hotBrandRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        hotBrandRecyclerView.setAdapter(mHotBrandAdapter);

        mHotModelAdapter = new HotModelRecyclerAdapter(context, hotModelList);
        hotModelRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        hotModelRecyclerView.setAdapter(mHotModelAdapter);

        mAdapter = new ChooseCarBrandAdapter(context, dataList);
        // On releases before KitKat the header is attached here, ahead of register. Newer releases
        // attach it only once brand data exists, either just below or in requestCarBrandListTask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mListView.addHeaderView(headerView);
        }
        // register ties dataList and mAdapter to the refresh layout. Brand results are handed to
        // it through onRefreshSuccess instead of being added to dataList here.
        mRefreshLayout.register(dataList, mAdapter);

        mCarSeriesAdapter = new ChooseCarSeriesAdapter(context, carSeriesDataList);
        mCarSeriesExListView.setAdapter(mCarSeriesAdapter);

        List<CarBrandEntity> brandData = CarCacheHelper.getBrandData();
        if (brandData != null && brandData.size() > 0) {
            // The count check prevents a second copy on pre-KitKat devices, where the header is
            // already attached. Cached brands then go through the same success call that a network
            // load uses.
            if (mListView.getHeaderViewsCount() == 0) {
                mListView.addHeaderView(headerView);
            }
            mRefreshLayout.onRefreshSuccess(brandData);
        }
    }

    @Override
    protected void setListener() {
        // These five views pass the fragment itself as their click listener; onClickEvent below
        // switches on the view id.
        mTvConditionMore.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTvCarPk.setOnClickListener(this);
        mTvCollectNone.setOnClickListener(this);
        mTvCarScan.setOnClickListener(this);
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String letter) {
                // Scans dataList from the top and jumps to the first brand whose AZ letter equals
                // the tapped letter. A letter that no brand carries leaves the list where it is.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).getAZ(), letter)) {
                        mListView.setSelectionFromTop(i, 0);
                        break;
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the header, so it is ignored and later positions shift down by
                // one: position 3 reads dataList index 2.
                if (position > 0) {
                    CarBrandEntity entity = dataList.get(position - 1);
                    getCarSeriesListTask(entity.getBid());
                    openDrawer();
                }
            }
        });
        mCarSeriesExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                // groupPosition picks the series and childPosition the model inside its getArr
                // list. Returning true marks the click as handled.
                CarSeriesEntity.CarModelBean arr = carSeriesDataList.get(groupPosition).getArr()
                        .get(childPosition);
                Intent intent = new Intent(context, CarDetailActivity.class);
                // Concatenating with an empty string turns model_id into a String extra, whatever
                // its type.
                intent.putExtra("model_id", "" + arr.getModel_id());
                intent.putExtra("model_name", arr.getModel_name());
                context.startActivity(intent);
                return true;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                    final int totalItemCount) {
                // The side bar shows only once the header has scrolled out. With one header,
                // firstVisibleItem 0 gives -1 and hides it; firstVisibleItem 1 gives 0 and shows
                // it.
                if (firstVisibleItem - mListView.getHeaderViewsCount() >= 0) {
                    mSideBar.setVisibility(View.VISIBLE);
                } else {
                    mSideBar.setVisibility(View.GONE);
                }
            }
        });

        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh fires all four requests at once, with no ordering between
                // them. Saved cars are skipped for guests, so the login prompt stays in place.
                requestHistoryListTask();
                if (UserHelper.isLogin()) {
                    requestCollectListTask();
                }
                requestHeaderListTask();
                requestCarBrandListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_search:
                MobclickAgent.onEvent(context, "SelectCarSearch");
                Intent intent = new Intent(context, CommonSearchActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_condition_more:
                startActivity(CarConditionActivity.class);
                break;
            case R.id.tv_collect_none:
                // Only the login prompt reacts to taps. If the text is not the plain empty-state
                // string, the user is taken to be logged out, and a successful login reloads the
                // saved cars.
                if (!TextUtils.equals(mTvCollectNone.getText(), getString(R.string.car_collect_none))) {
                    DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            requestCollectListTask();
                        }
                    });
                }
                break;
            case R.id.tv_car_pk:
                MobclickAgent.onEvent(context, "SelectCarContrast");
                intent = new Intent(context, CarCompareActivity.class);
                // Sends the current comparison list as JSON, with 205 as the request code for any
                // result.
                intent.putExtra("compareInfo", JsonUtils.object2Json(compareList));
                startActivityForResult(intent, 205);
                break;
            case R.id.tv_car_scan:
                // Requests the camera permission with request code 103. After a grant,
                // PermissionHelper checks the camera again, and the scanner opens only if that
                // check passes; otherwise a permission dialog is shown.
                XPermissionUtils.requestPermissions(context, 103,
                        new String[] { "android.permission.CAMERA" }, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if(PermissionHelper.isCameraEnable()){
                            MobclickAgent.onEvent(context, "CarScanClick");
                            Intent intent1 = new Intent(context, ScanActivity.class);
                            startActivity(intent1);
                        }else{
                            DialogUtils.showCameraAudioPermissionDialog(context);
                        }
                    }

                    @Override
                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                        // When alwaysDenied is set, the user is sent to a settings dialog.
                        // Otherwise an explanation dialog re-asks for just the denied permissions
                        // under the same code 103.
                        if (alwaysDenied) {
                            DialogUtils.showPermissionSettingDialog(context, "相机");
                        } else {
                            DialogUtils.showPermissionAlertDialog(context, "相机",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 103);
                                        }
                                    });
                        }
                    }
                });
                break;
        }
    }

    private void requestCarBrandListTask() {
        // The brand request is sent with an empty argument map.
        HashMap<String, String> argMap = new HashMap<>(4);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getBrandList(argMap),
                new RxModelSubscriber<List<CarBrandEntity>>() {
                    @Override
                    protected void onSuccess(List<CarBrandEntity> obj) {
                        // Saves the fresh result so later cold starts show it.
                        CarCacheHelper.saveBrandData(obj);
                        // Removing before adding keeps the header from being attached twice across
                        // repeated refreshes. Before KitKat the header went on ahead of register,
                        // and adding it once the adapter is set would throw.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            mListView.removeHeaderView(headerView);
                            mListView.addHeaderView(headerView);
                        }
                        mRefreshLayout.onRefreshSuccess(obj);
                        // The side bar index is built from dataList, the list registered with the
                        // refresh layout, and not from obj directly.
                        List<String> stringList = new ArrayList<>();
                        for (CarBrandEntity entity : dataList) {
                            // Duplicate letters are dropped and the rest are sorted, so brands
                            // lettered B, A, A, C give the index A, B, C.
                            if (!stringList.contains(entity.getAZ())) {
                                stringList.add(entity.getAZ());
                            }
                        }
                        Collections.sort(stringList);
                        String[] indexes = new String[stringList.size()];
                        stringList.toArray(indexes);
                        mSideBar.setIndexItems(indexes);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Only the refresh layout learns of the failure, through its code; the
                        // cache and side bar stay as they were.
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    private void requestHeaderListTask() {
        HashMap<String, String> argMap = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getRecommendList(argMap),
                new RxModelSubscriber<ChooseCarHeaderEntity>() {
                    @Override
                    protected void onSuccess(ChooseCarHeaderEntity obj) {
                        // A null body changes nothing. Otherwise the result replaces the cache and
                        // both hot lists, and each adapter is notified right after its list
                        // changes.
                        if (obj != null) {
                            CarCacheHelper.saveHeaderData(obj);
                            hotBrandList.clear();
                            hotBrandList.addAll(obj.getBrandList());
                            mHotBrandAdapter.notifyDataSetChanged();
                            hotModelList.clear();
                            hotModelList.addAll(obj.getOtherList());
                            mHotModelAdapter.notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, so the cached or earlier hot lists stay on screen.
                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    private void requestHistoryListTask() {
        HashMap<String, String> argMap = new HashMap<>(16);
        // Only the first page of history is requested.
        argMap.put("page", "1");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarHistoryList(argMap),
                new RxModelSubscriber<List<CarModelEntity>>() {
                    @Override
                    protected void onSuccess(List<CarModelEntity> obj) {
                        // A null or empty result hides the history row but clears neither
                        // historyModelList nor the cache. The empty-list check in onFragmentResume
                        // therefore still sees the old items.
                        if (obj != null && obj.size() > 0) {
                            CarCacheHelper.saveHistoryList(obj);
                            mLayoutHistory.setVisibility(View.VISIBLE);
                            historyModelList.clear();
                            historyModelList.addAll(obj);
                            mHistoryModelAdapter.notifyDataSetChanged();
                        } else {
                            mLayoutHistory.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    private void requestCollectListTask() {
        HashMap<String, String> argMap = new HashMap<>(16);
        argMap.put("page", "1");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getMyCollectCarList(argMap),
                new RxModelSubscriber<Pager<CarModelEntity>>() {
                    @Override
                    protected void onSuccess(Pager<CarModelEntity> pager) {
                        // Only the list inside the pager is used, and only the first page is ever
                        // requested.
                        List<CarModelEntity> obj = pager.getList();
                        // A non-empty page replaces the cache and the row. An empty one swaps in
                        // the empty-state text, which onClickEvent treats as meaning the user is
                        // logged in.
                        if (obj != null && obj.size() > 0) {
                            CarCacheHelper.saveCollectList(obj);
                            mCollectRecyclerView.setVisibility(View.VISIBLE);
                            mTvCollectNone.setVisibility(View.GONE);
                            collectModelList.clear();
                            collectModelList.addAll(obj);
                            mCollectModelAdapter.notifyDataSetChanged();
                        } else {
                            mCollectRecyclerView.setVisibility(View.GONE);
                            mTvCollectNone.setVisibility(View.VISIBLE);
                            mTvCollectNone.setText(getString(R.string.car_collect_none));
                        }
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Only code 401 resets the row to the empty-state text, and other failures
                        // leave it unchanged. isAdded guards getString, which throws once the
                        // fragment is detached.
                        if (code == 401) {
                            if (isAdded()) {
                                mCollectRecyclerView.setVisibility(View.GONE);
                                mTvCollectNone.setVisibility(View.VISIBLE);
                                mTvCollectNone.setText(getString(R.string.car_collect_none));
                            }
                        }
                    }
                });
    }

    public void getCarSeriesListTask(String id) {
        // Clearing and notifying before the request keeps the previous brand's series out of the
        // drawer while the new one loads. The success handler clears again before adding, so each
        // response replaces the list instead of appending to it.
        carSeriesDataList.clear();
        mCarSeriesAdapter.notifyDataSetChanged();
        HashMap<String, String> argMap = new HashMap<>(4);
        // The brand id is the only argument; it comes from getBid of the tapped brand.
        argMap.put("id", id);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelList(argMap),
                new RxModelSubscriber<List<CarSeriesEntity>>() {
                    @Override
                    protected void onSuccess(List<CarSeriesEntity> obj) {
                        carSeriesDataList.clear();
                        carSeriesDataList.addAll(obj);
                        mCarSeriesAdapter.notifyDataSetChanged();
                        // Groups are expanded only after the notify, so the list already knows the
                        // new group count.
                        initGroupExpandable();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    public void initGroupExpandable() {
        //遍历所有group,将所有项设置成默认展开
        int groupCount = carSeriesDataList.size();
        for (int i = 0; i < groupCount; i++) {
            mCarSeriesExListView.expandGroup(i);
        }

        // Consuming every group click keeps the groups from collapsing. The listener is set again
        // on each load, replacing the previous one.
        mCarSeriesExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    public void openDrawer() {
        // Called right after a series request starts, so the drawer can open empty and fill in
        // when the response arrives.
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void closeDrawer() {
        // The null check covers calls made before the views are bound, such as a
        // setUserVisibleHint that arrives early. The drawer is closed only if it is actually open.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab closes the drawer, so it is shut when the user comes back.
        if (!isVisibleToUser) {
            closeDrawer();
        }
    }

    public boolean isDrawerOpen() {
        // Reports false before the views are bound.
        if (mDrawerLayout != null) {
            return mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
        } else {
            return false;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each section is refetched only while its list is empty. Hot data reloads if either hot
        // list is empty, and saved cars are fetched only for logged-in users.
        if (dataList.isEmpty()) {
            requestCarBrandListTask();
        }
        if (hotBrandList.isEmpty() || hotModelList.isEmpty()) {
            requestHeaderListTask();
        }
        if (historyModelList.isEmpty()) {
            requestHistoryListTask();
        }
        if (UserHelper.isLogin() && collectModelList.isEmpty()) {
            requestCollectListTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null cache becomes an empty list, so compareList is never null after this. With 3
        // cached cars the button reads PK, then a line break, then (3).
        List<CarStyleListBean.CarStyleInfo> compareCarList = CarCacheHelper.getCompareCarList();
        if (compareCarList != null) {
            compareList = compareCarList;
            compareCount = compareList == null ? 0 : compareList.size();
        } else {
            compareList = new ArrayList<>();
            compareCount = 0;
        }
        if (compareCount == 0) {
            mTvCarPk.setText("PK");
        } else {
            mTvCarPk.setText("PK\n(" + compareCount + ")");
        }
        // Unlike onFragmentResume, this refetches history and saved cars on every resume, whether
        // or not they are empty. A guest always gets the login prompt back.
        requestHistoryListTask();
        if (UserHelper.isLogin()) {
            requestCollectListTask();
        } else {
            mTvCollectNone.setVisibility(View.VISIBLE);
            mCollectRecyclerView.setVisibility(View.GONE);
            mTvCollectNone.setText(UiHelper.fromHtml(getString(R.string.car_collect_login)));
        }

    }

    public void autoRefresh() {
        // Does nothing before the views exist. The list jumps to the top before the refresh
        // starts.
        if (mListView != null && mRefreshLayout != null) {
            mListView.setSelection(0);
            mRefreshLayout.autoRefresh();
        }
    }

}
