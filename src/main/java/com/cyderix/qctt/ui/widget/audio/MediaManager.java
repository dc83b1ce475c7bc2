package com.cyderix.qctt.ui.widget.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.cyderix.qctt.util.LogUtils;

/**
 * The one player for voice comments and editor background music: starting a sound stops the
 * one before. view / voiceView and voiceIndex let adapters remember which item is playing.
 */
public class MediaManager {

    private static final String TAG = "MediaManager";

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;
    private static boolean isPreparing;

    /** The view whose play animation runs. */
    public static View view;
    /** The voice icon and list position of the item playing; -1 when none. */
    public static View voiceView;
    public static int voiceIndex = -1;

    /**
     * Plays a voice file or URL once; onCompletionListener runs when it ends.
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        play(filePath, 0, false, onCompletionListener);
    }

    /**
     * Plays music in a loop, from seekTo ms.
     */
    public static void playMusic(String filePath, int seekTo) {
        play(filePath, seekTo, true, null);
    }

    private static void play(String filePath, final int seekTo, boolean looping, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtils.e(TAG, "error " + what + "," + extra);
                    mp.reset();
                    isPreparing = false;
                    return true;
                }
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPreparing = false;
                    if (seekTo > 0) {
                        mp.seekTo(seekTo);
                    }
                    if (!isPause) {
                        mp.start();
                    }
                }
            });
            isPause = false;
            isPreparing = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            isPreparing = false;
            LogUtils.e(TAG, "cannot play " + filePath + ": " + e);
        }
    }

    public static boolean isPlaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void pause() {
        if (isPreparing) {
            isPause = true;
        } else if (isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * Continues what pause() stopped.
     */
    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            if (!isPreparing) {
                mMediaPlayer.start();
            }
            isPause = false;
        }
    }

    public static void stop() {
        if (isPreparing) {
            mMediaPlayer.reset();
            isPreparing = false;
        } else if (isPlaying()) {
            mMediaPlayer.stop();
        }
        isPause = false;
    }

    /**
     * Frees the player and forgets the playing item.
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
        isPreparing = false;
        voiceIndex = -1;
        voiceView = null;
    }
}
