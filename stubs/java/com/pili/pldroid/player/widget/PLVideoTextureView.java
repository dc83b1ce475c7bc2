// Plain stand-in for PLDroidPlayer (a live-stream player device, not rebuilt here). Nothing is
// fetched or decoded: start() on a set path reports, on the next pass of the main loop, the video
// size (0 x 0, unknown) and the first frame shown (info 3), and takes down the buffering indicator
// and the cover as the real view does then.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

public class PLVideoTextureView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mBufferingIndicator;
    private View mCoverView;
    private AVOptions mAVOptions;
    private PLOnInfoListener mOnInfoListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private String mPath;
    private boolean mPlaying;
    private boolean mRendered;
    private int mDisplayAspectRatio;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    /**
     * The options are kept but never read, unlike the real view, which applies them to its player.
     */
    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setVideoPath(String path) {
        mPath = path;
        mRendered = false;
    }

    /**
     * The ratio is only kept; the real view scales the picture by it, while here only the black
     * background shows.
     */
    public void setDisplayAspectRatio(int ratio) {
        mDisplayAspectRatio = ratio;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void start() {
        if (TextUtils.isEmpty(mPath) || mPlaying) return;
        mPlaying = true;
        if (mRendered) return;
        if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(VISIBLE);
        final String path = mPath;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mPlaying || !TextUtils.equals(path, mPath)) return;
                mRendered = true;
                if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(GONE);
                if (mCoverView != null) mCoverView.setVisibility(GONE);
                if (mOnVideoSizeChangedListener != null) mOnVideoSizeChangedListener.onVideoSizeChanged(0, 0);
                if (mOnInfoListener != null) mOnInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
        mRendered = false;
        mPath = null;
        if (mCoverView != null) mCoverView.setVisibility(VISIBLE);
    }

    /**
     * Fixed at 0, as is the frame rate below, and the metadata is always empty, since no stream is
     * decoded; the real player reports the stream's own figures.
     */
    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }
}
