/*
 * Lists car series in a RecyclerView, one row per CarModelEntity with picture, name and price. A
 * tap logs an analytics event and opens CarDetailActivity for that row. The price text is styled
 * by whether it equals the "暂无" placeholder.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 完整车系库RecyclerView简单的Adapter
 */

public class SearchCarModelRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<CarModelEntity> dataList;

    public SearchCarModelRecyclerAdapter(Context context, List<CarModelEntity> data) {
        this.context = context;
        dataList = data;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; every entry becomes a row with no cap.
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view holder is created with a null parent rather than the RecyclerView.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_search_car_model);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView iv_brand_logo = (ImageView) holder.getView(R.id.iv_brand_logo);
        TextView tv_brand_name = (TextView) holder.getView(R.id.tv_brand_name);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);

        final CarModelEntity entity = dataList.get(position);
        ImageLoadHelper.loadImage(context, entity.getPic(), iv_brand_logo);
        tv_brand_name.setText(entity.getModelName());
        tv_price.setText(entity.getPrice());

        // The placeholder gets gray, 12 sp, normal text and a real price gets yellow, 14 sp, bold
        // text; both branches set all three so a recycled row never keeps the previous item's
        // style.
        if (StringUtils.constant(entity.getPrice(), "暂无")) {
            tv_price.setTextColor(context.getResources().getColor(R.color.text_gray));
            tv_price.setTextSize(12);
            tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            tv_price.setTextColor(context.getResources().getColor(R.color.text_yellow));
            tv_price.setTextSize(14);
            tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarModelEntity entity=dataList.get(position);
                // Records the analytics event on each tap, before navigation starts.
                MobclickAgent.onEvent(context,"EnterCarDetailFromSelect");
                Intent intent=new Intent(context, CarDetailActivity.class);
                // The id is turned into a String by concatenation, so the detail screen gets it as
                // a string extra under "model_id", with the name under "model_name".
                intent.putExtra("model_id", entity.getModelId() + "");
                intent.putExtra("model_name", entity.getModelName());
                context.startActivity(intent);
            }
        });
    }
}
