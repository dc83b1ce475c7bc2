/*
 * Holds the context, model and view that a presenter works with, plus an RxLifecycle activity or
 * fragment when one is supplied. Every field is null until one of the init overloads sets it. Each
 * overload sets the context, model and view. The activity field is set only by the second overload
 * and the fragment field only by the third.
 */
package com.cyderix.qctt.ui.base.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * MVP BasePresenter
 */

public abstract class BasePresenter<M, V> {

    protected Context mContext;
    protected M mModel;
    protected V mView;
    protected RxAppCompatActivity mRxActivity;
    protected RxFragment mRxFragment;

    public void init(Context context, V mView, M model) {
        this.mContext = context;
        this.mModel = model;
        this.mView = mView;
    }

    public void init(Context context, RxAppCompatActivity mRxActivity, V mView, M model) {
        this.mContext = context;
        this.mRxActivity = mRxActivity;
        this.mModel = model;
        this.mView = mView;
    }

    public void init(Context context, RxFragment mRxFragment, V mView, M model) {
        this.mContext = context;
        this.mRxFragment = mRxFragment;
        this.mModel = model;
        this.mView = mView;
    }
}
