/*
 * Score response: a status code and a list of entries, each holding sitle, score and num strings.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

/**汽车的评分标准和分数*/
public class DayScoreBean implements Serializable {
	
	public static class DayScoreInfo {
		public String sitle;
		public String score;
		public String num;
	}
	
	public ArrayList<DayScoreInfo> list;
	
	public String statusCode;

	private static final long serialVersionUID = 1L;

}
