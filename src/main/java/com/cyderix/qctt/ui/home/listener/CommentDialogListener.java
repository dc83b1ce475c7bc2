/*
 * Callbacks from a comment input dialog: send text, tap the voice button, tap the comment count,
 * and cancel.
 */
package com.cyderix.qctt.ui.home.listener;

import android.view.View;

public interface CommentDialogListener {

    void onSendClick(String content);
    void onVoiceButtonClick(View v);
    void onCommentNumClick();
    void onDialogCancel();
}
