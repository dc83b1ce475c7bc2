/*
 * Loads the styles of one car model from the car API, grouped by model year, and shows them as one
 * list page per year under a tab strip of year titles. initViewData reads the arguments and starts
 * the request. On success, dealCarStyleInfo builds the titles and initViewPager builds the pages
 * from them. On failure the error image is shown, and tapping it repeats the request. A listener
 * given through setClickListener reaches the pages only if it is set before the data arrives.
 */
package com.cyderix.qctt.ui.car.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.CarApi;
import com.cyderix.qctt.http.parser.RxModelSubscriber;
import com.cyderix.qctt.ui.base.BaseCustomFragment;
import com.cyderix.qctt.ui.base.BaseFragmentPagerAdapter;
import com.cyderix.qctt.ui.car.entity.CarStyleDataEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.ui.widget.CustomViewPager;
import com.cyderix.qctt.ui.widget.tablayout.CarYearTabNavigator;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @desc 车型列表
 */

public class CarSelectStyleTabFragment extends BaseCustomFragment {


    @BindView(R.id.tabLayout)
    MagicIndicator mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    @BindView(R.id.iv_net_error)
    ImageView mIvNetError;
    @BindView(R.id.layout_car_style_info)
    LinearLayout mLayoutCarStyleInfo;
    /**
     * Year tab titles, indexed in step with carStyleYearDataList.
     */
    private CharSequence[] mTitleArr;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private List<CarStyleListBean.CarStyleYear> carStyleYearDataList;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private OnSelectCarStyleListener listener;
    /**
     * Selected page, kept by the page-change listener so a rebuilt pager reopens the same year.
     */
    private int curItemPos;
    //车型ID
    private String modelId;
    //已选车型IDs
    private String[] selectIds;
    //是否需要显示选中状态
    private boolean needCheck = true;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car_select_style_tab, null);
    }


    @Override
    public void initViewData() {
        titleBar.setTitle("选择车型");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            modelId = bundle.getString("model_id");
            selectIds = bundle.getStringArray("style_select_ids");
            boolean showStatusBar = bundle.getBoolean("show_status_bar", true);
            needCheck = bundle.getBoolean("need_check", true);

            // The flag passed is the inverse of show_status_bar, so an absent argument (default
            // true) passes false.
            titleBar.isCloseImmersionBar(!showStatusBar);
        }
        requestCarStyleListTask();
    }


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_net_error:
                requestCarStyleListTask();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        mIvNetError.setOnClickListener(this);
        mViewPager.setNoScroll(true);
        // The only page state this class keeps is the selected index.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curItemPos = position;
            }
        });
    }

    /**
     * 获取车型列表
     */
    private void requestCarStyleListTask() {
        // modelId stays null when the fragment has no arguments, and it is sent as the "id" value
        // either way.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("id", modelId);

        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarStyleList(map), new RxModelSubscriber<CarStyleDataEntity>() {
            @Override
            protected void onSuccess(CarStyleDataEntity entity) {
                // A null data list falls through to the toast branch in dealCarStyleInfo.
                dealCarStyleInfo(entity.getData());
            }

            @Override
            protected void onFailure(int error, String msg) {
                // The content block is hidden and the error image shown; taps on that image run
                // this request again.
                mIvNetError.setVisibility(View.VISIBLE);
                mLayoutCarStyleInfo.setVisibility(View.GONE);
            }
        });
    }

    private void dealCarStyleInfo(List<CarStyleListBean.CarStyleYear> styleBeans) {
        if (styleBeans != null) {
            mIvNetError.setVisibility(View.GONE);
            mLayoutCarStyleInfo.setVisibility(View.VISIBLE);
            carStyleYearDataList = styleBeans;

            int size = carStyleYearDataList.size();
            mTitleArr = new String[size];
            for (int i = 0; i < size; i++) {
                // A purely numeric name such as "2020" becomes "2020款"; any other name is used
                // unchanged.
                mTitleArr[i] = StringUtils.isNumeric(carStyleYearDataList.get(i).name) ? (carStyleYearDataList.get(i).name + "款") :
                        carStyleYearDataList.get(i).name;
            }

            initViewPager();
        } else {
            ToastUtils.showShort("获取数据为空!");
        }
    }

    private void initViewPager() {
        // Each load builds a fresh list, so pages from an earlier load are not reused.
        mFragmentList = new ArrayList<>();
        for (int i = 0, size = mTitleArr.length; i < size; i++) {
            // A null year entry gets no page.
            if (carStyleYearDataList.get(i) != null) {
                // A null value list is serialized as an empty list, so every page receives JSON.
                String info = JsonUtils.object2Json(carStyleYearDataList.get(i).value != null
                        ? carStyleYearDataList.get(i).value : new ArrayList<>());
                CarSelectStyleListFragment styleListFragment = new CarSelectStyleListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("style_info", info);
                bundle.putStringArray("style_select_ids", selectIds);
                bundle.putBoolean("need_check", needCheck);
                styleListFragment.setArguments(bundle);
                // The listener is copied into each page only now; calling setClickListener later
                // does not reach pages that already exist.
                if (listener != null) {
                    styleListFragment.setListener(listener);
                }
                mFragmentList.add(styleListFragment);
            }
        }


        // The response can arrive after the fragment has left its host, and
        // getChildFragmentManager throws when no host is attached.
        if (isAdded()) {
            mPagerAdapter = new BaseFragmentPagerAdapter(mFragmentList, mTitleArr, getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // Keeps up to four pages on each side of the current one alive, so switching years
            // does not recreate their lists.
            mViewPager.setOffscreenPageLimit(4);

            CommonNavigator commonNavigator = new CarYearTabNavigator(context, mViewPager, mTitleArr);
            commonNavigator.setLeftPadding(DisplayUtils.dp2px(12));
            commonNavigator.setRightPadding(DisplayUtils.dp2px(12));
            mTabLayout.setNavigator(commonNavigator);
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // A ColorDrawable with no color set is transparent; its overridden width turns the
            // divider into a 12dp gap between tabs.
            titleContainer.setDividerDrawable(new ColorDrawable() {
                @Override
                public int getIntrinsicWidth() {
                    return DisplayUtils.dp2px(12);
                }
            });
            // Links the indicator to the pager so that scrolling and page selection move the tab
            // highlight.
            ViewPagerHelper.bind(mTabLayout, mViewPager);

            // On a reload this returns to the year that was open before; on the first load it is
            // 0.
            mViewPager.setCurrentItem(curItemPos);
        }
    }

    /**
     * Must be called before the style list loads for the pages to get the listener.
     */
    public void setClickListener(OnSelectCarStyleListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onLeftClick() {
        // Without a listener the title bar's left button does nothing here.
        if (listener != null) {
            listener.onCloseSelf();
        }
    }
}
