/*
 * Plays one sound at a time through a single static MediaPlayer, created on first use and reset
 * before each new file. Pause, resume and release act on that player, and isPause records whether
 * resume may restart it. All state is static, so every caller shares the same player.
 */
package com.ixtanex.qctt.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放：同一时间只播放一段
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;
	private static boolean isPause;

	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Resets after an error; returning false lets MediaPlayer also call the
					// completion listener.
					mMediaPlayer.reset();
					return false;
				}
			});
		} else {
			// Reset returns a reused player to the idle state, which setDataSource requires.
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			isPause = false;
		} catch (Exception e) {
			// On a bad path or a failed prepare, the player is reset and nothing plays; the caller
			// is not told.
			mMediaPlayer.reset();
		}
	}

	public static boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public static void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
