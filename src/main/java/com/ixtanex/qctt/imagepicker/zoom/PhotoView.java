/*
 * Draws its drawable through two matrices: base fits the image to the view, and zoom holds the
 * user's gestures; apply combines them into draw. fit recomputes base and resets zoom whenever the
 * drawable, the size or the fit type changes. Gesture callbacks change only zoom and scale, then
 * call apply. scale tracks the total zoom factor, so the pinch limits and the pan and double-tap
 * checks never read the matrix.
 */
package com.ixtanex.qctt.imagepicker.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1~4 倍），放大后单指拖动，双击在原大小与 2 倍间切换。
 * setScaleType 只决定原大小时的摆放（按 FIT_CENTER 或 CENTER_CROP 计算）。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;

	/**
	 * base maps the drawable into the view at 1x, zoom is applied after it in view coordinates,
	 * and draw is the reused product.
	 */
	private final Matrix base = new Matrix();
	private final Matrix zoom = new Matrix();
	private final Matrix draw = new Matrix();
	private float scale = 1f;
	private ScaleType fitType = ScaleType.FIT_CENTER;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super directly to skip the override below, so ImageView draws through the image
		// matrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamps each step so scale stays in [1, 4]; at scale 3 with a factor of 1.5,
				// min(1.5, 4/3) gives 1.333 and scale becomes 4.
				float f = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
				scale *= f;
				zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the previous position minus the current one, so they are
				// negated to follow the finger; panning has no bounds.
				if (scale > 1f) {
					zoom.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// zoom is reset first, so a double tap at any zoom above 1 returns to the fitted
				// view; at 1x it zooms 2x around the tap point.
				zoom.reset();
				if (scale > 1f) {
					scale = 1f;
				} else {
					scale = 2f;
					zoom.postScale(2f, 2f, e.getX(), e.getY());
				}
				apply();
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is ignored so the view keeps matrix mode; any type other than CENTER_CROP fits
		// the image like FIT_CENTER.
		if (scaleType != ScaleType.MATRIX) {
			fitType = scaleType;
			fit();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// This does nothing before layout; onSizeChanged repeats it once the view has a width.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Skipped until the view has a width and the drawable reports a size.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		float sx = getWidth() / (float) d.getIntrinsicWidth(), sy = getHeight() / (float) d.getIntrinsicHeight();
		// For example, a 1000x500 view and a 500x500 image give sx = 2 and sy = 1. CENTER_CROP
		// picks 2 and fills the view, while the other types pick 1; at scale 1 the image is then
		// shifted (1000 - 500) / 2 = 250 px to centre it.
		float s = fitType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
		base.setScale(s, s);
		base.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f, (getHeight() - d.getIntrinsicHeight() * s) / 2f);
		zoom.reset();
		scale = 1f;
		apply();
	}

	private void apply() {
		draw.set(base);
		// postConcat applies zoom after base, so zoom's focus points are in view coordinates.
		draw.postConcat(zoom);
		setImageMatrix(draw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, so a pinch and a drag can run in the same gesture.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (scale > 1f) {
			// While zoomed, stops a parent from taking the drag; at 1x the parent may still
			// intercept.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
