/*
 * Holds a status code and an ArrayList of DayScoreInfo entries, a static nested class whose three
 * fields are all Strings.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class DayScoreBean implements Serializable {

	/**
	 * 得分明细
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public ArrayList<DayScoreInfo> list;

	public static class DayScoreInfo {
		public String score;//积分
		public String num;
		public String sitle;
		
	}
	
}
