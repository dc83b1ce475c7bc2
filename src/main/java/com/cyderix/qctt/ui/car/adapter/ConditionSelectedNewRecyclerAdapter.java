/*
 * Shows the currently chosen filter conditions as removable chips in a RecyclerView. Each chip's
 * text comes from the entity with a fixed precedence. The delete icon only reports the entity to
 * OnConditionDeleteListener; removing it from the list and refreshing are left to the listener's
 * owner.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarConditionGroupEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.List;

public class ConditionSelectedNewRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
	private List<CarConditionGroupEntity> dataList;
	private Context context;
	private OnConditionDeleteListener listener;

	public ConditionSelectedNewRecyclerAdapter(Context context, List<CarConditionGroupEntity> dataList, OnConditionDeleteListener listener) {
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
		return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_choose_car_condition_selected_new);
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
		TextView tvSelectedCondition = (TextView) holder.getView(R.id.tv_select_condition);
		ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delete);
		// init item margin
		LinearLayout.LayoutParams params_4 = new LinearLayout.LayoutParams(tvSelectedCondition.getLayoutParams());
		// The params are rebuilt on every bind, so a recycled chip always ends up with a 14dp left
		// margin and zero top, right and bottom margins, keeping its layout width and height.
		params_4.setMargins(DisplayUtils.dp2px(14), 0, 0, 0);
		tvSelectedCondition.setLayoutParams(params_4);

		final CarConditionGroupEntity entity = dataList.get(position);
		// A non-empty show name wins. Otherwise an entity named "全部" shows its group name, so
		// group "Price" with that name displays "Price". Anything else shows its own name.
		if (!TextUtils.isEmpty(entity.getShowName())) {
			tvSelectedCondition.setText(entity.getShowName());
		} else if (TextUtils.equals("全部", entity.getName())) {
			tvSelectedCondition.setText(entity.getGroupName());
		} else {
			tvSelectedCondition.setText(entity.getName());
		}
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Looks the entity up again by the bound position at click time and passes the
					// entity, not the position, on.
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
		void onDelete(CarConditionGroupEntity entity);
	}

}
