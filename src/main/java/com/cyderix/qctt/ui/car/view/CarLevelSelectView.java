/*
 * Shows a car-level filter as three stacked grids. The first subIndex groups of the chosen root
 * entry go in the top grid, the rest go in the bottom grid, and the middle grid lists the children
 * of whichever top group is open. Selection and open state live on the group and child entities
 * themselves, so the click handlers share it by changing those objects and then refreshing the top
 * adapter. initData builds both adapters, and showMiddleLevel builds a new middle adapter each
 * time a group opens; selection toggles are reported through OnConditionChangeListener.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.adapter.ConditionLevelGridAdapter;
import com.cyderix.qctt.ui.car.adapter.ConditionLevelGridChildAdapter;
import com.cyderix.qctt.ui.car.entity.CarConditionChildEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.car.entity.CarConditionRootEntity;

import java.util.ArrayList;
import java.util.List;

public class CarLevelSelectView extends FrameLayout {
    private Context context;
    private GridView gridViewTop;
    private GridView gridViewMiddle;
    private GridView gridViewBottom;
    private ConditionLevelGridAdapter adapterTop = null;
    /**
     * Number of groups placed in the top grid; the rest go to the bottom grid. Starts at 4 and
     * becomes 3 when initData switches the grids to three columns.
     */
    private int subIndex = 4;
    private OnConditionChangeListener listener;
    /**
     * Groups of the chosen root entry; topLevelList and bottomLevelList in initData are subList
     * views over this list.
     */
    private List<CarConditionGroupEntity> levelTypeList;

    public CarLevelSelectView(Context context) {
        super(context);
        init(context);
    }

    public CarLevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarLevelSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_car_condition_level, this);
        gridViewTop = findViewById(R.id.gridViewTop);
        gridViewMiddle = findViewById(R.id.gridViewMiddle);
        gridViewBottom = findViewById(R.id.gridViewBottom);
    }

    /**
     * Any non-zero defaultLayoutPosition switches all three grids to three columns and sets
     * subIndex to 3, while zero keeps the layout's columns and subIndex 4. A null list only stores
     * the listener and leaves the grids without adapters.
     */
    public void initData(List<CarConditionRootEntity> list, final OnConditionChangeListener listener, int defaultLayoutPosition) {
        if (defaultLayoutPosition != 0) {
            gridViewTop.setNumColumns(3);
            gridViewMiddle.setNumColumns(3);
            gridViewBottom.setNumColumns(3);
            subIndex = 3;
        }

        this.listener = listener;
        if (list == null) {
            return;
        }
        // If no root entry carries the label, levelIndex stays 0 and the first entry is used; an
        // empty list makes list.get(0) throw.
        int levelIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getName(), "级别")) {
                levelIndex = i;
                break;
            }
        }

        levelTypeList = list.get(levelIndex).getList();
        // Needs levelTypeList to hold at least subIndex groups, else subList throws
        // IndexOutOfBoundsException. Example: 10 groups with subIndex 4 give top indices 0–3 and
        // bottom indices 4–9.
        final List<CarConditionGroupEntity> topLevelList = levelTypeList.subList(0, subIndex);
        final List<CarConditionGroupEntity> bottomLevelList = levelTypeList.subList(subIndex, levelTypeList.size());

        // There is no break, so if several top groups arrive open the last one wins: open flags at
        // 0 and 2 give selectIndex 2, and that group's children fill the middle grid.
        int selectIndex = -1;
        for (int i = 0; i < topLevelList.size(); i++) {
            if (topLevelList.get(i).isOpen()) {
                selectIndex = i;
            }
        }
        if (selectIndex >= 0) {
            gridViewMiddle.setVisibility(VISIBLE);
            List<CarConditionChildEntity> middleList = topLevelList.get(selectIndex).getList();
            showMiddleLevel(gridViewMiddle, middleList, topLevelList, bottomLevelList);
        }

        // A group with children acts as a fold: tapping it closes it if open, or else closes every
        // other group and shows its children. A group without children toggles its own selection,
        // closes the others, hides the middle grid and reports the change.
        adapterTop = new ConditionLevelGridAdapter(context, topLevelList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarConditionGroupEntity entity = topLevelList.get(position);
                if (entity.getList() != null && entity.getList().size() > 0) {
                    if (entity.isOpen()) {
                        entity.setOpen(false);
                        gridViewMiddle.setVisibility(GONE);
                    } else {
                        for (int i = 0; i < topLevelList.size(); i++) {
                            if (i != position) {
                                topLevelList.get(i).setOpen(false);
                            }
                        }
                        entity.setOpen(true);
                        List<CarConditionChildEntity> middleList = entity.getList();
                        showMiddleLevel(gridViewMiddle, middleList, topLevelList, bottomLevelList);
                    }
                } else {
                    CarConditionGroupEntity entity1 = topLevelList.get(position);
                    entity1.setSelect(!entity1.isSelect());
                    // 关闭子项
                    for (int i = 0; i < topLevelList.size(); i++) {
                        if (i != position) {
                            topLevelList.get(i).setOpen(false);
                        }
                    }
                    gridViewMiddle.setVisibility(GONE);
                    if (listener != null) {
                        listener.onChange(entity1);
                    }
                }
            }
        });
        gridViewTop.setAdapter(adapterTop);

        // A tap on a bottom group toggles that group and closes all top groups. It then refreshes
        // the top grid so the open state redraws, hides the middle grid and reports the change.
        ConditionLevelGridAdapter adapterBottom = new ConditionLevelGridAdapter(context, bottomLevelList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarConditionGroupEntity entity = bottomLevelList.get(position);
                entity.setSelect(!entity.isSelect());
                // 关闭子项
                for (int i = 0; i < topLevelList.size(); i++) {
                    topLevelList.get(i).setOpen(false);
                }
                adapterTop.notifyDataSetChanged();
                gridViewMiddle.setVisibility(GONE);
                if (listener != null) {
                    listener.onChange(entity);
                }
            }
        });
        gridViewBottom.setAdapter(adapterBottom);
    }

    /**
     * Puts a new adapter over middleList into the middle grid and makes the grid visible. Child 0
     * acts as an all toggle for the rest. After any tap, each top group with children is marked
     * selected when its getSelectTypeList is non-empty; then the change is reported and the top
     * grid refreshed.
     */
    private void showMiddleLevel(GridView gridView, final List<CarConditionChildEntity> middleList, final List<CarConditionGroupEntity> topLevelList, final List<CarConditionGroupEntity> bottomLevelList) {
        ConditionLevelGridChildAdapter adapterMiddle = new ConditionLevelGridChildAdapter(context, middleList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarConditionChildEntity entity = middleList.get(position);
                // Tapping child 0 sets every child, itself included, to the opposite of child 0's
                // current state.
                if (position == 0) {
                    if (!entity.isSelect()) {
                        for (int i = 0; i < middleList.size(); i++) {
                            middleList.get(i).setSelect(true);
                        }
                    } else {
                        for (int i = 0; i < middleList.size(); i++) {
                            middleList.get(i).setSelect(false);
                        }
                    }
                } else {
                    entity.setSelect(!entity.isSelect());
                    List<CarConditionChildEntity> selectedList = new ArrayList<>();
                    for (int i = 1; i < middleList.size(); i++) {
                        if (middleList.get(i).isSelect()) {
                            selectedList.add(middleList.get(i));
                        }
                    }
                    // Child 0 follows the others. Example: with 4 children (0 plus 3), ticking 1,
                    // 2 and 3 gives a selectedList size of 3, which is >= 3, so child 0 turns on;
                    // unticking any one drops the size to 2 and turns child 0 off.
                    if (selectedList.size() >= middleList.size() - 1) {
                        middleList.get(0).setSelect(true);
                    } else {
                        middleList.get(0).setSelect(false);
                    }
                }

                for (int i = 0; i < topLevelList.size(); i++) {
                    List<CarConditionChildEntity> list = topLevelList.get(i).getList();
                    if (list != null && list.size() > 0) {
                        topLevelList.get(i).setSelect(topLevelList.get(i).getSelectTypeList().size() > 0);
                    }
                }

                if (listener != null) {
                    listener.onChange(entity);
                }
                // Guarded because showMiddleLevel first runs from initData before adapterTop is
                // assigned.
                if (adapterTop != null) {
                    adapterTop.notifyDataSetChanged();
                }
            }
        });
        gridView.setAdapter(adapterMiddle);
        gridView.setVisibility(VISIBLE);
    }

    /**
     * Receives the group or child whose selection flag was just toggled; open and close taps on a
     * top group with children are not reported.
     */
    public interface OnConditionChangeListener {
        void onChange(CarConditionGroupEntity entity);
    }
}
