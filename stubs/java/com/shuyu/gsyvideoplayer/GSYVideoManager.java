// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): the one shared "media
// player". It decodes nothing: a prepared source plays on a clock for DEFAULT_DURATION ms and then
// reports completion (or starts over when looping); every event goes to the current listener view.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;
import java.util.Map;

public class GSYVideoManager {
    /** Id of the fullscreen copy of a player in the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();
    /** Length every source pretends to have, in ms. */
    public static final int DEFAULT_DURATION = 60 * 1000;

    private static GSYVideoManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSYVideoView mListener;
    private GSYVideoView mLastListener;
    private String mPlayTag = "";
    private int mPlayPosition = -22;
    private List<VideoOptionModel> mOptionModelList;
    private boolean mNeedMute;
    private int mTimeOut;
    private boolean mTimeOutReconnect;

    private int mGeneration;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mPosition;
    private long mStartedAt;
    private int mDuration;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPlaying = false;
            mPosition = mDuration;
            if (mListener != null) mListener.onAutoCompletion();
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    public GSYVideoView listener() {
        return mListener;
    }

    public GSYVideoView lastListener() {
        return mLastListener;
    }

    public void setListener(GSYVideoView listener) {
        mListener = listener;
    }

    public void setLastListener(GSYVideoView lastListener) {
        mLastListener = lastListener;
    }

    /**
     * Opens a source: onPrepared reaches the current listener on the next pass of the main loop.
     */
    public void prepare(String url, Map<String, String> mapHeadData, boolean looping) {
        stopClock();
        mLooping = looping;
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) return;
                mPrepared = true;
                mDuration = DEFAULT_DURATION;
                if (mListener != null) mListener.onPrepared();
            }
        });
    }

    public void start() {
        if (!mPrepared || mPlaying) return;
        if (mPosition >= mDuration) mPosition = 0;
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        if (!mLooping) mHandler.postDelayed(mCompletion, mDuration - mPosition);
    }

    public void pause() {
        if (!mPlaying) return;
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mCompletion);
    }

    public void seekTo(long time) {
        if (!mPrepared) return;
        boolean playing = mPlaying;
        pause();
        mPosition = Math.max(0, Math.min(time, mDuration));
        if (playing) start();
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration && mListener != null) mListener.onSeekComplete();
            }
        });
    }

    public void releaseMediaPlayer() {
        stopClock();
        mPlayTag = "";
        mPlayPosition = -22;
    }

    private void stopClock() {
        mGeneration++;
        mHandler.removeCallbacks(mCompletion);
        mPrepared = false;
        mPlaying = false;
        mPosition = 0;
        mDuration = 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        if (!mPlaying) return mPosition;
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        if (mLooping && mDuration > 0) return position % mDuration;
        return Math.min(position, mDuration);
    }

    public int getDuration() {
        return mDuration;
    }

    /**
     * The video size is always 0 here because nothing is decoded, while the library gives the
     * width and height of the playing video.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /**
     * The player options, mute and timeout (this setter and the next two) are only kept and never
     * read, while the library hands them to its player.
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
    }

    public void setTimeOut(int timeOut, boolean needTimeOutOther) {
        mTimeOut = timeOut;
        mTimeOutReconnect = needTimeOutOther;
    }

    public static void onPause() {
        if (instance().listener() != null) instance().listener().onVideoPause();
    }

    public static void onResume() {
        if (instance().listener() != null) instance().listener().onVideoResume();
    }

    public static void releaseAllVideos() {
        if (instance().listener() != null) instance().listener().onCompletion();
        instance().releaseMediaPlayer();
    }

    /**
     * True when the activity shows a fullscreen player; that player then goes back to its list or
     * detail place.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) return false;
        View full = activity.findViewById(Window.ID_ANDROID_CONTENT).findViewById(FULLSCREEN_ID);
        if (full == null) return false;
        if (instance().lastListener() != null) instance().lastListener().onBackFullscreen();
        return true;
    }
}
