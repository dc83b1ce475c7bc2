/*
 * Replaces the drawing of the barcode scanner overlay: corner brackets and a thin outline around
 * the framing rect, a mask over everything outside it, and then either the captured result bitmap
 * or a sweeping gradient scan line with candidate result points. It works on the framing rects,
 * paint and point lists inherited from ViewfinderView, after refreshSizes has updated them. While
 * isLoop is set, each draw schedules a redraw of just the frame area 16 ms later, which drives the
 * scan line animation.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {

    /**
     * QR code 扫描框的线宽度比
     */
    public float mLineRate = 0.08f;

    /**
     * QR code 扫描框的线宽度
     */
    public float mLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    /**
     * QR code 扫描框线的颜色
     */
    public int mLineColor = 0xFF17ABC1;

    /**
     * QR code 扫描框上下移动的线的位置
     */
    public int mScanLinePosition = 0;

    /**
     * QR code 扫描框上下移动的线的高度
     */
    public float mScanLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    /**
     * QR code 扫描框上下移动的线上下移动的距离
     */
    public float mScanLineDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    /**
     * QR code 扫描框上下移动的线的渐变效果使用
     */
    public LinearGradient mLinearGradient;

    /**
     * QR code 扫描框上下移动的线的渐变位置比例
     */
    public float[] mPositions = {0, 0.5f, 1f};

    /**
     * QR code 扫描框上下移动的线的渐变比例
     */
    public int[] mScanLineColor = {0x0017ABC1, 0xFF17ABC1, 0x0017ABC1};

    /**
     * 16 ms between redraws gives about 60 frames per second for the scan line.
     */
    public static final long CUSTOM_ANIMATION_DELAY = 16L;
    /**
     * Read at the end of onDraw: clearing it stops further redraws from being scheduled.
     */
    private boolean isLoop = true;

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        // Until refreshSizes provides both rects, nothing is drawn and no redraw is scheduled
        // here.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }
        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Each corner is two filled rects, one arm along each edge, mLineRate of the frame's width
        // or height long and mLineDepth thick; a 500 px wide frame gets 40 px horizontal arms.
        paint.setColor(mLineColor);
        //左上角
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * mLineRate, frame.top + mLineDepth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + mLineDepth, frame.top + frame.height() * mLineRate, paint);
        //右上角
        canvas.drawRect(frame.right - frame.width() * mLineRate, frame.top, frame.right, frame.top + mLineDepth, paint);
        canvas.drawRect(frame.right - mLineDepth, frame.top, frame.right, frame.top + frame.height() * mLineRate, paint);
        //左下角
        canvas.drawRect(frame.left, frame.bottom - mLineDepth, frame.left + frame.width() * mLineRate, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * mLineRate, frame.left + mLineDepth, frame.bottom, paint);
        //右下角
        canvas.drawRect(frame.right - frame.width() * mLineRate, frame.bottom - mLineDepth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - mLineDepth, frame.bottom - frame.height() * mLineRate, frame.right, frame.bottom, paint);
        //遮罩区域
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        //上
        canvas.drawRect(0, 0, width, frame.top, paint);
        //左
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        //右
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        //下
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        Paint pt = new Paint();
        pt.setColor(mLineColor); // 这里是设置矩形的边框颜色，也可以是其他自己认为好看的颜色
        pt.setStrokeWidth(1); // 设置边框的宽度，也可以适当加宽一点~
        pt.setStyle(Paint.Style.STROKE); // 设置什么都不填充
        // A 1 px stroked outline of the whole frame, drawn after the mask so it sits on the frame
        // edge.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, pt);

        // With a result present, the bitmap is stretched into the frame, and the scan line and
        // points are skipped.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // 线上下移动
            mScanLinePosition += mScanLineDy;
            // mScanLinePosition is an int, so each += truncates: a 3 dp step of 8.25 px moves it 8
            // px per frame. Once it passes the frame height, it restarts at the top.
            if (mScanLinePosition > frame.height()) {
                mScanLinePosition = 0;
            }

            // The gradient runs across the frame width, transparent at both sides and opaque at
            // the middle (positions 0, 0.5, 1), so the 4 dp line fades out toward the edges.
            mLinearGradient = new LinearGradient(
                    frame.left, frame.top + mScanLinePosition, frame.right,
                    frame.top + mScanLinePosition,
                    mScanLineColor, mPositions, Shader.TileMode.CLAMP);

            paint.setShader(mLinearGradient);

            canvas.drawRect(frame.left, frame.top + mScanLinePosition, frame.right, frame.top + mScanLinePosition + mScanLineDepth, paint);

            // Clears the shader so later draws with the shared paint use plain colours.
            paint.setShader(null);


            // Points come in preview coordinates and are scaled to the frame: a 250 px wide
            // preview frame drawn in a 500 px wide frame doubles each x.
            float scaleX = (float) frame.width() / previewFrame.width();
            float scaleY = (float) frame.height() / previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // Each batch is drawn once with radius 6, moved to lastPossibleResultPoints while a
            // fresh list takes its place, drawn with radius 3 on the next frame, and then dropped.
            // An empty frame clears the old batch.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                            frameTop + (int) (point.getY() * scaleY),
                            3.0f, paint);
                }
            }
        }
        // Limits the scheduled invalidation to the frame rect, so only the scan area repaints.
        if (isLoop) {
            // 只刷新扫描框的内容，其他地方不刷新
            postInvalidateDelayed(CUSTOM_ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // Only sets the flag; drawing resumes with the next draw, which schedules the loop again.
        isLoop = true;
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        isLoop = false;
    }
}
