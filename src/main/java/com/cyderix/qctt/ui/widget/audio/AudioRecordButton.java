/*
 * Hold-to-record button that records an MP3 for as long as the user keeps a finger on it. A long
 * press asks for the microphone permission. If the finger is still down, it starts MP3Recorder on
 * a temp file and posts MSG_AUDIO_PREPARED. The handler then shows the dialog and starts a 100 ms
 * ticker on a worker thread, which counts recordTime and posts level, second and time-limit
 * messages back to the handler's thread. Touch events move the state between normal, recording and
 * want-cancel. On release, a take of two seconds or less is rejected, a finished take is reported
 * to AudioRecordListener, and a cancelled one is dropped; reset() is the shared exit that clears
 * flags and stops the ticker.
 */
package com.cyderix.qctt.ui.widget.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andsync.xpermission.XPermissionUtils;
import com.czt.mp3recorder.MP3Recorder;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioRecordButton extends AppCompatButton {
    private static String TAG = "AudioRecordButton";
    private static final int STYLE_RECT_WHITE = 0;
    private static final int STYLE_RECT_BLACK = 1;
    private static final int STYLE_ROUND = 2;

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;

    /**
     * Distance in pixels, the unit of event coordinates, that a finger may go above the top or
     * below the bottom edge before release means cancel; see wantToCancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;//上滑靠近顶部取消录制
    /**
     * Ticker period in ms; each tick adds this to recordTime, so ten ticks make one displayed
     * second.
     */
    private static final int INTERVAL = 100;//录音截点时间间隔
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_SECOND_CHANGED = 0x112;
    private static final int MSG_TIME_TOO_LONG = 0x113;//超过录制的时间
    private static final int MSG_DIALOG_DISMISS = 0x114;//dialog消失


    private DialogManager mDialogManager;
    private int mCurrentState = STATE_NORMAL;
    /**
     * Set on the handler thread once the recorder has started and the dialog is up; touch moves
     * are ignored until then.
     */
    private boolean isRecording = false;//已经开始录音
    /**
     * Volatile because the ticker thread reads it to skip level updates while the finger is in the
     * cancel zone.
     */
    private volatile boolean isToCancel = false;//准备取消
    private boolean showText = false;//显示文字

    private ScheduledExecutorService mScheduledExecutorService;
    private TimerTask mTimerTask;
    /**
     * Milliseconds recorded so far; the ticker thread writes it under the lock on this button and
     * the main thread reads it.
     */
    private volatile int recordTime = 0; //计录音时长

    private AudioRecordListener listener;
    /**
     * True from just before the recorder starts until reset(); a release with it false means no
     * recording was attempted or the start failed.
     */
    private boolean mReady;//是否触发OnLongClick事件
    private MP3Recorder mRecorder;
    private File audioFile;
    private int style;
    private boolean isShowCorner = false;//是否显示4个角

    public void setOnAudioRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AudioRecordButton);
        // The styleable attributes are read by index: 0 is the style, 1 is whether to use the
        // corner background.
        style = a.getInt(0, 0);
        isShowCorner = a.getBoolean(1, false);
        // An unknown style value keeps the default background and leaves showText false.
        switch (style) {
            case STYLE_RECT_WHITE: {
                showText = true;
                if (isShowCorner) {
                    setBackgroundResource(R.mipmap.bg_comment_voice);
                } else {
                    setBackgroundResource(R.drawable.selector_audio_rect_white);
                }
                break;
            }
            case STYLE_RECT_BLACK: {
                showText = true;
                setBackgroundResource(R.drawable.selector_audio_rect_black);
                break;
            }
            case STYLE_ROUND: {
                showText = false;
                setBackgroundResource(R.mipmap.ic_editor_add_voice);
                break;
            }
        }
        a.recycle();
        mDialogManager = new DialogManager(getContext());
        // Recording starts only from a long press, so a short tap never reaches the recorder.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                XPermissionUtils.requestPermissions(context, 102, new String[]{Manifest.permission.RECORD_AUDIO},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Even with the permission granted,
                                // PermissionHelper.isAudioEnable() can reject the microphone, and
                                // then the audio permission dialog is shown instead.
                                if (PermissionHelper.isAudioEnable()) {
                                    // The grant may arrive after a permission dialog has taken the
                                    // touch, so recording starts only while the button is still
                                    // pressed.
                                    if (isPressed()) {
                                        LogUtils.d(TAG, "开始录音");
                                        // Playback through MediaManager is released before
                                        // recording begins.
                                        MediaManager.release();
                                        audioFile = FileHelper.getAudioTempFile();
                                        mRecorder = new MP3Recorder(audioFile);
                                        // mReady is set before start(); if start() throws, the
                                        // button is reset and no dialog is shown.
                                        mReady = true;
                                        try {
                                            mRecorder.start();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            mRecorder.stop();
                                            reset();
                                            return;
                                        }
                                        // The dialog and the ticker start on the handler, in
                                        // MSG_AUDIO_PREPARED, not here.
                                        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                                    } else {
                                        LogUtils.d(TAG, "手指离开,不录音");
                                    }

                                } else {
                                    DialogUtils.showAudioPermissionDialog(context);
                                }
                            }

                            @Override
                            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                                // When alwaysDenied is true only the explanation dialog is shown;
                                // otherwise the alert's button requests the denied permissions
                                // again with the same request code 102.
                                if (alwaysDenied) {
                                    DialogUtils.showAudioPermissionDialog(context);
                                } else {
                                    DialogUtils.showPermissionAlertDialog(context, "录音",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 102);
                                                }
                                            });
                                }

                            }
                        });
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.d(TAG, "ACTION_DOWN");
                // A pending MSG_DIALOG_DISMISS means the too-short dialog from the last release is
                // still on screen; it is closed now instead of after its delay.
                if (mHandler.hasMessages(MSG_DIALOG_DISMISS)) {
                    mHandler.removeMessages(MSG_DIALOG_DISMISS);
                    // The button was reset on that release; its dialog's late dismiss callback
                    // must not reset the press that starts now.
                    mDialogManager.setOnDismissListener(null);
                    mDialogManager.dismissDialog();
                }
                if (listener != null) {
                    listener.onBeforeRecorder();
                }
                // Here this only marks the button selected and relabels it; the dialog is
                // untouched because isRecording stays false until the long press completes.
                changeState(STATE_RECORDING);

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d(TAG, "ACTION_MOVE");
                // Moves before recording has started do not toggle cancel.
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        isToCancel = true;
                        changeState(STATE_WANT_CANCEL);
                    } else {
                        isToCancel = false;
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.d(TAG, "ACTION_UP");
                // No long press fired, or the recorder failed to start, so only the button state
                // is cleared.
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // Takes of 2000 ms or less count as too short; e.g. a release at recordTime 2000
                // lands here, while 2100 goes on to the state checks. isRecording false covers a
                // release between the start and the prepared message.
                if (!isRecording || recordTime <= 2000) {
                    LogUtils.d(TAG, "录音时间过短" + recordTime);
                    mDialogManager.tooShort();
                    if (mRecorder != null) {
                        mRecorder.stop();
                    }
                    // The too-short dialog stays up for 1300 ms; the pending message also keeps
                    // changeState(STATE_NORMAL) in reset() below from dismissing it at once.
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);

                } else if (mCurrentState == STATE_RECORDING) {
                    mDialogManager.dismissDialog();
                    if (mRecorder != null) {
                        mRecorder.stop();
                    }
                    if (listener != null) {
                        // Seconds are whole: recordTime 7300 gives 7300 / 1000 = 7 before widening
                        // to float.
                        listener.onFinished(recordTime / 1000, audioFile.getPath());
                    }
                } else if (mCurrentState == STATE_WANT_CANCEL) {
                    mDialogManager.dismissDialog();
                    if (mRecorder != null) {
                        mRecorder.stop();
                    }
                }
                // Each ACTION_UP that gets past the mReady check ends here, so flags and ticker
                // are cleared whichever branch ran.
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d(TAG, "ACTION_CANCEL");
                // On cancel the recorder keeps running another 500 ms before it stops and resets;
                // this Handler is bound to the thread handling the touch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecorder != null) {
                            mRecorder.stop();
                        }
                        reset();
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                LogUtils.d(TAG, "ACTION_OUTSIDE");
                break;
        }
        return super.onTouchEvent(event);
    }

    //根据触摸到的位置改变UI文字显示
    private void changeState(int state) {
        // A call with the current state does nothing, so moves inside the same zone do not restyle
        // the dialog.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setSelected(false);
                    if (showText)
                        setText(R.string.voice_normal);
                    // Skipped while a delayed dismiss is pending, so the too-short dialog stays
                    // visible for its full time.
                    if (!mHandler.hasMessages(MSG_DIALOG_DISMISS)) {
                        mDialogManager.dismissDialog();
                    }
                    break;
                case STATE_RECORDING:
                    setSelected(true);
                    if (showText)
                        setText(R.string.voice_recording);
                    if (isRecording) {

                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setSelected(true);
                    if (showText)
                        setText(R.string.voice_release_to_cancel);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    /**
     * Can run several times for one take, e.g. on release and again from the dialog's dismiss
     * listener; a repeat finds the flags cleared, the executor null and the state already normal.
     */
    private void reset() {
        LogUtils.d(TAG, "reset");
        mReady = false;
        isRecording = false;

        // Clearing recordTime and the task under the same lock the ticker uses means a tick in
        // progress either finishes first or sees mTimerTask changed and returns without counting.
        synchronized (this) {
            recordTime = 0;
            if (mTimerTask != null) {
                // TimerTask.cancel() does not remove the task from the executor; the identity
                // check in run() and shutdown() below stop further counting.
                mTimerTask.cancel();
                mTimerTask = null;
            }
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        changeState(STATE_NORMAL);
    }

    //判断是否要取消录音
    private boolean wantToCancel(int x, int y) {
        // e.g. width 300: x of -1 or 301 is outside, while the edges 0 and 300 still count as
        // inside.
        if (x < 0 || x > getWidth()) {//X轴坐标越界
            return true;
        }
        //上滑或下滑超出50
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            // e.g. height 100: y of -51 or 151 cancels, and anything from -50 to 150 does not.
            return true;
        }
        return false;
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the button; messages
     * from the ticker thread are handled there, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //准备完毕显示dialog并开始录音
                case MSG_AUDIO_PREPARED:
                    mDialogManager.showRecordingDialog();
                    // Any dismissal of the dialog, whether by this class or by the user, resets
                    // the button.
                    mDialogManager.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            reset();
                        }
                    });
                    isRecording = true;
                    // The null check keeps a second prepared message from starting a second
                    // ticker.
                    if (mScheduledExecutorService == null) {
                        mScheduledExecutorService = new ScheduledThreadPoolExecutor(1);
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                int time;
                                synchronized (AudioRecordButton.this) {
                                    // A tick from a task that reset() has already cleared does
                                    // nothing.
                                    if (mTimerTask != this) {
                                        return;
                                    }
                                    // The initial delay is 0, so the first tick runs at once and
                                    // recordTime reads 100 after it.
                                    time = recordTime = recordTime + INTERVAL;
                                }
                                if (!isToCancel) {
                                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                                }
                                // Every tenth tick, e.g. at 1000 or 2000 ms, updates the seconds
                                // display.
                                if (time % 1000 == 0) {
                                    mHandler.sendEmptyMessage(MSG_SECOND_CHANGED);
                                }
                                // The first tick past one minute, at 60100 ms, requests the
                                // time-limit finish.
                                if (time > 60 * 1000) {
                                    mHandler.sendEmptyMessage(MSG_TIME_TOO_LONG);
                                }
                            }
                        };
                        mScheduledExecutorService.scheduleAtFixedRate(mTimerTask, 0, INTERVAL, TimeUnit.MILLISECONDS);
                    }
                    break;
                case MSG_VOICE_CHANGED:
                    //声音大小改变后更新
                    mDialogManager.updateVoiceLevel(getVoiceLv());

                    break;
                case MSG_SECOND_CHANGED:
                    //滴答更新
                    mDialogManager.updateVoiceTime(recordTime / 1000);
                    break;
                case MSG_TIME_TOO_LONG:
                    // Ends the take as a normal finish, reporting 60 seconds for a 60100 ms
                    // recording.
                    mDialogManager.dismissDialog();
                    if (mRecorder != null) {
                        mRecorder.stop();
                    }
                    if (listener != null) {
                        listener.onFinished(recordTime / 1000, audioFile.getPath());
                    }
                    //超过1min
                    reset();
                    break;
                case MSG_DIALOG_DISMISS:
                    // Closes the too-short dialog when its delay ends.
                    mDialogManager.dismissDialog();
                    break;

            }
        }
    };

    /**
     * Scales the recorder's current volume to a level with integer math: real 600 with max 1000
     * gives 600 * 5 / 1000 = 3. Any exception, including a max of zero, yields 0, as does a call
     * while not recording.
     */
    public int getVoiceLv() {
        if (isRecording) {
            try {
                return mRecorder.getRealVolume() * 5 / mRecorder.getMaxVolume();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }
}
