/*
 * Shows the chosen filter conditions as labelled items, and every item but the first carries a
 * delete icon. A tap on that icon passes the matching entity to OnConditionDeleteListener. The
 * adapter never removes the entity itself, so the listener has to change the list and notify for
 * the item to disappear.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarConditionChildEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.List;

public class ConditionSelectedRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<CarConditionChildEntity> dataList;

    private Context context;

    private OnConditionDeleteListener listener;

    public ConditionSelectedRecyclerAdapter(Context context, List<CarConditionChildEntity> dataList, OnConditionDeleteListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_choose_car_condition_selected);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tvSelectCondition = (TextView) holder.getView(R.id.tv_select_condition);
        final ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delete);
        // New LayoutParams are built on each bind, and both branches below set every margin, so a
        // reused holder does not keep the spacing of the row it showed before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tvSelectCondition.getLayoutParams());
        // Row 0 hides the delete icon and gets dp2px(14) on both sides; other rows show the icon
        // and keep only the left margin. Visibility is set in both branches because holders are
        // reused.
        if (position == 0) {
            ivDelete.setVisibility(View.GONE);
            params.setMargins(DisplayUtils.dp2px(14), 0, DisplayUtils.dp2px(14), 0);
        } else {
            params.setMargins(DisplayUtils.dp2px(14), 0, 0, 0);
            ivDelete.setVisibility(View.VISIBLE);
        }
        tvSelectCondition.setLayoutParams(params);
        CarConditionChildEntity model = dataList.get(position);
        tvSelectCondition.setText(model.getName());
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The entity is read at tap time from the bound position and passed by
                    // reference, so the listener can find that same object in its own list.
                    listener.onDelete(dataList.get(position));
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnConditionDeleteListener {
        void onDelete(CarConditionChildEntity model);
    }
}
