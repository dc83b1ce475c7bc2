/*
 * Wraps child views into lines and draws them. onMeasure walks the children once, measuring each
 * with its margins, starting a new line when the next child would pass the usable width, and
 * summing the line heights. onLayout repeats that same walk with the same break rule and places
 * each child, so the lines it draws match the height that was measured. Both passes stop at
 * maxLines. Children skipped as GONE take no space. Every child must carry MarginLayoutParams,
 * which the layout-params overrides at the end guarantee and both passes cast to.
 */
package com.cyderix.qctt.ui.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit.
 * Child margins are kept. setMaxLines limits the lines shown; children past them are not laid
 * out.
 */
public class FlowLayout extends ViewGroup {

    /**
     * With the default, lines never run out, so every child is laid out.
     */
    private int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // Line count changes the measured height, so a new measure and layout pass is needed, not
        // only a redraw.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so all children go on one line. Otherwise the padding
        // is taken off: width 300 with padding 10 and 10 leaves 280 for children.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, lines = 1, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 keeps a child wider than the whole line on a line of its own instead
            // of opening an empty line before it. With 280 usable and 200 used, a 100-wide child
            // wraps because 300 > 280.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                // At the limit the loop ends, so the remaining children are not measured in this
                // pass and add no height.
                if (lines == maxLines) {
                    break;
                }
                // Only finished lines are added here; the last open line is added after the loop.
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY uses the given size. AT_MOST uses the widest line plus padding, capped at the
        // given size. UNSPECIFIED uses the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is this view's width, so maxRight is in local coordinates, matching x, which
        // starts at the left padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as in onMeasure: x past the left padding plays the part of lineWidth > 0,
            // and x + w > maxRight equals lineWidth + w > maxWidth.
            if (x > getPaddingLeft() && x + w > maxRight) {
                if (lines == maxLines) {
                    // Lines past the limit are not shown.
                    for (int j = i; j < getChildCount(); j++) {
                        // A zero-size rectangle keeps these children from drawing where an earlier
                        // layout placed them.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // w includes both margins, so the child sits after its left margin and x then moves
            // past its right margin too.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Parameters that fail this check are converted by generateLayoutParams(LayoutParams) when
        // added, which keeps the MarginLayoutParams casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }
}
