/*
 * Placeholder view that inflates view_video_editor_empty into itself and lets callers resize its
 * rl_screen box to suit an aspect mode. setOrientation only works after construction, because each
 * constructor inflates the layout that holds that view.
 */
package com.cyderix.qctt.ui.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

public class VideoEditorEmptyView extends FrameLayout {
	public VideoEditorEmptyView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public VideoEditorEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.view_video_editor_empty, this);
	}

	/**
	 * Modes 1 and 3 replace the layout params with new ones, so any margins or other rules from
	 * the layout file are lost. Mode 2 edits the existing params and keeps them. Any other mode
	 * leaves the size unchanged.
	 */
	public void setOrientation(int mode) {
		RelativeLayout surfaceContainer = findViewById(R.id.rl_screen);
		switch (mode) {
			case 1:     //9:16 竖屏
				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(220), DisplayUtils.dp2px(391));
				params0.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceContainer.setLayoutParams(params0);
				break;
			case 2:   //16:9 横屏
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
				params.width = DisplayUtils.getScreenWidth();
				// Integer math truncates the height, e.g. a 1080 px width gives 1080 * 9 / 16 =
				// 607.
				params.height = DisplayUtils.getScreenWidth() * 9 / 16;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceContainer.setLayoutParams(params);
				break;
			case 3:   //1:1 方形
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(300), DisplayUtils.dp2px(300));
				params2.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceContainer.setLayoutParams(params2);
				break;
		}
	}
}
