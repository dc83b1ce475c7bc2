/*
 * Serializable result holding a boolean collection flag and a string status code.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class WheCollection implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean collection;
	public String statusCode;
}
