/*
 * Gives empty versions of initViewData, onClickEvent and setListener, so a screen without
 * interaction only implements the other abstract members of BaseCustomActivity.
 */
package com.cyderix.qctt.ui.base;

import android.os.Bundle;
import android.view.View;

import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;

/**
 * 单个界面且无需剔交互的子activity 继承该activity
 */
public abstract class SimpleBaseActivity<P extends BasePresenter, M extends BaseModel> extends BaseCustomActivity<P, M> {

    @Override
    protected void initViewData(Bundle savedInstanceState) {}

    @Override
    protected void onClickEvent(View view) {}

    @Override
    protected void setListener() {}

}
