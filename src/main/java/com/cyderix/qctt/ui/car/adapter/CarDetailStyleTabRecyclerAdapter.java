/*
 * Shows a row of model-year tabs, with the tapped tab as the only selected one after any tap. Each
 * bind sets the tab text and selected state from its bean. A tap clears every bean's flag, sets
 * the tapped one, rebinds all rows with notifyDataSetChanged, and then reports the position to the
 * listener, so the listener already sees the new selection.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarDetailYearTabBean;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 车详情 车型列表的年款
 */

public class CarDetailStyleTabRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private OnItemClickListener listener;
    private List<CarDetailYearTabBean> dataList;
    private Context context;


    public CarDetailStyleTabRecyclerAdapter(Context context, List<CarDetailYearTabBean> dataList, OnItemClickListener listener) {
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
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_car_detail_style_tab);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {


        TextView tvYear = (TextView) holder.getView(R.id.tv_car_year);
        CarDetailYearTabBean carDetailYearTabBean = dataList.get(position);
        // Set on every bind so that a recycled tab never keeps the selected look of the tab it
        // showed before.
        tvYear.setSelected(carDetailYearTabBean.isSelect());
        tvYear.setText(carDetailYearTabBean.getTitle());


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarDetailYearTabBean carDetailYearTabBean = dataList.get(position);
                // Every flag is cleared first, so only the tapped tab stays selected even if
                // several were selected before.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setSelect(false);
                }
                carDetailYearTabBean.setSelect(true);
                notifyDataSetChanged();
                if (listener != null) {
                    // The position is the one captured when this row was last bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
