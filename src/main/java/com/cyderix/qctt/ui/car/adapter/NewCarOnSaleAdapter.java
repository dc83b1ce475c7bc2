/*
 * Feeds a ViewPager with new cars on sale; an entry whose isMore() is true is drawn as a narrow
 * "see more" tab instead of a car card. Car cards show title, price, an optional label, launch
 * time and the picture chosen by StringUtils.getFirstPicUrl. The background image depends on
 * whether a launch time exists. Page widths are fractions of the pager so neighbours peek in, and
 * getPageWidth depends on the isMore flags in the list. Tapping the more tab opens
 * CarRankHotListActivity with type 1; tapping a car goes to JumpAgent.jumpDispatch.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.car.activity.CarRankHotListActivity;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

/**
 * 在售新车
 */
public class NewCarOnSaleAdapter extends PagerAdapter {
    private Context context = null;
    private List<NewCarEntity> dataList;

    public NewCarOnSaleAdapter(Context context, List<NewCarEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page is inflated new and never reused, so the visibility set below always starts
        // from the layout defaults.
        View item = LayoutInflater.from(context).inflate(R.layout.item_new_car_online, null);
        TextView tvModelName = (TextView) item.findViewById(R.id.tv_model_name);
        TextView tvPrice = (TextView) item.findViewById(R.id.tv_price);
        TextView tvMarketTime = (TextView) item.findViewById(R.id.tv_market_time);
        TextView tvLabel = (TextView) item.findViewById(R.id.tv_label);
        ImageView ivCarPic = (ImageView) item.findViewById(R.id.iv_car_pic);
        ImageView ivImageBg = (ImageView) item.findViewById(R.id.iv_image_bg);
        RelativeLayout layoutMain = (RelativeLayout) item.findViewById(R.id.layout_main);
        TextView tvMore = (TextView) item.findViewById(R.id.tv_more);

        final NewCarEntity entity = dataList.get(position);
        if (!entity.isMore()) {
            layoutMain.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.GONE);

            tvModelName.setText(entity.getTitle());
            // When StringUtils.constant matches the price against "暂无", the price is drawn at 13sp
            // in the muted yellow. Any other price uses 16sp in the normal yellow.
            if (StringUtils.constant(entity.getPrice(), "暂无")) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow_none));
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPrice.setTextColor(context.getResources().getColor(R.color.text_yellow));
            }
            tvPrice.setText(entity.getPrice());

            // The label is hidden when null or empty.
            if (!TextUtils.isEmpty(entity.getLabel())) {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(entity.getLabel());
            } else {
                tvLabel.setVisibility(View.GONE);
            }

            // With no launch time, the energy background is used and the time is hidden. With a
            // launch time, the new-car background is used and the time is shown.
            if (TextUtils.isEmpty(entity.getTimeToMarket())) {
                ivImageBg.setImageResource(R.mipmap.bg_new_car_energy);
                tvMarketTime.setVisibility(View.GONE);
            } else {
                ivImageBg.setImageResource(R.mipmap.bg_new_car_new);
                tvMarketTime.setVisibility(View.VISIBLE);
                tvMarketTime.setText(entity.getTimeToMarket());
            }

            ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivCarPic);
        } else {
            // The more entry shows only its own text and leaves the car fields unset.
            layoutMain.setVisibility(View.GONE);
            tvMore.setVisibility(View.VISIBLE);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCarEntity entity = dataList.get(position);
                if (entity.isMore()) {
                    Intent intent = new Intent(context, CarRankHotListActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                } else {
                    JumpAgent.jumpDispatch(context, entity);
                }
            }
        });

        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // A single entry fills the pager whatever it is. Otherwise the more tab gets 16%, the last
        // entry 96% and the rest 65%. The isMore check comes first: with cars A and B plus a
        // trailing more entry, A and B get 0.65 and the tab 0.16. A list ending in a car gives
        // that car 0.96.
        if (dataList.size() == 1) {
            return 1f;
        } else if (dataList.get(position).isMore()) {
            // 查看更多
            return 0.16f;
        } else if (position == (dataList.size() - 1)) {
            return 0.96f;
        } else {
            return 0.65f;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged rebuild every page from the current list.
        return POSITION_NONE;
    }
}
