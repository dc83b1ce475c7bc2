/*
 * Draws the short-video play button. After ENPlayView draws, the canvas is cleared to transparent,
 * and only in the paused state a play bitmap from resources is drawn in its place. The magnify
 * flag, read from the first attribute of the CustomPlayView styleable, scales that bitmap up.
 */
package com.cyderix.qctt.ui.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

import moe.codeest.enviews.ENPlayView;

/**
 * 短视频的播放View
 * Android ENViews view
 */
public class ShortPlayView extends ENPlayView {

    private boolean magnify = false;

    public ShortPlayView(Context context) {
        super(context);
    }

    public ShortPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomPlayView);
        // Index 0 is the first attribute of that styleable. The flag stays false when the
        // attribute is absent or the one-argument constructor is used.
        magnify = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing wipes what super drew, so in any state other than pause the view shows nothing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int paddingLeft = DisplayUtils.dp2px(2);
        int state = getCurrentState();
        if (state == STATE_PAUSE) {
            Bitmap playBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_video_play);
            int DEFAULT_WIDTH = 44;
            int BITMAP_GAP_REAL_WIDTH = 52;
            if (magnify) {
                Matrix matrix = new Matrix();
                // Both factors are 52dp over 44dp, about 1.18, and the density cancels out. A
                // 44px-wide bitmap therefore becomes about 52px wide, drawn at the origin without
                // the 2dp padding.
                float sx = (float) DisplayUtils.dp2px(BITMAP_GAP_REAL_WIDTH) / DisplayUtils.dp2px(DEFAULT_WIDTH);
                float sy = (float) DisplayUtils.dp2px(BITMAP_GAP_REAL_WIDTH) / DisplayUtils.dp2px(DEFAULT_WIDTH);
                matrix.postScale(sx, sy);
                Bitmap resizeBitmap = Bitmap.createBitmap(playBitmap, 0, 0, playBitmap.getWidth(), playBitmap.getHeight(), matrix, true);
                canvas.drawBitmap(resizeBitmap, 0, 0, new Paint());
            } else {
                canvas.drawBitmap(playBitmap, paddingLeft, paddingLeft, new Paint());
            }
        }
    }
}
