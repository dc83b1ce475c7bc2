/*
 * Pages through a fixed list of pre-built views, using each view itself as its page key so that
 * isViewFromObject can compare by identity. Image pages open CarPictureAlbumActivity for this car
 * when tapped.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyderix.qctt.ui.car.activity.CarPictureAlbumActivity;

import java.util.List;

/**
 * 车型界面
 */
public class CarTopViewAdapter extends PagerAdapter {
    private List<View> viewList;
    private Context context;
    private String carId;
    private String title;

    public CarTopViewAdapter(Context context, List<View> viewList, String carId, String title) {
        this.context = context;
        this.viewList = viewList;
        this.carId = carId;
        this.title = title;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching the view here lets instantiateItem add the same instance again later; a view
        // that still had a parent could not be added.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        View view = viewList.get(position);
        // Only ImageView pages get the tap handler; other views in the list are shown without one.
        // The intent carries carId and title as model_id and model_name.
        if (view instanceof ImageView) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CarPictureAlbumActivity.class);
                    intent.putExtra("model_id", carId);
                    intent.putExtra("model_name", title);
                    context.startActivity(intent);
                }
            });
        }
        return viewList.get(position);
    }
}
