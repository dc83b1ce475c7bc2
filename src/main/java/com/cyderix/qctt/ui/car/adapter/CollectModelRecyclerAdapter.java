/*
 * Shows at most six saved car models as tappable labels. Tapping a model opens its detail screen,
 * and the sixth slot becomes a "更多" (More) label that opens the full collection screen instead.
 * The list is held by reference, so the caller must notify the adapter for its own changes to
 * show. Binding writes the "更多" name back into the sixth entity, and the click handler later reads
 * that name to choose where to go.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.activity.MyCollectionCarActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CollectModelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<CarModelEntity> dataList;

    private Context context;

    public CollectModelRecyclerAdapter(Context context, List<CarModelEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six: a list of 9 gives 6 rows, a list of 4 gives 4 rows and an
        // empty list gives 0.
        return dataList.size() <= 6 ? dataList.size() : 6;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_choose_car_history_label);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tvCarModel = (TextView) holder.getView(R.id.tv_car_model);
        final CarModelEntity entity = dataList.get(position);
        tvCarModel.setText(entity.getModelName());
        // Position 5 is the last slot getItemCount allows, so it exists only when the list holds
        // six or more models. The real sixth model is then shown as the More label in its place.
        if (position == 5) {
            // The entity's name is overwritten, not just the text, so the click handler can
            // recognise this row by name.
            entity.setModelName("更多");
            tvCarModel.setText("更多");
            tvCarModel.setTextColor(context.getResources().getColor(R.color.app_main_color));
        } else {
            tvCarModel.setTextColor(context.getResources().getColor(R.color.text_black_light));
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is fetched again at click time and its name is compared with "更多".
                // Any entity carrying that name, not only the one at position 5, opens the
                // collection screen.
                CarModelEntity entity = dataList.get(position);
                if (TextUtils.equals("更多", entity.getModelName())) {
                    MobclickAgent.onEvent(context, "SelectCarCollectMore");
                    context.startActivity(new Intent(context, MyCollectionCarActivity.class));
                } else {
                    MobclickAgent.onEvent(context, "EnterCarDetailFromSelect");
                    Intent intent = new Intent(context, CarDetailActivity.class);
                    intent.putExtra("model_id", entity.getModelId());
                    intent.putExtra("model_name", entity.getModelName());
                    context.startActivity(intent);
                }
            }
        });
    }
}
