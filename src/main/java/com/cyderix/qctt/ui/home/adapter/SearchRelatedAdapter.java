/*
 * Backs a list of related search words, showing each word's name and opening CarDetailActivity
 * with that word's id and name when the detail view inside the row is tapped. At most 20 rows show
 * however long the list is. Rows reuse convertView, with child views looked up through
 * ViewHolder.get.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.CarDetailActivity;
import com.cyderix.qctt.ui.home.entity.RelatedWordEntity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 搜索时，子搜索词列表的Adapter
 */

public class SearchRelatedAdapter extends BaseAdapter {

    private Context context;
    private List<RelatedWordEntity> dataList;

    public SearchRelatedAdapter(Context context, List<RelatedWordEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Example: a list of 35 words shows 20 rows, a list of 12 shows 12.
        return dataList.size() <= 20 ? dataList.size() : 20;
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
        View view = convertView;

        // Inflates only when no recycled view is supplied.
        if (view == null) {
            view = View.inflate(context, R.layout.item_search_related_word, null);
        }

        TextView tv_car_model = ViewHolder.get(view, R.id.tv_car_model);
        TextView tv_model_detail = ViewHolder.get(view, R.id.tv_model_detail);

        tv_car_model.setText(dataList.get(position).getName());
        // Only the detail view starts navigation, not the whole row; the listener is set again on
        // every bind so a reused row opens the word at its current position.
        tv_model_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelatedWordEntity entity = dataList.get(position);
                Intent intent = new Intent(context, CarDetailActivity.class);
                intent.putExtra("model_id", entity.getId());
                intent.putExtra("model_name", entity.getName());
                context.startActivity(intent);
            }
        });

        return view;
    }
}
