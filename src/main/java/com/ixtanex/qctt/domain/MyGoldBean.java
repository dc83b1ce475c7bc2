/*
 * Holds a status code, a totalScore and a list of Data entries, each a goldScore paired with its
 * createdate.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class MyGoldBean implements Serializable {

	/**
	 * 金币
	 */
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	
	public String totalScore;
	public List<Data> list;
	
	public class Data {
			
		public String goldScore;
		public String createdate;
		
	}


}
