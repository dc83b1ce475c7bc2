/*
 * Shows followed authors as avatar-and-name items, with a red dot on those whose entity reports an
 * update. Tapping an item sets that entity's count to zero and rebinds every row. It then opens
 * TtkHomePageActivity with the author's id and name as extras. dataList must be non-null, because
 * getItemCount reads its size directly.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.TtkHomePageActivity;
import com.cyderix.qctt.ui.home.entity.AuthorInfoEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

public class FollowAuthorUpdateRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<? extends AuthorInfoEntity> dataList;

    public FollowAuthorUpdateRecyclerAdapter(Context context, List<? extends AuthorInfoEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, null, R.layout.item_home_follow_update);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_ttk_head);
        TextView tv_ttk_name = (TextView) holder.getView(R.id.tv_ttk_name);
        // The red dot view; it is shown or hidden on each bind according to hasUpdate.
        final View view = holder.getView(R.id.view_red);

        final AuthorInfoEntity entity = dataList.get(position);

        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), iv_head);

        tv_ttk_name.setText(entity.getAuthorName());
        // Both branches set visibility because holders are reused across authors.
        if (entity.hasUpdate()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // info is read again by the position captured at bind time. The count is cleared
                // on entity, the item bound to this holder.
                final AuthorInfoEntity info = dataList.get(position);
                // Zeroing the count and then calling notifyDataSetChanged makes every row rebind
                // from the updated entities before the author page opens.
                entity.setNum(0);
                notifyDataSetChanged();

                Intent intent = new Intent(context, TtkHomePageActivity.class);
                // Extras named "authorId" and "authorName" are read by the started activity.
                intent.putExtra("authorId", info.getAuthorId());
                intent.putExtra("authorName", info.getAuthorName());
                context.startActivity(intent);
            }
        });
    }
}
