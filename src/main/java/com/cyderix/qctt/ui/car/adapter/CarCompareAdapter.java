/*
 * Lists car styles for comparison, showing each style's name and price. A row is ticked when its
 * sid appears in selectIds. Both lists are held by reference. setDataList and updateSingleRow
 * replace them without calling notifyDataSetChanged, so the screen decides when rows redraw.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 车型对比列表，选中的车款（按 sid）显示勾选
 */
public class CarCompareAdapter extends BaseAdapter {
    private Context context;
    private List<CarStyleListBean.CarStyleInfo> dataList;
    private List<String> selectIds;

    public CarCompareAdapter(Context context, List<CarStyleListBean.CarStyleInfo> dataList, List<String> selectIds) {
        this.context = context;
        this.dataList = dataList;
        this.selectIds = selectIds;
    }

    /**
     * Rows already drawn keep their old content until the caller asks the list to refresh.
     */
    public void setDataList(List<CarStyleListBean.CarStyleInfo> dataList, List<String> selectIds) {
        this.dataList = dataList;
        this.selectIds = selectIds;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_compare, null);
        }
        ImageView ivSelect = ViewHolder.get(convertView, R.id.iv_select);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price);
        CarStyleListBean.CarStyleInfo info = dataList.get(position);
        // With model name "X" and style name "Y" the row reads "X Y"; a null model name shows the
        // style name alone.
        tvName.setText(info.model_name == null ? info.name : info.model_name + " " + info.name);
        // When StringUtils.constant(official_price, "暂无") is true the row shows only 暂无; otherwise
        // it shows the 官方价： label followed by the price.
        tvPrice.setText(StringUtils.constant(info.official_price, "暂无") ? "暂无" : "官方价：" + info.official_price);
        // A null selectIds leaves every row unticked.
        ivSelect.setSelected(selectIds != null && selectIds.contains(info.sid));
        return convertView;
    }

    /**
     * 只重绘一行（例如切换选中后），不可见的行下次绑定时自然更新
     */
    public void updateSingleRow(int position, ListView listView, List<CarStyleListBean.CarStyleInfo> dataList) {
        this.dataList = dataList;
        // Turns a data position into a child index, since ListView children start at the first
        // visible row and headers count as rows. Example: position 5 with one header and first
        // visible 3 gives child 3.
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        // In range means the row is on screen; getView is then handed that child as its
        // convertView and rebinds it in place.
        if (index >= 0 && index < listView.getChildCount()) {
            getView(position, listView.getChildAt(index), listView);
        }
    }
}
