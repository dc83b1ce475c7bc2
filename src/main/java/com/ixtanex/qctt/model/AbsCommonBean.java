/*
 * Generic response shape: a status code string plus a list of T items.
 */
package com.ixtanex.qctt.model;

import java.util.List;

public class AbsCommonBean<T> {
	public String statusCode;
	public List<T> data;
}
