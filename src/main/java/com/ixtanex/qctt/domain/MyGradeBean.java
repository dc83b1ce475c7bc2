/*
 * Flat holder of String fields with no nested types; every value, including grade and surplus, is
 * kept as text.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;

public class MyGradeBean implements Serializable {

	/**
	 * 等级
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public String grade;
	
	public String hello;
	public String gradename;
	
	public String code;
	public String surplus;
	public String todycode;
	
	public String grade_url;
	public String wap;//升级须知
	
	
		

}
