package com.ixtanex.qctt.audiorecord.record;

import java.io.File;

/**
 * 录音面板的结果
 */
public interface RecorderListener {

	/** 录好一段：文件与秒数 */
	void onRecordFinish(File file, int recorderTime);

	/** 面板关闭而未录 */
	void onRecordCancel();
}
