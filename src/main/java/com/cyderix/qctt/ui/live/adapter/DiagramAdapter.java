/*
 * Adapter for diagram live items that inflates each row from item_live_diagra and takes its row
 * count from a list of strings held by reference.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 图解直播
 */
public class DiagramAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<String> dataList;

    public DiagramAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_live_diagra);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }
}
