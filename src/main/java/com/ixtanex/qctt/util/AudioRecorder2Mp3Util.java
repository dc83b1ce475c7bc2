/*
 * Records microphone audio as 16-bit mono PCM at 8000 Hz into the raw file on a background thread
 * and tracks a 0 to 5 loudness level for each buffer. startRecording opens the AudioRecord and
 * starts the writer thread. stopRecordingAndConvertFile stops it and copies the raw bytes behind a
 * 44-byte WAV header into the second path. The volatile recording flag is shared by the caller and
 * the writer thread, and close stops and then releases the recorder.
 */
package com.ixtanex.qctt.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音：AudioRecord 录下 16 位单声道 PCM 到 rawPath；stopRecordingAndConvertFile 把它写成可播放的
 * 文件 mp3Path（没有 MP3 编码器，内容是 WAV，MediaPlayer 按内容识别）。
 */
public class AudioRecorder2Mp3Util {

	private static final int SAMPLE_RATE = 8000;

	private final String rawPath;
	private final String mp3Path;
	private AudioRecord audioRecord;
	private Thread recordThread;
	private volatile boolean recording = false;
	private volatile int level = 0;

	public AudioRecorder2Mp3Util(Context context, String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	public boolean startRecording() {
		// Already recording counts as success, and no second thread is started.
		if (recording) {
			return true;
		}
		// The buffer is at least 2048 bytes; a negative error code from getMinBufferSize also ends
		// up as 2048.
		int bufSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 2048);
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
			audioRecord.startRecording();
		} catch (Exception e) {
			audioRecord = null;
			return false;
		}
		recording = true;
		final int size = bufSize;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				writeRaw(size);
			}
		});
		recordThread.start();
		return true;
	}

	private void writeRaw(int size) {
		byte[] buf = new byte[size];
		FileOutputStream out = null;
		try {
			new File(rawPath).getParentFile().mkdirs();
			out = new FileOutputStream(rawPath);
			// Loops until stop clears the flag; each start overwrites the raw file from the
			// beginning.
			while (recording && audioRecord != null) {
				int n = audioRecord.read(buf, 0, buf.length);
				if (n > 0) {
					out.write(buf, 0, n);
					long sum = 0;
					// Samples are little-endian: bytes 0x10, 0x27 give 10000, a buffer of that
					// value has RMS 10000, and 10000 / 2000 = 5, the cap.
					for (int i = 0; i + 1 < n; i += 2) {
						short s = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
						sum += s * s;
					}
					// Max(1, n / 2) keeps the divisor nonzero when a read returns a single byte.
					double rms = Math.sqrt(sum / (double) Math.max(1, n / 2));
					level = (int) Math.min(5, rms / 2000);
				}
			}
		} catch (IOException e) {
			recording = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** 当前音量等级 0..5 */
	public int getVoiceLevel() {
		return level;
	}

	/**
	 * Returns false when no raw file exists or any read or write fails; the raw file is kept
	 * either way.
	 */
	public boolean stopRecordingAndConvertFile() {
		stop();
		File raw = new File(rawPath);
		if (!raw.exists()) {
			return false;
		}
		try (FileInputStream in = new FileInputStream(raw);
				RandomAccessFile out = new RandomAccessFile(mp3Path, "rw")) {
			// Truncates so that a longer earlier file leaves no trailing bytes after the new data.
			out.setLength(0);
			long dataLen = raw.length();
			writeWavHeader(out, dataLen);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void writeWavHeader(RandomAccessFile out, long dataLen) throws IOException {
		// 8000 samples per second times 2 bytes per mono sample gives 16000 bytes per second.
		int byteRate = SAMPLE_RATE * 2;
		out.writeBytes("RIFF");
		// WAV fields are little-endian, hence reverseBytes around RandomAccessFile's big-endian
		// writes; 36 counts the header bytes after this field, excluding data.
		out.writeInt(Integer.reverseBytes((int) (36 + dataLen)));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		// Format 1 is PCM, followed by 1 channel; the later fields are block align 2 and 16 bits
		// per sample.
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		out.writeInt(Integer.reverseBytes(byteRate));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes((int) dataLen));
	}

	private void stop() {
		recording = false;
		if (recordThread != null) {
			try {
				// Waits up to one second for the writer loop to see the cleared flag and close its
				// file.
				recordThread.join(1000);
			} catch (InterruptedException ignored) {
			}
			recordThread = null;
		}
		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (Exception ignored) {
			}
		}
	}

	/** 1 删除原始录音，2 删除转换后的文件，3 两者都删 */
	public void cleanFile(int cleanFlag) {
		// Flags are bits: 3 deletes both files, 0 deletes nothing.
		if ((cleanFlag & 1) != 0) {
			new File(rawPath).delete();
		}
		if ((cleanFlag & 2) != 0) {
			new File(mp3Path).delete();
		}
	}

	public void close() {
		stop();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
