/*
 * Draws a line chart in code: grey axes, Y labels spaced evenly from bottom to top, X labels in
 * equal columns, and red points joined by lines. The last Y label sets the scale, each value is
 * drawn as a fraction of it, and values above it are clipped at the top. SetInfo replaces all
 * inputs and redraws, and onDraw reads each array's length, so none of them may be null.
 */
package com.ixtanex.qctt.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 折线图：X 轴标签、Y 轴刻度（从 0 递增），各点的数值与标题
 */
public class ChartView extends View {

	private String[] xLabels = new String[0];
	private String[] yLabels = new String[0];
	private String[] data = new String[0];
	private String title = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context) {
		super(context);
		setMinimumHeight((int) (200 * getResources().getDisplayMetrics().density));
	}

	public void SetInfo(String[] xLabels, String[] yLabels, String[] data, String title) {
		this.xLabels = xLabels;
		this.yLabels = yLabels;
		this.data = data;
		this.title = title;
		invalidate();
	}

	/**
	 * Unparseable or null text counts as 0, so one bad label or value does not stop drawing.
	 */
	private static float value(String s) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float d = getResources().getDisplayMetrics().density;
		float left = 36 * d, bottom = getHeight() - 24 * d, top = 16 * d, right = getWidth() - 12 * d;
		paint.setTextSize(11 * d);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		// Keeps the divisor at 1 or more when there are zero or one Y labels.
		int ySteps = Math.max(1, yLabels.length - 1);
		float yMax = yLabels.length > 0 ? value(yLabels[yLabels.length - 1]) : 1;
		for (int i = 0; i < yLabels.length; i++) {
			// With 5 Y labels ySteps is 4, so label i sits i/4 of the way up, and label 2 lands at
			// mid-height.
			float y = bottom - (bottom - top) * i / ySteps;
			canvas.drawText(yLabels[i], 2 * d, y + 4 * d, paint);
		}
		int xSteps = Math.max(1, xLabels.length);
		// Each X label owns an equal column; labels start a quarter in and points sit at the
		// column centre.
		float stepX = (right - left) / xSteps;
		for (int i = 0; i < xLabels.length; i++) {
			canvas.drawText(xLabels[i], left + stepX * i + stepX / 4, bottom + 16 * d, paint);
		}
		if (title != null) {
			canvas.drawText(title, left, top - 4 * d, paint);
		}
		paint.setColor(0xffff5a5a);
		paint.setStrokeWidth(2 * d);
		float px = 0, py = 0;
		// Only values that have a matching X label are drawn.
		for (int i = 0; i < data.length && i < xLabels.length; i++) {
			float x = left + stepX * i + stepX / 2;
			// Example: with yMax 100, a value of 50 is drawn halfway up and 150 clips to the top;
			// yMax of 0 or less puts every point on the axis.
			float y = bottom - (yMax <= 0 ? 0 : (bottom - top) * Math.min(value(data[i]) / yMax, 1f));
			canvas.drawCircle(x, y, 3 * d, paint);
			// The first point has no predecessor; after it, px and py hold the previous point for
			// the joining line.
			if (i > 0) {
				canvas.drawLine(px, py, x, y, paint);
			}
			px = x;
			py = y;
		}
	}
}
