/*
 * Focus response: a status code and a list of items, each with title, id, picture, type, an int
 * jumpType, timing, a VideoInfoModel.VideoInfo and a location.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FocusBean implements Serializable {

	public static class FocusList {
		public String title;
		public String id;
		public String picUrl;
		public String type;
		public int jumpType;
		public String playTime;
		public VideoInfoModel.VideoInfo videoinifo;
		public String lasting;
		public String resourceLoc;
	}
	
	public Data data;
	
	public String statusCode;

	public class Data {
		public ArrayList<FocusList> focusList;
	}

	private static final long serialVersionUID = 1L;

}
