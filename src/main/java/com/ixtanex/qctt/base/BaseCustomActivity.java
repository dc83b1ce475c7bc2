/*
 * Base activity that runs a fixed setup sequence in onCreate and passes clicks through a debounce
 * before the subclass's onClickEvent. Title bar taps go to onLeftClick and onRightClick; left goes
 * back by default.
 */
package com.ixtanex.qctt.base;

import android.os.Bundle;
import android.view.View;

import com.ixtanex.qctt.ui.view.TitleBar;
import com.ixtanex.qctt.util.LogUtil;
import com.cyderix.qctt.R;

/**
 * 该类是普通的Activity的父类
 */
public abstract class BaseCustomActivity extends BaseActivity implements
		View.OnClickListener {

	private long firstClickTime = 0;// 用于快速点击事件防止
	protected TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onActivityCreated runs first, so initTitleBar only finds a title bar if that hook has
		// already set a layout containing R.id.titleBar.
		onActivityCreated(savedInstanceState);
		initTitleBar();
		initView();
		setListener();
		initData();
	}

	protected abstract void onActivityCreated(Bundle savedInstanceState);

	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		if (titleBar != null) {
			titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {

				@Override
				public void onTitleLeftClick() {
					// 点击了title的左边
					onLeftClick();
				}

				@Override
				public void onTitleRightClick() {
					// 点击了title的右边
					onRightClick();

				}
			});
		}

	}

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void initData();

	@Override
	public void onClick(View v) {
		
		long currentTime = System.currentTimeMillis();
		// After 500 ms a click passes and restarts the window; inside it only a repeat on the same
		// view id is dropped, e.g. A at 0 ms passes, A at 300 ms is dropped, B at 400 ms passes.
		if(currentTime-firstClickTime>500){
			firstClickTime = currentTime;
		}else{
			if(tempViewId == v.getId()){
				LogUtil.d(TAG, "点的太快了吧你");
				return;
			}
		}
		
		tempViewId = v.getId();
		
		onClickEvent(v);
	}
	
	/**
	 * Id of the last click that got through, compared against the next click inside the window.
	 */
	private int tempViewId;

	/**
	 * 过滤掉同一控件的快速重复点击后的点击事件
	 * 
	 * @param v
	 */
	protected abstract void onClickEvent(View v);

	protected void onLeftClick() {
		// title的左边的点击事件
		this.onBackPressed();
	}

	protected void onRightClick() {
		// title的右边的点击事件
	}

}
