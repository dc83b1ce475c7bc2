/*
 * Shows a list of car models as a horizontal strip, and hides itself when there is nothing to
 * show. Every constructor inflates the layout and wires a RecyclerView to an adapter over
 * dataList; initData later refills that same list and notifies the adapter.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.adapter.BrandHotModelRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌下热门车型横向列表。
 */

public class BrandHotModelView extends LinearLayout {

    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CarModelEntity> dataList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private BrandHotModelRecyclerAdapter mAdapter;

    public BrandHotModelView(Context context) {
        super(context);
        init(context);
    }

    public BrandHotModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandHotModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_brand_hot_model, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new BrandHotModelRecyclerAdapter(context, dataList);
        // Passes 12 dp, converted to pixels, as both arguments of the horizontal item decoration.
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12.0F), DisplayUtils.dp2px(12.0F)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A null or empty list hides the view and leaves the previous rows in dataList untouched.
     */
    public void initData(List<CarModelEntity> list) {
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            setVisibility(GONE);
        }
    }
}
