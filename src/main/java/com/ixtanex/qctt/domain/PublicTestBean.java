/*
 * Groups the public-test types. PublicTestBean maps a list of application entries with a status
 * code, and Lable maps the label list. Each Lable.Data label owns InfoItem entries, and each
 * InfoItem owns VoicePath clips, so they form a label, item, voice tree. dbModel.Templatel holds
 * title, model and activity fields. The editable classes use private fields with accessors and
 * start their child lists as empty ArrayLists, so a freshly built label or item can be appended to
 * without a null check.
 */
package com.ixtanex.qctt.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicTestBean implements Serializable{
	
	/**
	 * 网络请求公测申请报名实体类
	 */
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public List<PublicTestInfo> data;

	/**
	 * One application entry; every field, status and jumpType included, is kept as a string.
	 */
	public static class PublicTestInfo{
		
		public String id;
		public String title;
		public String status;
		public String jumpType;
		public String template_id;
		// 申请审核失败原因
		public String reason;
		public String updatetime;
		public String is_essence;
	}

	/** 公测标签列表（/PublicTest/labellist） */
	public static class Lable implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Has a getter but no setter, so code outside this class cannot change it through an
		 * accessor.
		 */
		private String statusCode;
		/**
		 * Starts null, unlike infoItems and voicePath below, until setData assigns a list.
		 */
		private List<Data> data;

		public String getStatusCode() {
			return statusCode;
		}

		public List<Data> getData() {
			return data;
		}

		/**
		 * Stores the passed reference as is, so later changes to that list show up here.
		 */
		public void setData(List<Data> data) {
			this.data = data;
		}

		/** 一个标签：编辑时填入的图文语音条目与打分 */
		public static class Data implements Serializable {
			private static final long serialVersionUID = 1L;
			private String id;
			private String title;
			/**
			 * Exposed through getImg only; this class has no setter for it.
			 */
			private String img;
			/**
			 * Kept as a string, so any arithmetic on the score needs a parse first.
			 */
			private String score;
			/**
			 * Defaults to false and changes only through setEdited.
			 */
			private boolean edited;
			/**
			 * Starts empty rather than null, so a new label can take items at once; setInfoItems
			 * with null would undo that.
			 */
			private List<InfoItem> infoItems = new ArrayList<InfoItem>();

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getImg() {
				return img;
			}

			public String getScore() {
				return score;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public boolean isEdited() {
				return edited;
			}

			public void setEdited(boolean edited) {
				this.edited = edited;
			}

			/**
			 * Returns the live list, so items a caller adds or removes change this label directly.
			 */
			public List<InfoItem> getInfoItems() {
				return infoItems;
			}

			public void setInfoItems(List<InfoItem> infoItems) {
				this.infoItems = infoItems;
			}
		}
	}

	/** 标签下的一条内容：文字、一张图片（本地/已上传）与若干段语音 */
	public static class InfoItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String content;
		/**
		 * Device path of the picked image; netImagePath below holds its address after upload, so
		 * the two can be set at different times.
		 */
		private String localImagePath;
		private String netImagePath;
		/**
		 * Starts empty like infoItems, so clips can be appended through getVoicePath without a
		 * null check.
		 */
		private List<VoicePath> voicePath = new ArrayList<VoicePath>();

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getLocalImagePath() {
			return localImagePath;
		}

		public void setLocalImagePath(String localImagePath) {
			this.localImagePath = localImagePath;
		}

		public String getNetImagePath() {
			return netImagePath;
		}

		public void setNetImagePath(String netImagePath) {
			this.netImagePath = netImagePath;
		}

		/**
		 * Returns the live list rather than a copy, so edits by the caller apply to this item.
		 */
		public List<VoicePath> getVoicePath() {
			return voicePath;
		}

		public void setVoicePath(List<VoicePath> voicePath) {
			this.voicePath = voicePath;
		}

		/** 一段语音：本地文件、上传后的地址与时长 */
		public static class VoicePath implements Serializable {
			private static final long serialVersionUID = 1L;
			private String localVoicePath;
			private String netVoicePath;
			/**
			 * Clip duration, held as a string.
			 */
			private String length;

			public String getLocalVoicePath() {
				return localVoicePath;
			}

			public void setLocalVoicePath(String localVoicePath) {
				this.localVoicePath = localVoicePath;
			}

			public String getNetVoicePath() {
				return netVoicePath;
			}

			public void setNetVoicePath(String netVoicePath) {
				this.netVoicePath = netVoicePath;
			}

			public String getLength() {
				return length;
			}

			public void setLength(String length) {
				this.length = length;
			}
		}
	}

	/** 本地保存的发布草稿 */
	public static class dbModel {
		/** 模板：标题、车型与活动 */
		public static class Templatel {
			/**
			 * These fields line up with SendoutChangeData's id, title, model_name and model_id in
			 * camelCase; nothing in this class converts between the two.
			 */
			private String id;
			private String title;
			private String modelName;
			private String modelId;
			private String activityId;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getModelName() {
				return modelName;
			}

			public void setModelName(String modelName) {
				this.modelName = modelName;
			}

			public String getModelId() {
				return modelId;
			}

			public void setModelId(String modelId) {
				this.modelId = modelId;
			}

			public String getActivityId() {
				return activityId;
			}

			public void setActivityId(String activityId) {
				this.activityId = activityId;
			}
		}
	}
}
