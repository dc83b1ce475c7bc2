/*
 * Screen for picking more car filter conditions. It receives the condition tree as JSON in "data",
 * the current selections in "type" and a price string, all from the starting intent. The left list
 * shows one row per top-level entry, and tapping it scrolls the right list to the same index.
 * Scrolling the right list moves the highlight on the left. Each change on the right updates
 * selectedDataList and then asks the server for a new match count. Tapping the count returns both
 * lists as JSON with RESULT_OK, unless no car series match or a count request is still running.
 */
package com.cyderix.qctt.ui.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarConditionLeftAdapter;
import com.cyderix.qctt.ui.car.adapter.CarConditionRightSuperAdapter;
import com.cyderix.qctt.ui.car.entity.CarConditionChildEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionResultEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionRootEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionSuperEntity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.view.CarLevelSelectView;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:更多选车
 */
public class SelectCarMoreActivity extends BaseCustomActivity {
    @BindView(R.id.leftListView)
    ListView mLeftListView;
    @BindView(R.id.rightListView)
    ListView mRightListView;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.layout_progress)
    LinearLayout mLayoutProgress;

    private CarConditionLeftAdapter leftAdapter;
    private CarConditionRightSuperAdapter rightAdapter;

    /**
     * Shared by both adapters. Each entry's select flag marks the highlighted left row, and the
     * right list uses the same index for the same entry.
     */
    private List<CarConditionSuperEntity> superDataList;
    /**
     * The empty list set here is replaced by whatever the "type" extra parses to in initViewData.
     */
    private List<CarConditionGroupEntity> selectedDataList = new ArrayList<>();
    /**
     * Rebuilt from the condition tree on every count request and sent as the "type" parameter.
     */
    private List<String> selectTypeList = new ArrayList<>();
    /**
     * Taken unchanged from the intent and sent with every count request.
     */
    private String price;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_select_higher_more);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("更多选车");

        Intent intent = getIntent();
        String result = intent.getStringExtra("data");
        String type = intent.getStringExtra("type");
        price = intent.getStringExtra("price");

        superDataList = JsonUtils.json2Object(result, new TypeToken<List<CarConditionSuperEntity>>() {
        }.getType());
        selectedDataList = JsonUtils.json2Object(type, new TypeToken<List<CarConditionGroupEntity>>() {
        }.getType());

        // Clears every flag and then selects entry 0, so exactly one left row starts highlighted;
        // an empty or missing list skips this.
        if (superDataList != null && superDataList.size() > 0) {
            for (int i = 0; i < superDataList.size(); i++) {
                superDataList.get(i).setSelect(false);
            }

            superDataList.get(0).setSelect(true);
        }

        //左边数据
        leftAdapter = new CarConditionLeftAdapter(context, superDataList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The left position is used directly as the right list position, which relies on
                // both lists having one row per entry at the same index.
                mRightListView.setSelection(position);
            }
        });
        mLeftListView.setAdapter(leftAdapter);

        //右边数据
        rightAdapter = new CarConditionRightSuperAdapter(context, superDataList, new CarLevelSelectView.OnConditionChangeListener() {
            @Override
            public void onChange(CarConditionGroupEntity model) {
                // The selection list is updated before the count request is sent.
                changeSelectData(model);
                requestCarCountTask();
            }
        });
        mRightListView.setAdapter(rightAdapter);

        // Initial count for the selections passed in.
        requestCarCountTask();
    }

    /**
     * Starts at 0, matching the entry highlighted in initViewData, so the first scroll callback at
     * position 0 changes nothing.
     */
    int lastVisibleItem;

    @Override
    protected void setListener() {
        mTvCount.setOnClickListener(this);

        mRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (lastVisibleItem != firstVisibleItem) {
                    LogUtils.d(TAG, firstVisibleItem + "");
                }
                // Only when the top row changes: with lastVisibleItem 0 and firstVisibleItem 2,
                // every flag is cleared, entry 2 is selected and the left list is redrawn.
                if (lastVisibleItem != firstVisibleItem) {
                    for (int i = 0; i < superDataList.size(); i++) {
                        superDataList.get(i).setSelect(false);
                    }
                    superDataList.get(firstVisibleItem).setSelect(true);
                    leftAdapter.notifyDataSetChanged();
                }
                lastVisibleItem = firstVisibleItem;
                LogUtils.d(TAG, firstVisibleItem + "");
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_count:
                // With the no-match text showing, a tap only hides the progress layout and returns
                // nothing.
                if (TextUtils.equals(mTvCount.getText().toString(), "无符合已选条件的车系")) {
                    mLayoutProgress.setVisibility(View.GONE);
                } else {
                    // A visible progress layout means a count request is still open, so the tap is
                    // ignored.
                    if (mLayoutProgress.isShown()) {
                        return;
                    }

                    Intent intent = new Intent();
                    // The caller gets back the whole tree with its current flags, plus the
                    // selection list, under the same keys it sent.
                    intent.putExtra("data", JsonUtils.object2Json(superDataList));
                    intent.putExtra("type", JsonUtils.object2Json(selectedDataList));
                    setResult(Activity.RESULT_OK, intent);
                    onBackPressed();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 请求车系个数的请求
     */
    private void requestCarCountTask() {
        // Only a successful non-null response or a failure hides this again. Until then, taps on
        // tv_count return early.
        mLayoutProgress.setVisibility(View.VISIBLE);

        selectTypeList.clear();
        // Collects the selected type values from every root of every top-level entry.
        for (int i = 0; i < superDataList.size(); i++) {
            CarConditionSuperEntity superItemEntity = superDataList.get(i);
            List<CarConditionRootEntity> rootDataList = superItemEntity.getList();
            for (CarConditionRootEntity rootEntity : rootDataList) {
                selectTypeList.addAll(rootEntity.getSelectTypeList());
            }
        }

        Map<String, String> param = new HashMap<>(16);
        if (selectTypeList.size() > 0) {
            // List text form is trimmed to a comma list: ["1","5"] prints as "[1, 5]", spaces are
            // removed to give "[1,5]", and the brackets are cut off to give "1,5". An empty list
            // sends no "type" parameter.
            String selStr = selectTypeList.toString().replace(" ", "");
            param.put("type", selStr.substring(1, selStr.length() - 1));
        }

        // Fixed first-page, order-type-1 query; only the count is read from the result.
        param.put("orderType", "1");
        param.put("page", "1");
        param.put("price", price);
        ParameterUtils.filterParameter(param);

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarConditionResult(param), new RxModelSubscriber<CarConditionResultEntity<CarModelEntity>>() {
            @Override
            protected void onSuccess(CarConditionResultEntity<CarModelEntity> obj) {
                if (obj != null) {
                    String count = obj.getCount();
                    // A non-empty count gives "共有N个车系"; an empty one gives the no-match text,
                    // which turns the next count tap into a plain dismiss.
                    if (!TextUtils.isEmpty(count)) {
                        mLayoutProgress.setVisibility(View.GONE);
                        mTvCount.setText("共有" + count + "个车系");
                    } else {
                        mLayoutProgress.setVisibility(View.GONE);
                        mTvCount.setText("无符合已选条件的车系");
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mLayoutProgress.setVisibility(View.GONE);
                // Only code 401 switches to the no-match text; other failure codes keep the
                // previous count text.
                if (code == 401) {
                    mTvCount.setText("无符合已选条件的车系");
                }
            }
        });

    }

    /**
     * 修改已选的数据
     */
    private void changeSelectData(CarConditionGroupEntity model) {
        // Selected items are added through addSelectModel. Deselected items either rebuild their
        // whole group or are removed on their own.
        if (model.isSelect()) {
            //选中、添加
            addSelectModel(selectedDataList, model);
        } else {
            //取消
            if (StringUtils.constant("轿车SUV", model.getGroupName().toUpperCase())) {
                //移除同组下所有数据
                for (Iterator<CarConditionGroupEntity> iterator = selectedDataList.iterator(); iterator.hasNext(); ) {
                    CarConditionGroupEntity temp = iterator.next();
                    if (TextUtils.equals(model.getGroupName(), temp.getGroupName())) {
                        iterator.remove();
                    }
                }

                // Looks only in entry 0 for the root named "级别", then in that root for the group
                // whose name equals the deselected item's group name.
                CarConditionSuperEntity superEntity = superDataList.get(0);
                List<CarConditionRootEntity> rootDataList = superEntity.getList();
                for (int i = 0; i < rootDataList.size(); i++) {
                    if (TextUtils.equals("级别", rootDataList.get(i).getName())) {
                        List<CarConditionGroupEntity> groupDataList = rootDataList.get(i).getList();
                        for (int j = 0; j < groupDataList.size(); j++) {
                            if (TextUtils.equals(model.getGroupName(), groupDataList.get(j).getName())) {
                                List<CarConditionChildEntity> childDataList = groupDataList.get(j).getList();
                                for (int k = 0; k < childDataList.size(); k++) {
                                    CarConditionChildEntity childModel = childDataList.get(k);
                                    if (childModel.isSelect()) {
                                        // Each child still flagged as selected goes back to the
                                        // front, so the group's list again matches the flags in
                                        // the tree.
                                        selectedDataList.add(0, childModel);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Removes the first entry that equals the model, so it depends on how
                // CarConditionGroupEntity defines equality.
                selectedDataList.remove(model);
            }
        }
    }

    /**
     * 添加选中数据
     */
    synchronized private void addSelectModel(List<CarConditionGroupEntity> dataList, CarConditionGroupEntity entity) {
        //选择了全部,移除同类型的子数据
        if (StringUtils.constant("轿车SUV", entity.getGroupName().toUpperCase()) && TextUtils.equals("全部", entity.getName())) {
            // Picking "全部" in such a group first removes every earlier selection of that group, so
            // "全部" ends up alone in it.
            for (Iterator<CarConditionGroupEntity> iterator = dataList.iterator(); iterator.hasNext(); ) {
                CarConditionGroupEntity model = iterator.next();
                if (TextUtils.equals(entity.getGroupName(), model.getGroupName())) {
                    iterator.remove();
                }
            }
        }

        // Every new selection goes to the front, so the list runs from newest to oldest.
        dataList.add(0, entity);
    }

}
