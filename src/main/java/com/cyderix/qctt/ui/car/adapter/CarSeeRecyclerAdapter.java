/*
 * Binds brand entries to a RecyclerView, with each row showing a logo, a name and a rank badge.
 * The entity's selected flag drives the row's look: a bold name at full opacity when selected, and
 * a normal name at half opacity otherwise. A tap only forwards the bound position to the listener.
 * Selection is not changed here, so the caller must update isSelect on the entities and refresh
 * the adapter for the highlight to move.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.car.entity.CarSeeEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 车看看首页推荐品牌RecylerView适配器
 */
public class CarSeeRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{

    private Context context;
    private List<CarSeeEntity> dataList;
    private OnItemClickListener listener;

    public CarSeeRecyclerAdapter(Context context, List<CarSeeEntity> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list throws here.
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_video_car_see);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        ImageView ivBrandLogo = holder.getView(R.id.iv_brand_logo);
        ImageView ivRank = holder.getView(R.id.iv_rank);
        TextView tvBrandName = holder.getView(R.id.tv_brand_name);

        CarSeeEntity entity = dataList.get(position);


        ImageLoadHelper.loadImage(context,entity.getPic(),ivBrandLogo);
        tvBrandName.setText(entity.getTitle());
        // Both branches set the typeface and the alpha, so a recycled holder never keeps the style
        // of the row it showed before.
        tvBrandName.setSelected(entity.isSelect());
        if(entity.isSelect()){
            tvBrandName.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            holder.getConvertView().setAlpha(1f);
        }else{
            tvBrandName.getPaint().setTypeface(Typeface.DEFAULT);
            holder.getConvertView().setAlpha(0.5f);
        }

        // Only positions 0 to 4 get a badge, with position 0 showing the rank-1 image. Any later
        // position sets resource 0, which clears the image so a recycled row does not keep an old
        // badge.
        switch (position){
            case 0:
                ivRank.setImageResource(R.mipmap.ic_car_see_rank_1);
                break;
            case 1:
                ivRank.setImageResource(R.mipmap.ic_car_see_rank_2);
                break;
            case 2:
                ivRank.setImageResource(R.mipmap.ic_car_see_rank_3);
                break;
            case 3:
                ivRank.setImageResource(R.mipmap.ic_car_see_rank_4);
                break;
            case 4:
                ivRank.setImageResource(R.mipmap.ic_car_see_rank_5);
                break;
            default:
                ivRank.setImageResource(0);
                break;
        }

        /**
         * 点击条目回调
         */
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarSeeEntity entity = dataList.get(position);

                // With no listener a tap does nothing.
                if(listener!=null)
                    listener.onItemClick(position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when rows are inserted or removed.
        return position;
    }
}
