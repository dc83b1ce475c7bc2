/*
 * Backs a list of special topics, each row showing a rank icon and a title, and opens
 * SpecialDetailActivity with the topic's id and title on tap. Only the first ten rows have rank
 * icons. Rows reuse convertView, and every bind sets the icon and click listener again so a
 * recycled row never keeps another row's state.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.SpecialDetailActivity;
import com.cyderix.qctt.ui.home.entity.MainSearchBean;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

import java.util.List;

/**
 * 特别专题
 */

public class SearchSpecialAdapter extends BaseAdapter {

    private Context context;
    private List<MainSearchBean.LabellistCommenBean> list;

    public SearchSpecialAdapter(Context context, List<MainSearchBean.LabellistCommenBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Every topic gets a row, with no cap; the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is supplied and inflates only otherwise.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_special, null);
        }

        ImageView iv_index = ViewHolder.get(convertView, R.id.iv_index);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);

        // The title is set before the icon switch; both are refreshed on every bind.
        tv_title.setText(list.get(position).getTitle());
        // Rows 0 to 9 get rank icons 1 to 10. For row 10 and later the icon is cleared.
        switch (position) {
            case 0:
                iv_index.setImageResource(R.mipmap.ic_search_topic_1);
                break;
            case 1:
                iv_index.setImageResource(R.mipmap.ic_search_topic_2);
                break;
            case 2:
                iv_index.setImageResource(R.mipmap.ic_search_topic_3);
                break;
            case 3:
                iv_index.setImageResource(R.mipmap.ic_search_topic_4);
                break;
            case 4:
                iv_index.setImageResource(R.mipmap.ic_search_topic_5);
                break;
            case 5:
                iv_index.setImageResource(R.mipmap.ic_search_topic_6);
                break;
            case 6:
                iv_index.setImageResource(R.mipmap.ic_search_topic_7);
                break;
            case 7:
                iv_index.setImageResource(R.mipmap.ic_search_topic_8);
                break;
            case 8:
                iv_index.setImageResource(R.mipmap.ic_search_topic_9);
                break;
            case 9:
                iv_index.setImageResource(R.mipmap.ic_search_topic_10);
                break;
            default:
                // Clearing matters because a recycled row may still hold a rank icon: a view first
                // used for row 2 and then for row 12 would otherwise still show the third icon.
                iv_index.setImageDrawable(null);
                break;
        }

        // Replaces any listener left on a reused row, so a tap opens the topic at this row's
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpecialDetailActivity.class);
                // Id and title are read from the list at click time and sent under the keys "id"
                // and "title".
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("title", list.get(position).getTitle());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

}
