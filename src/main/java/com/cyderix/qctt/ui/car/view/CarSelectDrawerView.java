/*
 * Runs a car picker inside content_frame as a stack of fragments on the host's FragmentManager.
 * setInfo puts the brand list at the bottom, and picking a brand, opening the collection or
 * picking a model each adds another fragment on top with a slide animation. Each added fragment
 * removes only itself when it asks to close, which reveals the one beneath. Results leave through
 * OnSelectCarResultListener: the model when onlySelectModel is set, otherwise the chosen style,
 * each followed by onCloseDrawer. showStatusBar, needCheck and the compare ids are copied into
 * fragment arguments when each fragment is built, so they must be set before that step.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.ui.car.entity.CarModelEntity;
import com.cyderix.qctt.ui.car.entity.CarStyleListBean;
import com.cyderix.qctt.ui.car.fragment.CarSelectBrandFragment;
import com.cyderix.qctt.ui.car.fragment.CarSelectModelListFragment;
import com.cyderix.qctt.ui.car.fragment.CarSelectMyCollectionFragment;
import com.cyderix.qctt.ui.car.fragment.CarSelectStyleTabFragment;
import com.cyderix.qctt.ui.car.listener.OnSelectCarBrandListener;
import com.cyderix.qctt.ui.car.listener.OnSelectCarModelListener;
import com.cyderix.qctt.ui.car.listener.OnSelectCarResultListener;
import com.cyderix.qctt.ui.car.listener.OnSelectCarStyleListener;
import com.cyderix.qctt.ui.me.OneKeyLoginHelper;
import com.cyderix.qctt.ui.widget.share.listener.OnLoginResultListener;

public class CarSelectDrawerView extends FrameLayout {
    private Context context;
    private OnSelectCarResultListener listener;
    /**
     * Passed as given to the style fragment under style_select_ids; stays null if never set.
     */
    private String[] selectWebCompareIds;
    /**
     * When true, picking a model ends the flow and no style fragment opens; it is read at tap
     * time, so a later change still applies.
     */
    private boolean onlySelectModel;
    /**
     * Set by setInfo and used by every open and remove step, so setInfo must run before any
     * fragment is pushed.
     */
    private FragmentManager fragmentManager;

    /**
     * Only fragments built after this call see the new value; call it before setInfo if the brand
     * list should get it.
     */
    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    /**
     * Defaults to true and is sent as show_status_bar to every fragment this view creates.
     */
    private boolean showStatusBar = true;
    /**
     * Defaults to true; only the style fragment receives it, as need_check.
     */
    private boolean needCheck = true;

    public CarSelectDrawerView(Context context) {
        super(context);
        this.initView(context);
    }

    public CarSelectDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public CarSelectDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_car_select_info, this);
    }

    public void setListener(OnSelectCarResultListener listener) {
        this.listener = listener;
    }

    public void setWebCompareCarStyleIds(String[] ids) {
        this.selectWebCompareIds = ids;
    }

    public void setOnlySelectModel(boolean onlySelectModel) {
        this.onlySelectModel = onlySelectModel;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    /**
     * Puts a new brand fragment in place of all that content_frame held, so each opening starts
     * from one brand list.
     */
    public void setInfo(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        CarSelectBrandFragment carSelectBrandFragment = new CarSelectBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_status_bar", showStatusBar);
        carSelectBrandFragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, carSelectBrandFragment)
                .commit();
        // The listener is attached after commit, but commit only schedules the transaction, so the
        // listener is in place before the transaction runs.
        carSelectBrandFragment.setClickListener(new OnSelectCarBrandListener() {
            @Override
            public void openMyCollection() {
                // The collection needs a signed-in user. When signed out, the login flow runs and
                // the collection opens only from onLoginSuccess.
                if (!UserHelper.isLogin()) {
                    OneKeyLoginHelper.openLogin(context, new OnLoginResultListener() {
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
            public void onOpenNext(String brandId) {
                openCarModelFragment(brandId);
            }

            @Override
            public void onCloseSelf() {
                // The brand list is the bottom of the stack, so closing it closes the whole drawer
                // instead of removing a fragment.
                if (listener != null) {
                    listener.onCloseDrawer();
                }
            }
        });
    }

    /**
     * Adds the collection list over the current content. Picking a model there follows the same
     * branch as in the model list.
     */
    private void openMyCollectionFragment() {
        final CarSelectMyCollectionFragment myCollectionFragment = new CarSelectMyCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_status_bar", showStatusBar);
        myCollectionFragment.setArguments(bundle);
        myCollectionFragment.setClickListener(new OnSelectCarModelListener() {
            @Override
            public void onSelectCarModel(CarModelEntity carModelEntity) {
                if (onlySelectModel) {
                    if (listener != null) {
                        listener.onSelectModel(carModelEntity);
                        listener.onCloseDrawer();
                    }
                } else {
                    openCarStyleFragment(carModelEntity.getModelId());
                }
            }

            @Override
            public void onCloseSelf() {
                fragmentManager.beginTransaction()
                        .remove(myCollectionFragment)
                        .commit();
            }
        });
        // Uses commitAllowingStateLoss where the other steps use commit, so it does not throw
        // IllegalStateException when it runs after the host saved its state; the change can then
        // be lost on restore.
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .add(R.id.content_frame, myCollectionFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Adds the model list for the given brand, which reaches the fragment through brand_id.
     */
    private void openCarModelFragment(String id) {
        final CarSelectModelListFragment carSelectModelListFragment = new CarSelectModelListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("brand_id", id);
        bundle.putBoolean("show_status_bar", showStatusBar);
        carSelectModelListFragment.setArguments(bundle);
        carSelectModelListFragment.setOnClickListener(new OnSelectCarModelListener() {
            @Override
            public void onSelectCarModel(CarModelEntity carModelEntity) {
                // Model-only mode reports the model and closes the drawer only when a listener is
                // set; with no listener the tap has no effect.
                if (onlySelectModel) {
                    if (listener != null) {
                        listener.onSelectModel(carModelEntity);
                        listener.onCloseDrawer();
                    }
                } else {
                    openCarStyleFragment(carModelEntity.getModelId());
                }
            }

            @Override
            public void onCloseSelf() {
                // Removes only this fragment, so whatever lies beneath it shows again.
                fragmentManager.beginTransaction()
                        .remove(carSelectModelListFragment)
                        .commit();
            }
        });
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .add(R.id.content_frame, carSelectModelListFragment)
                .commit();
    }

    /**
     * This is the last step of the stack. style_select_ids and need_check are read here, so
     * setWebCompareCarStyleIds and setNeedCheck must be called before a model is picked.
     */
    private void openCarStyleFragment(String modelId) {
        final CarSelectStyleTabFragment carSelectStyleFragment = new CarSelectStyleTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("model_id", modelId);
        bundle.putStringArray("style_select_ids", selectWebCompareIds);
        bundle.putBoolean("show_status_bar", showStatusBar);
        bundle.putBoolean("need_check", needCheck);
        carSelectStyleFragment.setArguments(bundle);
        carSelectStyleFragment.setClickListener(new OnSelectCarStyleListener() {
            @Override
            public void onCloseSelf() {
                fragmentManager.beginTransaction()
                        .remove(carSelectStyleFragment)
                        .commit();
            }

            @Override
            public void onSelCarInfo(CarStyleListBean.CarStyleInfo carStyle) {
                // The style result and the close request go out together; without a listener
                // nothing is reported or closed.
                if (listener != null) {
                    listener.onSelectInfo(carStyle);
                    listener.onCloseDrawer();
                }
            }
        });
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_right_out)
                .add(R.id.content_frame, carSelectStyleFragment)
                .commit();
    }
}
