/*
 * Shows recommended car series as rows with a title and cover picture, and opens the detail
 * activity for the tapped series. Each bind reads the entity at the position, loads its first
 * picture URL into the cover, and captures the entity for the click handler, which passes its
 * model id and title as extras.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.community.entity.RcmdCarEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * @描述: 相关车系
 */

public class RelatedCarAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{
    /**
     * A null list yields zero items in getItemCount.
     */
    private List<RcmdCarEntity> dataList;
    private Context context;

    public RelatedCarAdapter(Context context,List<RcmdCarEntity> dataList){
        this.dataList = dataList;
        this.context = context;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context,null, R.layout.item_news_normal_relate_car);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final RcmdCarEntity rcmdCarEntity = dataList.get(position);
        TextView tv_recommend_title = (TextView) holder.getView(R.id.tv_recommend_title);
        ImageView iv_recommend_cover = (ImageView) holder.getView(R.id.iv_recommend_cover);
        tv_recommend_title.setText(rcmdCarEntity.getTitle());
        // Only the first picture URL is used. With a null or empty list, the default picture is
        // shown.
        if (rcmdCarEntity.getPicUrlList() != null && rcmdCarEntity.getPicUrlList().size() > 0){
            ImageLoadHelper.loadImage(context, rcmdCarEntity.getPicUrlList().get(0),iv_recommend_cover);
        } else {
            ImageLoadHelper.loadImage(context, null, iv_recommend_cover);
        }

        // The handler captures the entity bound here, and a reused holder gets a fresh handler on
        // each bind, so a click always opens the row currently shown.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id",rcmdCarEntity.getModelId());
                intent.putExtra("model_name",rcmdCarEntity.getTitle());
                // The activity is started from the adapter's context, and no result is expected
                // back.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataList == null){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
