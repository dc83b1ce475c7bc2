/*
 * Holds a status code, two totals as Strings and a list of per-day Data entries, each with its own
 * list of EachDayInfoList items. EachDayInfoList is an inner class of the inner Data class.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class GoldDetailInfo implements Serializable {
	
	/**
	 * 金币明细
	 */
	private static final long serialVersionUID = 2384244617143831957L;
	
	public String statusCode;
	public String totalScore;//金币
	public String consumption;//金币消耗量
	public List<Data> data;
	
	
	public class Data {//每天的数据
		
		public String day;//date类型数据
		public String createdate;
		public List<EachDayInfoList> list;
		
		public class EachDayInfoList {
			
			public String title;
			public String data;
			public String scoreCoin;
		}
	}
	
	

}
