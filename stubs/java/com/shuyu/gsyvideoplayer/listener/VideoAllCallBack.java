// Plain stand-in for GSYVideoPlayer (a player device, not rebuilt here): the player's callbacks.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares fewer callbacks than the library's VideoAllCallBack, which also has onPlayError and
 * onClickBlank.
 */
public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickStopFullscreen(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onClickResumeFullscreen(String url, Object... objects);

    void onClickSeekbar(String url, Object... objects);

    void onClickSeekbarFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onClickStartThumb(String url, Object... objects);
}
