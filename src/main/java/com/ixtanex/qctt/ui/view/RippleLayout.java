package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 波纹动画容器：运行时从中心不断扩散出渐隐的圆环
 */
public class RippleLayout extends RelativeLayout {

	private static final long DURATION_MS = 1500;
	private static final int RIPPLE_COUNT = 3;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean running = false;
	private long startTime;

	public RippleLayout(Context context) {
		this(context, null);
	}

	public RippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xffff5a5a);
	}

	public boolean isRippleAnimationRunning() {
		return running;
	}

	public void startRippleAnimation() {
		running = true;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public void stopRippleAnimation() {
		running = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running) {
			return;
		}
		float max = Math.min(getWidth(), getHeight()) / 2f;
		long elapsed = System.currentTimeMillis() - startTime;
		for (int i = 0; i < RIPPLE_COUNT; i++) {
			float f = ((elapsed + i * DURATION_MS / RIPPLE_COUNT) % DURATION_MS) / (float) DURATION_MS;
			paint.setAlpha((int) (255 * (1 - f)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
		}
		postInvalidateDelayed(30);
	}
}
