/*
 * Checks whether the microphone can be recorded from by opening an 8000 Hz mono 16-bit
 * AudioRecord, starting it and reading one buffer. A start that throws IllegalStateException, or a
 * read that returns ERROR_INVALID_OPERATION, makes the result false; otherwise it is true.
 */
package com.ixtanex.qctt.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class IsAudioRecordPermision {
	//判断录音权限
	public static boolean IsAudioRecordValid(){
		boolean isAudioRecordValid = true;
		int bufferSize = AudioRecord.getMinBufferSize(8000,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
		short[] mBuffer = new short[bufferSize];
		AudioRecord mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 
                AudioFormat.CHANNEL_IN_MONO, 
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		try {
			mRecorder.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			isAudioRecordValid = false;
			// Released here because this early return skips the stop and release below.
			mRecorder.release();
			return isAudioRecordValid;
		}
		int r = mRecorder.read(mBuffer, 0, mBuffer.length);
		if (AudioRecord.ERROR_INVALID_OPERATION == r) {
			LogUtil.i("lxm", "录音可能被禁用了");
			isAudioRecordValid = false;
		}
		if(null != mRecorder){
			try {
				mRecorder.stop();
				mRecorder.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return isAudioRecordValid;
	}
}
