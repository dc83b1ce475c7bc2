/*
 * Binds MyPublishStatus labels into a RecyclerView, one text label per item, with the label's
 * selected state mirroring the item's isSelect flag. A click only forwards the item's position to
 * the OnItemClickListener. The adapter changes no flag itself, so the label's look changes only
 * when the item is bound again.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.editor.entity.MyPublishStatus;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

public class MyPublishStatusRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<MyPublishStatus> dataList;
    private Context context;
    private OnItemClickListener listener;

    public MyPublishStatusRecyclerAdapter(Context context, List<MyPublishStatus>dataList, OnItemClickListener listener) {
        this.listener = listener;
        this.context=context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every item uses the same layout, created with a null parent.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_my_publish_status);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        TextView tvLabel=(TextView)holder.getView(R.id.tv_label);
        MyPublishStatus label=dataList.get(position);
        tvLabel.setText(label.getName());
        // setSelected switches any state-based drawable or text color in the layout to match the
        // item's flag.
        tvLabel.setSelected(label.isSelect());
        // The listener captures the position from the latest bind. A click reports that value, not
        // a position looked up at click time.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes clicks do nothing.
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }
}
