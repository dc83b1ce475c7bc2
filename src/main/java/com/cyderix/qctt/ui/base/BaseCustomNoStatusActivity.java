/*
 * Base activity with the same setup order as BaseCustomActivity but no immersion-bar handling. The
 * presenter and model come from the generic type arguments, then onActivityCreated, view binding,
 * the title bar, initViewData and setListener run in that order. A title bar, when present, is
 * raised with an elevation instead of being resized for the status bar. Clicks pass through a
 * filter that drops a repeat tap on the same view within 500 ms before reaching onClickEvent, and
 * leaving the screen hides the soft keyboard.
 */
package com.cyderix.qctt.ui.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.gyf.immersionbar.OSUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.GenericUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.UiHelper;

public abstract class BaseCustomNoStatusActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity
        implements View.OnClickListener {

    protected TitleBar titleBar;
    protected P mPresenter;
    protected M mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMvp();
        onActivityCreated();
        // Runs after onActivityCreated, so the layout must already be set there for the bound
        // views and the titleBar lookup to find anything.
        ButterKnife.bind(this);
        initTitleBar();
        initViewData(savedInstanceState);
        setListener();
    }


    protected abstract void initViewData(Bundle savedInstanceState);

    protected abstract void onActivityCreated();

    protected abstract void setListener();

    private void initMvp() {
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
            // ViewCompat.setElevation takes pixels, so the 3.0f value goes through
            // DisplayUtils.dp2px first.
            ViewCompat.setElevation(titleBar, DisplayUtils.dp2px(3.0f));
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
        // Going back is the default for the left title button; subclasses override this to change
        // it.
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
        // Only the time of a click that passes the 500 ms window is recorded. A click on a
        // different view inside the window passes without resetting that time.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 横竖屏切换监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((Build.VERSION.SDK_INT == 19) || OSUtils.isEMUI3_1()) {
        }
    }

}
