/*
 * Shows dislike reasons as toggleable labels in a horizontal row and keeps the ids of the selected
 * ones. Tapping a label flips its selected state, adds or removes its id, and tells the optional
 * listener whether any label is still selected. On bind, the selected state is rebuilt from ids,
 * so it survives view recycling. getIds joins the selected ids with commas.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.video.entity.VideoDislikeEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class DislikeLabelAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context context;
    private List<VideoDislikeEntity> list;
    private LabelSelectedListener listener;

    /**
     * Ids of the selected labels, in the order they were tapped on.
     */
    private List<String> ids = new ArrayList<>();

    public DislikeLabelAdapter(Context context, List<VideoDislikeEntity> data) {
        this.context = context;
        this.list = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_video_dislike);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final VideoDislikeEntity entity = list.get(position);
        final TextView mTvCarLabel = (TextView) holder.getView(R.id.tv_car_label);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvCarLabel.getLayoutParams();
        // Each label gets a 20dp left margin, and the last label also gets a 20dp right margin.
        // Both margins are set in each branch because the holder may have last shown a different
        // position.
        if (position == getItemCount() - 1) {
            lp.rightMargin = DisplayUtils.dp2px(20);
            lp.leftMargin = DisplayUtils.dp2px(20);
        } else {
            lp.rightMargin = 0;
            lp.leftMargin = DisplayUtils.dp2px(20);
        }
        mTvCarLabel.setLayoutParams(lp);
        mTvCarLabel.setText(entity.getName());
        // Selection comes from ids and not from the view, so a recycled holder does not carry over
        // another label's state.
        mTvCarLabel.setSelected(ids.contains(entity.getId()));

        mTvCarLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view state decides the toggle; it agrees with ids because it was set from
                // ids on bind.
                if (mTvCarLabel.isSelected()) {
                    mTvCarLabel.setSelected(false);
                    if (ids.contains(entity.getId())) {
                        ids.remove(entity.getId());
                    }

                } else {
                    mTvCarLabel.setSelected(true);
                    ids.add(entity.getId());
                }

                // Reports after every tap; the listener is optional.
                if (listener != null) {
                    if (ids.size() > 0) {
                        listener.labelSelected(true);
                    } else {
                        listener.labelSelected(false);
                    }
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface LabelSelectedListener {
        void labelSelected(boolean hasSelected);
    }


    /**
     * For example, ids ["3", "7"] gives "3,7". No selection gives "".
     */
    public String getIds() {
        if (ids.size() == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i == 0) {
                builder.append(ids.get(0));
            } else {
                builder.append("," + ids.get(i));
            }

        }
        return builder.toString();

    }

    public void setLabelSelectedListener(LabelSelectedListener listener) {
        this.listener = listener;
    }
}
