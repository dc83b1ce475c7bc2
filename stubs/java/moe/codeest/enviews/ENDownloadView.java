// Plain stand-in for ENViews (the player's loading indicator, not rebuilt here): a turning arc
// while started, nothing after reset.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    public static final int STATE_PRE = 0;
    public static final int STATE_DOWNLOADING = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentState = STATE_PRE;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void start() {
        mCurrentState = STATE_DOWNLOADING;
        invalidate();
    }

    public void reset() {
        mCurrentState = STATE_PRE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the downloading state draws here: a 270-degree arc that turns once a second and is
        // redrawn every 30 ms, not the library's animated download icon.
        if (mCurrentState != STATE_DOWNLOADING) return;
        float inset = mPaint.getStrokeWidth();
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, start, 270, false, mPaint);
        postInvalidateDelayed(30);
    }
}
