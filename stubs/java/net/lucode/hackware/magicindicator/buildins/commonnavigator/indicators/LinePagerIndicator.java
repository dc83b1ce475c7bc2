// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom that moves from title to title with the pager: as wide as the title
 * (MODE_MATCH_EDGE), as its text (MODE_WRAP_CONTENT) or a set width (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mYOffset;
    private float mLineHeight;
    private float mXOffset;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLineHeight > 0 && mLineRect.width() > 0) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty() || position < 0) {
            return;
        }
        int size = mPositionDataList.size();
        if (mColors != null && !mColors.isEmpty()) {
            int color = mColors.get(Math.min(position, size - 1) % mColors.size());
            int nextColor = mColors.get(Math.min(position + 1, size - 1) % mColors.size());
            mPaint.setColor((Integer) mEvaluator.evaluate(positionOffset, color, nextColor));
        }
        // In this stub, positions past the last title reuse the last title, and negative positions
        // are ignored by the guard above. MagicIndicator instead builds an imitative title of the
        // same size beyond either end, so the line slides off rather than stopping.
        PositionData current = mPositionDataList.get(Math.min(position, size - 1));
        PositionData next = mPositionDataList.get(Math.min(position + 1, size - 1));
        float left, right, nextLeft, nextRight;
        if (mMode == MODE_MATCH_EDGE) {
            left = current.mLeft + mXOffset;
            nextLeft = next.mLeft + mXOffset;
            right = current.mRight - mXOffset;
            nextRight = next.mRight - mXOffset;
        } else if (mMode == MODE_WRAP_CONTENT) {
            left = current.mContentLeft + mXOffset;
            nextLeft = next.mContentLeft + mXOffset;
            right = current.mContentRight - mXOffset;
            nextRight = next.mContentRight - mXOffset;
        } else {
            left = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeft = next.mLeft + (next.width() - mLineWidth) / 2;
            right = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRight = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        mLineRect.left = left + (nextLeft - left) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = right + (nextRight - right) * mEndInterpolator.getInterpolation(positionOffset);
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
