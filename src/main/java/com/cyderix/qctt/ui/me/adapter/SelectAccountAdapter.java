/*
 * Fills a list of accounts. Each row shows a round avatar, the user name and a selection mark
 * taken from the entity's isSelect flag. This adapter never changes the selection itself; the mark
 * shows whatever the list holds when the rows are bound.
 */
package com.cyderix.qctt.ui.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.me.entity.AccountEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

/**
 * 选择账号
 */
public class SelectAccountAdapter extends BaseAdapter {
    private Context context;
    private List<AccountEntity> dataList;

    public SelectAccountAdapter(Context context, List<AccountEntity> dataList) {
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
        // The position is used as the id, so an id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is no recycled one. Each bind sets the name, the mark
        // and the avatar again, so nothing from a previous row is left showing.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_account, null);
        }

        ImageView ivActionState = ViewHolder.get(convertView, R.id.iv_label);
        ImageView ivHeadImage = ViewHolder.get(convertView, R.id.iv_head);
        TextView tvAccountName = ViewHolder.get(convertView, R.id.tv_name);

        AccountEntity accountInfo = dataList.get(position);
        tvAccountName.setText(accountInfo.getUserName());
        // The mark's selected state follows isSelect directly.
        ivActionState.setSelected(accountInfo.isSelect());
        ImageLoadHelper.loadCircleHeadImage(context, accountInfo.getAvatar(), ivHeadImage);
        return convertView;
    }
}
