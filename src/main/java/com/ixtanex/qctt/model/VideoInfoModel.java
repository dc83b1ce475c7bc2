/*
 * Pairs a string status code with a data field holding a nested VideoInfo, a plain record of
 * public string, int and boolean fields describing one video item.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;

public class VideoInfoModel implements Serializable {
	public String statusCode;
	public VideoInfo data;

	public static class VideoInfo {
		public String thumb_count;
		public String read_number;
		public int iscollection;
		public String resourceLoc;
		public String title;
		public String post_image;
		public String lasting;
		public String type;
		public String origin;
		public String publishTime;
		public boolean isZan;
		public String excerpt;
		public String intro;
		public String videlUrl;
	}
}
