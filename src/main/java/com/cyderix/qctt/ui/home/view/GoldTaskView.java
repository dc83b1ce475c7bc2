/*
 * A horizontal strip of gold task cards. The adapter is built once over dataList, and initData
 * refills that same list in place, so the adapter always reads the latest items; an empty list
 * hides the strip.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.os.Build;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.me.adapter.GoldTaskAdapter;
import com.cyderix.qctt.ui.me.entity.GoldTaskEntity;

import java.util.ArrayList;
import java.util.List;

public class GoldTaskView extends FrameLayout {
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter by reference: it must be changed in place and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<GoldTaskEntity.GoldTaskInfo> dataList = new ArrayList<>();
    private GoldTaskAdapter mAdapter;

    public GoldTaskView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GoldTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoldTaskView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor exists only from API 21, the first level with the four-argument FrameLayout
     * constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoldTaskView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.view_gold_task, this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Cards scroll sideways instead of stacking.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new GoldTaskAdapter(context, dataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void initData(List<GoldTaskEntity.GoldTaskInfo> list) {
        // The list must not be null, because addAll would throw after clear had already emptied
        // the old data.
        dataList.clear();
        dataList.addAll(list);
        // Example: three tasks make the strip visible and the adapter redraws three cards; an
        // empty list sets it to GONE without notifying the adapter.
        if (dataList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mAdapter.notifyDataSetChanged();
        }

    }
}
