package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文直播间的数据：直播间列表、直播消息流、轮播图、发布内容与当前用户
 */
public class LiveRoomBean {

	/** 直播间列表（/Applive/getAppLiveList） */
	public static class LiveRoomIndexBean {
		private String statusCode;
		private Data data;

		public String getStatusCode() {
			return statusCode;
		}

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			private List<DataList> list = new ArrayList<DataList>();

			public List<DataList> getList() {
				return list;
			}

			public void setList(List<DataList> list) {
				this.list = list;
			}

			public static class DataList {
			}
		}
	}

	/** 直播消息流（/Applive/getAppLiveNews） */
	public static class LiveRoomDetailBean {
		private String statusCode;
		private Data data;

		public String getStatusCode() {
			return statusCode;
		}

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		public static class Data {
			private List<DataList> list = new ArrayList<DataList>();

			public List<DataList> getList() {
				return list;
			}

			public void setList(List<DataList> list) {
				this.list = list;
			}

			public static class DataList implements Serializable {
				private static final long serialVersionUID = 1L;
			}
		}
	}

	/** 直播间轮播图（/Applive/getAppLiveFigure） */
	public static class LiveRoomDetailBannerBean {
		private String statusCode;
		private Data data;

		public String getStatusCode() {
			return statusCode;
		}

		public Data getData() {
			return data;
		}

		public static class Data {
			public static class FocusDataList {
			}
		}
	}

	/** 发布一条直播消息时的内容：文字、图片与一段语音 */
	public static class LiveRoomIssuanceBean {
		private List<ImagePath> imagePath = new ArrayList<ImagePath>();
		private VoicePath voicePaths;

		public List<ImagePath> getImagePath() {
			return imagePath;
		}

		public void setImagePath(List<ImagePath> imagePath) {
			this.imagePath = imagePath;
		}

		public VoicePath getVoicePaths() {
			return voicePaths;
		}

		public void setVoicePaths(VoicePath voicePaths) {
			this.voicePaths = voicePaths;
		}

		public static class ImagePath {
		}

		public static class VoicePath {
		}
	}

	/** 当前用户在直播间的身份 */
	public static class UserInfo {
	}
}
