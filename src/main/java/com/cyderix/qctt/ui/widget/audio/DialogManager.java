/*
 * Owns the floating recording dialog that AudioRecordButton drives. showRecordingDialog() builds a
 * new dialog and caches its views. The recording, cancel, too-short, level and time methods then
 * restyle those views, and each does nothing unless that dialog is showing. The dismiss listener
 * is held here and read when the dialog closes, so replacing or clearing it also affects a dialog
 * that is already up.
 */
package com.cyderix.qctt.ui.widget.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.qctt.R;

public class DialogManager {

    private Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;
    private TextView dialog_voice_time;
    /**
     * Read at dismiss time by the dialog's own listener, not handed to the dialog itself.
     */
    private DialogInterface.OnDismissListener listener;
    /**
     * Six level images, indexed by levels 0 to 5.
     */
    private int[] voiceResIds = new int[]{R.mipmap.record_voice_v1, R.mipmap.record_voice_v2, R.mipmap.record_voice_v3, R.mipmap.record_voice_v4, R.mipmap.record_voice_v5, R.mipmap.record_voice_v6};

    public DialogManager(Context context) {
        mContext = context;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        listener = l;
    }

    public void showRecordingDialog() {
        // Each call creates a new dialog and replaces the views cached from an earlier one.
        mDialog = new Dialog(mContext, R.style.dialog_record);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_audio_record, null);
        mDialog.setContentView(view);
        mIcon = (ImageView) mDialog.findViewById(R.id.dialog_icon);
        mVoice = (ImageView) mDialog.findViewById(R.id.dialog_voice);
        mLabel = (TextView) mDialog.findViewById(R.id.recorder_dialogtext);
        dialog_voice_time = (TextView) mDialog.findViewById(R.id.dialog_voice_time);

        mDialog.show();
        // Set after show(); the wrapper forwards to whatever listener is current when the dialog
        // closes.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLabel.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.mipmap.recorder);
            mLabel.setText(R.string.voice_up_slide_to_cancel);
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.mipmap.ic_record_cancel);
            mLabel.setText(R.string.voice_release_to_cancel);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mIcon.setImageResource(R.mipmap.record_voice_to_short);
            mLabel.setText(R.string.voice_too_short);
            dialog_voice_time.setText("");
        }
    }

    /**
     * mDialog is cleared only when it was showing, so later calls do nothing and isShowing()
     * reports false.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {

            // Clamped to the six images: 7 becomes 5 and -1 becomes 0.
            if (level < 0) {
                level = 0;
            }
            if (level > 5) {
                level = 5;
            }
            mVoice.setImageResource(voiceResIds[level]);
        }
    }

    public void updateVoiceTime(int time) {
        if (mDialog != null && mDialog.isShowing()) {
            // e.g. 12 is shown as 12 followed by a space and the ″ mark.
            dialog_voice_time.setText(time + " ″");

        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

}
