/*
 * Base activity that sets up the immersion bars, a presenter and a model chosen by the generic
 * type arguments, view binding and the title bar in a fixed order inside onCreate, then hands off
 * to subclass hooks. Subclasses supply onActivityCreated, initViewData, setListener and
 * onClickEvent. Clicks arrive through onClick, which drops a repeat tap on the same view within
 * 500 ms. Title bar buttons are routed to overridable methods, and the left one goes back by
 * default.
 */
package com.cyderix.qctt.ui.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.util.GenericUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;

public abstract class BaseCustomActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity
        implements View.OnClickListener {

    protected TitleBar titleBar;
    protected P mPresenter;
    protected M mModel;

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the title-bar block below, which calls mImmersionBar and would throw a
        // NullPointerException if it were still null.
        initImmersionBar();
        initMvp();
        // ButterKnife.bind and the titleBar lookup come after this hook. The layout therefore has
        // to be in place once it returns, or the bound views and titleBar will be missing.
        onActivityCreated();
        ButterKnife.bind(this);
        initTitleBar();
        if (titleBar != null) {
            //使用沉浸式状态栏
            mImmersionBar.statusBarDarkFont(true, 0.2f)
                    .init();
            //沉浸式状态栏适配
            titleBar.resizeHeight();
        }
        initViewData(savedInstanceState);
        setListener();
    }


    protected abstract void initViewData(Bundle savedInstanceState);

    protected abstract void onActivityCreated();

    protected abstract void setListener();

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true, 0.4f)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    private void initMvp() {
        // Indices 0 and 1 select P and M. The presenter is initialized only if one was produced,
        // and it receives the model.
        mPresenter = (P) GenericUtils.getInstance(this, 0);
        mModel = (M) GenericUtils.getInstance(this, 1);
        if (mPresenter != null) {
            mPresenter.init(context, this, this, mModel);
        }
    }

    private int tempViewId;
    private long clickTime = 0L;

    protected void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
                @Override
                public void onTitleLeftClick() {
                    onLeftClick();
                }

                @Override
                public void onTitleSubLeftClick() {
                    onSubLeftClick();
                }

                @Override
                public void onTitleRightClick() {
                    onRightClick();
                }

                @Override
                public void onTitleSubRightClick() {
                    onSubRightClick();
                }

                @Override
                public void onTitleThirdRightClick() {
                    onThirdRightClick();
                }
            });

        }
    }

    protected void onLeftClick() {
        onBackPressed();
    }

    protected void onSubLeftClick() {
    }

    protected void onRightClick() {
    }

    protected void onSubRightClick() {
    }

    protected void onThirdRightClick() {
    }



    @Override
    public void onClick(View view) {
        // The first click always passes because clickTime starts at 0. Example: view A at 0 ms
        // passes and records the time, and A again at 300 ms is dropped. View B at 300 ms passes
        // without moving clickTime, so B at 400 ms is dropped and any click at 600 ms passes.
        if ((System.currentTimeMillis() - this.clickTime) > 500L) {
            this.clickTime = System.currentTimeMillis();
        } else if (this.tempViewId == view.getId()) {
            LogUtils.d(TAG, "点的太快了吧你");
            return;
        }
        this.tempViewId = view.getId();
        onClickEvent(view);
    }

    protected abstract void onClickEvent(View v);



    @Override
    protected void onPause() {
        super.onPause();
        UiHelper.hideSoftKeyboard(this);
    }



    /**
     * 横竖屏切换监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //部分4.4及5.0以上会隐藏虚拟按键栏/navigation bar，这边做下处理
        if ((Build.VERSION.SDK_INT == 19) || OSUtils.isEMUI3_1()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                /*横屏*/
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
            } else {
                mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
            }
        }
    }

}
