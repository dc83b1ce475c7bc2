/*
 * Lets subclasses implement only onActivityCreated and initView by supplying empty listener, click
 * and data hooks.
 */
package com.ixtanex.qctt.base;

import android.view.View;

/**
 * 相对于BaseCustomActivity，较为简单的扩展Activity
 */
public abstract class SimpleBaseActivity extends BaseCustomActivity {

	@Override
	protected void setListener() {

	}

	@Override
	protected void onClickEvent(View v) {

	}

	@Override
	protected void initData() {

	}

}
