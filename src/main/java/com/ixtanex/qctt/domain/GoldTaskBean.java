/*
 * Holds a status code and an ArrayList of GoldTaskInfo; isFinished is kept as a String rather than
 * a boolean.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class GoldTaskBean implements Serializable {

	/**
	 * 金币任务
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public ArrayList<GoldTaskInfo> list;

	public static class GoldTaskInfo {
	
		public String logoUrl;
		public String score;
		public String instructionURL;
		public String title;
		public String isFinished;
		
	}
	
}
