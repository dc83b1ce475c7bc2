/*
 * Lets the user narrow car series with a price ruler and with condition options grouped in a
 * pinned-header list, and keeps a horizontal row of chosen chips and a live count of matching
 * cars. Condition groups load from the cache first and then from the server. Each child gets its
 * group and child position, so a chip can find the entry it came from. Every change (an option
 * tap, a chip delete, a ruler release or a reset) calls requestCarCountTask, which reads the
 * shared price and selectTypeList. Tapping the count opens the result screen with price and type
 * packed as JSON.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.object.CarCacheHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.car.activity.ChooseCarResultActivity;
import com.cyderix.qctt.ui.car.adapter.ChooseCarConditionAdapter;
import com.cyderix.qctt.ui.car.adapter.ConditionSelectedRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarConditionChildEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionResultEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSelConditionInfo;
import com.cyderix.qctt.ui.car.listener.ChooseCarConditionListener;
import com.cyderix.qctt.ui.car.view.CustomRule;
import com.cyderix.qctt.ui.widget.DirectionItemDecoration;
import com.cyderix.qctt.ui.widget.pinnedheader.PinnedHeaderListView;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择车系 条件筛选 Fragment
 */
public class ChooseCarConditionFragment extends BaseCustomFragment {
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.layout_progress)
    LinearLayout mLayoutProgress;
    @BindView(R.id.selectRecyclerView)
    RecyclerView mSelectRecyclerView;
    @BindView(R.id.listView)
    PinnedHeaderListView mListView;

    private ChooseCarConditionAdapter mAdapter;
    private ConditionSelectedRecyclerAdapter mSelectedAdapter;
    /**
     * Condition groups shown by mAdapter; loads replace its contents rather than the list object,
     * so the adapter keeps the same reference.
     */
    private List<CarConditionGroupEntity> dataList = new ArrayList<>();
    /**
     * Flattened selected type ids from all groups; it is cleared and refilled before each count
     * request, and its toString form becomes the type parameter.
     */
    private final List<String> selectTypeList = new ArrayList<>();
    /**
     * Chips shown above the list; initViewData and setReset put the price chip with positions -1,
     * -1 at index 0, and onScaleEnd renames the entry at index 0.
     */
    private List<CarConditionChildEntity> selectedDataList = new ArrayList<>();
    private TextView mTvExpend;
    private View footView;
    private CustomRule mCustomRule;
    /**
     * Price range sent as "min,max"; 20000000 is the upper value onScaleEnd writes once the ruler
     * passes 100.
     */
    private String price = "0,20000000";
    private String type;//选择的车系条件列表，用逗号分割，例如“1,2,3”

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_condition_selection_car, null);
    }

    @Override
    public void initViewData() {
        // The ruler lives in the list header and the expand toggle in the footer, so both scroll
        // with the conditions.
        View headView = View.inflate(context, R.layout.header_choose_car_codition, null);
        mCustomRule = (CustomRule) headView.findViewById(R.id.customRule);
        footView = View.inflate(context, R.layout.footer_choose_car_codition, null);
        mTvExpend = (TextView) footView.findViewById(R.id.tv_expend);
        mListView.addHeaderView(headView);
        //记录筛选条件，含价格区间和各种车系条件
        //已选择筛选条件列表
        selectedDataList.add(new CarConditionChildEntity(-1, -1, "0～100万+"));
        // Deleting a chip unselects its source child, found by the group and child positions
        // stamped in requestChooseCarConditionTask. The type list is then rebuilt from every
        // group, so the count matches what remains.
        mSelectedAdapter = new ConditionSelectedRecyclerAdapter(context, selectedDataList, new ConditionSelectedRecyclerAdapter.OnConditionDeleteListener() {
            @Override
            public void onDelete(CarConditionChildEntity bean) {
                //删除已选条件
                selectedDataList.remove(bean);
                mSelectedAdapter.notifyDataSetChanged();
                //未选择筛选条件列表中记录该项状态
                CarConditionGroupEntity groupEntity = dataList.get(bean.getGroupPosition());
                CarConditionChildEntity responseBean = groupEntity.getList().get(bean.getChildPosition());
                responseBean.setSelect(false);

                mAdapter.notifyDataSetChanged();
                //重新向服务器获取匹配车系条件数量
                selectTypeList.clear();
                for (CarConditionGroupEntity entity : dataList) {
                    selectTypeList.addAll(entity.getSelectTypeList());
                }
                requestCarCountTask();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mSelectRecyclerView.setLayoutManager(manager);
        // Chips get spacing from a 10dp value passed to DirectionItemDecoration.
        mSelectRecyclerView.addItemDecoration(new DirectionItemDecoration(
                0,
                DisplayUtils.dp2px(10.0F),
                0,
                0));
        mSelectRecyclerView.setAdapter(mSelectedAdapter);

        // The callback reads the child's select flag as it stands: true adds the child to the
        // chips, false removes it. Then, as in onDelete, the type list is rebuilt from every group
        // and the count is requested.
        mAdapter = new ChooseCarConditionAdapter(context, dataList, new ChooseCarConditionListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                //筛选车条件
                CarConditionGroupEntity groupEntity = dataList.get(groupPosition);
                CarConditionChildEntity model = groupEntity.getList().get(childPosition);
                if (model.isSelect()) {
                    //选择状态
                    selectedDataList.add(model);
                } else {
                    //取消选择状态
                    selectedDataList.remove(model);
                }
                mSelectedAdapter.notifyDataSetChanged();
                //向服务器获取匹配车系条件数量
                selectTypeList.clear();
                for (CarConditionGroupEntity entity : dataList) {
                    selectTypeList.addAll(entity.getSelectTypeList());
                }
                requestCarCountTask();
            }
        });
        mListView.setAdapter(mAdapter);
        // Cached groups under key 0, the same key saveConditionData writes, are shown at once; the
        // network request below then replaces them.
        List<CarConditionGroupEntity> entityList = CarCacheHelper.getConditionData(0);
        if (entityList != null && entityList.size() > 0) {
            dataList.clear();
            dataList.addAll(entityList);
            mAdapter.setCount(3);
            // Removing before adding keeps a single footer when both this cache branch and the
            // network callback attach it.
            mListView.removeFooterView(footView);
            mListView.addFooterView(footView);
        }
        requestChooseCarConditionTask();
        // The first count request uses the default price and an empty type list, so no type
        // parameter is sent.
        requestCarCountTask();
    }

    @Override
    protected void setListener() {
        mTvCount.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvExpend.setOnClickListener(this);
        mCustomRule.setListener(new CustomRule.OnScaleListener() {
            @Override
            public void onScaleEnd(float start, float end) {
                // Ruler positions are rounded to whole units; for example, start 12.4 and end 35.6
                // give the chip "12～36万" and the price "12,36".
                int minVal = Math.round(start);
                int maxVal = Math.round(end);

                if (minVal <= 0) {
                    minVal = 0;
                }
                // Past 100 the upper bound opens: end 105 becomes 20000000, the chip reads
                // "12～100万+" and the price becomes "12,20000000".
                if (maxVal > 100) {
                    maxVal = 20000000;
                    // Relies on the price chip still being at index 0 of selectedDataList.
                    CarConditionChildEntity bean = selectedDataList.get(0);
                    bean.setName(minVal + "～100万+");
                } else {
                    CarConditionChildEntity bean = selectedDataList.get(0);
                    bean.setName(minVal + "～" + maxVal + "万");
                }
                price = minVal + "," + maxVal;
                mSelectedAdapter.notifyDataSetChanged();
                requestCarCountTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_count:
                // While the count text is the no-match message there is nothing to open, so the
                // tap only hides the progress.
                if (mTvCount.getText().toString().equals("无符合已选条件的车系")) {
                    mLayoutProgress.setVisibility(View.GONE);
                    break;
                }
                // A visible progress bar means a count request is still running, so taps are
                // ignored until it finishes.
                if (mLayoutProgress.isShown()) {
                    break;
                }
                openChooseCarResultActivity();
                break;
            case R.id.tv_reset:
                setReset();
                break;
            case R.id.tv_expend:
                // The selected state tracks expansion: collapsed uses count 3 with "更多选择" and
                // expanded uses count 0 with "收起". The flag flips after the branch.
                if (mTvExpend.isSelected()) {
                    mAdapter.setCount(3);
                    mTvExpend.setText("更多选择");
                } else {
                    mAdapter.setCount(0);
                    mTvExpend.setText("收起");
                }
                mTvExpend.setSelected(!mTvExpend.isSelected());
                break;
            default:
                break;
        }
    }

    //获取筛选条件列表
    private void requestChooseCarConditionTask() {
        // Sends an empty parameter map; the response is a list of groups, each holding its child
        // options.
        HashMap<String, String> hashMap = new HashMap<>(16);
        CarApi carApi = ApiFactory.create(CarApi.class);
        ApiClient.request(this, carApi.getCarCondition(hashMap), new RxModelSubscriber<List<CarConditionGroupEntity>>() {
            @Override
            protected void onSuccess(List<CarConditionGroupEntity> modelList) {
                if (modelList != null) {
                    // Stamps every child with its indices, so chips built from these children can
                    // find their source after a delete.
                    for (int i = 0; i < modelList.size(); i++) {
                        for (int j = 0; j < modelList.get(i).getList().size(); j++) {
                            CarConditionChildEntity bean = modelList.get(i).getList().get(j);
                            bean.setGroupPosition(i);
                            bean.setChildPosition(j);
                        }
                    }
                    // Saved under key 0, which initViewData reads back the next time the view is
                    // set up.
                    CarCacheHelper.saveConditionData(modelList, 0);
                    // Contents are swapped in place, so mAdapter, which holds dataList, sees the
                    // new groups.
                    dataList.clear();
                    dataList.addAll(modelList);
                    mAdapter.setCount(3);
                    mAdapter.notifyDataSetChanged();
                    mListView.removeFooterView(footView);
                    mListView.addFooterView(footView);
                }
            }

            // A failure leaves whatever cached groups were already loaded.
            @Override
            protected void onFailure(int status, String state) {
            }
        });
    }

    //向服务器获取匹配车系条件数量
    private void requestCarCountTask() {
        // The progress stays visible until a response arrives; onClickEvent uses it to block
        // opening the results.
        mLayoutProgress.setVisibility(View.VISIBLE);
        HashMap<String, String> hashMap = new HashMap<>(16);
        if (selectTypeList.size() > 0) {
            //已选条件列表
            type = selectTypeList.toString().replace(" ", "");
            type = type.substring(1, type.length() - 1);
            hashMap.put("type", type);
        } else {
            // With nothing selected, the type key is left out and type is cleared for the result
            // screen.
            type = "";
        }
        hashMap.put("orderType", "1");
        hashMap.put("page", "1");
        //参数含有空值需要过滤
        hashMap.put("price", price);
        ParameterUtils.filterParameter(hashMap);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarConditionList("NewappCar/getconditionlist", hashMap), new RxModelSubscriber<CarConditionResultEntity<CarModelEntity>>() {
            @Override
            protected void onSuccess(CarConditionResultEntity<CarModelEntity> conditionScreenEntity) {
                // A null entity leaves the progress and text unchanged. An empty count string
                // shows the no-match text that onClickEvent checks for.
                if (conditionScreenEntity != null) {
                    String countStr = conditionScreenEntity.getCount();
                    if (TextUtils.isEmpty(countStr)) {
                        mLayoutProgress.setVisibility(View.GONE);
                        mTvCount.setText("无符合已选条件的车系");
                    } else {
                        mLayoutProgress.setVisibility(View.GONE);
                        mTvCount.setText("共有" + countStr + "款车符合您的要求");
                    }
                }
            }

            @Override
            protected void onFailure(int status, String state) {
                // Any failure hides the progress; only status 401 shows the no-match text.
                mLayoutProgress.setVisibility(View.GONE);
                if (status == 401) {
                    mTvCount.setText("无符合已选条件的车系");
                }
            }
        });
    }

    /**
     * 重置筛选条件
     */
    public void setReset() {
        // Restores the starting state: only the price chip, no type ids, the ruler at 0 and 110
        // (past 100, so the upper bound is open), all groups unselected and the default price. A
        // fresh count is then requested.
        selectedDataList.clear();
        selectTypeList.clear();
        //无限范围时 默认使用0,100万限制
        selectedDataList.add(new CarConditionChildEntity(-1, -1, "0～100万+"));
        mSelectedAdapter.notifyDataSetChanged();
        mCustomRule.setLeftCursorValue(0);
        mCustomRule.setRightCursorValue(110);
        for (CarConditionGroupEntity entity : dataList) {
            entity.clearSelect();
        }
        mAdapter.notifyDataSetChanged();
        price = "0,20000000";
        type = "";
        requestCarCountTask();
    }

    /**
     * Packs the current price and type strings into CarSelConditionInfo and returns its JSON, so
     * the result screen gets the values last sent by requestCarCountTask.
     */
    private String setCarSelConditionInfo() {
        CarSelConditionInfo carSelConditionInfo = new CarSelConditionInfo();
        carSelConditionInfo.price = price;
        carSelConditionInfo.type = type;
        return JsonUtils.object2Json(carSelConditionInfo);
    }

    private void openChooseCarResultActivity() {
        // The result activity receives two extras: type 1 and the JSON content.
        Intent intent = new Intent(context, ChooseCarResultActivity.class);
        String content = setCarSelConditionInfo();
        intent.putExtra("type", 1);
        intent.putExtra("content", content);
        startActivity(intent);
    }
}
