/*
 * Shows recommended news items in a RecyclerView, each row with a cover image, a title and an
 * origin label, and opens the tapped item through JumpAgent.jumpDispatch. The row count is capped
 * at four until changExpand(true) sets the isExpand flag and redraws the list; changExpand(false)
 * caps it again. Title size follows the font size level read from AppSpHelper on every bind.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.cache.sp.AppSpHelper;
import com.cyderix.qctt.ui.home.entity.CommonNewsEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 车淘头条-新闻资讯详情-相关推荐RecyclerView简单的Adapter
 */

public class NewsDetailRcmdRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<CommonNewsEntity> dataList;
    /**
     * Read only by getItemCount; starts false, so at most four rows show until changExpand passes
     * true.
     */
    private boolean isExpand = false;//是否显示完整数据的标志

    public NewsDetailRcmdRecyclerAdapter(Context context, List<CommonNewsEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_video_recommend);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Position is always below getItemCount, which never exceeds dataList.size(), so this
        // lookup stays in range.
        CommonNewsEntity entity = dataList.get(position);
        ImageView ivRecommendCover = (ImageView) holder.getView(R.id.iv_recommend_cover);
        TextView tvRecommendTitle = (TextView) holder.getView(R.id.tv_recommend_title);
        TextView tv_resource = (TextView) holder.getView(R.id.tv_resource);

        //设置视频标题
        tvRecommendTitle.setText(entity.getTitle());
        //设置字体大小
        switch (AppSpHelper.getFontSizeLevel()) {
            // Levels 0 to 3 map to 14, 16, 20 and 22 sp; any other level sets nothing, so the
            // title keeps the size the view already had.
            case 0:
                tvRecommendTitle.setTextSize(14);
                break;
            case 1:
                tvRecommendTitle.setTextSize(16);
                break;
            case 2:
                tvRecommendTitle.setTextSize(20);
                break;
            case 3:
                tvRecommendTitle.setTextSize(22);
        }

        //设置视频来源
        tv_resource.setText(entity.getOrigin());
        //加载视频封面
        ImageLoadHelper.loadSmallCornerImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivRecommendCover);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entity again at click time, using the position captured when the row
                // was bound.
                CommonNewsEntity entity = dataList.get(position);
                JumpAgent.jumpDispatch(context, entity);
            }
        });
    }

    /**
     * 切换显示状态为是否全部显示或部分显示
     */
    public void changExpand(boolean isExpand){
        this.isExpand = isExpand;
        // A full redraw is needed because the item count itself moves between four and the full
        // list size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        } else {
            // Example: with 10 items and isExpand false, 4 rows show; with 10 items and isExpand
            // true, all 10 show; with 3 items, 3 show whatever the flag.
            if (dataList.size() >= 4 && !isExpand) {
                return 4;
            } else {
                return dataList.size();
            }
        }
    }
}
