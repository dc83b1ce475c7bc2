/*
 * Serializable holder of public string fields for a version response, including its status code.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class VersionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String newversion;
	public String path;
	public String info;
	public String old;
	public String statusCode;
}
