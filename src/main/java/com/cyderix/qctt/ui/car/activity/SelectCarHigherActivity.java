/*
 * Runs an advanced car search screen: the user picks filter conditions from dropdown popups, and
 * the matching car models load into a paged list. The server condition tree sits in superDataList,
 * where each entry's select flags mark what is chosen. selectedDataList holds the chips shown in
 * the horizontal strip, and the price and sort fields hold the rest of the filter. Every change
 * goes through refreshData, which rebuilds selectTypeList from the tree's type ids and restarts
 * the list at page 1 through requestDataListTask or mRefreshLayout. The level and country popups
 * edit working copies of the tree and the chips, and write them back only when the user taps the
 * count label. The more popup hands both lists to another activity and takes them back in
 * onActivityResult.
 */
package com.cyderix.qctt.ui.car.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseListViewActivity;
import com.cyderix.qctt.ui.car.adapter.CommonCarModelAdapter;
import com.cyderix.qctt.ui.car.adapter.ConditionCountryGridAdapter;
import com.cyderix.qctt.ui.car.adapter.ConditionGridAdapter;
import com.cyderix.qctt.ui.car.adapter.ConditionListAdapter;
import com.cyderix.qctt.ui.car.adapter.ConditionSelectedNewRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarConditionChildEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionResultEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionRootEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionSuperEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.view.CarLevelSelectView;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：高级选车
 */
public class SelectCarHigherActivity extends BaseListViewActivity {

    /**
     * Each instance builds its own sort options; entry "1" is pre-selected and matches the default
     * orderType.
     */
    private List<CarConditionGroupEntity> sortTypeList = getSortTypeList();                  //排序条件列表
    /**
     * Index 0 ("不限") and the last entry ("自定义") share the type "0,20000000". The last entry is
     * rewritten in place by the custom price dialog and by an unmatched price extra.
     */
    private List<CarConditionGroupEntity> priceTypeList = getPriceTypeList();                 //价格条件列表
    /**
     * Type ids gathered from selected conditions. They are rebuilt by refreshData and
     * joined into the type parameter.
     */
    private List<String> selectTypeList = new ArrayList<>();             //筛选条件列表
    /**
     * Chips in the strip, newest first. The strip's adapter was built on this same list object, so
     * the code always clears and refills it and never assigns a new list. CarConditionChildEntity
     * objects are added here too, so that class is a subtype of CarConditionGroupEntity.
     */
    private List<CarConditionGroupEntity> selectedDataList = new ArrayList<>();

    /**
     * Registered with mRefreshLayout together with mAdapter in initViewData, so list responses end
     * up in this list.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();//汽车列表

    /**
     * Server condition tree: super entity, then root, then group, then optional child. Select
     * flags on these objects are the source of the type ids that refreshData collects.
     */
    private List<CarConditionSuperEntity> superDataList = new ArrayList<>();
    private CommonCarModelAdapter mAdapter;//汽车列表适配器
    /**
     * A popup's content is inflated again each time it opens. The fields keep the last instance so
     * the toggle buttons and hideOtherPop can test isShowing and dismiss it.
     */
    private PopupWindow sortPopupWindow, pricePopupWindow, countryPopupWindow, levelPopupWindow;

    private ConditionSelectedNewRecyclerAdapter mSelectedAdapter;

