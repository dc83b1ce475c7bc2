/*
 * Holds a status code and one Data wrapping an ArrayList of FocusList entries; both are non-static
 * inner classes, with FocusList nested inside Data.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusBean implements Serializable {//幻灯片

	private static final long serialVersionUID = 1L;

	
	public String statusCode;
	
	public Data data;
	
	public class Data {
		
		public ArrayList<FocusList> focusList;
		public class FocusList{
			public String type;
			public String title;
			public int jumpType;
			
			public String picUrl;
			public String playTime;
			public String resourceLoc;
		}		
	}
	
}
