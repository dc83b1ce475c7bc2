/*
 * Each call to showRecorder builds a new full-width popup at the configured spot with one record
 * button, 120 dp square, in the middle. The result goes to RecorderListener: onRecordFinish after
 * a recording, or onRecordCancel when the popup closes without one. The recorded flag connects the
 * finish callback to the dismiss listener.
 */
package com.ixtanex.qctt.audiorecord.record;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixtanex.qctt.voice.AudioRecordButton;

import java.io.File;

/**
 * 录音面板：在页面底部弹出一个"按住说话"按钮，录好后把文件改名为配置中的文件，交给 RecorderListener。
 */
public class RecorderManager {

	private final Activity activity;
	private final ConfigBean.RecorderLocaltion location;
	private final ConfigBean.VoiceFileConfig fileConfig;
	private final RecorderListener listener;
	private final AudioRecordButton.AudioPermisionValidListener permissionListener;
	private PopupWindow popup;
	private boolean recorded;

	private RecorderManager(Activity activity, ConfigBean.RecorderLocaltion location, ConfigBean.VoiceFileConfig fileConfig,
			RecorderListener listener, AudioRecordButton.AudioPermisionValidListener permissionListener) {
		this.activity = activity;
		this.location = location;
		this.fileConfig = fileConfig;
		this.listener = listener;
		this.permissionListener = permissionListener;
	}

	/**
	 * Each call makes a new object; nothing is cached.
	 */
	public static RecorderManager getInstance(Activity activity, ConfigBean.RecorderLocaltion location,
			ConfigBean.VoiceFileConfig fileConfig, RecorderListener listener,
			AudioRecordButton.AudioPermisionValidListener permissionListener) {
		return new RecorderManager(activity, location, fileConfig, listener, permissionListener);
	}

	public void showRecorder() {
		FrameLayout panel = new FrameLayout(activity);
		panel.setBackgroundColor(0xffffffff);
		AudioRecordButton button = new AudioRecordButton(activity);
		button.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
			@Override
			public void onFinished(float seconds, String filePath) {
				// Set before the dismiss below, so the dismiss listener sees it and does not also
				// report a cancel.
				recorded = true;
				File recordedFile = new File(filePath, AudioRecordButton.voiceName + ".mp3");
				File target = new File(fileConfig.filePath, fileConfig.fileName + ".mp3");
				// If moving the file to the configured directory fails, the file is reported where
				// the button left it, so callers cannot assume the configured path.
				File result = recordedFile.renameTo(target) ? target : recordedFile;
				popup.dismiss();
				// Seconds are truncated, e.g. 3.9 becomes 3.
				listener.onRecordFinish(result, (int) seconds);
			}
		}, null, permissionListener);
		int size = (int) (120 * activity.getResources().getDisplayMetrics().density);
		panel.addView(button, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, location.height, true);
		// A background drawable lets a touch outside the popup close it.
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!recorded) {
					listener.onRecordCancel();
				}
			}
		});
		// Without a parent view, the decor view anchors the popup.
		popup.showAtLocation(location.parent != null ? location.parent : activity.getWindow().getDecorView(),
				location.gravity, location.offsetX, location.offsetY);
	}
}
