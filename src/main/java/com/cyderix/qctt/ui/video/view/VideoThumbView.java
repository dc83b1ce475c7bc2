/*
 * A frame that inflates the thumbnail overlay shown on top of the player in list state. All three
 * constructors share the same init.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.TutorialView;

/**
 * 播放器在列表状态下 显示在最上面的内容
 */
public class VideoThumbView extends FrameLayout {

    public VideoThumbView(Context context) {
        super(context);
        init(context);
    }

    public VideoThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout with this frame as its parent, so the views below are found inside
        // it.
        inflate(context, R.layout.view_video_thumb, this);
        ImageView thumbImage = (ImageView) findViewById(R.id.iv_thumb);
        TutorialView cornerView = (TutorialView) findViewById(R.id.video_thumb_corner);

    }
}
