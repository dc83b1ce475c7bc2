/*
 * Self-driving animation view. Each onDraw moves and paints the current dots, then reposts itself
 * 40 ms later, so the loop lasts as long as running is true. Every 30 frames the old dots are
 * dropped and a burst of 40 new dots is spawned, and alpha fades across each cycle.
 * setRunning(false) clears the dots and stops the loop, and startFlower restarts it from frame 0.
 */
package com.ixtanex.qctt.firework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 礼花：运行时每隔一段时间在随机位置炸开一团彩点，点由中心向外飞散
 */
public class FireWorkView extends View {

	/**
	 * 30 frames at 40 ms each gives about 1.2 seconds per burst.
	 */
	private static final int FRAME_MS = 40;
	private static final int FRAMES_PER_BURST = 30;
	private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.MAGENTA, Color.CYAN, 0xffff8800, Color.GREEN};

	private final List<LittleDot> dots = new ArrayList<LittleDot>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private boolean running = true;
	private int frame = 0;

	/** text and type describe the show; only the plain burst is drawn. */
	public FireWorkView(Context context, String text, int type) {
		super(context);
		setClickable(false);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
		if (!running) {
			dots.clear();
			invalidate();
		}
	}

	public void startFlower() {
		running = true;
		frame = 0;
		invalidate();
	}

	private void burst() {
		// Clamped to 1 so the random bounds below stay positive before layout, when the size is
		// still 0.
		int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
		// The centre lands with x in [w/5, 4w/5] and y in [h/6, h/2]; for w = 1000, that is 200 +
		// nextInt(601), giving 200 to 800.
		int cx = w / 5 + random.nextInt(w * 3 / 5 + 1), cy = h / 6 + random.nextInt(h / 3 + 1);
		int color = COLORS[random.nextInt(COLORS.length)];
		for (int i = 0; i < 40; i++) {
			// Each dot starts within ±10 px of the centre; setPace gets the centre once at
			// creation, and setPlace moves the dot on every frame.
			LittleDot dot = new LittleDot(cx + random.nextInt(21) - 10, cy + random.nextInt(21) - 10, color);
			dot.setPace(12, cx, cy);
			dots.add(dot);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running) {
			return;
		}
		// Frame 0, including the first frame after startFlower, and every 30th frame after it
		// replace all dots with a new burst.
		if (frame % FRAMES_PER_BURST == 0) {
			dots.clear();
			burst();
		}
		frame++;
		// The counter is incremented first: frame 1 gives 255 - 255/30 = 247, and frame 29 gives
		// 255 - 7395/30 = 9 in integer math.
		int alpha = 255 - 255 * (frame % FRAMES_PER_BURST) / FRAMES_PER_BURST;
		for (LittleDot dot : dots) {
			dot.setPlace();
			paint.setColor(dot.color);
			paint.setAlpha(alpha);
			canvas.drawCircle(dot.x, dot.y, 4, paint);
		}
		// Reposted only when running was true at the top of onDraw; after setRunning(false), the
		// next call returns early and the loop ends.
		postInvalidateDelayed(FRAME_MS);
	}
}
