/*
 * Shows related car entries in a ViewPager. init inflates the layout, attaches a
 * DetailCarRelatedAdapter built around dataList and fixes the pager height at 84 dp. initData then
 * refills that list and shows the view, or hides the view when there is nothing to show.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.car.adapter.DetailCarRelatedAdapter;
import com.cyderix.qctt.ui.car.entity.NewCarEntity;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailCarRelatedView extends LinearLayout {

    private ViewPager mViewPager;

    private List<NewCarEntity> dataList = new ArrayList<NewCarEntity>();

    private DetailCarRelatedAdapter mAdapter;

    public DetailCarRelatedView(Context context) {
        super(context);
        init(context);
    }

    public DetailCarRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailCarRelatedView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so the pager and adapter exist before initData can run.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_detail_car_related, this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mAdapter = new DetailCarRelatedAdapter(context, dataList);
        mViewPager.setAdapter(mAdapter);
        // Takes the pager's params from the inflated layout and overrides only the height.
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.height = DisplayUtils.dp2px(84);
        mViewPager.setLayoutParams(lp);
    }

    public void initData(List<NewCarEntity> cars, String channelCode) {
        // A null or empty list only hides the view and leaves dataList untouched.
        if (cars != null && cars.size() > 0) {
            this.setVisibility(View.VISIBLE);
            // Refills the same list instance that was handed to the adapter instead of replacing
            // it, passes channelCode to the adapter, and then asks the adapter to refresh.
            dataList.clear();
            dataList.addAll(cars);
            mAdapter.setChangeBg(channelCode);
            mAdapter.notifyDataSetChanged();
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
