/*
 * Gives empty versions of initViewData, onClickEvent and setListener, so a screen without
 * interaction only implements the rest of BaseCustomFragment; here initViewData takes no Bundle.
 */
package com.cyderix.qctt.ui.base;

import android.view.View;

import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;

/**
 * 单个界面且无需剔交互的子fragment 继承该fragment
 */
public abstract class SimpleBaseFragment<P extends BasePresenter, M extends BaseModel> extends BaseCustomFragment<P, M> {

    @Override
    protected void initViewData() {
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    protected void setListener() {
    }

}
