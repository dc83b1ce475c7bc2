/*
 * Offers eight fixed shortcut filters for new-energy cars, each opening SelectCarHigherActivity
 * with newEnergy set to true. getView shows the label from priceArr and picks the extras by
 * position: the first four send a price range from priceNumArr, the next three send the label as a
 * title, and the last sends only the flag.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.activity.SelectCarHigherActivity;
import com.cyderix.qctt.ui.widget.refresh.adapter.ViewHolder;

public class CarEnergyConditionAdapter extends BaseAdapter {
    final String[] priceArr = {"10万以下", "10-20万", "20-30万", "30-50万", "SUV", "轿车", "微型车", "更多条件"};
    /**
     * Entries line up by index with priceArr, e.g. index 1 pairs "10-20万" with "10,20".
     */
    final String[] priceNumArr = {"0,10", "10,20", "20,30", "30,50", "64,65,66,67,68", "1,2,3,4,5,6", "82,83", "0"};
    private Context context;

    public CarEnergyConditionAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return priceArr.length;
    }

    @Override
    public Object getItem(int position) {
        return priceArr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View inflate = convertView;
        if (convertView == null) {
            inflate = LayoutInflater.from(context).inflate(R.layout.item_choose_car_hot_price, null);
        }

        TextView tvPrice = ViewHolder.get(inflate, R.id.tv_price);
        tvPrice.setText(priceArr[position]);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectCarHigherActivity.class);
                // Example: tapping position 2 sends price "20,30", tapping position 5 sends title
                // "轿车", and position 7 sends neither.
                if (position <= 3) {
                    //按车价查询
                    intent.putExtra("price", priceNumArr[position]);
                    intent.putExtra("newEnergy", true);
                } else if (position > 3 && position <= 6) {
                    //按车型查询
                    intent.putExtra("title", priceArr[position]);
                    intent.putExtra("newEnergy", true);
                } else {
                    //更多筛选条件
                    intent.putExtra("newEnergy", true);
                }
                context.startActivity(intent);
            }
        });

        return inflate;
    }
}
