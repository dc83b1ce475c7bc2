/*
 * Abstract base declaring find, init-view and init-data hooks; onCreate calls none of them, so
 * subclasses must call them themselves.
 */
package com.ixtanex.qctt.base;

import android.os.Bundle;

/**
 *此类为资讯类的基础的activity类
 */
public abstract class InformationBaseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**查找控件*/
	protected abstract void findViewById();
	/**初始化控件*/
	protected abstract void initView();
	/**初始化数据*/
	protected abstract void initData();

}
