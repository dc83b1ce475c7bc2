/*
 * Runs a hold-to-record button that records audio to an MP3 named by a per-instance name and
 * reports the take's length in tenths of a second. A long click checks storage and permission,
 * starts the recorder and a 100 ms UI-thread timer, then posts MSG_AUDIO_PREPARED. When that
 * message is handled, the dialog opens and a level thread starts. The level thread's ticks build
 * mTime, the length that is reported. The timer builds voiceLength, which drives the dialog's
 * seconds and stops the take after 60 s. On release, takes below 0.6 s are rejected, normal takes
 * are converted and reported, and takes released outside the cancel bounds are dropped.
 */
package com.ixtanex.qctt.voice;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixtanex.qctt.app.BaseApplication;
import com.ixtanex.qctt.options.QcttGlobal;
import com.cyderix.qctt.ui.widget.audio.DialogManager;
import com.ixtanex.qctt.util.AudioRecorder2Mp3Util;
import com.ixtanex.qctt.util.IsAudioRecordPermision;
import com.cyderix.qctt.R;

import java.io.File;

public class AudioRecordDifFileButton extends Button {

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Per instance. The paths are fixed when the recorder is built, so set this before the long
     * click that builds it.
     */
    public String voiceName = "reply_voice";
    private int mCurrentState = 1;//默认为1
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Volatile because the level thread reads it in its loop condition.
     */
    private volatile boolean isRecording = false;
    /**
     * The current level thread. A thread that is no longer this one leaves its loop, and its ticks
     * are not counted.
     */
    private volatile Thread mLevelThread;
    private DialogManager mDialogManager;
    private String voiceFileDir; // 将录制的语音文件存放的目录
    private AudioFinishRecorderListener mListener;

    private boolean mReady;// 是否触发了longClick
    /**
     * Length in seconds, built in 0.1 steps. reset() sets it back to 0.
     */
    private float mTime = 0;
    private AudioRecorder2Mp3Util audioRecorder2Mp3Util = null;
    private boolean canClean = false;
    private String filePath = "";
    private String filePathAndName = "";
    private AudioBeforeRecorderListener mBeforeListener;


    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public AudioRecordDifFileButton(Context context) {
        this(context, null);
    }

    /*
     * 获取音量大小的线程。
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            // Each start replaces mLevelThread, so an older thread still sleeping exits after its
            // next pass instead of running beside the new one.
            while (isRecording && Thread.currentThread() == mLevelThread) {
                try {
                    Thread.sleep(100);
                    // mTime is the elapsed-time estimate: each 100 ms sleep posts a tick that adds
                    // 0.1 s on the UI thread, so it reaches 0.6 after six passes.
                    mhandler.obtainMessage(MSG_VOICE_CHANGE, Thread.currentThread()).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*
     *
     * 监听语音线程。
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // The dialog opens here, when the queued message is handled, and isRecording
                    // turns true at the same point.
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    mLevelThread = new Thread(mGetVoiceLevelRunnable);
                    mLevelThread.start();// 开启另一条线程,读取录制的音量大小。
                    break;
                case MSG_VOICE_CHANGE:
                    // Only ticks from the current thread count, and only while recording. The
                    // level display below updates whenever a recorder is open.
                    if (isRecording && msg.obj == mLevelThread) {
                        mTime += 0.1f;
                    }
                    if (mDialogManager != null && audioRecorder2Mp3Util != null) {
                        mDialogManager.updateVoiceLevel(audioRecorder2Mp3Util.getVoiceLevel());
                    }
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dismissDialog();
                    break;

            }

        }
    };

    /*
     * 获取的语音录制监听器
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    public interface AudioBeforeRecorderListener {
        void onBeforeRecorder();
    }

    public interface AudioPermisionValidListener {
        void onPermisionInValid();
    }

    private AudioPermisionValidListener permisionValidListener;

    public AudioRecordDifFileButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDialogManager = new DialogManager(getContext());
        voiceFileDir = Environment.getExternalStorageDirectory() + "";
        File file = new File(voiceFileDir);
        if (!file.exists()) {
            file.mkdir();
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    QcttGlobal.showToast(BaseApplication.getApplication(),"SD卡不可用");
                } else {
                    if (!IsAudioRecordPermision.IsAudioRecordValid()) {
                        permisionValidListener.onPermisionInValid();
                        return false;
                    }
                    mReady = true;
                    // A recorder is built only when none is open. It records to a .raw file and
                    // converts to an .mp3 with the same base name.
                    if (audioRecorder2Mp3Util == null) {
                        filePathAndName = voiceFileDir + "/" + voiceName + ".mp3";
                        filePath = voiceFileDir + "/";
                        String s = filePathAndName;
                        String s1 = filePath;
                        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(null, voiceFileDir + "/" + voiceName + ".raw", voiceFileDir + "/" + voiceName + ".mp3");
                    }
                    if (canClean) {
                        audioRecorder2Mp3Util.cleanFile(3);
                    }
                    // On failure the 100 ms timer has not started yet, so only the recorder needs
                    // closing.
                    if (!audioRecorder2Mp3Util.startRecording()) {
                        closeVideo(false);
                        reset();
                        return false;
                    }
                    // The timer starts here, before MSG_AUDIO_PREPARED sets isRecording.
                    voiceTiming();
                    canClean = true;
                    mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                }
                return false;
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener, AudioBeforeRecorderListener mBeforeListener, AudioPermisionValidListener permisionValidListener) {
        mListener = listener;
        this.mBeforeListener = mBeforeListener;
        this.permisionValidListener = permisionValidListener;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A too-short prompt still waiting to close is closed now, so its delayed dismiss
                // cannot close the dialog of the recording that starts with this press.
                if (mhandler.hasMessages(MSG_DIALOG_DIMISS)) {
                    mhandler.removeMessages(MSG_DIALOG_DIMISS);
                    mDialogManager.dismissDialog();
                }
                if (mBeforeListener != null) {
                    mBeforeListener.onBeforeRecorder();
                }
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // No long click started a recording, so the button only resets.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Minimum length. Five counted ticks give mTime 0.5, so a take of that length is
                // rejected as too short.
                if (!isRecording || mTime < 0.6f) {
                    mDialogManager.tooShort();
                    closeVideo(false);
                    // Closes the prompt after 1.3 s, unless the next ACTION_DOWN removes this
                    // message first.
                    mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                } else if (mCurrentState == STATE_RECORDING) {
                    // 释放录音资源
                    mDialogManager.dismissDialog();
                    closeVideo(true);
                    // 调用回调接口
                    if (mListener != null) {
                        mListener.onFinished(mTime, filePath);
                    }
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    closeVideo(false);
                    mDialogManager.dismissDialog();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is handled like a too-short take, but its prompt closes
                // after 0.5 s.
                mDialogManager.tooShort();
                mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 500);
                closeVideo(false);
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Besides closing the recorder, this removes the 100 ms timer runnable and sets its count to
     * 0. With no recorder open, only the count is set to 0.
     */
    private void closeVideo(boolean isNormalClose) {
        if (audioRecorder2Mp3Util == null) {
            voiceLength = 0;
        } else {
            if (isNormalClose) {
                audioRecorder2Mp3Util.stopRecordingAndConvertFile();
            }
            audioRecorder2Mp3Util.cleanFile(1);
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;
            if (mhandler != null && timeRunnable != null) {
                mhandler.removeCallbacks(timeRunnable);
                voiceLength = 0;
            }
        }
    }

