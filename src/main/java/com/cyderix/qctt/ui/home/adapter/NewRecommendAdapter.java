/*
 * Binds recommended news items into a RecyclerView, each as a rounded cover image and a title. At
 * most four items are shown until changExpand(true) reveals the rest. A tap hands the item to
 * JumpAgent, which picks where to go.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @ description：新闻页推荐列表
 */

public class NewRecommendAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;

    //是否展开更多的数据
    private boolean isExpand = false;
    /**
     * Held by reference; when it is null the list shows nothing.
     */
    private List<BaseJumpEntity> dataList;

    public NewRecommendAdapter(Context context, List<BaseJumpEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_new_recommend);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final BaseJumpEntity model = dataList.get(position);


        ImageView ivCover = holder.getView(R.id.iv_recommend_cover);
        TextView tvTitle = holder.getView(R.id.tv_recommend_title);

        // The cover is center-cropped first and then rounded with a 6dp radius and no margin; the
        // placeholder shows until the image loads.
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(R.drawable.img_load_default_corner_4)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                        new RoundedCornersTransformation(DisplayUtils.dp2px(6), 0)));

        // Glide is bound to the application context rather than the adapter's context. Only the
        // item's first picture URL is loaded.
        Glide.with(App.getContext())
                .load(StringUtils.getFirstPicUrl(model.getPicUrlList()))
                .apply(mRequestOptions)
                .into(ivCover);

        tvTitle.setText(model.getTitle());

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by its bound position at click time.
                BaseJumpEntity item = dataList.get(position);
                JumpAgent.jumpDispatch(context, item);
            }
        });
    }

    /**
     * 展开更多
     */
    public void changExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // A full refresh is needed because the item count depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        } else {
            // With four or more items, the collapsed list shows four and the expanded list shows
            // all, so 7 items give 4 or 7. Under four items the flag has no effect.
            if (dataList.size() >= 4) {
                return isExpand ? dataList.size() : 4;
            } else {
                return dataList.size();
            }
        }
    }


}
