/*
 * Lets the user pick an exterior color, an interior color and a model style for one car, then
 * returns the three ids and the style name to the caller. initViewData reads the preset ids from
 * the intent and starts the network load, whose success callback fills both color pickers and the
 * style list and replays the preset choices through the same click handlers a user would trigger.
 * The handlers share faceColorId, innerColorId and styleId, where "-1" means nothing chosen, and
 * each handler narrows the options of the other pickers. Picker positions are offset by one:
 * position 0 is the "all" entry and position n maps to list index n - 1.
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
import com.cyderix.qctt.ui.car.adapter.CarColorSelectAdapter;
import com.cyderix.qctt.ui.car.adapter.CarColorStyleSelectAdapter;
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
 * 图片页面车型颜色風格選擇
 *
 */
public class CarPictureColorActivity extends BaseCustomActivity {
    /**
     * Bound by ButterKnife, so it is non-null only after binding; the color pickers live in a
     * header view added to this list.
     */
    @BindView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    private TextView mTvModel;
    private ColorSelectView mCsvFace;
    private ColorSelectView mCsvInner;
    @BindView(R.id.emptyView)
    EmptyView mEmptyView;
    private View headerView;
    private CarColorStyleSelectAdapter mAdapter;
    /**
     * Same list instance the adapter was built with, so a reload replaces its contents in place
     * rather than reassigning the field.
     */
    private List<CarStyleListEntity> dataList = new ArrayList<>();
    /**
     * Sent as the "id" parameter of the model-color request.
     */
    private String carId;
    // 模型外觀顏色id
    private String faceColorId = "-1";
    //模型內飾顏色id
    private String innerColorId = "-1";
    //模型風格id
    private String styleId = "-1";
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * Color ids allowed by the chosen style, handed to both pickers; emptied when the style is
     * reset.
     */
    private List<String> colorIds = new ArrayList<>();
    /**
     * Interior-color choice rebuilds this list; it holds the exterior ids the face picker may
     * still offer.
     */
    private List<String> faceCondition = new ArrayList<>();
    /**
     * Exterior-color choice rebuilds this list; it may be replaced by a new list from
     * generateColorList, so clear() acts on whatever list is current.
     */
    private List<String> innerCondition = new ArrayList<>();
    /**
     * Stays null until the first successful load; the click handlers check it before reading the
     * color and style lists.
     */
    private CarModelColorEntity colorEntity;
    private String styleName = "";
    /**
     * 1 hides both color pickers, leaving only the style choice.
     */
    private int isVideoStyle = 0;
    /**
     * 风格线性布局
     */
    private LinearLayout mLayoutModelTitle;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_car_picture_color);
    }


    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Header is inflated without a parent and attached before setAdapter, matching the
        // ListView rule that headers are added before the adapter.
        headerView = View.inflate(context, R.layout.header_model_color, null);
        mCsvFace = headerView.findViewById(R.id.csv_face);
        mTvModel = headerView.findViewById(R.id.tv_model);
        mCsvInner = headerView.findViewById(R.id.csv_inner);
        mLayoutModelTitle = headerView.findViewById(R.id.layout_model_title);
        mExpandableListView.addHeaderView(headerView);
        Intent intent = getIntent();
        if (intent != null) {
            ModelColorExtraEntity modelColorEntity = (ModelColorExtraEntity) intent.getSerializableExtra("model_color");
            // 由之前傳入的車型id
            carId = modelColorEntity.getCarId();
            faceColorId = modelColorEntity.getFaceColorId();
            innerColorId = modelColorEntity.getInnerColorId();
            styleId = modelColorEntity.getStyleId();
            isVideoStyle = modelColorEntity.getIsVideoStyle();
        }
        // An empty or "-1" style id means no style, so the whole-model title starts selected.
        if (TextUtils.isEmpty(styleId) || TextUtils.equals(styleId, "-1")) {
            // 選中模型風格
            mTvModel.setSelected(true);
        }
        //車型風格列表
        mAdapter = new CarColorStyleSelectAdapter(context, dataList);
        mExpandableListView.setAdapter(mAdapter);
        // Runs after the adapter is set because the success callback fills dataList and notifies
        // this adapter.
        getModelColor();
        if (isVideoStyle == 1) {
            //视频风格时不显示外观和内饰颜色选择
            mCsvFace.setVisibility(View.GONE);
            mCsvInner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mTvModel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Picker positions arrive with the "all" entry at 0, which clickFaceColor and
        // clickInnerColor decode.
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
        mAdapter.setOnStyleSelectListener(new CarColorStyleSelectAdapter.OnStyleSelectListener() {
            @Override
            public void onStyleSelect(int groupPosition, int childPosition) {
                clickModelStyle(groupPosition, childPosition);
            }
        });

        // 点击分组时切换展开/收起
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click so the list's own toggle does not run as well;
                // expanding is done without animation.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, false);
                }
                return true;
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so at most one group is open at a time.
                int groupCount = mExpandableListView.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition && mExpandableListView.isGroupExpanded(i)) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新联网
                getModelColor();
            }
        });

    }

    /**
     * 收集包含当前选中外观(或内饰)颜色的所有车型的颜色id
     *
     * @param isFace true 按外观颜色匹配, false 按内饰颜色匹配
     */

    private List<String> generateColorList(boolean isFace) {
        // Appends each matching style's whole id list, so duplicates are kept: with styles [1,2]
        // and [2,3] and faceColorId "2", the result is [1,2,2,3]; no match gives an empty list.
        List<String> entityList = new ArrayList<>();

        // Reads colorEntity, so it depends on a completed load.
        List<CarStyleListEntity> styleList = colorEntity.getStyleList();
        if (styleList == null) return entityList;
        for (int i = 0; i < styleList.size(); i++) {
            List<CarStyleEntity> styleEntityList = styleList.get(i).getValue();
            if (styleEntityList == null) continue;
            for (int j = 0; j < styleEntityList.size(); j++) {
                List<String> stringList = styleEntityList.get(j).getColorIdList();
                if (isFace) {
                    //当选外观时内饰显示外观所有车型颜色
                    if (stringList != null && stringList.contains(faceColorId)) {
                        entityList.addAll(stringList);
                    }
                } else {
                    if (stringList != null && stringList.contains(innerColorId)) {
                        entityList.addAll(stringList);
                    }
                }

            }
        }
        return entityList;
    }


    @Override
    protected void onClickEvent(View v) {
        // The model title resets the style: styleId becomes "-1", so both pickers get
        // setIsChooseStyle(false) and an empty color filter, and the adapter drops its selection.
        switch (v.getId()) {
            case R.id.tv_model:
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
            // Returns the current ids and style name with result code 225; any id still "-1"
            // reports no choice for that part.
            case R.id.tv_confirm:
                Intent intent = new Intent();
                intent.putExtra("model_style_id", styleId);
                intent.putExtra("model_face_color_id", faceColorId);
                intent.putExtra("model_inner_color_id", innerColorId);
                intent.putExtra("style_name", styleName);
                setResult(225, intent);
                finish();
                break;
        }
    }

    /**
     * 獲取模型和顏色
     */
    private void getModelColor() {
        // Each call, including retries from the empty view, sends the same carId.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("id", carId);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarModelColor(params), new RxModelSubscriber<CarModelColorEntity>() {
            @Override
            protected void onSuccess(CarModelColorEntity colorEntity) {
                //当车型颜色数据不为空的时候隐藏空页面
                if (colorEntity != null) {
                    mEmptyView.setVisibility(View.GONE);
                    //车型颜色实体
                    CarPictureColorActivity.this.colorEntity = colorEntity;
                    CarColorList colorList = colorEntity.getColorList();
                    String selectId;
                    if (colorList != null) {
                        //外观颜色
                        List<CarColorInfo> faceColorList = colorList.getFaceColorList();
                        mCsvFace.initData(faceColorList);
                        // Replays the preset exterior color; for list index 2 the handler gets
                        // position 3, which it maps back to index 2.
                        if (!TextUtils.equals(faceColorId, "-1")) {
                            //当车型颜色不为-1时遍历所有外观颜色
                            for (int i = 0; faceColorList != null && i < faceColorList.size(); i++) {
                                selectId = faceColorList.get(i).getColorId();
                                //当选中的外观颜色和和其中一个一样时选中这个position
                                if (TextUtils.equals(faceColorId, selectId)) {
                                    mCsvFace.selectPosition(i);
                                    //手动触发点击
                                    clickFaceColor(i + 1);
                                    break;
                                }
                            }
                        }
                        //内饰颜色
                        List<CarColorInfo> innerColorList = colorList.getInnerColorList();
                        mCsvInner.initData(innerColorList);
                        // Same replay for the preset interior color.
                        if (!TextUtils.equals(innerColorId, "-1")) {
                            for (int i = 0; innerColorList != null && i < innerColorList.size(); i++) {
                                selectId = innerColorList.get(i).getColorId();
                                if (TextUtils.equals(innerColorId, selectId)) {
                                    mCsvInner.selectPosition(i);
                                    clickInnerColor(i + 1);
                                    break;
                                }
                            }
                        }

                    }
                    // 车型风格
                    List<CarStyleListEntity> styleList = colorEntity.getStyleList();
                    // 车型风格数据为空的时候隐藏风格标题控件
                    if (styleList != null && styleList.size() > 0) {
                        // Cleared and refilled in place so the adapter, which shares this list,
                        // sees the new groups.
                        dataList.clear();
                        dataList.addAll(styleList);
                        mAdapter.notifyDataSetChanged();
                        mLayoutModelTitle.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutModelTitle.setVisibility(View.GONE);
                    }
                    // 默认展开第一项
                    mExpandableListView.expandGroup(0);
                    // The break leaves only the inner loop, so scanning continues through later
                    // groups and the last group holding the id ends up selected.
                    if (!TextUtils.equals(styleId, "-1")) {
                        //当车型不为-1时
                        for (int i = 0; i < dataList.size(); i++) {
                            CarStyleListEntity carStyleListEntity = dataList.get(i);
                            if (carStyleListEntity != null && carStyleListEntity.getValue() != null) {
                                for (int j = 0; j < carStyleListEntity.getValue().size(); j++) {
                                    selectId = carStyleListEntity.getValue().get(j).getId();
                                    //当车型id等于选中的车型id时
                                    if (TextUtils.equals(selectId, styleId)) {
                                        mAdapter.selectPosition(i, j);
                                        clickModelStyle(i, j);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // No preset style, so the whole-model title stays selected.
                        mTvModel.setSelected(true);
                    }

                }
            }


            @Override
            protected void onFailure(int code, String msg) {
                mEmptyView.setVisibility(View.VISIBLE);
                EmptyBean emptyBean = new EmptyBean();
                // Code 401 shows the EMPTY state; any other failure code shows ERROR, and tapping
                // the empty view retries.
                if (code == 401) {
                    emptyBean.setStatus(EmptyBean.Status.EMPTY);
                } else {
                    emptyBean.setStatus(EmptyBean.Status.ERROR);
                }
                mEmptyView.showEmptyStatus(emptyBean);
            }
        });

    }

    /**
     * Position 0 selects all exterior colors and lets the interior picker offer every interior id;
     * position n picks face color n - 1 and limits the interior picker to ids of styles containing
     * that color.
     */
    private void clickFaceColor(int position) {
        innerCondition.clear();
        CarColorInfo colorInfo;
        if (position == 0) {
            //外觀颜色选中全部
            faceColorId = "-1";
            if (colorEntity != null) {
                List<CarColorInfo> carInnerList = colorEntity.getColorList().getInnerColorList();
                if (carInnerList != null) {
                    for (int i = 0; i < carInnerList.size(); i++) {
                        colorInfo = carInnerList.get(i);
                        innerCondition.add(colorInfo.getColorId());
                    }
                }

            }
        } else {
            if (colorEntity != null) {
                List<CarColorInfo> carFaceList = colorEntity.getColorList().getFaceColorList();
                if (carFaceList != null) {
                    faceColorId = carFaceList.get(position - 1).getColorId();
                }
            }
            innerCondition = generateColorList(true);
        }
        // The adapter and interior picker are updated after either branch; setIsChooseEitherColor
        // is true only when a concrete face color is set.
        mAdapter.setFaceColorId(faceColorId);
        mCsvInner.setIsChooseEitherColor(!TextUtils.equals("-1", faceColorId));
        mCsvInner.setConditionList(innerCondition);

    }

    /**
     * Mirror of clickFaceColor with the roles swapped: position 0 offers every exterior id,
     * position n picks interior color n - 1 and limits the face picker through
     * generateColorList(false).
     */
    private void clickInnerColor(int position) {
        faceCondition.clear();
        CarColorInfo carInfo;
        if (position == 0) {
            //內飾是選中全部
            innerColorId = "-1";
            if (colorEntity != null) {
                List<CarColorInfo> carFaceList = colorEntity.getColorList().getFaceColorList();
                for (int i = 0; carFaceList != null && i < carFaceList.size(); i++) {
                    carInfo = carFaceList.get(i);
                    faceCondition.add(carInfo.getColorId());
                }
            }

        } else {
            if (colorEntity != null) {
                List<CarColorInfo> carInnerList = colorEntity.getColorList().getInnerColorList();
                if (carInnerList != null) {
                    innerColorId = carInnerList.get(position - 1).getColorId();
                }
            }
            faceCondition = generateColorList(false);
        }
        // Pushes the interior id to the adapter and tells the face picker whether a concrete
        // interior color is chosen.
        mAdapter.setInnerColorId(innerColorId);
        mCsvFace.setIsChooseEitherColor(!TextUtils.equals("-1", innerColorId));
        mCsvFace.setConditionList(faceCondition);
    }

    /**
     * Positions are the adapter's group and child indexes, which match colorEntity's style list
     * because dataList was filled from it.
     */
    private void clickModelStyle(int groupPosition, int childPosition) {
        if (colorEntity != null) {
            List<CarStyleListEntity> styleList = colorEntity.getStyleList();
            if (styleList != null) {
                List<CarStyleEntity> styleEntityList = styleList.get(groupPosition).getValue();
                if (styleEntityList != null) {
                    //当选中车型的id
                    styleId = styleEntityList.get(childPosition).getId();
                    styleName = styleEntityList.get(childPosition).getName();
                    colorIds.clear();
                    List<String> colorIdList = styleEntityList.get(childPosition).getColorIdList();
                    if (colorIdList != null && colorIdList.size() > 0) {
                        colorIds.addAll(styleEntityList.get(childPosition).getColorIdList());
                    }
                    //当车型id为-1的时候说明没有点击任何车型则不支持选择颜色
                    mCsvFace.setIsChooseStyle(!TextUtils.equals("-1", styleId));
                    mCsvFace.setColorIdList(colorIds);
                    mCsvInner.setIsChooseStyle(!TextUtils.equals("-1", styleId));
                    mCsvInner.setColorIdList(colorIds);
                }

            }
        }
        // Runs even when nothing loaded, so the whole-model title is deselected whenever a style
        // is clicked.
        mTvModel.setSelected(false);
    }

}
