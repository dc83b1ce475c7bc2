/*
 * Adds one Gson per page on top of BaseActivity.
 */
package com.ixtanex.qctt.base;

import com.google.gson.Gson;

/**
 * 公测发布各页面的父类：共用一个 Gson 解析标签与草稿
 */
public class PublicTestBaseActivity extends BaseActivity {

	protected Gson gson = new Gson();
}
