/*
 * Feeds a ViewPager with related-car cards, inflating a fresh view for each page. With more than
 * one car, pages are narrower than the pager so the next card peeks in, and each card's content
 * width is set to match its page fraction. The action button opens either the test-drive screen or
 * the inquiry screen, both keyed by the id given through setChangeBg. setChangeBg therefore has to
 * be called before that button is tapped. Tapping elsewhere on the card hands the car to
 * JumpAgent.jumpDispatch.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyderix.qctt.R;
import com.cyderix.qctt.app.JumpAgent;
import com.cyderix.qctt.ui.car.activity.CarInquireActivity;
import com.cyderix.qctt.ui.car.activity.CarTestDriveActivity;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.StringUtils;

import java.util.List;

public class DetailCarRelatedAdapter extends PagerAdapter {
    private Context context = null;
    private List<NewCarEntity> dataList;
    /**
     * Id sent as the "id" extra to both target screens; it stays null until setChangeBg is called.
     */
    private String newsId;

    public DetailCarRelatedAdapter(Context context, List<NewCarEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_detail_car_related, null);

        LinearLayout layoutContent = (LinearLayout) item.findViewById(R.id.layout_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutContent.getLayoutParams();
        // Card width follows getPageWidth. With several cars it is 85% of the screen minus 10dp of
        // spacing: a 1080px screen at 3px per dp gives 918 - 30 = 888px. A single car fills the
        // screen minus 24dp.
        if (dataList.size() > 1) {
            params.width = (int) (DisplayUtils.getScreenWidth() * 0.85f) - DisplayUtils.dp2px(10);
        } else {
            params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(24);
        }
        layoutContent.setLayoutParams(params);

        TextView tvModelName = (TextView) item.findViewById(R.id.tv_model_name);
        TextView tvPrice = (TextView) item.findViewById(R.id.tv_price);
        ImageView ivCarPic = (ImageView) item.findViewById(R.id.iv_car_pic);
        TextView tvInquirePrice = (TextView) item.findViewById(R.id.tv_test_drive);

        final NewCarEntity entity = dataList.get(position);
        tvModelName.setText(entity.getTitle());
        tvPrice.setText(entity.getPrice());
        // The same hasTestDrive check decides both the button label here and which screen the
        // click opens.
        if (entity.hasTestDrive()) {
            tvInquirePrice.setText("预约试驾");
        } else {
            tvInquirePrice.setText("询价");
        }
        tvInquirePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCarEntity entity = dataList.get(position);
                if (entity.hasTestDrive()) {
                    Intent intent = new Intent(context, CarTestDriveActivity.class);
                    intent.putExtra("id", newsId);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CarInquireActivity.class);
                    intent.putExtra("model_id", entity.getSourceId());
                    intent.putExtra("id", newsId);
                    // The inquiry type is 2 for an id starting with "v" and 1 otherwise. This
                    // dereferences newsId, so setChangeBg must have run.
                    if (newsId.startsWith("v")) {
                        intent.putExtra("type", 2);
                    } else {
                        intent.putExtra("type", 1);
                    }
                    // The cast that follows requires the context to be an Activity, which plays
                    // the bottom-slide transition.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.dialog_bottom_enter_slow, R.anim.dialog_bottom_exit_slow);
                }
            }
        });

        ImageLoadHelper.loadImage(context, StringUtils.getFirstPicUrl(entity.getPicUrlList()), ivCarPic);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCarEntity entity = dataList.get(position);
                JumpAgent.jumpDispatch(context, entity);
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
        // A lone car takes the whole pager. Otherwise each page is 85% wide and the last one 88%,
        // leaving less empty space after the final card.
        if (dataList.size() == 1) {
            return 1f;
        } else if (position == (dataList.size() - 1)) {
            return 0.88f;
        } else {
            return 0.85f;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so changed
        // data is always redrawn.
        return POSITION_NONE;
    }

    public void setChangeBg(String id) {
        this.newsId = id;
    }

}
