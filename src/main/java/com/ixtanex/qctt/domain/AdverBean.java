/*
 * Holds a status code and a list of Data entries, a non-static inner class whose values, play time
 * included, are all Strings.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.List;

public class AdverBean implements Serializable {
	

	private static final long serialVersionUID = 1L;

	public String statusCode;
	
	public List<Data> data;
	
	public class Data {
		
		public String adsplaytime;
		public String ad_pic_url;
		public String iscantap;
		public String jumptype;
		public String resourceloc;
		
		public String title;
			
		
	}
	
}
