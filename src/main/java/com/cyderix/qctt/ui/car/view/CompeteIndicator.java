/*
 * Draws a row of page-indicator images for a MagicIndicator pager and uses a selected image for
 * the current page. Pager events are forwarded to a NavigatorHelper, which calls back onSelected
 * and the other listener methods. onSelected stores the index and redraws. setCount feeds both the
 * measured width and the helper's total. Item positions are rebuilt on each layout or
 * notifyDataSetChanged, so a count change shows only after one of those.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.NavigatorHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CompeteIndicator extends View implements IPagerNavigator, NavigatorHelper.OnNavigatorScrollListener {
    /**
     * Sizes are public fields in pixels, converted from dp at construction; changes take effect on
     * the next measure and layout.
     */
    public int space = DisplayUtils.dp2px(4);//两个点之间的间隔
    public int indicatorWidth = DisplayUtils.dp2px(20);//指示点的宽度
    public int indicatorHeight = DisplayUtils.dp2px(3);//指示点的高度
    private int count;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<RectF> rectFS = new ArrayList<>();
    private NavigatorHelper mNavigatorHelper = new NavigatorHelper();
    private Interpolator mStartInterpolator = new LinearInterpolator();
    /**
     * Index drawn with the selected image; it stays at the first page until the helper reports a
     * selection.
     */
    private int currentIndex = 0;

    public CompeteIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mNavigatorHelper.setNavigatorScrollListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            // For content size, a count of 3 with 20dp items and 4dp gaps gives 3*20 + 2*4 = 68dp,
            // plus horizontal padding.
            int width = count * indicatorWidth + (count - 1) * space + getPaddingLeft() + getPaddingRight();
            result = width;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            // Height is one item height plus vertical padding; bitmaps taller than indicatorHeight
            // are not scaled to fit.
            int height = indicatorHeight + getPaddingTop() + getPaddingBottom();
            result = height;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both images are decoded from resources on every draw and drawn at their natural size.
        // indicatorWidth and indicatorHeight only set the spacing and the measured size.
        for (int i = 0; i < rectFS.size(); i++) {
            Bitmap bitmap = null;
            if (currentIndex == i) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_compete_indictor_selected);
            } else {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_compete_indictor_default);
            }
            RectF rectF = rectFS.get(i);
            canvas.drawBitmap(bitmap, rectF.left, rectF.top, mPaint);
        }
    }

    /**
     * Only the left and top of each RectF are set, and onDraw uses just those two values as the
     * bitmap origin.
     */
    private void prepareCirclePoints() {
        rectFS.clear();
        if (count > 0) {
            //起始坐标
            float left = getPaddingLeft();
            float top = getPaddingTop();
            for (int i = 0; i < count; i++) {
                RectF rectf = new RectF();
                //指示点的横坐标
                if (i == 0) {
                    rectf.left = left;
                } else {
                    // Item i sits i steps of width plus gap from the left padding. For example, i
                    // = 2 with 20dp items and 4dp gaps lands 48dp in. The i == 0 branch gives the
                    // same value as this formula.
                    rectf.left = left + i * (indicatorWidth + space);
                }
                rectf.top = top;
                rectFS.add(rectf);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mNavigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mNavigatorHelper.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mNavigatorHelper.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout pass, so positions follow the current padding and count.
        prepareCirclePoints();
    }

    @Override
    public void notifyDataSetChanged() {
        prepareCirclePoints();
        invalidate();
    }

    /**
     * Passing null restores a linear interpolator, so the field is never left null.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
        if (mStartInterpolator == null) {
            mStartInterpolator = new LinearInterpolator();
        }
    }

    /**
     * Only stores the count and updates the helper; positions are not rebuilt until the next
     * layout or notifyDataSetChanged.
     */
    public void setCount(int count) {
        this.count = count;
        mNavigatorHelper.setTotalCount(this.count);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean rightToLeft) {
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean rightToLeft) {
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        currentIndex = index;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        invalidate();
    }
}
