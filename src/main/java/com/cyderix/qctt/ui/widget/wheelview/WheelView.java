/*
 * Draws the adapter's texts on a canvas itself and turns them with one Scroller. Finger drags,
 * flings, scroll calls and settling all feed pixel deltas into doScroll, which moves whole items
 * into currentItem and keeps the remainder in scrollOffset; onDraw places every row from those two
 * values. Each scroller run that completes ends in justify, which starts a short run to cancel the
 * remainder, so the wheel comes to rest with no offset.
 */
package com.cyderix.qctt.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.cyderix.qctt.ui.widget.wheelview.adapter.WheelViewAdapter;

/**
 * Picker wheel: the adapter's items in a vertical column, the current one in the middle between
 * two lines. Dragging or flinging turns it; it always comes to rest on an item, which becomes the
 * current item.
 */
public class WheelView extends View {

    private WheelViewAdapter mAdapter;
    /**
     * Rows that fit in the view's height; the item height is the height divided by this.
     */
    private int visibleItems = 5;
    private boolean drawShadows = true;
    /**
     * Index of the item in the middle; doScroll keeps it within 0 to count minus 1.
     */
    private int currentItem;
    /** Pixels the column is moved from currentItem's resting place; positive moves it up. */
    private int scrollOffset;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position already applied. Every scroller run starts at 0 and resets this to 0, so
     * computeScroll passes only the difference to doScroll.
     */
    private int lastScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(17 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settling, and returning true lets the detector see
                // the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the offset toward
                // later items.
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                int range = getItemHeight() * getItemsCount();
                // Flings in relative pixels from 0, with velocity negated because an upward finger
                // has negative velocityY yet must raise the offset; one full list height either
                // way reaches any item, and doScroll clamps at the ends.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -range, range);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // A new adapter starts at its first item with no offset.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (getItemsCount() == 0) {
            return;
        }
        scroller.forceFinished(true);
        // Clamps the index; e.g. with 10 items, 12 becomes 9 and -1 becomes 0.
        currentItem = Math.max(0, Math.min(index, getItemsCount() - 1));
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Turns the wheel by itemsToScroll items (negative: back) over time ms. Before the wheel is
     * laid out its items have no height yet, so there is nothing to turn.
     */
    public void scroll(int itemsToScroll, int time) {
        // Uses the raw height rather than getItemHeight's estimate, so before layout nothing
        // happens instead of scrolling by a guessed height.
        int itemHeight = getHeight() / visibleItems;
        if (itemHeight == 0) {
            return;
        }
        lastScrollY = 0;
        scroller.forceFinished(true);
        // Subtracting the current offset makes the run end exactly on an item: e.g. itemHeight 80,
        // offset 30 and 2 items ahead give 160 - 30 = 130 pixels.
        scroller.startScroll(0, 0, 0, itemsToScroll * itemHeight - scrollOffset, time);
        postInvalidateOnAnimation();
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        int height = getHeight() > 0 ? getHeight() / visibleItems : 0;
        // Before layout the height is 0, so it falls back to 2.4 text sizes per row, the same
        // estimate onMeasure uses.
        return height > 0 ? height : (int) (textPaint.getTextSize() * 2.4f);
    }

    private void doScroll(int delta) {
        scrollOffset += delta;
        int itemHeight = getItemHeight();
        // Integer division truncates toward zero, so the remainder keeps the drag's sign and stays
        // under one row; e.g. itemHeight 80 and offset 190 give 2 steps and 30 left over.
        int steps = scrollOffset / itemHeight;
        int target = currentItem + steps;
        // At the first item the wheel stops, but it can still be dragged up to half a row beyond
        // it; justify later pulls it back.
        if (target < 0) {
            target = 0;
            scrollOffset = Math.max(scrollOffset - steps * itemHeight, -itemHeight / 2);
        } else if (target > getItemsCount() - 1) {
            // Max with 0 keeps the target at 0 when the adapter is empty.
            target = Math.max(getItemsCount() - 1, 0);
            scrollOffset = Math.min(scrollOffset - steps * itemHeight, itemHeight / 2);
        } else {
            scrollOffset -= steps * itemHeight;
        }
        currentItem = target;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        // Stops parent views from taking over vertical drags made on the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        // A release without a fling leaves the scroller finished, so the wheel settles at once;
        // after a fling, computeScroll settles it when the fling ends.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return handled;
    }

    /**
     * Settles on the nearest item.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        // Takes the shorter way to an item: with itemHeight 80, offset 50 moves +30 to the next
        // item, offset 20 moves -20 back, and offset -50 moves -30 to the previous one.
        int delta = Math.abs(scrollOffset) > itemHeight / 2 ? (scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset) : -scrollOffset;
        if (delta != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, delta, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is applied, because scrollOffset also takes
            // finger drags.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                // A settle ends with no offset left, so the justify that follows it starts nothing
                // more.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows of 2.4 text sizes each, within the parent's limit; the width
        // is whatever the spec gives.
        int height = resolveSize((int) (textPaint.getTextSize() * 2.4f) * visibleItems, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        // One row beyond each visible edge is drawn so items slide in while the wheel turns; e.g.
        // 5 visible items draw currentItem - 3 to currentItem + 3.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= getItemsCount()) {
                continue;
            }
            // Rows are spaced one item height apart around the centre and shifted up by the
            // offset.
            float y = centerY + (i - currentItem) * itemHeight - scrollOffset;
            // 0 at the centre rising to 1 past the drawn band, so alpha falls to about 30% (255 x
            // 0.3) at the edge.
            float distance = Math.min(Math.abs(y - centerY) / (itemHeight * (half + 0.5f)), 1f);
            // The middle item is black only while it is less than half a row from the centre.
            textPaint.setColor(i == currentItem && Math.abs(scrollOffset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            CharSequence text = mAdapter.getItemText(i);
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, y + textOffset, textPaint);
        }
        // The two lines frame the centre row, one half-row above and below centreY.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (drawShadows) {
            // White fades in over the top and bottom one and a half rows; the gradients are built
            // each frame from the current size.
            shadowPaint.setShader(new LinearGradient(0, 0, 0, itemHeight * 1.5f, 0xCCFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), itemHeight * 1.5f, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - itemHeight * 1.5f, 0xCCFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - itemHeight * 1.5f, getWidth(), getHeight(), shadowPaint);
        }
    }
}
