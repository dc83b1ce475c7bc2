/*
 * Holds static state and constants for video playback and media caching, shared by every class
 * that reads these fields. The non-final fields can be changed by any caller at any time.
 * IMAGECACHEPATH, VOICECACHEPATH and vp start as null until assigned, and labelMap starts empty.
 */
package com.ixtanex.qctt.options;

import com.ixtanex.qctt.domain.PublicTestBean;
import com.ixtanex.qctt.videoplayer.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: StaticVariable
 * @Description: 全局变量集合类
 */
public class StaticVariable {

	/**
	 * 视频播放是否循环播放
	 * 
	 */
	public static boolean isContinuePlay = false;
	/**
	 * 新闻详情视频播放网络监听
	 * 
	 */
	public static boolean NETWORKERROR_VIDEOPAUSE = false;
	/**
	 * 图片临时存放地址 语音临时存放地址
	 * 
	 */
	// 图片缓存路径
	public static String IMAGECACHEPATH;
	// 语音缓存路径
	public static String VOICECACHEPATH;

	public static final int MAX = 99999;
	//隐藏播放器操作栏
	public static final int HIDEPLAYEROPBS = 0X128;
	//更新进度
	public static final int UPDATEPROGRESS = 0X126;
	/**
	 * HIDEPLAYEROPBS is 0X128 (296) and UPDATEPROGRESS is 0X126 (294); the two values differ, so
	 * they can be told apart.
	 */
	public static final int HIDEPLAYEROPBSDELAYED = 3000;
	public static final String IMAGE_UNSPECIFIED = "image/*";

	public static String INFROMATION_FRAGMENT_CLASS_ID = "infromationClassId";

	public static String AUTHORRESULT = "authorResult";

	public static VideoPlayer vp;
	public static Map<String,PublicTestBean.Lable.Data> labelMap=new HashMap<String, PublicTestBean.Lable.Data>();
}
