/*
 * Holds a status code, an info string, the time field and an ArrayList of MySignInfo, each entry a
 * date with its isign flag.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MySignBean implements Serializable {

	/**
	 * 我的签到
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public String info;
	public String time;//上次签到时间,
	
	public ArrayList<MySignInfo> data;

	public static class MySignInfo {
		public String date;
		public String isign;//0未签  1已签
		
		
		
	}
	
}
