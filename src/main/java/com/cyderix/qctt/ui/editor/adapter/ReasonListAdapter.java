/*
 * Lists review records (TtkUserReason) in a ListView, one row per record showing the outcome,
 * creation time, operator nickname and, for rejections, the reason. Rows are recycled, so both
 * outcome branches set the reason view's visibility and the status color.
 */
package com.cyderix.qctt.ui.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.editor.entity.TtkUserReason;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

public class ReasonListAdapter extends BaseAdapter {

    private Context context;
    private List<TtkUserReason> dataList;

    public ReasonListAdapter(Context context, List<TtkUserReason> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when ListView has no row to reuse. Every field is then
        // rebound from this position's record.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ttk_reason, null);
        }

        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvReason = ViewHolder.get(convertView, R.id.tv_reason);
        TtkUserReason reason=dataList.get(position);
        //审核类型 type = 1 审核通过，其余为审核拒绝
        if (reason.getType() == 1) {
            tvStatus.setText("审核通过");
            // Approved rows hide the reason view, so text left from a recycled rejected row is not
            // seen.
            tvReason.setVisibility(View.GONE);
            tvStatus.setTextColor(ContextCompat.getColor(context,R.color.app_main_text));
        } else {
            tvStatus.setText("审核拒绝");
            tvStatus.setTextColor(ContextCompat.getColor(context,R.color.text_red_refuse));
            tvReason.setVisibility(View.VISIBLE);
            // The reason text is written only for rejections. An approved row's hidden view may
            // still hold older text.
            tvReason.setText(reason.getReason());
        }
        // created_at is shown as received, with no parsing or reformatting.
        tvTime.setText(reason.getCreated_at());
        // The nickname is appended with string concatenation, so a null nickname would display as
        // "null" after the label.
        tvName.setText("操作人：" + reason.getNickname());
        return convertView;
    }
}
