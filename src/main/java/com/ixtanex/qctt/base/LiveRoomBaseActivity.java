/*
 * Gives each live-room page its own Gson, created with the activity object.
 */
package com.ixtanex.qctt.base;

import com.google.gson.Gson;

/**
 * 图文直播间各页面的父类：查找控件、初始化控件、初始化数据三步，共用一个 Gson 解析直播数据
 */
public abstract class LiveRoomBaseActivity extends InformationBaseActivity {

	protected Gson gson = new Gson();
}
