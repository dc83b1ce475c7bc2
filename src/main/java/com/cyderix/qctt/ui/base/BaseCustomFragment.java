/*
 * Base fragment that builds its view once and reuses it. The presenter and model come from the
 * generic type arguments, and they, view binding, the title bar and the subclass hooks are set up
 * only on the first onCreateView. Visibility is reported through onFragmentResume and
 * onFragmentPause, driven by onCreateView and, once the view exists, by setUserVisibleHint. Clicks
 * go through the same 500 ms same-view filter as the base activities before reaching onClickEvent.
 */
package com.cyderix.qctt.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.mvp.BaseModel;
import com.cyderix.qctt.ui.base.mvp.BasePresenter;
import com.cyderix.qctt.ui.widget.TitleBar;
import com.cyderix.qctt.util.GenericUtils;
import com.cyderix.qctt.util.LogUtils;

public abstract class BaseCustomFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment
        implements View.OnClickListener {

    protected TitleBar titleBar;
    private boolean isViewCreated;
    protected P mPresenter;
    protected M mModel;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A cached view may still be attached to the container from an earlier view creation. It
        // is detached first because a View can have only one parent, and adding it again would
        // throw.
        if( null == mView){
            initMvp();
            // mView is assigned before ButterKnife.bind and initTitleBar, both of which need it.
            // The findViewById below reads mView and fails if it is still null.
            mView = onFragmentCreated(inflater, container, savedInstanceState);
            ButterKnife.bind(this, mView);
            initTitleBar();

            initViewData();
            setListener();
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        // 首次创建，让用户可见判断方法执行
        isViewCreated = true;
        if (getUserVisibleHint()) {
            onFragmentResume();
        }
        return mView;
    }

    protected abstract View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViewData();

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
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        if (titleBar != null) {
            // Unlike the activities, the height adjustment is applied whenever a title bar is
            // found, and no immersion bar is set up here.
            titleBar.resizeHeight();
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
        if ((System.currentTimeMillis() - this.clickTime) > 500L) {
            this.clickTime = System.currentTimeMillis();
        } else if (this.tempViewId == view.getId()) {
            return;
        }
        this.tempViewId = view.getId();
        onClickEvent(view);
    }

    protected abstract void onClickEvent(View v);

    /**
     * 通过Id获取View
     */
    protected <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * 用户可见切换
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.i("BaseCustomFragment", TAG + "->isVisibleToUser:" + isVisibleToUser);
        // A hint that arrives before the view exists is only stored by super. onCreateView reads
        // it afterwards and fires onFragmentResume at that point.
        if (isViewCreated) {
            if (getUserVisibleHint()) {
                onFragmentResume();
            } else {
                onFragmentPause();
            }
        }
    }

    /**
     * 每次显示Fragment时调用
     */
    public void onFragmentResume() {
        LogUtils.i("BaseCustomFragment", TAG + "->markId:" + markId);
    }

    /**
     * 每次隐藏Fragment时调用
     */
    public void onFragmentPause() {
        LogUtils.i("BaseCustomFragment", TAG + "->markId:" + markId);
    }

}
