/*
 * Carries the app configuration under a status code: share, disclaimer, agreement and submission
 * URLs, several server base addresses, and page URLs for news, brands, topics, car details and the
 * home screen. It also holds two lists: ttk entries pairing left, middle and right names with
 * pictures, and TtkInfo entries with a title, car id, image and comparison URL.
 */
package com.ixtanex.qctt.model;

import java.io.Serializable;
import java.util.List;

public class QcttConfigBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String statusCode;
	public Data data;

	public class Data {
		/* 视频页面分享的url */
		public String videoShareUrl;

		/* 精彩有轨的 */
		public String shareURL;

		/*
		 * 免责声明，用户协议
		 */
		public String disclaimerURL;
		/**
		 * Shares the comment above with disclaimerURL.
		 */
		public String agreementURL;

		/*
		 * 分享页面
		 */
		public String submissionURL;

		/*
		 * 公测-投投看-分享的URL地址
		 */
		public String publicTestURL;

		/*
		 * 公测-投投看-查看结果的URL地址
		 */
		public String publicTestActivityURL;

		/*
		 * 服务器接口地址
		 */
		public String serverQcttUrl;

		/*
		 * mczsapi-服务器接口地址
		 */
		public String mczsapiURL;

		/*
		 * mczscms-服务器接口地址
		 */
		public String mczscmsURL;

		/*
		 * 用户积分的URL
		 */
		public String integral;

		/*
		 * 新闻列表数据的URL
		 */
		public String newsURL;

		/*
		 * 点睛品牌列表数据的URL
		 */
		public String brandCommentsUrl;

		/*
		 * 话题的URL地址
		 */
		public String topicsURL;

		/*
		 * 汽车之心列表的URL
		 */
		public String authorURL;

		/*
		 * 关于我们的URL
		 */
		public String aboutusURL;

		/*
		 * 车的URL地址
		 */
		public String appDetailsCarIndexUrl;
		/**
		 * These three, with the field before and after, form the car detail page URLs.
		 */
		public String appDetailsCarParameterListUrl;
		public String appDetailsCarNewsListUrl;
		public String appDetailsCarCommentUrl;
		public String appDetailsCarCompetitiveUrl;

		/*
		 * 首页
		 */
		public String appHomeCarCompetitiveUrl;
		public String appHomeCarBrandSpreadIndexUrl;//(品牌精彩分配)
		public String appHomeCarCommentUrl;
		
		public String appLiveNewsShareUrl;	//视频直播（返回新闻ID）	
		public String appLiveShareUrl;	//视频直播分享URL（返回新闻ID）
		public String appHomeLinkVideoUrl; //汽车之心
		public String appHomeShareLinkVideoUrl; //汽车之心分享 

		/**
		 * The field and its class are both named ttk; Java keeps field and type names apart, so
		 * List<ttk> refers to the inner class.
		 */
		public List<ttk> ttk;

		public class ttk {
			public String ttk_leftname;
			public String ttk_leftpic;
			public String ttk_middlename;
			public String ttk_middlepic;
			public String ttk_rightname;
			public String ttk_rightpic;
		}

		/*
		 * 近期，在售，停售，假想竞争车没有数据
		 */
		public List<TtkInfo> ttkInfo;

	}

	/**
	 * TtkInfo is static and Serializable, unlike the inner Data and ttk classes.
	 */
	public static class TtkInfo implements Serializable {
		public String title;
		public String ttk_id; // 车id
		public String imgurl;// 车首图
		public String url;// 比较url    在售(0)、概念(1)、停售(2)、近期(3)
	}
}
