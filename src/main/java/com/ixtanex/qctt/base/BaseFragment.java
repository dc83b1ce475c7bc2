/*
 * Runs in lifecycle order. onCreate stores the host activity as mActivity and context.
 * onCreateView returns initView() and ignores the inflater and container. onActivityCreated, which
 * comes after the view exists, passes the child FragmentManager to initData. By default that
 * overload calls the no-argument initData, so a subclass overrides only the one it needs.
 */
package com.ixtanex.qctt.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 旧版 Fragment 的父类：onCreateView 取 initView() 的视图，视图建好后调用 initData(FragmentManager)
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();
	protected FragmentActivity mActivity;
	protected Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		context = mActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(getChildFragmentManager());
	}

	/** 创建视图 */
	public abstract View initView();

	/** 填充数据；需要子 Fragment 管理器的页面覆盖 initData(FragmentManager) */
	public void initData() {
	}

	public void initData(FragmentManager fragmentManager) {
		initData();
	}
}
