/*
 * Runs a hold-to-record button that records audio to an MP3 in the external storage root and
 * reports the take's length in whole seconds. A press changes only the button; a long click checks
 * storage and permission, starts the recorder, opens the dialog and posts MSG_AUDIO_PREPARED. When
 * that message is handled, isRecording turns true, a one-second timer starts and a thread starts
 * polling the level every 100 ms. Timer counts reach the UI thread as message codes, and the count
 * of 60 ends the take on its own. On release the take is rejected as too short, saved and
 * reported, or dropped if the finger left the cancel bounds, and reset() returns the flags, timer
 * and look to idle.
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
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordButton extends Button {
    /**
     * Handler message codes. The timer's second counts use msg.what too, but the switch matches
     * these cases before its default branch, so only codes that match none of them are read as
     * seconds.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private static final int MSG_DIALOG_SHORT = 0x113;
    /**
     * Pixels the finger may move above the top edge or below the bottom edge before a move counts
     * as a wish to cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Static, so every instance writes to the same base file name in the external storage root.
     */
    public static String voiceName = "reply_voice";
    /**
     * Static and set back to 0 by each constructor. In the normal and recording states, 0 picks
     * the default drawables and 1 the filled black ones, and any other value leaves the background
     * as it is.
     */
    public static int BLACKGROUND = 0; //默认为0 白色
    /**
     * Starts equal to STATE_NORMAL, so an early changeState(STATE_NORMAL) does nothing.
     */
    private int mCurrentState = 1;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Set true only on the UI thread when MSG_AUDIO_PREPARED is handled. It gates the level loop,
     * move handling and dialog updates.
     */
    private boolean isRecording = false;
    private DialogManager mDialogManager;
    private String voiceFileDir; // 将录制的语音文件存放的目录
    private AudioFinishRecorderListener mListener;
    private boolean mReady;// 是否触发了longClick
    /**
     * Written on the timer thread under the instance lock, and read by ACTION_UP on the UI thread.
     */
    private volatile int recordTime = 0;
    /**
     * Null while no recording is open. closeVideo sets it to null, so the next long click builds a
     * new recorder.
     */
    private AudioRecorder2Mp3Util audioRecorder2Mp3Util = null;
    /**
     * Becomes true after the first successful start, so each later start first calls cleanFile(3).
     */
    private boolean canClean = false;
    /**
     * The directory with a trailing slash, passed to the finish listener. The recorded file inside
     * it is voiceName plus .mp3.
     */
    private String filePath = "";
    private String filePathAndName = "";
    private AudioBeforeRecorderListener mBeforeListener;
    Timer mTimer;
    TimerTask mTimerTask;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    /*
     * 获取音量大小的线程。
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            // Loops until isRecording turns false. The level itself is read by the handler on the
            // UI thread, not on this thread.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mhandler.sendEmptyMessage(MSG_VOICE_CHANGE);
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
            // 小于60的消息码为计时器发送的已录制秒数
            int msgcode = msg.what;
            switch (msgcode) {
                case MSG_AUDIO_PREPARED:
                    isRecording = true;
                    setTimerTask();
                    new Thread(mGetVoiceLevelRunnable).start();// 开启另一条线程,读取录制的音量大小。
                    break;
                case MSG_VOICE_CHANGE:
                    if (mDialogManager != null && audioRecorder2Mp3Util != null && isRecording) {
                        mDialogManager.updateVoiceLevel(audioRecorder2Mp3Util.getVoiceLevel());
                    }
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dismissDialog();
                    break;
                case MSG_DIALOG_SHORT:
                    reset();
                    closeVideo(false);
                    mDialogManager.tooShort();
                    // Closes the too-short prompt after 1.3 s, unless the next ACTION_DOWN removes
                    // this message first.
                    mhandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                    break;
                default:
                    // Example: the tick with code 12 shows 12 seconds in the dialog. Code 60
                    // stops, converts and reports the take as 60 seconds, and reset() cancels the
                    // timer so no higher codes arrive. The release that follows then finds mReady
                    // false and only resets.
                    if (msgcode < 60) {
                        if (mDialogManager != null && isRecording) {
                            mDialogManager.updateVoiceTime(msgcode);
                        }
                    } else {
                        if (msgcode >= 60) {
                            closeVideo(true);
                            mDialogManager.dismissDialog();
                            reset();
                            if (mListener != null) {
                                mListener.onFinished(msgcode, filePath);
                            }
                        }
                    }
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

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        BLACKGROUND = 0;
        mDialogManager = new DialogManager(getContext());
        // Recordings go to the external storage root. mkdir runs only if that directory is
        // missing.
        voiceFileDir = Environment.getExternalStorageDirectory() + "";
        File file = new File(voiceFileDir);
        if (!file.exists()) {
            file.mkdir();
        }
        // Recording starts on a long click, not on ACTION_DOWN. Every path here returns false, so
        // the long click is never reported as consumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    QcttGlobal.showToast(BaseApplication.getApplication(), "SD卡不可用");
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
                    // A failed start closes the recorder and resets, so the release that follows
                    // finds mReady false.
                    if (!audioRecorder2Mp3Util.startRecording()) {
                        closeVideo(false);
                        reset();
                        return false;
                    }
                    canClean = true;

                    mDialogManager.showRecordingDialog();
                    // isRecording, the timer and the level thread start only when this queued
                    // message is handled.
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
                // No long click started a recording, either because it was a tap or because the
                // start failed, so the button only resets.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Minimum length. The timer sends 1 at once and one more each second, so a release
                // at 3.5 s sees 4 and is rejected. A release at 5.5 s sees 6 and reports 6
                // seconds.
                if (!isRecording || recordTime <= 5) {
                    System.out.println("mReady " + mReady + " isRecording " + isRecording + "  recordTime " + recordTime);
                    // The handler later repeats reset() and closeVideo(false), which by then find
                    // nothing open, and then shows the prompt.
                    mhandler.sendEmptyMessage(MSG_DIALOG_SHORT);
                    closeVideo(false);
                } else if (mCurrentState == STATE_RECORDING) {
                    mDialogManager.dismissDialog();
                    closeVideo(true);

                    if (mListener != null) {
                        mListener.onFinished(recordTime, filePath);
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
     * Only a normal close converts the recording. Both paths then call cleanFile(1), close the
     * recorder and set it to null.
     */
    private void closeVideo(boolean isNormalClose) {
        if (audioRecorder2Mp3Util == null) {
            recordTime = 0;
        } else {
            if (isNormalClose) {
                audioRecorder2Mp3Util.stopRecordingAndConvertFile();
            }
            audioRecorder2Mp3Util.cleanFile(1);
            //注意释放audioRecorder2Mp3Util
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;

        }
    }

    /*
     * 恢复标志位
     */
    private void reset() {
        // isRecording is cleared first, so the level loop exits and changeState(STATE_NORMAL)
        // makes no dialog calls. cancelTimerTask stops the second counts.
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        recordTime = 0;
        cancelTimerTask();
    }

    /*
     * 根据当前手指所在位置，判断用户是否想要取消,现在通过坐标的不合法性取判断
     */
    private boolean wantToCancel(int x, int y) {
        // Example with a 200 by 100 view: x = 210 cancels. y = -40 or y = 140 keeps recording,
        // while y = -60 or y = 160 cancels.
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
        // A repeated state does nothing, so ACTION_MOVE can call this on every event.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    if (BLACKGROUND == 0) {
                        setBackgroundResource(R.drawable.button_recordnormal);
                    } else if (BLACKGROUND == 1) {
                        // 设置实心
                        setBackgroundResource(R.drawable.bg_black_button_recordnormal);
                    }
                    setText(R.string.voice_normal);
                    break;
                case STATE_RECORDING:
                    if (BLACKGROUND == 0) {
                        setBackgroundResource(R.drawable.button_recording);
                    } else if (BLACKGROUND == 1) {
                        // 设置实心
                        //修改背景
                        setBackgroundResource(R.drawable.bg_black_button_recordnormal);
                    }

                    setText(R.string.voice_recording);
                    // Until MSG_AUDIO_PREPARED is handled, the press changes only the button and
                    // not the dialog.
                    if (isRecording) {

                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:

                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.voice_want_to_cancle);
                    mDialogManager.wantToCancel();
                    break;

            }
        }
    }

    /**
     * 添加一个定时器，每秒将已录制的秒数累加一次，并作为消息码发送给mhandler。
     */
    private void setTimerTask() {
        // Called once per recording, from MSG_AUDIO_PREPARED. The task is stopped by
        // cancelTimerTask, which reset() calls.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // This runs on the Timer's own thread, and the count reaches the UI thread only as
                // a message code. The first code is 1, right at schedule time, then one more every
                // 1000 ms. A tick of a cancelled task writes nothing.
                synchronized (AudioRecordButton.this) {
                    if (mTimerTask != this) {
                        return;
                    }
                    recordTime++;
                    message.what = recordTime;
                }
                mhandler.sendMessage(message);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    private void cancelTimerTask() {
        // Uses the same lock as the tick. After this block, a tick that is already running sees
        // that mTimerTask has changed and sends nothing.
        synchronized (this) {
            if (mTimer != null && mTimerTask != null) {
                mTimerTask.cancel();
                mTimer.cancel();
                mTimerTask = null;
                mTimer = null;
                recordTime = 0;
            }
        }
    }

    @Override
    public boolean onPreDraw() {

        return false;
    }
}
