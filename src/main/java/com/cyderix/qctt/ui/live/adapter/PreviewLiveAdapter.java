/*
 * Binds upcoming live entries to rows from item_live_foreshow, showing the title plus a labelled
 * start time and anchor name, each hidden when blank. It reuses LiveRewindEntity as its model,
 * holds the list by reference and sets no click handling.
 */
package com.cyderix.qctt.ui.live.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.live.entity.LiveRewindEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.List;

/**
 * 预览直播
 */
public class PreviewLiveAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<LiveRewindEntity> dataList;

    public PreviewLiveAdapter(Context context, List<LiveRewindEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_live_foreshow);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        LinearLayout llContent = (LinearLayout) holder.getView(R.id.layout_content);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvPlayTime = (TextView) holder.getView(R.id.tv_play_time);
        TextView tvAnchorName = (TextView) holder.getView(R.id.tv_anchorName);
        // The last row gets 37dp of bottom margin and the others 20dp, so with 3 entries only
        // position 2 gets 37dp; both branches assign so a recycled row drops its old value.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        if (position == getItemCount() - 1) {
            params.bottomMargin = DisplayUtils.dp2px(37f);
        } else {
            params.bottomMargin = DisplayUtils.dp2px(20f);
        }
        llContent.setLayoutParams(params);
        LiveRewindEntity entity = dataList.get(position);
        tvTitle.setText(entity.getTitle());
        // TextUtils.isEmpty treats null as empty, so a missing time hides the line; otherwise the
        // time is shown after a "live time" label.
        if (TextUtils.isEmpty(entity.getStartTime())) {
            tvPlayTime.setVisibility(View.GONE);
        } else {
            tvPlayTime.setVisibility(View.VISIBLE);
            tvPlayTime.setText("直播时间：" + entity.getStartTime());
        }
        // Same rule for the anchor name, shown after an "anchor" label.
        if (TextUtils.isEmpty(entity.getAnchorName())) {
            tvAnchorName.setVisibility(View.GONE);
        } else {
            tvAnchorName.setVisibility(View.VISIBLE);
            tvAnchorName.setText("主播：" + entity.getAnchorName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }
}
