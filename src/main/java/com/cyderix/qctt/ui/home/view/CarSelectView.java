/*
 * Drawer content that stacks car-picking pages in content_frame: a brand page at the bottom, with
 * a series list, a model tab and a saved-collection page added on top of it. setInfo must be
 * called first, because it stores the FragmentManager that every later page push and removal uses.
 * Each page reports back through a callback that either opens the next page, removes itself, or
 * hands a choice to OnCloseDrawerLayoutListener and closes the drawer. The compare ids, the check
 * flag and onlySelectModel are read at the moment a page opens, so they must be set before the
 * page they affect.
 */
package com.cyderix.qctt.ui.home.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarSeriesEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectBrandFragment;
import com.cyderix.qctt.ui.car.fragment.CarSelectModelTabFragment;
import com.cyderix.qctt.ui.car.fragment.CarSelectVehiclesFragment;
import com.cyderix.qctt.ui.car.fragment.ChooseCarMyCollectionFragment;
import com.cyderix.qctt.ui.car.listener.CarAddCompareCallBack;
import com.cyderix.qctt.ui.car.listener.OnSelectCarBrandListener;
import com.cyderix.qctt.ui.car.listener.SelectCarCallBack;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;
import com.cyderix.qctt.util.DialogHelper;

/**
 * 车型选择 View
 */
public class CarSelectView extends FrameLayout {
    private OnCloseDrawerLayoutListener onCloseDrawerLayoutListener;

    /**
     * Style ids the host already holds; passed as-is to each model tab page and null until
     * setWebCompareCarStyleIds is called.
     */
    private String[] selectWebCompareIds;

    private CarAddCompareCallBack carAddCompareCallBack;
    /**
     * Passed to each model tab page through setCarStyleCheck.
     */
    private boolean needCheck;
    /**
     * When true, choosing a series ends the flow with that series instead of opening the model
     * tab.
     */
    private boolean onlySelectModel;

    /**
     * Set only by setInfo; every open and close method below relies on it being set.
     */
    private FragmentManager fragmentManager;

    /**
     * Kept so the login dialog can be shown from inside the brand page callback.
     */
    private Context context;


    public CarSelectView(Context context) {
        super(context);
        initView(context);
    }

