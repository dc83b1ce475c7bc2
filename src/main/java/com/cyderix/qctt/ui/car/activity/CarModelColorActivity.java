/*
 * Lets the user pick a style plus an exterior and an interior color for one car, then returns the
 * choice to the caller. The intent's ModelColorExtraEntity gives the car id and any preselected
 * ids. getModelColor fetches the colors and styles, fills two ColorSelectView rows in a list
 * header and the grouped style list, and replays the preselection through the same handlers a user
 * click triggers. Choosing one color narrows the other row to colors that share a style's color
 * list with it. Choosing a style hands that style's color ids to both rows. The string "-1" marks
 * any id as not chosen.
 */
package com.cyderix.qctt.ui.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.car.adapter.CarStyleSelectAdapter;
import com.cyderix.qctt.ui.car.adapter.CarColorSelectAdapter;
import com.cyderix.qctt.ui.car.entity.CarColorInfo;
import com.cyderix.qctt.ui.car.entity.CarColorList;
import com.cyderix.qctt.ui.car.entity.CarModelColorEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListEntity;
import com.cyderix.qctt.ui.car.entity.ModelColorExtraEntity;
import com.cyderix.qctt.ui.car.view.ColorSelectView;
import com.cyderix.qctt.ui.widget.refresh.EmptyView;
import com.cyderix.qctt.ui.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车颜色选择
 */

public class CarModelColorActivity extends BaseCustomActivity {
    @BindView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;

    /**
     * Exterior and interior color rows from the header; their handlers read position 0 as no color
     * and position p as list entry p - 1.
     */
    private ColorSelectView mCsvFace;
    private ColorSelectView mCsvInner;
    private TextView mTvModel;
    private LinearLayout mLayoutModelTitle;
    /**
     * Backing list shared with mAdapter; getModelColor refills it in place, so the adapter keeps
     * the same list object.
     */
    private List<CarStyleListEntity> dataList = new ArrayList<>();
    private CarStyleSelectAdapter mAdapter;
    /**
     * 表头view
     */
    private View headerView;

    /**
     * 外观颜色id
     */
    private String faceColorId = "-1";
    /**
     * 内饰颜色id
     */
    private String innerColorId = "-1";
    /**
     * 车型id
     */
    private String styleId = "-1";

    /**
     * 记录当前选择车型已配置颜色
     */
    private List<String> colorIds = new ArrayList<>();

    /**
     * 保存颜色数据
     */
    private CarModelColorEntity colorEntity;

    /**
     * Car whose colors and styles are fetched; sent as the "id" request parameter.
     */
    private String carId;

    /**
     * 根据车型筛选，显示符合车型的颜色（外观，内饰颜色）
     */
    private List<String> faceCondition = new ArrayList<>();
    /**
     * 根据车型筛选，显示符合车型的颜色（外观，内饰颜色）
     */
    private List<String> innerCondition = new ArrayList<>();

