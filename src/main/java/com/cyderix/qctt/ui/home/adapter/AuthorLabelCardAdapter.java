/*
 * Binds a RecyclerView of label cards for a user's page, drawing earned and unearned cards
 * differently. hasLevel decides both the card background and the name colour. The time line falls
 * back to a fixed placeholder when no time is set.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.entity.AuthorLabelCardEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 用户主页标签卡片Adapter
 *
 */

public class AuthorLabelCardAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<AuthorLabelCardEntity> list;

    public AuthorLabelCardAdapter(Context context, List<AuthorLabelCardEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_author_label_card);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AuthorLabelCardEntity entity = list.get(position);
        RelativeLayout layoutBg = (RelativeLayout) holder.getView(R.id.layout_bg);
        View viewBgNotGet = holder.getView(R.id.view_bg_not_get);
        ImageView ivLabel = (ImageView) holder.getView(R.id.iv_label);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvGetTime = (TextView) holder.getView(R.id.tv_get_time);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
        // Earned cards show their own background and hide the overlay view. Unearned ones show the
        // overlay and clear the background with resource id 0, so a recycled row keeps no earlier
        // card's background.
        if (entity.hasLevel()) {
            layoutBg.setBackgroundResource(entity.getCardBgRes());
            viewBgNotGet.setVisibility(View.GONE);
        } else {
            viewBgNotGet.setVisibility(View.VISIBLE);
            layoutBg.setBackgroundResource(0);
        }
        ivLabel.setImageResource(entity.getLabelRes());
        // Same hasLevel check as above: black names for earned cards, light grey for unearned
        // ones.
        if (entity.hasLevel()) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.text_gray_light));
        }
        tvName.setText(entity.getName());
        // A set time is wrapped as "- time -". A null or empty time shows the fixed
        // not-yet-obtained placeholder instead.
        if (!TextUtils.isEmpty(entity.getTime())) {
            tvGetTime.setText("- " + entity.getTime() + " -");
        } else {
            tvGetTime.setText("- 暂未获得 -");
        }
        tvDesc.setText(entity.getDesc());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes whenever items before it are inserted
        // or removed.
        return position;
    }

}