    public CarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_car_select_info, this);
    }

    public void setOnCloseDrawerLayoutListener(OnCloseDrawerLayoutListener onCloseDrawerLayoutListener) {
        this.onCloseDrawerLayoutListener = onCloseDrawerLayoutListener;
    }

    public void setCarAddCompareCallBack(CarAddCompareCallBack carAddCompareCallBack) {
        this.carAddCompareCallBack = carAddCompareCallBack;
    }

    public void setWebCompareCarStyleIds(String[] selectWebCompareIds){
        this.selectWebCompareIds = selectWebCompareIds;
    }

    public void setCarStyleCheck(boolean needCheck){
        this.needCheck = needCheck;
    }

    public void setOnlySelectModel(boolean onlySelectModel) {
        this.onlySelectModel = onlySelectModel;
    }

    /**
     * Each call puts a new brand fragment, as the bottom page of content_frame, in place of all
     * the pages it held.
     */
    public void setInfo(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        CarSelectBrandFragment carSelectBrandFragment = new CarSelectBrandFragment();
        Bundle bundle = new Bundle();
        carSelectBrandFragment.setArguments(bundle);
        this.fragmentManager.beginTransaction()
                .replace(R.id.content_frame, carSelectBrandFragment)
                .commit();

        // The listener goes on the instance, not in the arguments, so it is lost if the system
        // recreates this fragment from its saved state.
        carSelectBrandFragment.setClickListener(new OnSelectCarBrandListener() {
            @Override
            public void openMyCollection() {
                // Without a login the collection page opens only after the login dialog reports
                // success; if the login does not succeed, nothing opens.
                if (!UserHelper.isLogin()) {
                    DialogHelper.showLoginDialog(context, new OnLoginResultListener() {
                        @Override
                        protected void onLoginSuccess() {
                            openMyCollectionFragment();
                        }
                    });
                } else {
                    openMyCollectionFragment();
                }
            }

            @Override
            public void onOpenNext(String parameter) {
                openCarVehiclesFragment(parameter);
            }

            // The brand page is the bottom of the stack, so closing it closes the drawer.
            @Override
            public void onCloseSelf() {
                if (onCloseDrawerLayoutListener != null) {
                    onCloseDrawerLayoutListener.onClose();
                }
            }
        });


    }

    //打开我的收藏车型列表页面
    private void openMyCollectionFragment() {
        ChooseCarMyCollectionFragment chooseCarMyCollectionFragment = new ChooseCarMyCollectionFragment();
        Bundle bundlecarVehicles = new Bundle();
        // The onlySelectModel key is put only when it is true and is left out otherwise, unlike
        // the series page, which always receives it.
        bundlecarVehicles.putBoolean("isShowTitle", true);
        if (onlySelectModel) {
            bundlecarVehicles.putBoolean("onlySelectModel", true);
        }
        chooseCarMyCollectionFragment.setArguments(bundlecarVehicles);
        chooseCarMyCollectionFragment.setClickListener(new SelectCarCallBack() {
            @Override
            public void onCallback(String parameter) {
                // The collection page passes a model id here, which skips the brand and series
                // pages and goes straight to the model tab.
                openCarModelFragment(parameter);
            }

            @Override
            public void onSelectCarModel(CarModelEntity entity) {
                // The choice is delivered before the close request, so the host has the entity by
                // the time the drawer closes.
                if (onCloseDrawerLayoutListener != null) {
                    onCloseDrawerLayoutListener.onSelectModel2(entity);
                    onCloseDrawerLayoutListener.onClose();
                }
            }

            @Override
            public void onCloseTotal() {
                if (onCloseDrawerLayoutListener != null) {
                    onCloseDrawerLayoutListener.onClose();
                }
            }

            @Override
            public void onCloseSelf() {
                // Removes only this page, which shows the page beneath it again.
                fragmentManager.beginTransaction().remove(chooseCarMyCollectionFragment).commit();
            }

            @Override
            public void onCarDetailInfo(String url, String title, String bgColor) {

            }

            @Override
            public void onSelCarInfo(CarStyleListBean.CarStyleInfo carInfo) {

            }

            @Override
            public void openMyCollection() {

            }
        });
        // The page is added rather than replaced, so the pages below keep their state.
        // commitAllowingStateLoss lets this run even after the activity has saved its state, for
        // example when it is reached from the login callback.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .add(R.id.content_frame, chooseCarMyCollectionFragment)
                .commitAllowingStateLoss();
    }

    // 打开车型列表页
    private void openCarVehiclesFragment(final String parameter) {
        CarSelectVehiclesFragment carSelectVehiclesFragment = new CarSelectVehiclesFragment();
        Bundle bundlecarVehicles = new Bundle();
        // The brand id comes from the brand page through onOpenNext.
        bundlecarVehicles.putString("brandId", parameter);
        bundlecarVehicles.putBoolean("onlySelectModel", onlySelectModel);
        carSelectVehiclesFragment.setArguments(bundlecarVehicles);
        carSelectVehiclesFragment.setOnClickListener(new CarSelectVehiclesFragment.OnSelectVehiclesListener() {
            @Override
            public void onSelectCarModel(CarModelEntity model) {
                // The series page must pass a CarSeriesEntity.CarModelBean here, or the cast
                // throws ClassCastException.
                CarSeriesEntity.CarModelBean bean = (CarSeriesEntity.CarModelBean) model;
                // In onlySelectModel mode the flow ends here: the series goes to onSelectModel,
                // the drawer closes, and the method returns even when no listener is set, so no
                // model tab opens.
                if (onlySelectModel) {
                    if (onCloseDrawerLayoutListener != null) {
                        onCloseDrawerLayoutListener.onSelectModel(bean);
                        onCloseDrawerLayoutListener.onClose();
                    }
                    return;
                }
                openCarModelFragment(bean.getModel_id());
            }

            @Override
            public void onCloseTotal() {
                if (onCloseDrawerLayoutListener != null) {
                    onCloseDrawerLayoutListener.onClose();
                }
            }

            @Override
            public void onCloseSelf() {
                fragmentManager.beginTransaction().remove(carSelectVehiclesFragment).commit();
            }
        });
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .add(R.id.content_frame, carSelectVehiclesFragment)
                .commit();
    }


    //打开车款选择页面
    private void openCarModelFragment(final String modelId) {
        CarSelectModelTabFragment carSelectModelTabFragment = new CarSelectModelTabFragment();
        Bundle carSelectModelTabBundle = new Bundle();
        carSelectModelTabBundle.putString("modelId", modelId);
        carSelectModelTabFragment.setArguments(carSelectModelTabBundle);
        // The same array reference the host set is handed on, so the model tab sees exactly the
        // ids the host gave.
        carSelectModelTabFragment.setWebCompareCarStyleIds(selectWebCompareIds);//由父页面确定已选中的车型是那些
        carSelectModelTabFragment.setCarStyleCheck(needCheck);
        // The compare callback goes along as the second argument, so adding a car to compare is
        // reported to whoever called setCarAddCompareCallBack.
        carSelectModelTabFragment.setClickListener(new SelectCarCallBack() {
            @Override
            public void onCloseTotal() {
                if (onCloseDrawerLayoutListener != null) {
                    onCloseDrawerLayoutListener.onClose();
                }
            }

            @Override
            public void onCloseSelf() {
                fragmentManager.beginTransaction().remove(carSelectModelTabFragment).commit();
            }

            @Override
            public void onSelCarInfo(CarStyleListBean.CarStyleInfo carInfo) {
                // A chosen style ends the whole flow: it goes to onSelectInfo and then the drawer
                // closes.
                if (onCloseDrawerLayoutListener != null) {
                    onCloseDrawerLayoutListener.onSelectInfo(carInfo);
                    onCloseDrawerLayoutListener.onClose();
                }
            }

            @Override
            public void onCallback(String parameter) {

            }

            @Override
            public void onCarDetailInfo(String url, String title, String bgColor) {

            }

            @Override
            public void onSelectCarModel(CarModelEntity entity) {

            }

            @Override
            public void openMyCollection() {

            }
        }, carAddCompareCallBack);

        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .add(R.id.content_frame, carSelectModelTabFragment)
                .commit();
    }

    /**
     * Host side of the picker. onClose comes with every final choice and every full close.
     * onSelectInfo carries a style from the model tab, onSelectModel2 a model from the collection
     * page, and onSelectModel a series picked in onlySelectModel mode.
     */
    public interface OnCloseDrawerLayoutListener {
        void onClose();

        void onSelectInfo(CarStyleListBean.CarStyleInfo info);

        void onSelectModel2(CarModelEntity entity);

        void onSelectModel(CarSeriesEntity.CarModelBean bean);
    }

}
