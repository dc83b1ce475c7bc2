/*
 * Replaces ENPlayView's drawing with static bitmaps. After the parent draws, the canvas is cleared
 * and the play icon is drawn when paused, or the pause icon when playing. The magnify flag comes
 * from the first CustomPlayView styleable attribute or from setMagnify. It switches between an
 * unscaled icon inset by 9dp and an enlarged icon drawn at the origin.
 */
package com.cyderix.qctt.ui.widget.video;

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
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomPlayView);
        // Index 0 is the first attribute declared in the CustomPlayView styleable; if it is
        // absent, the view stays unmagnified.
        magnify = a.getBoolean(0, false);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing wipes everything the parent just drew, so only the bitmap below stays visible;
        // states other than pause and play end up blank.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int padding=DisplayUtils.dp2px(9);
        if (getCurrentState() == STATE_PAUSE) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_video_play);
            if (magnify) {
                Matrix matrix = new Matrix();
                // The scale factor is 60dp over 42dp, about 1.43 on any density, so a 100px bitmap
                // becomes about 143px.
                matrix.postScale((float) DisplayUtils.dp2px(60) / DisplayUtils.dp2px(42), (float) DisplayUtils.dp2px(60) / DisplayUtils.dp2px(42));
                canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), 0, 0, new Paint());
                return;
            }
            // The unmagnified icon sits 9dp in from the top-left corner.
            canvas.drawBitmap(bitmap, (float)padding, (float)padding, new Paint());
        } else if (getCurrentState() == STATE_PLAY) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_video_pause);
            if (magnify) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) DisplayUtils.dp2px(60) / DisplayUtils.dp2px(42), (float) DisplayUtils.dp2px(60) / DisplayUtils.dp2px(42));
                canvas.drawBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), 0, 0, new Paint());
                return;
            }
            canvas.drawBitmap(bitmap, (float)padding, (float)padding, new Paint());
        }
    }

    public void setMagnify(boolean magnify) {
        this.magnify = magnify;
        // invalidate triggers onDraw, so the new size shows at once.
        invalidate();
    }
}
