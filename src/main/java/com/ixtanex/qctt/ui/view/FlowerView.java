package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 节日飘花：若干朵花从上往下飘落，落出屏幕后回到顶部；inva() 前进一帧
 */
public class FlowerView extends View {

	/**
	 * A fixed number of flowers falls down the view. setWH must come before addRect, since addRect
	 * spreads the start points over that width and height. The caller drives the animation by
	 * calling inva for each frame; inva calls invalidate, so it belongs on the UI thread. Nothing
	 * is drawn until addRect has run and a bitmap is loaded.
	 */
	private static final int FLOWER_COUNT = 20;

	private Bitmap flower;
	private int width, height;
	private float density = 1f;
	private final float[] x = new float[FLOWER_COUNT];
	private final float[] y = new float[FLOWER_COUNT];
	private final float[] speed = new float[FLOWER_COUNT];
	private final Random random = new Random();
	private boolean ready = false;

	public FlowerView(Context context) {
		super(context);
	}

	public FlowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWH(int width, int height, float density) {
		this.width = width;
		this.height = height;
		this.density = density;
	}

	public void loadFlower(Bitmap bitmap) {
		this.flower = bitmap;
	}

	/** 给每朵花一个随机的起点和速度 */
	public void addRect() {
		for (int i = 0; i < FLOWER_COUNT; i++) {
			// Math.max guards nextInt against a zero size; before setWH every flower starts at 0,
			// 0.
			x[i] = random.nextInt(Math.max(width, 1));
			// Start heights are spread above the top edge, so flowers enter one by one and not as
			// a single row.
			y[i] = -random.nextInt(Math.max(height, 1));
			// Example: at density 2 the speeds are 2, 4 or 6 px per frame.
			speed[i] = (1 + random.nextInt(3)) * density;
		}
		ready = true;
	}

	/** 前进一帧并重画 */
	public void inva() {
		if (!ready) {
			return;
		}
		for (int i = 0; i < FLOWER_COUNT; i++) {
			y[i] += speed[i];
			if (y[i] > height) {
				// A flower that has passed the bottom goes back just above the top at a new random
				// x.
				y[i] = -(flower == null ? 0 : flower.getHeight());
				x[i] = random.nextInt(Math.max(width, 1));
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!ready || flower == null) {
			return;
		}
		for (int i = 0; i < FLOWER_COUNT; i++) {
			canvas.drawBitmap(flower, x[i], y[i], null);
		}
	}
}
