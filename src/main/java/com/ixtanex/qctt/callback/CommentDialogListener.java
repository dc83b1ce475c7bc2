/*
 * Callbacks a comment dialog fires for send, voice and comment-count taps.
 */
package com.ixtanex.qctt.callback;

public interface CommentDialogListener {

	/**
	 * Send按钮监听
	 * */
	void onSendClick(String comment);

	/**
	 * 录音按钮点击监听
	 * */
	void onVoiceButtonClick();

	void onCommetnNumClick();

}
