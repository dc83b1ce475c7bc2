/*
 * The outer class has no fields and only groups five static nested types. Three response types
 * share the shape of a string statusCode plus a Data object with a list and a time string.
 * LiveRoomIssuanceBean is the only fully mutable type and is filled in on the client. UserInfo
 * exposes only its data.
 */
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
		/**
		 * A string here, unlike the int statusCode in AuthorListBean, so compare it as text.
		 */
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
			/**
			 * Starts as an empty list, so getList on a freshly made Data returns an empty list
			 * rather than null.
			 */
			private List<DataList> list = new ArrayList<DataList>();

			public List<DataList> getList() {
				return list;
			}

			public void setList(List<DataList> list) {
				this.list = list;
			}

			/**
			 * Has no setter in this type, unlike LiveRoomDetailBean.Data.
			 */
			private String time;

			public String getTime() {
				return time;
			}

			/** 直播间列表中的一项 */
			public static class DataList {
				private String id;
				private String title;
				private String pic;
				private String author;
				private String creat_time;
				private String join_num;
				/**
				 * A string here, while the message and banner types hold jumpType as an int.
				 */
				private String jumpType;
				private String resourceLoc;
				private int status;

				public String getId() {
					return id;
				}

				public String getTitle() {
					return title;
				}

				public String getPic() {
					return pic;
				}

				public String getAuthor() {
					return author;
				}

				public String getCreat_time() {
					return creat_time;
				}

				public String getJoin_num() {
					return join_num;
				}

				public String getJumpType() {
					return jumpType;
				}

				public String getResourceLoc() {
					return resourceLoc;
				}

				public int getStatus() {
					return status;
				}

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
			/**
			 * Starts as an empty list; setList replaces it as a whole.
			 */
			private List<DataList> list = new ArrayList<DataList>();

			public List<DataList> getList() {
				return list;
			}

			public void setList(List<DataList> list) {
				this.list = list;
			}

			private String time;

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			/** 一条直播消息（或广告，list_type 区分） */
			public static class DataList implements Serializable {
				private static final long serialVersionUID = 1L;
				private String id;
				private String title;
				/**
				 * A list of picture strings per message; it stays null when nothing sets it.
				 */
				private List<String> pic;
				private String voice;
				/**
				 * Held as a string here, while VoicePath keeps its lasting as an int.
				 */
				private String lasting;
				private int comment_count;
				private String createtime;
				private int zan;
				private int is_zan;
				private String link_excerpt;
				private String list_type;
				private String userheaderlogo;
				private String username;
				private int jumpType;
				private String resourceLoc;

				public String getId() {
					return id;
				}

				public String getTitle() {
					return title;
				}

				public List<String> getPic() {
					return pic;
				}

				public String getVoice() {
					return voice;
				}

				public String getLasting() {
					return lasting;
				}

				public int getComment_count() {
					return comment_count;
				}

				public String getCreatetime() {
					return createtime;
				}

				public int getZan() {
					return zan;
				}

				/**
				 * zan and is_zan are the only fields with setters, so a like can update a shown
				 * message in place.
				 */
				public void setZan(int zan) {
					this.zan = zan;
				}

				public int getIs_zan() {
					return is_zan;
				}

				public void setIs_zan(int is_zan) {
					this.is_zan = is_zan;
				}

				public String getLink_excerpt() {
					return link_excerpt;
				}

				public String getList_type() {
					return list_type;
				}

				public String getUserheaderlogo() {
					return userheaderlogo;
				}

				public String getUsername() {
					return username;
				}

				public int getJumpType() {
					return jumpType;
				}

				public String getResourceLoc() {
					return resourceLoc;
				}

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
			/**
			 * Has no setter; the list starts empty.
			 */
			private List<FocusDataList> list = new ArrayList<FocusDataList>();

			public List<FocusDataList> getList() {
				return list;
			}

			/** 一张轮播图 */
			public static class FocusDataList {
				private String id;
				private String title;
				private String pic;
				private int jumpType;
				private String playTime;
				private String resourceLoc;

				public String getId() {
					return id;
				}

				public String getTitle() {
					return title;
				}

				public String getPic() {
					return pic;
				}

				public int getJumpType() {
					return jumpType;
				}

				public String getPlayTime() {
					return playTime;
				}

				public String getResourceLoc() {
					return resourceLoc;
				}

			}
		}
	}

	/** 发布一条直播消息时的内容：文字、图片与一段语音 */
	public static class LiveRoomIssuanceBean {
		private String liveId;
		private String title;
		private String userId;
		private String userName;
		private String headrLogo;

		public String getLiveId() {
			return liveId;
		}

		public void setLiveId(String liveId) {
			this.liveId = liveId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getHeadrLogo() {
			return headrLogo;
		}

		public void setHeadrLogo(String headrLogo) {
			this.headrLogo = headrLogo;
		}

		/**
		 * Starts empty; entries may include the addPic placeholder, so count real images by
		 * skipping it.
		 */
		private List<ImagePath> imagePath = new ArrayList<ImagePath>();
		/**
		 * Null until set, which covers a post without voice.
		 */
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

		/** 一张图片：本地路径、上传后的地址；addPic 为末尾的"添加"格子 */
		public static class ImagePath {
			private String localPath;
			/**
			 * Stays null until something sets it.
			 */
			private String netPath;
			/**
			 * False by default, so only an item marked with setAddPic(true) acts as the add cell.
			 */
			private boolean addPic;

			public String getLocalPath() {
				return localPath;
			}

			public void setLocalPath(String localPath) {
				this.localPath = localPath;
			}

			public String getNetPath() {
				return netPath;
			}

			public void setNetPath(String netPath) {
				this.netPath = netPath;
			}

			public boolean isAddPic() {
				return addPic;
			}

			public void setAddPic(boolean addPic) {
				this.addPic = addPic;
			}

		}

		/** 语音：本地路径、上传后的地址与秒数 */
		public static class VoicePath {
			private String localPath;
			private String netPath;
			private int lasting;

			public String getLocalPath() {
				return localPath;
			}

			public void setLocalPath(String localPath) {
				this.localPath = localPath;
			}

			public String getNetPath() {
				return netPath;
			}

			public void setNetPath(String netPath) {
				this.netPath = netPath;
			}

			public int getLasting() {
				return lasting;
			}

			public void setLasting(int lasting) {
				this.lasting = lasting;
			}

		}
	}

	/** 当前用户在直播间的身份 */
	public static class UserInfo {
		/**
		 * Has no getter, so only data is reachable from outside.
		 */
		private String statusCode;
		private Data data;

		public Data getData() {
			return data;
		}

		public static class Data {
			private String is_level_permission;
			private String nickname;
			private String headlogo;

			public String getIs_level_permission() {
				return is_level_permission;
			}

			public String getNickname() {
				return nickname;
			}

			public String getHeadlogo() {
				return headlogo;
			}

		}
	}
}
