/*
 * Video player built on StandardGSYVideoPlayer that uses the view_video_editor_verticle layout and
 * its own default full-screen icons. It can resize and frame its rl_screen box for an aspect mode,
 * and it reports the playback position after each completed seek. The base class inflates the
 * layout returned by getLayoutId, and setOrientation relies on that layout containing rl_screen.
 */
package com.cyderix.qctt.ui.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

public class VideoEditorPlayer extends StandardGSYVideoPlayer {
	private static final String TAG = "VideoEditorPlayer";

	private OnSeekCompleteListener listener;

	boolean showLine = true;

	public VideoEditorPlayer(Context context) {
		super(context);
	}

	public VideoEditorPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getEnlargeImageRes() {
		// -1 means no icon was set on the player, so the bundled enlarge icon is used. The same
		// rule applies to the shrink icon below.
		if (mEnlargeImageRes == -1)
			return R.mipmap.ic_video_blow_up;
		return mEnlargeImageRes;
	}

	@Override
	public int getShrinkImageRes() {
		if (mShrinkImageRes == -1)
			return R.mipmap.ic_video_shrink;
		return mShrinkImageRes;
	}

	public void setOrientation(int mode) {
		setOrientation(mode, true);
	}

	/**
	 * showBorline chooses between a white 1px border drawable and a plain black background for the
	 * video box.
	 */
	public void setOrientation(int mode, boolean showBorline) {
		RelativeLayout surfaceContainer = findViewById(R.id.rl_screen);
		if (showBorline) {
			surfaceContainer.setBackgroundResource(R.drawable.shape_square_border_white_1px);
		} else {
			surfaceContainer.setBackgroundColor(getResources().getColor(R.color.black));
		}
		switch (mode) {
			case 1:     //9:16 竖屏
				// Portrait mode uses a fixed 211x375 dp box, slightly smaller than the one in
				// VideoEditorEmptyView.
				RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(211), DisplayUtils.dp2px(375));
				params0.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceContainer.setLayoutParams(params0);
				break;
			case 2:   //16:9 横屏
				// Landscape keeps the existing layout params and sets the width to the screen
				// width and the height to 9/16 of it (truncated). Modes 1 and 3 replace the params
				// instead.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceContainer.getLayoutParams();
				params.width = DisplayUtils.getScreenWidth();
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
		// postInvalidate schedules a redraw and can be called from any thread.
		postInvalidate();
	}

	@Override
	public int getLayoutId() {
		return com.cyderix.qctt.R.layout.view_video_editor_verticle;
	}

	@Override
	public boolean isVerticalVideo() {
		return super.isVerticalVideo();
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSeekComplete() {
		super.onSeekComplete();
		// The position comes from the shared GSYVideoManager singleton rather than from this view.
		// It is read after super.onSeekComplete has run.
		long position = GSYVideoManager.instance().getCurrentPosition();
		if (listener != null) {
			listener.onComplete(position);
		}
	}

	public interface OnSeekCompleteListener {
		void onComplete(long position);
	}
}
