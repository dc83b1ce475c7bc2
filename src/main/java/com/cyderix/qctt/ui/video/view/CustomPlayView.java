/*
 * Replaces the play/pause animation that ENPlayView draws with fixed bitmap icons. After the
 * parent draws, the canvas is wiped. A play icon is then drawn while paused, or a pause icon while
 * playing, optionally enlarged. The magnify flag comes from the XML attribute or from setMagnify,
 * which forces a redraw.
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

public class CustomPlayView extends ENPlayView {

    private boolean magnify = false;

    public CustomPlayView(Context context) {
        super(context);
    }

    public CustomPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomPlayView);
        // Index 0 of R.styleable.CustomPlayView; false when the attribute is absent, and always
        // false for the one-argument constructor.
        magnify = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CLEAR erases everything super.onDraw painted, so only the bitmaps below remain; in any
        // state other than pause or play the view is left blank.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (getCurrentState() == STATE_PAUSE) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_video_play);

            if (magnify) {
                Matrix matrix = new Matrix();
                // The float cast avoids integer division, which would give 1 for
                // dp2px(52)/dp2px(44) and disable the enlargement; the same ratio scales both
                // axes.
                matrix.postScale((float) DisplayUtils.dp2px(52) / DisplayUtils.dp2px(44), (float) DisplayUtils.dp2px(52) / DisplayUtils.dp2px(44));
                // Filtering (true) smooths the upscaled icon; it is drawn at 0,0, so it grows only
                // to the right and downward.
                Bitmap bitMapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                canvas.drawBitmap(bitMapNew, 0, 0, new Paint());
            } else {
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
            }


        } else if (getCurrentState() == STATE_PLAY) {
            // While playing, the pause icon is shown, mirroring the paused branch above with the
            // same optional scaling.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_video_pause);
            if (magnify) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) DisplayUtils.dp2px(52) / DisplayUtils.dp2px(44), (float) DisplayUtils.dp2px(52) / DisplayUtils.dp2px(44));
                Bitmap bitMapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                canvas.drawBitmap(bitMapNew, 0, 0, new Paint());
            } else {
                canvas.drawBitmap(bitmap, 0, 0, new Paint());
            }
        }

    }

    public void setMagnify(boolean magnify) {
        // invalidate makes onDraw run again with the new scale.
        this.magnify = magnify;
        invalidate();
    }

}
