/*
 * Records a short voice clip in a screen pinned to the bottom of the window, lets the user play it
 * back, and returns the file path and length to the caller. AudioRecordDifFileButton records under
 * a name built from an intent extra. Its finish listener stores voicePath and voiceTime and posts
 * VOICE_RECORDED to mHandler, which shows the length and makes the cancel and OK buttons visible.
 * From then on, the OK button's visibility decides whether a tap on the record button toggles
 * playback through MediaManager and RippleLayout, or only resets the button image. Touches also
 * feed a GestureDetector, and MediaManager is released before each recording and in onDestroy.
 */
package com.ixtanex.qctt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixtanex.qctt.base.BaseActivity;
import com.ixtanex.qctt.ui.view.RippleLayout;
import com.ixtanex.qctt.util.ProcessDialogTool;
import com.ixtanex.qctt.util.StringUtils;
import com.ixtanex.qctt.util.ThreadUtils;
import com.ixtanex.qctt.voice.AudioRecordDifFileButton;
import com.ixtanex.qctt.voice.MediaManager;
import com.cyderix.qctt.R;

public class SendoutVoiceDialog extends BaseActivity implements View.OnClickListener,View.OnTouchListener, GestureDetector.OnGestureListener {

    private TextView dialog_sendout_cancle;
    private TextView dialog_sendout_time;
    private TextView dialog_sendout_ok;
    private RippleLayout ripple_layout;
    private AudioRecordDifFileButton audio_sendout_voice;

    /**
     * The int extra "voiceNameStr" is appended to this base. An extra of 3 gives "voiceName3", and
     * a missing extra gives "voiceName0".
     */
    private String voiceNameStr="voiceName";
    private int voiceTime=0;
    /**
     * Set only by the finish listener. It stays null until a recording completes.
     */
    private String voicePath;

    private GestureDetector detector = new GestureDetector(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sendout_voice);

        // The window is pinned to the bottom edge and stretched to full width, with its height
        // wrapping the content, so the activity looks like a bottom sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog_sendout_cancle=(TextView)findViewById(R.id.dialog_sendout_cancle);
        dialog_sendout_time=(TextView)findViewById(R.id.dialog_sendout_time);
        dialog_sendout_ok=(TextView)findViewById(R.id.dialog_sendout_ok);
        ripple_layout=(RippleLayout)findViewById(R.id.ripple_layout);
        audio_sendout_voice=(AudioRecordDifFileButton)findViewById(R.id.audio_sendout_voice);

        audio_sendout_voice.setOnClickListener(this);
        dialog_sendout_cancle.setOnClickListener(this);
        dialog_sendout_ok.setOnClickListener(this);

