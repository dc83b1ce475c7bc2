package com.ixtanex.qctt.audiorecord.record;

import android.view.Gravity;
import android.view.View;

/**
 * 录音面板的配置
 */
public class ConfigBean {

	/** 面板停靠的位置：参照 parent 停靠在 gravity 处，高 height 像素 */
	public static class RecorderLocaltion {
		public View parent = null;
		public int gravity = Gravity.BOTTOM;
		public int offsetX = 0;
		public int offsetY = 0;
		public int height = 400;
	}

	/** 录音文件存放的目录（以 / 结尾）与文件名（不含扩展名） */
	public static class VoiceFileConfig {
		public String filePath;
		public String fileName;
	}
}
