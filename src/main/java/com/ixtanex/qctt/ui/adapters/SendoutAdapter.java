/*
 * Lists SendoutData entries using up to four row layouts, chosen by each entry's type string. Row
 * views and their logic live in AbstractSendoutViewHolder subclasses made by ViewHolderFactory,
 * which receive the whole list plus the position to bind. updateSingleRow lets a caller refresh
 * one visible row in place without rebinding the whole list.
 */
package com.ixtanex.qctt.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixtanex.qctt.model.SendoutContentBean;
import com.ixtanex.qctt.ui.viewholder.AbstractSendoutViewHolder;
import com.ixtanex.qctt.ui.viewholder.SendoutCallBack;
import com.ixtanex.qctt.ui.viewholder.ViewHolderFactory;

import java.util.List;

public class SendoutAdapter extends BaseAdapter {

    private Context context;
    private List<SendoutContentBean.SendoutData> sendListData;
    private SendoutCallBack sendOutBack;

    public SendoutAdapter(Context context, List<SendoutContentBean.SendoutData> sendListData, SendoutCallBack sendOutBack) {
        this.context = context;
        this.sendListData = sendListData;
        this.sendOutBack = sendOutBack;
    }

    /**
     * Only the reference is replaced; call notifyDataSetChanged to redraw.
     */
    public void setNewsSendoutList(List<SendoutContentBean.SendoutData> sendListData) {
        this.sendListData = sendListData;
    }

    @Override
    public int getCount() {
        return sendListData == null ? 0 : sendListData.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the type string to a view-type index from 0 to 3. Types 1–4 become 0–3, and any
        // other number is treated as 3, which gives 2. For example, "4" gives 3 and "9" gives 2.
        // If the string does not parse, the initial 1 is returned without the subtraction.
        int type = 1;
        int size = 4;
        try {
            type = Integer.valueOf(sendListData.get(position).type);
            if (type < 1 || type > size) {
                type = 3;
            }
            type = type - 1;
        } catch (NumberFormatException e) {
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Adds 1 back so the factory receives the 1-based type. With getViewTypeCount at 4, the
        // framework only passes a convertView of the same type, so the holder in its tag matches
        // the row.
        int type = getItemViewType(position);
        type = type + 1;
        AbstractSendoutViewHolder holder;
        if (convertView == null) {
            holder = ViewHolderFactory.creatSendOutViewHolder(context, sendListData, type, sendOutBack);
        } else {
            holder = (AbstractSendoutViewHolder) convertView.getTag();
        }
        holder.loadDate(sendListData, position);
        return holder.getView();
    }

    public void updateSingleRow(int pos, ListView listView, List<SendoutContentBean.SendoutData> sendListData) {
        if (listView != null) {
            int position = pos;
            int startVisiblePos = listView.getFirstVisiblePosition();
            int lastVisiblePos = listView.getLastVisiblePosition();
            int j = lastVisiblePos;
            // Only positions from the first to the last visible row have child views, and the
            // child index is the position minus the first visible position. For example, pos 12
            // with first visible 10 is child 2. Off-screen rows are left alone and bind normally
            // when scrolled in.
            for (int i = startVisiblePos; i <= j; i++) {
                if (position == i) {
                    View view = listView.getChildAt(i - startVisiblePos);
                    AbstractSendoutViewHolder holder = (AbstractSendoutViewHolder) view.getTag();
                    holder.updateSingleRow(pos, sendListData);
                    return;
                }
            }
        } else {
            return;
        }
    }
}