    /**
     * Sort type sent as orderType; "1" is the preset pre-selected in sortTypeList.
     */
    private String orderType = "1";
    /**
     * Price range as "min,max" in the same units the labels suffix with 万. "0,20000000" is the
     * no-limit range, and the code falls back to it whenever a price chip is cleared.
     */
    private String price = "0,20000000";
    /**
     * Total from the last successful list response. It is shown as the opening header of the level
     * and country popups and stays "0" until a list request succeeds.
     */
    private String count = "0";
    @BindView(R.id.selectRecyclerView)
    RecyclerView mSelectRecyclerView;
    @BindView(R.id.layout_condition)
    LinearLayout mLayoutCondition;
    @BindView(R.id.tv_sort)
    TextView mTvSort;
    @BindView(R.id.tv_level)
    TextView mTvLevel;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    //是否是新能源
    private boolean isNewEnergy;
    private String typeName;
    /**
     * True from the start of requestDataListTask until its success or failure callback. While it
     * is set, filter button clicks and chip deletions only show a toast.
     */
    private boolean isLoading;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_select_higher);
    }

    /**
     * Wires the chip strip and its delete handling, applies the optional price, title and
     * newEnergy extras, and starts loading. The condition tree is always requested; the car list
     * is requested here only when not in new energy mode.
     */
    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("高级选车");
        //筛选条件列表
        mSelectedAdapter = new ConditionSelectedNewRecyclerAdapter(context, selectedDataList, new ConditionSelectedNewRecyclerAdapter.OnConditionDeleteListener() {
            @Override
            public void onDelete(CarConditionGroupEntity mModel) {
                // Deletions are refused during a list request so the selection cannot change while
                // results for the old one are still arriving.
                if (isLoading) {
                    ToastUtils.showShort("加载中请稍等.....");
                    return;
                }
                selectedDataList.remove(mModel);
                String groupName = mModel.getGroupName();
                // The chip's group name picks which part of the tree to clear: level chips
                // ("SUV"/"轿车"), the price chip, or any other condition.
                switch (groupName) {
                    case "SUV":
                    case "轿车":
                        // levelSuperIndex is set only by showLevelTypePopup. It stays 0 until that
                        // popup has been opened once.
                        List<CarConditionRootEntity> list = superDataList.get(levelSuperIndex).getList();
                        // If no root is named "级别", index stays 0 and the first root is used.
                        int index = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(list.get(i).getName(), "级别")) {
                                index = i;
                                break;
                            }
                        }

                        List<CarConditionGroupEntity> selectList = list.get(index).getList();
                        for (int i = 0; i < selectList.size(); i++) {
                            CarConditionGroupEntity selectModel = selectList.get(i);
                            if (selectModel.getList() == null || selectModel.getList().size() <= 0) {
                                continue;
                            }
                            // A "全部" chip clears every child in every level group that has
                            // children. Any other chip clears only the children whose name equals
                            // the chip's name.
                            if (TextUtils.equals("全部", mModel.getName())) {
                                for (int j = 0; j < selectModel.getList().size(); j++) {
                                    selectModel.getList().get(j).setSelect(false);
                                }
                            } else {
                                for (int j = 0; j < selectModel.getList().size(); j++) {
                                    if (TextUtils.equals(mModel.getName(), selectModel.getList().get(j).getName())) {
                                        selectModel.getList().get(j).setSelect(false);
                                    }
                                }
                            }

                            // After its children change, the group's own flag is recomputed from
                            // hasSelect.
                            selectModel.setSelect(selectModel.hasSelect());
                        }
                        break;
                    case "价格":
                        // Every price preset is deselected and the range goes back to no limit, so
                        // the next request carries no price filter.
                        for (int i = 0; i < priceTypeList.size(); i++) {
                            priceTypeList.get(i).setSelect(false);
                        }
                        price = "0,20000000";
                        break;
                    default:
                        // Each super entity is searched, because a condition of this group name
                        // may appear under any of them.
                        for (int i = 0; i < superDataList.size(); i++) {
                            List<CarConditionRootEntity> list2 = superDataList.get(i).getList();
                            // If no root name equals the chip's group name, index2 stays 0 and the
                            // first root is searched.
                            int index2 = 0;
                            for (int j = 0; j < list2.size(); j++) {
                                if (TextUtils.equals(list2.get(j).getName(), mModel.getGroupName())) {
                                    index2 = j;
                                    break;
                                }
                            }
                            List<CarConditionGroupEntity> selectList2 = list2.get(index2).getList();
                            for (int j = 0; j < selectList2.size(); j++) {
                                // Groups are matched by name, so every group with the chip's name
                                // in that root is deselected.
                                if (TextUtils.equals(mModel.getName(), selectList2.get(j).getName())) {
                                    selectList2.get(j).setSelect(false);
                                }
                            }
                        }
                        break;
                }
                // Rebuilds the type ids from the updated tree and reloads the list from page 1
                // after a short delay.
                refreshData(false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mSelectRecyclerView.setLayoutManager(linearLayoutManager);
        // Lays the chips out in a single horizontal row, with spacing given in dp and converted to
        // pixels.
        mSelectRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(20), DisplayUtils.dp2px(10)));
        mSelectRecyclerView.setAdapter(mSelectedAdapter);

        Intent intent = getIntent();
        // An optional preselected price range in "min,max" form; the title and new energy extras
        // are read next.
        String priceCondition = intent.getStringExtra("price");
        typeName = intent.getStringExtra("title");
        isNewEnergy = intent.getBooleanExtra("newEnergy", false);
        // 设置默认价格条件
        if (!TextUtils.isEmpty(priceCondition)) {

            // Example: price extra "10,15" selects only the "10-15万" preset, which becomes
            // priceModel. Each preset whose type matches is flagged, and the last match wins.
            boolean isSel = false;
            CarConditionGroupEntity priceModel = priceTypeList.get(0);
            for (int i = 0; i < priceTypeList.size(); i++) {
                CarConditionGroupEntity model = priceTypeList.get(i);
                if (TextUtils.equals(model.getType(), priceCondition)) {
                    model.setSelect(true);
                    isSel = true;
                    priceModel = model;
                } else {
                    model.setSelect(false);
                }
            }

            // When no preset matches, the custom last entry takes the value. Example: "12,18" sets
            // type "12,18" and show name "12-18万".
            if (!isSel) {
                priceTypeList.get(priceTypeList.size()-1).setSelect(true);
                priceModel = priceTypeList.get(priceTypeList.size()-1);
                priceModel.setType(priceCondition);
                priceModel.setShowName(priceCondition.replace(",", "-")+"万");
            }
            // The extra becomes the active price filter and is added as the only price chip.
            price = priceCondition;
            addSelectModel(selectedDataList, priceModel);
            // The strip is visible only when at least one chip exists.
            if (selectedDataList.size() > 0) {
                mSelectRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mSelectRecyclerView.setVisibility(View.GONE);
            }
            mSelectedAdapter.notifyDataSetChanged();
        }
        mAdapter = new CommonCarModelAdapter(context, dataList);
        mListView.setDividerHeight(0);
        mRefreshLayout.register(dataList, mAdapter);

        // In new energy mode the first list load waits for the condition tree. The success path
        // applies the default selections and loads through refreshData(true); the failure path
        // loads directly.
        requestSelectCarConditionTask();

        if (!isNewEnergy) {
            requestDataListTask();
        }
    }

    /**
     * Returns a new list on each call. The flags mark "热度高" as the starting choice.
     */
    public static List<CarConditionGroupEntity> getSortTypeList() {
        List<CarConditionGroupEntity> mList = new ArrayList<>();
        mList.add(new CarConditionGroupEntity("1", "热度高", true));
        mList.add(new CarConditionGroupEntity("2", "价格低", false));
        mList.add(new CarConditionGroupEntity("3", "价格高", false));
        return mList;
    }

    /**
     * The first element of each pair is the type string, which doubles as the price parameter. The
     * fourth argument is the group name "价格", which addSelectModel uses to keep a single price
     * chip.
     */
    public static List<CarConditionGroupEntity> getPriceTypeList() {
        List<CarConditionGroupEntity> mList = new ArrayList<>();
        mList.add(new CarConditionGroupEntity("0,20000000", "不限", true, "价格"));
        mList.add(new CarConditionGroupEntity("5,10", "5-10万", false, "价格"));
        mList.add(new CarConditionGroupEntity("10,15", "10-15万", false, "价格"));
        mList.add(new CarConditionGroupEntity("15,25", "15-25万", false, "价格"));
        mList.add(new CarConditionGroupEntity("25,35", "25-35万", false, "价格"));
        mList.add(new CarConditionGroupEntity("35,45", "35-45万", false, "价格"));
        mList.add(new CarConditionGroupEntity("45,20000000", "45万以上", false, "价格"));
        // Placeholder for a user-entered range; showPriceDialog and the price extra overwrite its
        // type and show name.
        mList.add(new CarConditionGroupEntity("0,20000000", "自定义", false, "价格"));

        return mList;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSort.setOnClickListener(this);
        mTvLevel.setOnClickListener(this);
        mTvPrice.setOnClickListener(this);
        mTvCountry.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        // The click position indexes dataList directly. The detail screen receives the model id
        // and name.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CarModelEntity item = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id", item.getModelId());
                intent.putExtra("model_name", item.getModelName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        // All filter buttons are ignored while a list request is running.
        if (isLoading) {
            ToastUtils.showShort("加载中请稍等.....");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sort:
                // Each button toggles its own popup. Opening one first closes any other through
                // hideOtherPop, so at most one popup shows at a time, and a button's selected
                // state marks its open popup.
                if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                    mTvSort.setSelected(false);
                } else {
                    hideOtherPop();
                    showSortTypePopup();
                    mTvSort.setSelected(true);
                }
                break;

            case R.id.tv_price:
                if (pricePopupWindow != null && pricePopupWindow.isShowing()) {
                    pricePopupWindow.dismiss();
                    mTvPrice.setSelected(false);
                } else {
                    hideOtherPop();
                    showPriceTypePopup();
                    mTvPrice.setSelected(true);
                }
                break;
            case R.id.tv_country:
                if (countryPopupWindow != null && countryPopupWindow.isShowing()) {
                    countryPopupWindow.dismiss();
                    mTvCountry.setSelected(false);
                } else {
                    hideOtherPop();
                    showCountryTypePopup();
                    mTvCountry.setSelected(true);
                }
                break;
            case R.id.tv_level:
                if (levelPopupWindow != null && levelPopupWindow.isShowing()) {
                    levelPopupWindow.dismiss();
                    mTvLevel.setSelected(false);
                } else {
                    hideOtherPop();
                    showLevelTypePopup();
                    mTvLevel.setSelected(true);
                }
                break;
            // Hands the full tree and the chips to the more-conditions screen as JSON, with the
            // current price. The result comes back through onActivityResult.
            case R.id.tv_more:
                hideOtherPop();
                Intent intent = new Intent(context, SelectCarMoreActivity.class);
                intent.putExtra("data", JsonUtils.object2Json(superDataList));
                intent.putExtra("type", JsonUtils.object2Json(selectedDataList));
                intent.putExtra("price", price);
                startActivityForResult(intent, 0);
            default:
                break;
        }
    }

    /**
     * Closes whichever popups are showing and clears the matching button highlight. Popups that
     * were never created are skipped.
     */
    private void hideOtherPop() {
        if (sortPopupWindow != null && sortPopupWindow.isShowing()) {
            sortPopupWindow.dismiss();
            mTvSort.setSelected(false);
        }
        if (pricePopupWindow != null && pricePopupWindow.isShowing()) {
            pricePopupWindow.dismiss();
            mTvPrice.setSelected(false);
        }
        if (countryPopupWindow != null && countryPopupWindow.isShowing()) {
            countryPopupWindow.dismiss();
            mTvCountry.setSelected(false);
        }
        if (levelPopupWindow != null && levelPopupWindow.isShowing()) {
            levelPopupWindow.dismiss();
            mTvLevel.setSelected(false);
        }
    }

    /**
     * 加载列表数据
     */
    @Override
    protected void requestDataListTask() {
        // Set before the request so button clicks and chip deletions are blocked until a callback
        // clears it.
        isLoading = true;
        HashMap<String, String> mParameterMap = new HashMap<>(16);
        // The type ids are joined with commas. Example: ["12", "34"] prints as "[12, 34]", loses
        // its spaces to become "[12,34]", and the brackets are cut to give "12,34". An empty list
        // sends no type key.
        if (selectTypeList.size() > 0) {
            String typeString = selectTypeList.toString().replace(" ", "");
            mParameterMap.put("type", typeString.substring(1, typeString.length() - 1));
        }
        mParameterMap.put("orderType", orderType);
        mParameterMap.put("price", price);
        // The page number comes from the refresh layout, which refreshData resets to 1 before a
        // new filter.
        mParameterMap.put("page", mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(mParameterMap);

        CarApi api = ApiFactory.create(CarApi.class);
        ApiClient.request(this, api.getCarConditionResult(mParameterMap), new RxModelSubscriber<CarConditionResultEntity<CarModelEntity>>() {

            @Override
            protected void onSuccess(CarConditionResultEntity<CarModelEntity> entity) {
                isLoading = false;
                mRefreshLayout.onRefreshSuccess(entity);
                // The returned total is kept for the count header the popups show when they open.
                count = entity.getCount();
            }

            @Override
            protected void onFailure(int code, String msg) {
                isLoading = false;
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    /**
     * 车型条件及数据请求
     */
    private void requestSelectCarConditionTask() {
        // Requests the condition tree with no parameters.
        HashMap<String, String> mParameterMap = new HashMap<>(16);
        CarApi api = ApiFactory.create(CarApi.class);
        ApiClient.request(this, api.getCarConditionNew(mParameterMap), new RxModelSubscriber<List<CarConditionSuperEntity>>() {

            @Override
            protected void onSuccess(List<CarConditionSuperEntity> list) {
                // Walks every super, root and group entry and records where each sits, so later
                // code can find an entry's parent by name or index.
                for (int i = 0; i < list.size(); i++) {
                    List<CarConditionRootEntity> listSuper = list.get(i).getList();
                    for (int j = 0; j < listSuper.size(); j++) {
                        CarConditionRootEntity rootEntity = listSuper.get(j);
                        for (int k = 0; k < rootEntity.getList().size(); k++) {
                            //设置分组名、分组类型、分组索引、子条目索引
                            CarConditionGroupEntity groupEntity = rootEntity.getList().get(k);
                            // A group stores its root's index, type and name as its group fields
                            // and its own index as childPosition.
                            groupEntity.setGroupPosition(j);
                            groupEntity.setGroupType(listSuper.get(j).getType());
                            groupEntity.setGroupName(listSuper.get(j).getName());
                            groupEntity.setChildPosition(k);
                            if (groupEntity.getList() != null && groupEntity.getList().size() > 0) {
                                for (int l = 0; l < groupEntity.getList().size(); l++) {
                                    CarConditionChildEntity childEntity = groupEntity.getList().get(l);
                                    // A child stores its group's index, type and name, one level
                                    // down from the group.
                                    childEntity.setGroupPosition(k);
                                    childEntity.setGroupType(groupEntity.getType());
                                    childEntity.setGroupName(groupEntity.getName());
                                    childEntity.setChildPosition(l);
                                    // 新能源设置条件默认值
                                    if (isNewEnergy && StringUtils.constant(typeName, childEntity.getName())) {
                                        childEntity.setSelect(true);
                                        groupEntity.setSelect(true);
                                        addSelectModel(selectedDataList, childEntity);
                                    }
                                }
                            }
                            // 新能源设置条件默认值
                            if (isNewEnergy) {
                                // When a group's name equals the title exactly, every child is
                                // selected, but only the first child becomes a chip.
                                if (TextUtils.equals(typeName, groupEntity.getName())) {
                                    groupEntity.setSelect(true);
                                    if (groupEntity.getList() != null && groupEntity.getList().size() > 0) {
                                        for (int l = 0; l < groupEntity.getList().size(); l++) {
                                            CarConditionChildEntity childEntity = groupEntity.getList().get(l);
                                            childEntity.setSelect(true);
                                        }
                                        addSelectModel(selectedDataList, groupEntity.getList().get(0));
                                    }
                                }
                                // Groups matching this combined label through StringUtils.constant
                                // are selected and appended to the end of the chips directly,
                                // without passing addSelectModel.
                                if (StringUtils.constant("纯电动插电混合增程式纯电动", groupEntity.getName())) {
                                    groupEntity.setSelect(true);
                                    selectedDataList.add(groupEntity);
                                }
                            }
                        }
                    }
                }
                // Replaced in place so the same list object stays in use everywhere it is held.
                superDataList.clear();
                superDataList.addAll(list);
                // refreshData(true) calls requestDataListTask directly, so the first new energy
                // list already uses the default selections made above.
                if (isNewEnergy) {
                    refreshData(true);
                }
            }

            // On failure superDataList stays empty, and the level and country popups then toast
            // 数据加载中. For new energy, the first list load starts here.
            @Override
            protected void onFailure(int code, String msg) {
                if (isNewEnergy) {
                    requestDataListTask();
                }
            }
        });
    }

    /**
     * 排序方式弹窗
     */
    private void showSortTypePopup() {
        // The sort choice changes orderType only; it never adds a chip.
        View mPopWindow = LayoutInflater.from(this).inflate(R.layout.popup_condition_sort, null);
        ListView listView = mPopWindow.findViewById(R.id.listView);
        listView.setAdapter(new ConditionListAdapter(context, sortTypeList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarConditionGroupEntity mSortEntity = sortTypeList.get(position);
                orderType = mSortEntity.getType();
                sortPopupWindow.dismiss();
                mTvSort.setSelected(false);
                // Paging starts again from 1. After 200 ms the list scrolls to the top and the
                // refresh layout refreshes.
                mRefreshLayout.setStartPageNum(1);
                // 刷新列表
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(0);
                        mRefreshLayout.autoRefresh();
                    }
                }, 200);
            }
        }));

        // Full width, drops below the condition bar, over a translucent black backdrop. Outside
        // touches don't close it; the view_back area and the button do.
        sortPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopupWindow.setContentView(mPopWindow);
        sortPopupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        sortPopupWindow.setOutsideTouchable(false);
        sortPopupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        View viewBack = mPopWindow.findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupWindow.dismiss();
                mTvSort.setSelected(false);
            }
        });
    }

    /**
     * 选择价格条件弹出框
     */
    private void showPriceTypePopup() {
        View mPopWindow = LayoutInflater.from(this).inflate(R.layout.popup_condition_price, null);
        GridView mGridView = mPopWindow.findViewById(R.id.gridView);
        // The grid adapter handles the preset taps, and its custom price callback opens
        // showPriceDialog.
        mGridView.setAdapter(new ConditionGridAdapter(context, priceTypeList, new ConditionGridAdapter.OnConditionPriceItemClickListener() {
            @Override
            public void showPriceDialog(CarConditionGroupEntity model) {
                SelectCarHigherActivity.this.showPriceDialog(model);
            }

            @Override
            public void onItemClick(int position) {
                pricePopupWindow.dismiss();
                mTvPrice.setSelected(false);
                CarConditionGroupEntity mPriceEntity = priceTypeList.get(position);
                // Reads the item's select flag as the grid adapter left it. A selected preset
                // replaces any earlier price chip, and a deselected one clears the price filter.
                if (mPriceEntity.isSelect()){
                    addSelectModel(selectedDataList, mPriceEntity);
                    price = mPriceEntity.getType();
                }else {
                    selectedDataList.remove(mPriceEntity);
                    price = "0,20000000";
                }
                refreshData(false);
            }
        }));

        pricePopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePopupWindow.setContentView(mPopWindow);
        pricePopupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        pricePopupWindow.setOutsideTouchable(false);
        pricePopupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        View viewBack = mPopWindow.findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricePopupWindow.dismiss();
                mTvPrice.setSelected(false);
            }
        });
    }

    private void showLevelTypePopup() {
        // The level and country popups need the condition tree. Until it arrives, or if it failed
        // to load, they show a toast.
        if (superDataList == null || superDataList.size() == 0) {
            ToastUtils.showShort("数据加载中");
            return;
        }
        //临时对象赋值
        final List<CarConditionSuperEntity> mDataList = (List<CarConditionSuperEntity>) JsonUtils.json2Object(JsonUtils.object2Json(superDataList), new TypeToken<List<CarConditionSuperEntity>>() {
        }.getType());
        // This and the tree list above are working copies from a JSON round trip. Edits in the
        // popup reach the fields only when the count label commits them.
        final List<CarConditionGroupEntity> mSelectedDataList = (List<CarConditionGroupEntity>) JsonUtils.json2Object(JsonUtils.object2Json(selectedDataList), new TypeToken<List<CarConditionGroupEntity>>() {
        }.getType());

        View mPopWindow = LayoutInflater.from(this).inflate(R.layout.popup_condition_level, null);
        final CarLevelSelectView mCarLevelSelectView = mPopWindow.findViewById(R.id.carLevelSelectView);
        final TextView tvCount = mPopWindow.findViewById(R.id.tv_count);
        final LinearLayout mLayoutProgress = mPopWindow.findViewById(R.id.layout_progress);

        // Opens with the total from the last list load. Later changes in the popup replace it with
        // a fresh count.
        tvCount.setText("共有" + count + "款车符合条件");

        // The break leaves only the inner loop, so the last super entry that holds a "级别" root
        // sets levelSuperIndex. If none does, it keeps its previous value.
        for (int i = 0; i < mDataList.size(); i++) {
            List<CarConditionRootEntity> list = mDataList.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals(list.get(j).getName(), "级别")) {
                    levelSuperIndex = i;
                    break;
                }
            }
        }

        final List<CarConditionRootEntity> rootDataList = mDataList.get(levelSuperIndex).getList();
        // Each change in the level view updates the working chips and then asks the server for a
        // new count for that root list.
        mCarLevelSelectView.initData(rootDataList, new CarLevelSelectView.OnConditionChangeListener() {
            @Override
            public void onChange(CarConditionGroupEntity item) {
                changeSelectData(rootDataList, mSelectedDataList, item);
                requestCarCountTask(mLayoutProgress, tvCount, rootDataList);
            }
        }, 0);
        levelPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelPopupWindow.setContentView(mPopWindow);
        levelPopupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        levelPopupWindow.setOutsideTouchable(false);
        levelPopupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        View viewBack = mPopWindow.findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelPopupWindow.dismiss();
                mTvLevel.setSelected(false);
            }
        });
        // Tapping the count commits the popup's working copies.
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no cars match, the tap only hides the progress and commits nothing.
                if (TextUtils.equals(tvCount.getText().toString(), "无符合已选条件的车系")) {
                    mLayoutProgress.setVisibility(View.GONE);
                } else {
                    // A visible progress bar means a count request is still running, and the tap
                    // is ignored. Otherwise the copies replace both fields through clear and
                    // addAll, so the adapters keep their list objects, and the list reloads.
                    if (!mLayoutProgress.isShown()) {
                        superDataList.clear();
                        superDataList.addAll(mDataList);
                        selectedDataList.clear();
                        selectedDataList.addAll(mSelectedDataList);
                        refreshData(false);
                        levelPopupWindow.dismiss();
                        mTvLevel.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * Set when the level and country popups open and kept between openings. onDelete reuses
     * levelSuperIndex to find the level root.
     */
    int levelSuperIndex = 0;
    int countrySuperIndex = 0;
    /**
     * Defaults to 1, so without a "国别" root the country grid uses the second root of the chosen
     * super entry.
     */
    int countryIndex = 1;

    /**
     * 国籍弹窗
     */
    private void showCountryTypePopup() {
        // Uses the same guard, copies and commit flow as the level popup, but shows only the
        // country groups in a grid.
        if (superDataList == null || superDataList.size() == 0) {
            ToastUtils.showShort("数据加载中");
            return;
        }
        //临时对象赋值
        final List<CarConditionSuperEntity> superDataListTemp = (List<CarConditionSuperEntity>) JsonUtils.json2Object(JsonUtils.object2Json(superDataList), new TypeToken<List<CarConditionSuperEntity>>() {
        }.getType());
        final List<CarConditionGroupEntity> mSelectedDataList = (List<CarConditionGroupEntity>) JsonUtils.json2Object(JsonUtils.object2Json(selectedDataList), new TypeToken<List<CarConditionGroupEntity>>() {
        }.getType());

        View mPopWindow = LayoutInflater.from(this).inflate(R.layout.popup_condition_country, null);
        GridView gridView = mPopWindow.findViewById(R.id.gridView);
        final TextView tvCount = mPopWindow.findViewById(R.id.tv_count);
        final LinearLayout mLayoutProgress = mPopWindow.findViewById(R.id.layout_progress);

        tvCount.setText("共有" + count + "款车符合条件");

        // As in the level search, the last super entry holding a "国别" root wins, and countryIndex
        // records that root's position.
        for (int i = 0; i < superDataListTemp.size(); i++) {
            List<CarConditionRootEntity> list = superDataListTemp.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals(list.get(j).getName(), "国别")) {
                    countrySuperIndex = i;
                    countryIndex = j;
                    break;
                }
            }
        }

        final List<CarConditionRootEntity> rootDataList = superDataListTemp.get(countrySuperIndex).getList();
        //国别
        final List<CarConditionGroupEntity> countryTypeList = rootDataList.get(countryIndex).getList();
        // A tap updates the working chips and requests a new count, using the whole root list of
        // that super entry.
        gridView.setAdapter(new ConditionCountryGridAdapter(context, countryTypeList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarConditionGroupEntity item = countryTypeList.get(position);
                changeSelectData(rootDataList, mSelectedDataList, item);
                requestCarCountTask(mLayoutProgress, tvCount, rootDataList);
            }
        }));

        countryPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countryPopupWindow.setContentView(mPopWindow);
        countryPopupWindow.setBackgroundDrawable(new ColorDrawable(0x9A000000));
        countryPopupWindow.setOutsideTouchable(false);
        countryPopupWindow.showAsDropDown(mLayoutCondition, 0, 0);

        View viewBack = mPopWindow.findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPopupWindow.dismiss();
                mTvCountry.setSelected(false);
            }
        });
        // Commits exactly as the level popup does. It is blocked while a count is loading and does
        // nothing when no cars match.
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(tvCount.getText().toString(), "无符合已选条件的车系")) {
                    mLayoutProgress.setVisibility(View.GONE);
                } else {
                    if (!mLayoutProgress.isShown()) {
                        superDataList.clear();
                        superDataList.addAll(superDataListTemp);
                        selectedDataList.clear();
                        selectedDataList.addAll(mSelectedDataList);
                        refreshData(false);
                        countryPopupWindow.dismiss();
                        mTvCountry.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * 根据已选条件请求符合条件的车款数量
     */
    private void requestCarCountTask(final LinearLayout mLayoutProgress, final TextView tvCount, final List<CarConditionRootEntity> mDataList) {
        // The count uses a local type list built from this popup's roots only. The field used by
        // the list request is rebuilt by refreshData once the selection is applied.
        mLayoutProgress.setVisibility(View.VISIBLE);
        List<String> selectTypeList = new ArrayList<>();
        for (CarConditionRootEntity rootEntity : mDataList) {
            selectTypeList.addAll(rootEntity.getSelectTypeList());
        }
        // 请求数据
        HashMap<String, String> mParameterMap = new HashMap<>(16);
        // Joined the same way as in requestDataListTask. Sort and page are fixed at "1" because
        // only the total is needed.
        if (selectTypeList.size() > 0) {
            String typeString = selectTypeList.toString().replace(" ", "");
            mParameterMap.put("type", typeString.substring(1, typeString.length() - 1));
        }
        mParameterMap.put("orderType", "1");
        mParameterMap.put("page", "1");
        mParameterMap.put("price", price);
        ParameterUtils.filterParameter(mParameterMap);
        CarApi carApi = ApiFactory.create(CarApi.class);
        ApiClient.request(this, carApi.getCarConditionResult(mParameterMap), new RxModelSubscriber<CarConditionResultEntity<CarModelEntity>>() {
            @Override
            protected void onSuccess(CarConditionResultEntity<CarModelEntity> mCarConditionResultEntity) {
                // A non-empty count is shown. An empty count is shown as no matching series, which
                // blocks committing.
                if (mCarConditionResultEntity != null) {
                    String count = mCarConditionResultEntity.getCount();
                    if (!TextUtils.isEmpty(count)) {
                        mLayoutProgress.setVisibility(View.GONE);
                        tvCount.setText("共有" + count + "款车符合条件");
                    } else {
                        mLayoutProgress.setVisibility(View.GONE);
                        tvCount.setText("无符合已选条件的车系");
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                // Only code 401 is shown as no matching cars. Any failure hides the progress.
                mLayoutProgress.setVisibility(View.GONE);
                if (code == 401) {
                    tvCount.setText("无符合已选条件的车系");
                }
            }
        });
    }

    /**
     * Entered from the price grid's custom callback. It closes the price popup first, then edits
     * the custom last entry of priceTypeList.
     */
    public void showPriceDialog(final CarConditionGroupEntity model){
        pricePopupWindow.dismiss();
        mTvPrice.setSelected(false);
        final Dialog dialog = DialogUtils.showBottomDialog(context,R.layout.dialog_bottom_condition_price);
        final EditText etPriceMin = dialog.findViewById(R.id.et_price_min);
        final EditText etPriceMax =  dialog.findViewById(R.id.et_price_max);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        etPriceMin.requestFocus();
        // Prefills from the entry's "min,max" type, leaving a field empty when it holds the
        // no-limit bound 0 or 20000000.
        if (!TextUtils.isEmpty(model.getType())) {
            String[] split = model.getType().split(",");
            if (split.length > 1) {
                String priceMin = split[0];
                String priceMax = split[1];

                if (!TextUtils.equals("0", priceMin)) {
                    etPriceMin.setText(priceMin);
                }
                if (!TextUtils.equals("20000000", priceMax)) {
                    etPriceMax.setText(priceMax);
                }
            }
        }

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom entry is always the last one in priceTypeList.
                CarConditionGroupEntity mPriceEntity = priceTypeList.get(priceTypeList.size()-1);
                String minPrice = etPriceMin.getText().toString().trim();
                String maxPrice = etPriceMax.getText().toString().trim();

                String showName;
                // If both fields are empty, the tap is ignored and the dialog stays open.
                if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
                    return;
                } else if (TextUtils.isEmpty(minPrice)) {
                    showName = maxPrice+"万以下";
                    minPrice = "0";
                } else if (TextUtils.isEmpty(maxPrice)) {
                    showName = minPrice+"万以上";
                    maxPrice = "20000000";
                } else {
                    showName = minPrice+"-"+maxPrice+"万";
                }

                // Values are compared after StringUtils.formatStrToInt. Example: min 10 and max 5
                // show a toast and keep the dialog open; equal values are refused too.
                if (StringUtils.formatStrToInt(minPrice) >= StringUtils.formatStrToInt(maxPrice)) {
                    ToastUtils.showShort("最高价格应大于最低价格");
                    return;
                }

                price = minPrice+","+maxPrice;
                mPriceEntity.setType(price);
                mPriceEntity.setShowName(showName);

                // Being in the "价格" group, the entry replaces any earlier price chip before the
                // list reloads.
                addSelectModel(selectedDataList, mPriceEntity);
                refreshData(false);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //显示键盘
        new Handler().postDelayed(new Runnable() {
            // Runs 100 ms after the dialog is shown and the minimum field has requested focus, and
            // forces the soft keyboard open.
            @Override
            public void run() {
                //显示键盘
                InputMethodManager inputManager = (InputMethodManager) etPriceMin.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }
    // 修改选中数据内容
    private void changeSelectData(List<CarConditionRootEntity> mDataList, List<CarConditionGroupEntity> mSelectedDataList,
                                  CarConditionGroupEntity item) {
        // A selected item is added as a chip. Deselecting works differently for level groups and
        // for other conditions.
        if (item.isSelect()) {
            addSelectModel(mSelectedDataList, item);
        } else {
            // For a level group ("轿车"/"SUV"), every chip of that group is removed. The chips are
            // then rebuilt from the children still selected under the matching group of the "级别"
            // root, each inserted at the front.
            if (StringUtils.constant("轿车SUV", item.getGroupName().toUpperCase())) {
                Iterator<CarConditionGroupEntity> iterator = mSelectedDataList.iterator();
                while (iterator.hasNext()) {
                    CarConditionGroupEntity selectedModel = iterator.next();
                    if (TextUtils.equals(item.getGroupName(), selectedModel.getGroupName())) {
                        iterator.remove();
                    }
                }
                for (int i = 0; i < mDataList.size(); i++) {
                    if (TextUtils.equals("级别", mDataList.get(i).getName())) {
                        List<CarConditionGroupEntity> list = mDataList.get(i).getList();
                        for (int j = 0; j < list.size(); j++) {
                            if (TextUtils.equals(item.getGroupName(), list.get(j).getName())) {
                                List<? extends CarConditionChildEntity> childList = list.get(j).getList();
                                for (int k = 0; k < childList.size(); k++) {
                                    if (childList.get(k).isSelect()) {
                                        mSelectedDataList.add(0, childList.get(k));
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Other conditions just lose their own chip.
                mSelectedDataList.remove(item);
            }
        }
    }

    /**
     * 添加选中的条件
     */
    synchronized private void addSelectModel (List<CarConditionGroupEntity> list, CarConditionGroupEntity modelEntity){
        // A level "全部" chip and any price chip are exclusive within their group, so earlier chips
        // with the same group name are removed first. Other chips are only added and never checked
        // for duplicates.
        boolean onlyOne = (StringUtils.constant("轿车SUV", modelEntity.getGroupName().toUpperCase()) && TextUtils.equals("全部", modelEntity.getName()))
                || TextUtils.equals("价格", modelEntity.getGroupName());
        if (onlyOne) {
            Iterator<CarConditionGroupEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                CarConditionGroupEntity model = iterator.next();
                if (TextUtils.equals(modelEntity.getGroupName(), model.getGroupName())) {
                    iterator.remove();
                }
            }
        }
        // New chips go to the front, so the strip shows the latest choice first.
        list.add(0, modelEntity);
    }


    // 刷新汇总数据
    private void refreshData(boolean isLoad){
        // Shows the strip only when chips exist, then redraws it from selectedDataList.
        if (selectedDataList.size() > 0) {
            mSelectRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mSelectRecyclerView.setVisibility(View.GONE);
        }
        mSelectedAdapter.notifyDataSetChanged();

        // Rebuilt from scratch from every root's getSelectTypeList, so cleared conditions drop out
        // of the next request.
        selectTypeList.clear();
        for (int i = 0; i < superDataList.size(); i++) {
            for (CarConditionRootEntity rootEntity : superDataList.get(i).getList()) {
                selectTypeList.addAll(rootEntity.getSelectTypeList());
            }
        }

        // New filters always start from page 1.
        mRefreshLayout.setStartPageNum(1);
        // true calls the list request at once, as the first new energy load does. false waits 200
        // ms, scrolls to the top and refreshes through the refresh layout.
        if (isLoad) {
            requestDataListTask();
        } else {
            // 刷新列表
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(0);
                    mRefreshLayout.autoRefresh();
                }
            }, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. Only a RESULT_OK with data replaces the state.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String allList = data.getStringExtra("data");
            String typeList = data.getStringExtra("type");

            //保存选择条件的父参数数据
            List<CarConditionSuperEntity> superList = (List<CarConditionSuperEntity>) JsonUtils.json2Object(allList,
                    new com.google.gson.reflect.TypeToken<List<CarConditionSuperEntity>>() {
                    }.getType());
            // Both lists are filled from the returned JSON by clear and addAll, so the adapter
            // keeps its list objects.
            superDataList.clear();
            superDataList.addAll(superList);

            //保存已选中的条件
            List<CarConditionGroupEntity> typeSet = (List<CarConditionGroupEntity>) JsonUtils.json2Object(typeList,
                    new com.google.gson.reflect.TypeToken<List<CarConditionGroupEntity>>() {
                    }.getType());
            selectedDataList.clear();
            selectedDataList.addAll(typeSet);

            // The result carries no price, so the price filter keeps its current value for this
            // reload.
            refreshData(false);
        }
    }
}
