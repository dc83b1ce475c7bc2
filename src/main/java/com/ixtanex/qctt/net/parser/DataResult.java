/*
 * Holds a response status code that may arrive under either of two field names. getStatusCode
 * prefers statusCode, then statuses_code, and returns "0" when both are blank.
 */
package com.ixtanex.qctt.net.parser;

import com.ixtanex.qctt.util.StringUtils;

/**
 * 
 * @ClassName: DataResult
 */
public class DataResult {

	public String statusCode;
	public String statuses_code;

	public String getStatusCode() {

		if (!StringUtils.isBlank(statusCode)) {
			return statusCode;
		}
		if (!StringUtils.isBlank(statuses_code)) {
			return statuses_code;
		}
		return "0";
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public void setStatuses_code(String statuses_code) {
		this.statuses_code = statuses_code;
	}

}
