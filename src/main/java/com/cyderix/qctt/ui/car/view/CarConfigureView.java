/*
 * Shows a vertical list of configuration entries separated by divider lines, or hides itself when
 * given no list. All three constructors run the same setup. Data arrives later through initData,
 * which builds a fresh adapter on each call.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.adapter.CarConfigureAdapter;
import com.cyderix.qctt.ui.car.entity.CarModelConfigure;

import java.util.List;

public class CarConfigureView extends LinearLayout {
    private RecyclerView mRecyclerView;

    public CarConfigureView(Context context) {
        super(context);
        init(context);
    }

    public CarConfigureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarConfigureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view itself, so the RecyclerView lookup must come after the
     * inflate; every constructor goes through here.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_car_configure, this);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Rows are separated by the app's divider_line drawable instead of the platform default
        // divider.
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_line));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null list hides the whole view, while an empty list keeps it visible with no rows. Each
     * call replaces the previous adapter instead of updating it.
     */
    public void initData(List<CarModelConfigure> list) {
        if (null != list) {
            setVisibility(VISIBLE);
            CarConfigureAdapter adapter = new CarConfigureAdapter(getContext(), list);
            mRecyclerView.setAdapter(adapter);
        } else {
            setVisibility(GONE);
        }
    }
}
