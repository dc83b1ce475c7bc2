/*
 * Lists related articles as title rows in a RecyclerView; tapping a row hands that entry to
 * JumpAgent.jumpDispatch to open it. Rows come from a list of any BaseJumpEntity subtype, and the
 * divider is hidden only under the last row.
 */
package com.cyderix.qctt.ui.community.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.app.entity.BaseJumpEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * @描述: 相关文章
 */

public class RelatedArticleAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<? extends BaseJumpEntity> dataList;
    private Context context;

    public RelatedArticleAdapter(Context context,List<? extends BaseJumpEntity> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context,parent, R.layout.item_news_relate_article);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        final BaseJumpEntity listItem = dataList.get(position);
        TextView tv_recommend_title = (TextView) holder.getView(R.id.tv_recommend_title);
        View divider = holder.getView(R.id.divider);
        tv_recommend_title.setText(listItem.getTitle());
        // The click reads dataList at the bound position when tapped, so it opens whatever entry
        // is at that index at that moment.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                JumpAgent.jumpDispatch(context, dataList.get(position));
            }
        });

        // With three items, positions 0 and 1 show a divider and position 2 hides it; the
        // visibility is set in both branches because holders are reused.
        if (position == dataList.size() - 1){
            divider.setVisibility(View.GONE);
        }else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (dataList == null || dataList.size() == 0){
            return 0;
        }
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
