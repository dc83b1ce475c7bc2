package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 飘雪：addRandomSnow 撒下一批雪花，每次重画时雪花下落一步
 */
public class SnowView extends View {

	private static final int MAX_SNOW = 80;

	private final float[] x = new float[MAX_SNOW];
	private final float[] y = new float[MAX_SNOW];
	private final float[] r = new float[MAX_SNOW];
	private int count = 0;
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SnowView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
	}

	public SnowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public void addRandomSnow() {
		for (count = 0; count < MAX_SNOW; count++) {
			x[count] = random.nextInt(Math.max(getWidth(), 1));
			y[count] = random.nextInt(Math.max(getHeight(), 1));
			r[count] = 2 + random.nextInt(4);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x[i], y[i], r[i], paint);
			y[i] += r[i];
			if (y[i] > getHeight()) {
				y[i] = 0;
				x[i] = random.nextInt(Math.max(getWidth(), 1));
			}
		}
	}
}
