/*
 * Builds one flow-layout tag view per author label, colouring it by label type and forwarding taps
 * as a position to an optional listener.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.home.entity.AuthorLabelEntity;
import com.cyderix.qctt.ui.widget.flow.FlowLayout;
import com.cyderix.qctt.ui.widget.flow.TagAdapter;

import java.util.List;

/**
 * 作者标签Adapter
 */

public class AuthorLabelAdapter extends TagAdapter<AuthorLabelEntity> {

    private OnItemClickListener listener;

    /**
     * The listener may be null, in which case taps on labels do nothing.
     */
    public AuthorLabelAdapter(List<AuthorLabelEntity> datas, OnItemClickListener listener) {
        super(datas);
        this.listener = listener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, AuthorLabelEntity entity) {
        // A new view is inflated on every call; no earlier view is reused.
        View view = View.inflate(parent.getContext(), R.layout.item_author_label, null);
        ImageView ivLabel = view.findViewById(R.id.iv_label);
        TextView tvLabel = view.findViewById(R.id.tv_label);
        // Type 1 gets dark label text on a yellow background. Every other type value, including
        // unknown ones, gets white text on blue.
        if (entity.getType() == 1) {
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.text_black_label));
            tvLabel.setBackgroundResource(R.drawable.shape_bg_label_yellow);
        } else {
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.white));
            tvLabel.setBackgroundResource(R.drawable.shape_bg_label_blue);
        }
        ivLabel.setImageResource(entity.getLabelRes());
        tvLabel.setText(entity.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position captured in getView rather than the entity, so the
                    // listener must look the item up in its own copy of the data.
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

}