    /*
     * 恢复标志位
     */
    private void reset() {
        // The level thread stops only because isRecording turns false, and the 100 ms timer stops
        // only through closeVideo.
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
    }

    /*
     * 根据当前手指所在位置，判断用户是否想要取消
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) { // 判断是否在水平范围内
            return true;
        }
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {// 判断是否超出竖直范围
            return true;
        }
        return false;
    }

    /*
     * 根据当前的状态监视器状态
     */
    @SuppressWarnings("deprecation")
    private void changeState(int state) {
        // A repeated state does nothing. This button changes only its background, never its text.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.dialog_sendouut_stop);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.dialog_sendout_star);
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.dialog_sendout_star);
                    mDialogManager.wantToCancel();
                    break;

            }
        }
    }

    /**
     * Milliseconds counted by timeRunnable. The dialog shows them in whole seconds, so 1500 shows
     * as 1.
     */
    int voiceLength = 0;
    /**
     * Limit on a take in milliseconds: 60 × 1000 = 60000.
     */
    int MAX_LENGTH = 60 * 1000;
    Runnable timeRunnable;

    /*
     * 当长按录音键时候，开始计时
     */
    private void voiceTiming() {
        timeRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on the UI thread every 100 ms. After 601 runs voiceLength is 60100, which
                // is past the limit, so the take ends on its own.
                voiceLength += 100;
                if (voiceLength >= MAX_LENGTH - 10 * 1000) {
                }
                if (voiceLength > MAX_LENGTH) {
                    closeVideo(true);
                    mDialogManager.dismissDialog();
                    // Copied before reset() sets mTime to 0, so the listener gets the counted
                    // length.
                    float time = mTime;
                    reset();
                    // 调用回调接口
                    if (mListener != null) {
                        mListener.onFinished(time, filePath);
                    }
                    // Returning skips the re-post. closeVideo has already removed this runnable.
                    return;
                }
                if (mDialogManager != null) {
                    mDialogManager.updateVoiceTime(voiceLength / 1000);
                }
                // Re-posts itself. Only closeVideo's removeCallbacks or the limit check above ends
                // this chain.
                mhandler.postDelayed(this, 100);
            }
        };
        mhandler.postDelayed(timeRunnable, 100);
    }

    @Override
    public boolean onPreDraw() {

        return false;
    }
}
