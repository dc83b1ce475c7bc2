/*
 * Supplies one label view per report type to a FlowLayout through TagAdapter, showing each type's
 * selected state and passing taps to the listener as a position. The listener gets only the index,
 * so changing the selection and redrawing the labels is left to the caller.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.view.View;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.me.entity.ReportType;
import com.cyderix.qctt.ui.widget.flow.FlowLayout;
import com.cyderix.qctt.ui.widget.flow.TagAdapter;

import java.util.List;

public class ReportTypeAdapter extends TagAdapter<ReportType> {

    private OnItemClickListener listener;

    public ReportTypeAdapter(List<ReportType> datas, OnItemClickListener listener) {
        super(datas);
        this.listener = listener;

    }

    @Override
    public View getView(FlowLayout parent, final int position, ReportType reportType) {
        // A new view is inflated on every call; no view is reused here.
        View view = View.inflate(parent.getContext(), R.layout.item_report_type, null);
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        tvLabel.setText(reportType.getName());
        tvLabel.setSelected(reportType.isSelect());

        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the listener is null, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

}