        initData();
    }

    private void initData(){
        voiceNameStr=voiceNameStr+getIntent().getIntExtra("voiceNameStr",0);

        audio_sendout_voice.setOnTouchListener(this);
        // Long-clicks are enabled on the button, and the detector's long press is enabled too, so
        // onLongPress can fire while the button handles its own touches.
        audio_sendout_voice.setLongClickable(true);

        detector.setIsLongpressEnabled(true);

        audio_sendout_voice.setVoiceName(voiceNameStr);
        // Registers the finish, before-recording and permission-denied callbacks in one call.
        audio_sendout_voice.setAudioFinishRecorderListener(audioFinishRecorderListener,audioBeforeRecorderListener,audioPermisionValidListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_sendout_cancle:
                finish();
                break;
            case R.id.dialog_sendout_ok:
                Intent intent=new Intent();
                intent.putExtra("voicePath",voicePath);
                intent.putExtra("voiceTime",""+voiceTime);
                // Result code 510 carries voicePath and voiceTime as a string. A clip of 7.8
                // seconds is stored as 7 and sent as "7".
                setResult(510,intent);
                finish();
                break;
            case R.id.audio_sendout_voice:
                // The OK button is made visible once a recording has finished, so here it marks
                // that there is a clip to play.
                if (dialog_sendout_ok.getVisibility()==View.VISIBLE){
                    // A running ripple means playback is in progress. That tap stops the ripple,
                    // releases the player and shows the stop image.
                    if (ripple_layout.isRippleAnimationRunning()){
                        ripple_layout.stopRippleAnimation();
                        MediaManager.release();
                        audio_sendout_voice.setBackgroundResource(R.drawable.dialog_sendouut_stop);
                    }else {
                        audio_sendout_voice.setBackgroundResource(R.drawable.dialog_sendout_paly);
                        ripple_layout.startRippleAnimation();
                        playVoice(voicePath);
                    }
                }else {
                    // Before any recording exists, a tap only stops a leftover ripple and shows
                    // the start image.
                    if (ripple_layout.isRippleAnimationRunning()){
                        ripple_layout.stopRippleAnimation();
                    }
                    audio_sendout_voice.setBackgroundResource(R.drawable.dialog_sendout_star);
                }
                break;
        }
    }


    private void playVoice(final String voicePath){
        // A blank path starts no playback.
        if (!StringUtils.isBlank(voicePath)){
            // playSound runs on a pool thread. Its completion listener stops the ripple and
            // restores the stop image once the clip ends.
            ThreadUtils.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    MediaManager.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            ripple_layout.stopRippleAnimation();
                            audio_sendout_voice.setBackgroundResource(R.drawable.dialog_sendouut_stop);
                        }
                    });
                }
            });
        }
    }

    /**
     * The handler is created while the activity is being built, so handleMessage runs on that
     * thread's looper and updates the views there.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case VOICE_RECORDED:
                    // The duration arrives as a whole number of seconds in msg.obj and is shown
                    // with a "秒" suffix.
                    dialog_sendout_time.setText(msg.obj + "秒");
                    audio_sendout_voice.setBackgroundResource(R.drawable.dialog_sendouut_stop);
                    dialog_sendout_cancle.setVisibility(View.VISIBLE);
                    dialog_sendout_ok.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private final int VOICE_RECORDED=601;
    private AudioRecordDifFileButton.AudioFinishRecorderListener audioFinishRecorderListener = new AudioRecordDifFileButton.AudioFinishRecorderListener() {
        @Override
        public void onFinished(float seconds, String localFilePath)
        {
            // The path joins the directory from the button with voiceNameStr and ".mp3". For
            // example, "/x" and "voiceName3" give "/x/voiceName3.mp3".
            voicePath = localFilePath + "/" + voiceNameStr + ".mp3";
            voiceTime=(int) seconds;
            Message message = new Message();
            message.what = VOICE_RECORDED;
            message.obj = (int) seconds;
            // The views are not updated here. Only a message is posted, and handleMessage applies
            // the UI changes.
            mHandler.sendMessage(message);
        }
    };
    private AudioRecordDifFileButton.AudioBeforeRecorderListener audioBeforeRecorderListener = new AudioRecordDifFileButton.AudioBeforeRecorderListener() {
        @Override
        public void onBeforeRecorder() {
            // Any clip that is still playing is released before a new recording starts.
            MediaManager.release();
        }
    };

    private AudioRecordDifFileButton.AudioPermisionValidListener audioPermisionValidListener = new AudioRecordDifFileButton.AudioPermisionValidListener() {
        @Override
        public void onPermisionInValid() {
            // Shows a hint telling the user how to re-enable the recording permission. Both of its
            // buttons only dismiss it.
            final Dialog dialog_hint = ProcessDialogTool.showProcessDialog(SendoutVoiceDialog.this.context, R.layout.view_push_hint, null);
            final TextView tv_hint = (TextView) dialog_hint.findViewById(R.id.tv_hint_content);
            tv_hint.setText("录音被禁用,请在 \r设置-系统-应用-汽车头条-权限管理\r(将录音权限打开)");
            Button btn_cancel = (Button) dialog_hint.findViewById(R.id.btn_cancel);
            Button btn_ok = (Button) dialog_hint.findViewById(R.id.btn_ok);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_hint.dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_hint.dismiss();
                }
            });
        }
    };

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press starts a new recording, so the start image is shown and any playback ripple
        // is stopped.
        audio_sendout_voice.setBackgroundResource(R.drawable.dialog_sendout_star);
        if (ripple_layout.isRippleAnimationRunning()){
            ripple_layout.stopRippleAnimation();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each touch goes to the detector. Returning false lets the button also process the event
        // for its click and long-click handling.
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    protected void onPause() {
        // Playback is paused when the screen leaves the foreground.
        MediaManager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The shared player is released when the screen is destroyed.
        MediaManager.release();
        super.onDestroy();
    }
}
