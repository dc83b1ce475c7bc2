/*
 * Serializable holder of grade, code and URL fields, all public strings with no logic of their
 * own.
 */
package com.cyderix.qctt.ui.me.entity;

import java.io.Serializable;

public class MyGradeEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String hello;
	public String code;
	public String grade;
	public String surplus;
	public String gradename;
	public String grade_url;
	public String todycode;
	public String wap;
}
