/*
 * Section view that inflates its own layout and shows new car entries in a horizontal list whose
 * adapter shares this view's list. initData refreshes that list and hides the whole section when
 * there is nothing to show.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.adapter.NewCarOnSaleRecyclerAdapter;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：新车上市
 */

public class NewCarOnSaleView extends LinearLayout {
    private RecyclerView mRecyclerView;
    /**
     * This is the same list instance handed to the adapter, so it is changed in place and must
     * never be reassigned.
     */
    private List<NewCarEntity> dataList = new ArrayList<>();
    private NewCarOnSaleRecyclerAdapter mAdapter;

    public NewCarOnSaleView(Context context) {
        super(context);
        init(context);
    }

    public NewCarOnSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewCarOnSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_car_new_car_onsale, this);
        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new NewCarOnSaleRecyclerAdapter(context, dataList);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(12), DisplayUtils.dp2px(12), 0));
        // Horizontal and not reversed; the decoration added above sets the 12dp spacing between
        // items.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void initData(List<NewCarEntity> list) {
        // A null or empty list hides the section and leaves the previous items in the list
        // untouched.
        if(list != null && list.size() > 0){
            setVisibility(VISIBLE);
            // Clearing before adding replaces the old entries instead of appending to them.
            dataList.clear();
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }else{
            setVisibility(GONE);
        }
    }
}
