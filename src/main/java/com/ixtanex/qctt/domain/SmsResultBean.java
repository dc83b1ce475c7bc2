/*
 * Holds an SMS send result as a statuses_code string and a verifycode, readable through the public
 * fields or the matching accessors.
 */
package com.ixtanex.qctt.domain;

public class SmsResultBean {

	/**
	 * 短信发送结果实体类
	 */
	
	// 接口状态码(0短信验证码已发送1 APPKEY失效2 禁止每天请求 3 禁止每分钟请求 4 短信验证码过期 5 短信模板ID不存在 6 日期格式不正确 7 短信发送失败 8 短信发送成功)
	public String statuses_code;
	// 当调用发送短信验证码接口且接口状态码为8短信发送成功时返回 返回实体字符串
	public String verifycode;

	public String getStatuses_code() {
		return statuses_code;
	}

	public void setStatuses_code(String statuses_code) {
		this.statuses_code = statuses_code;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public SmsResultBean() {
		super();
	}

	/**
	 * Sets both fields in one call; the no-argument constructor above leaves them null.
	 */
	public SmsResultBean(String statuses_code, String verifycode) {
		super();
		this.statuses_code = statuses_code;
		this.verifycode = verifycode;
	}
	
	
}
