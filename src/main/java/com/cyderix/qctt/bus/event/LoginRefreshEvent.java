package com.cyderix.qctt.bus.event;

/**
 * 页面刷新event
 */
public class LoginRefreshEvent {
	/**
	 * 刷新事件
	 */
	public LoginRefreshEvent(){}
}