    /**
     * Name of the last clicked style. It is empty while no style is chosen.
     */
    private String styleName = "";


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_model_color);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        headerView = View.inflate(context, R.layout.header_model_color, null);
        mCsvFace = headerView.findViewById(R.id.csv_face); // 外观选项
        mTvModel = headerView.findViewById(R.id.tv_model); // 车型
        mCsvInner = headerView.findViewById(R.id.csv_inner); // 内饰
        mLayoutModelTitle = headerView.findViewById(R.id.layout_model_title);
        mExpandableListView.addHeaderView(headerView);

        Intent intent = getIntent();
        if (intent != null) {
            // Copies the preselected car, colors and style; getModelColor later uses them to
            // restore the selection on screen.
            ModelColorExtraEntity extraEntity = (ModelColorExtraEntity) intent.getSerializableExtra("model_color");
            carId = extraEntity.getCarId();
            faceColorId = extraEntity.getFaceColorId();
            innerColorId = extraEntity.getInnerColorId();
            styleId = extraEntity.getStyleId();
        }
        // With no preselected style, the model entry starts out selected.
        if (TextUtils.isEmpty(styleId) || TextUtils.equals("-1", styleId)) {
            mTvModel.setSelected(true);
        }
        mAdapter = new CarStyleSelectAdapter(context, dataList);
        mExpandableListView.setAdapter(mAdapter);
        getModelColor();
    }

    @Override
    protected void setListener() {
        mTvModel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mCsvFace.setOnColorSelectListener(new CarColorSelectAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelect(int position) {
                clickFaceColor(position);
            }
        });
        mCsvInner.setOnColorSelectListener(new CarColorSelectAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelect(int position) {
                clickInnerColor(position);
            }
        });
        mAdapter.setOnStyleSelectListener(new CarStyleSelectAdapter.OnStyleSelectListener() {
            @Override
            public void onStyleSelect(int groupPosition, int childPosition) {
                clickModelStyle(groupPosition, childPosition);
            }
        });

        // Toggles the group by hand and returns true so the default toggle does not also run;
        // groups expand without animation.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });

        // Collapses every other expanded group, so at most one group is open at a time.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = mExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (i != groupPosition) {
                        //如果该group关闭了，就不执行关闭操作了
                        if (mExpandableListView.isGroupExpanded(i)) {
                            mExpandableListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModelColor();
            }
        });
    }

    /**
     * Gathers the full color id lists of every style whose list contains the chosen face (or
     * inner) color. Example: styles [f1,i1] and [f1,i2] with face f1 give [f1,i1,f1,i2], so inner
     * i1 and i2 stay allowed. Duplicates are kept. Requires colorEntity to be non-null.
     */
    private List<String> generateColorList(boolean isFaceColor) {
        List<String> list = new ArrayList<>();
        List<CarStyleListEntity> group = colorEntity.getStyleList();
        // Only styles whose color list holds the chosen id contribute; if none match, the result
        // is empty.
        for (int i = 0; group != null && i < group.size(); i++) {//遍历分类集合
            List<CarStyleEntity> child = group.get(i).getValue();
            if (child != null) {
                for (int j = 0; j < child.size(); j++) {//遍历子目录集合
                    List<String> colorIdList = child.get(j).getColorIdList();
                    if (isFaceColor) {
                        if (colorIdList != null && colorIdList.contains(faceColorId)) {
                            list.addAll(colorIdList);
                        }
                    } else {
                        if (colorIdList != null && colorIdList.contains(innerColorId)) {
                            list.addAll(colorIdList);
                        }
                    }
                }
            }

        }
        return list;
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Returns the current style, both color ids and the style name; any id still "-1"
                // was not chosen, and styleName is empty when no style is chosen.
                Intent intent = new Intent();
                intent.putExtra("model_style_id", styleId);
                intent.putExtra("model_face_color_id", faceColorId);
                intent.putExtra("model_inner_color_id", innerColorId);
                intent.putExtra("style_name", styleName);
                // Callers see this result under code 0xE1 rather than RESULT_OK.
                setResult(0xE1, intent);
                finish();
                break;
            case R.id.tv_model:
                // Clears only the style: both color rows get an empty style color list and the
                // adapter drops its highlight, while chosen colors stay set.
                styleId = "-1";
                styleName = "";
                mTvModel.setSelected(true);
                colorIds.clear();
                mCsvFace.setIsChooseStyle(!TextUtils.equals("-1", styleId));
                mCsvFace.setColorIdList(colorIds);
                mCsvInner.setIsChooseStyle(!TextUtils.equals("-1", styleId));
                mCsvInner.setColorIdList(colorIds);
                mAdapter.clearSelectedState();
                break;
        }
    }

    /**
     * Fetches colors and styles for carId; it runs on start and again when the empty view is
     * tapped.
     */
    private void getModelColor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", carId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelColor(params), new RxModelSubscriber<CarModelColorEntity>() {
            @Override
            protected void onSuccess(CarModelColorEntity bean) {
                if (bean != null) {
                    mEmptyView.setVisibility(View.GONE);
                    colorEntity = bean;
                    CarColorList colorList = bean.getColorList();
                    if (colorList != null) {
                        List<CarColorInfo> faceColorEntities = colorList.getFaceColorList();
                        mCsvFace.initData(faceColorEntities);
                        // Replays a preselected exterior color. The row highlights index i, while
                        // clickFaceColor takes i + 1 because its position 0 means no color. For a
                        // list [A, B] with faceColorId matching B, the row shows index 1 and
                        // clickFaceColor(2) reads faceColors.get(1).
                        if (!TextUtils.equals(faceColorId, "-1")) {
                            for (int i = 0; faceColorEntities != null && i < faceColorEntities.size(); i++) {
                                if (TextUtils.equals(faceColorId, faceColorEntities.get(i).getColorId())) {
                                    mCsvFace.selectPosition(i);
                                    clickFaceColor(i + 1);
                                    break;
                                }
                            }
                        }
                        List<CarColorInfo> innerColorEntities = colorList.getInnerColorList();
                        mCsvInner.initData(innerColorEntities);
                        // Same replay for the interior row, with the same one-position offset.
                        if (!TextUtils.equals(innerColorId, "-1")) {
                            for (int i = 0; innerColorEntities != null && i < innerColorEntities.size(); i++) {
                                if (TextUtils.equals(innerColorId, innerColorEntities.get(i).getColorId())) {
                                    mCsvInner.selectPosition(i);
                                    clickInnerColor(i + 1);
                                    break;
                                }
                            }
                        }

                    }
                    List<CarStyleListEntity> carStyleEntities = bean.getStyleList();
                    // dataList is replaced only when the response has styles; an empty style list
                    // hides the style title and leaves dataList unchanged.
                    if (carStyleEntities != null && carStyleEntities.size() > 0) {
                        dataList.clear();
                        dataList.addAll(carStyleEntities);
                        mAdapter.notifyDataSetChanged();
                        mLayoutModelTitle.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutModelTitle.setVisibility(View.GONE);
                    }

                    mExpandableListView.expandGroup(0);// 展开第一组

                    // Restores a preselected style by matching its id within the groups,
                    // highlighting it in the adapter and running clickModelStyle so both color
                    // rows get its color ids.
                    if (!TextUtils.equals(styleId, "-1")) {
                        for (int i = 0; i < dataList.size(); i++) {
                            CarStyleListEntity entity = dataList.get(i);
                            if (entity != null && entity.getValue() != null) {
                                for (int j = 0; j < entity.getValue().size(); j++) {
                                    if (TextUtils.equals(entity.getValue().get(j).getId(), styleId)) {
                                        mAdapter.selectPosition(i, j);
                                        clickModelStyle(i, j);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        mTvModel.setSelected(true);
                    }
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                mEmptyView.setVisibility(View.VISIBLE);
                EmptyBean emptyBean = new EmptyBean();
                // Code 401 shows the empty state and any other code the error state; tapping the
                // view calls getModelColor again.
                if (code == 401) { //数据为空
                    emptyBean.setStatus(EmptyBean.Status.EMPTY);
                } else {
                    emptyBean.setStatus(EmptyBean.Status.ERROR);
                }
                mEmptyView.showEmptyStatus(emptyBean);
            }
        });
    }

    /**
     * 点击外观颜色
     */
    private void clickFaceColor(int position) {
        // Cleared first because position 0 refills this list in place. Any other position p
        // selects exterior color p - 1 and replaces the list with generateColorList(true), the
        // colors of styles that contain that exterior color.
        innerCondition.clear();
        if (position == 0) {
            faceColorId = "-1";
            if (colorEntity != null) {
                List<CarColorInfo> innerColors = colorEntity.getColorList().getInnerColorList();
                if (innerColors != null) {
                    for (int i = 0; i < innerColors.size(); i++) {
                        innerCondition.add(innerColors.get(i).getColorId());
                    }
                }

            }
        } else {
            if (colorEntity != null) {
                List<CarColorInfo> faceColors = colorEntity.getColorList().getFaceColorList();
                if (faceColors != null) {
                    faceColorId = faceColors.get(position - 1).getColorId();
                }
            }
            innerCondition = generateColorList(true);
        }

        // The style adapter gets the new exterior id, and the interior row learns whether one is
        // set and which ids are allowed.
        mAdapter.setFaceColorId(faceColorId);
        mCsvInner.setIsChooseEitherColor(!TextUtils.equals("-1", faceColorId));
        mCsvInner.setConditionList(innerCondition);
    }

    /**
     * 点击内饰颜色
     */
    private void clickInnerColor(int position) {
        // Mirrors clickFaceColor for the interior row. Position 0 sets innerColorId to "-1" and
        // allows every exterior color. Position p picks interior color p - 1 and limits the
        // exterior row to the colors of styles containing it.
        faceCondition.clear();
        if (position == 0) {
            innerColorId = "-1";
            if (colorEntity != null) {
                List<CarColorInfo> faceColors = colorEntity.getColorList().getFaceColorList();
                for (int i = 0; faceColors != null && i < faceColors.size(); i++) {
                    faceCondition.add(faceColors.get(i).getColorId());
                }
            }
        } else {
            if (colorEntity != null) {
                List<CarColorInfo> innerColors = colorEntity.getColorList().getInnerColorList();
                if (innerColors != null) {
                    innerColorId = innerColors.get(position - 1).getColorId();
                }
            }
            faceCondition = generateColorList(false);
        }
        mAdapter.setInnerColorId(innerColorId);
        mCsvFace.setIsChooseEitherColor(!TextUtils.equals("-1", innerColorId));
        mCsvFace.setConditionList(faceCondition);
    }

    /**
     * 点击车型
     */
    private void clickModelStyle(int groupPosition, int childPosition) {
        // Takes the clicked style's id, name and color ids. Both color rows get the same id list,
        // which holds exterior and interior ids together.
        if (colorEntity != null) {
            List<CarStyleListEntity> styleList = colorEntity.getStyleList();
            if (styleList != null) {
                List<CarStyleEntity> carStyleEntities = styleList.get(groupPosition).getValue();
                if (carStyleEntities != null) {
                    styleId = carStyleEntities.get(childPosition).getId();
                    styleName = carStyleEntities.get(childPosition).getName();
                    // colorIds is emptied and refilled in place, then handed to both rows again.
                    colorIds.clear();
                    List<String> colorIdList = carStyleEntities.get(childPosition).getColorIdList();
                    if (colorIdList != null && colorIdList.size() > 0) {
                        colorIds.addAll(carStyleEntities.get(childPosition).getColorIdList());
                    }
                    mCsvFace.setIsChooseStyle(!TextUtils.equals("-1", styleId));
                    mCsvFace.setColorIdList(colorIds);
                    mCsvInner.setIsChooseStyle(!TextUtils.equals("-1", styleId));
                    mCsvInner.setColorIdList(colorIds);
                }
            }
        }

        // Every call takes the highlight off the model entry, even when colorEntity is null and no
        // style was taken.
        mTvModel.setSelected(false);
    }
}
