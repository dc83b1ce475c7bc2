/*
 * Binds the same new-car-on-sale cards as the pager adapter, with the same layout, but in a
 * RecyclerView. Car entries and the "see more" entry (isMore() true) therefore look the same in
 * both. Because holders are recycled, each bind sets the visibility of the card body, more text,
 * label and launch time in both branches, so nothing from a previously bound entry stays visible.
 * Clicks behave as in the pager: the more entry opens CarRankHotListActivity with type 1, and a
 * car goes to JumpAgent.jumpDispatch.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.car.activity.CarRankHotListActivity;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 在售新车
 */
public class NewCarOnSaleRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<NewCarEntity> dataList;
    private Context context;

    public NewCarOnSaleRecyclerAdapter(Context context, List<NewCarEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_new_car_online);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        TextView tvModelName = (TextView) holder.getView(R.id.tv_model_name);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvMarketTime = (TextView) holder.getView(R.id.tv_market_time);
        TextView tvLabel = (TextView) holder.getView(R.id.tv_label);
        ImageView ivCarPic = (ImageView) holder.getView(R.id.iv_car_pic);
        ImageView ivImageBg = (ImageView) holder.getView(R.id.iv_image_bg);
        RelativeLayout layoutMain = (RelativeLayout) holder.getView(R.id.layout_main);
        TextView tvMore = (TextView) holder.getView(R.id.tv_more);

        final NewCarEntity entity = dataList.get(position);
        // Switching between the car body and the more text in both directions lets a holder that
        // last showed the more entry show a car again.
        if (!entity.isMore()) {
            layoutMain.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.GONE);

            tvModelName.setText(entity.getTitle());
            // Price size and colour are reset on every bind: 13sp muted yellow when
            // StringUtils.constant matches "暂无", otherwise 16sp normal yellow.
            if (StringUtils.constant(entity.getPrice(), "暂无")) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow_none));
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            }
            tvPrice.setText(entity.getPrice());

            // A null or empty label hides the label view, so a recycled holder does not keep an
            // earlier label.
            if (!TextUtils.isEmpty(entity.getLabel())) {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(entity.getLabel());
            } else {
                tvLabel.setVisibility(View.GONE);
            }

            // An empty launch time picks the energy background and hides the time; otherwise the
            // new-car background and the time are shown.
            if (TextUtils.isEmpty(entity.getTimeToMarket())) {
                ivImageBg.setImageResource(R.mipmap.bg_new_car_energy);
                tvMarketTime.setVisibility(View.GONE);
            } else {
                ivImageBg.setImageResource(R.mipmap.bg_new_car_new);
                tvMarketTime.setVisibility(View.VISIBLE);
                tvMarketTime.setText(entity.getTimeToMarket());
            }

            ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivCarPic);
        } else {
            // The car text fields keep whatever the holder last showed, but they stay hidden along
            // with the body.
            layoutMain.setVisibility(View.GONE);
            tvMore.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind and reads the entity by the bound position when
        // tapped.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCarEntity entity = dataList.get(position);
                if (entity.isMore()) {
                    Intent intent = new Intent(context, CarRankHotListActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                } else {
                    JumpAgent.jumpDispatch(context, entity);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
