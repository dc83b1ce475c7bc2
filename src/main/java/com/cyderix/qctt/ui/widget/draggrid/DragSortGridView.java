/*
 * Drag-to-reorder for a GridView. dispatchTouchEvent records every touch point. A long press on a
 * cell the adapter allows to move copies the cell into a bitmap and enters drag mode by setting
 * mDragPosition. While dragging, onTouchEvent takes every event: each move over another movable
 * cell asks the adapter to reorder and hides the cell at the new position, while dispatchDraw
 * paints the copy under the finger. Up or cancel clears the drag state, shows all cells and calls
 * onDragEnd.
 */
package com.cyderix.qctt.ui.widget.draggrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose cells are reordered by dragging: a long press on a movable cell lifts a copy of it
 * under the finger, the cells it passes over make room, and lifting the finger drops it there.
 * The adapter must implement DragGridBaseAdapter.
 */
public class DragSortGridView extends GridView {

    private DragGridBaseAdapter mDragAdapter;
    private OnDragSortListener mOnDragSortListener;
    private Bitmap mDragBitmap;
    /**
     * An alpha of 200 out of 255 draws the lifted copy slightly see-through.
     */
    private final Paint mDragPaint = new Paint();
    /**
     * INVALID_POSITION means no drag is running; any other value is the adapter position the
     * dragged item now occupies.
     */
    private int mDragPosition = INVALID_POSITION;
    private float mTouchX;
    private float mTouchY;
    /**
     * The finger's position inside the cell when the drag began, so the copy keeps the same grip
     * instead of snapping its corner to the finger.
     */
    private int mOffsetX;
    private int mOffsetY;

    public DragSortGridView(Context context) {
        super(context);
        init();
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled when dragging is off, the
                // adapter lacks the interface, or the cell cannot move.
                if (!isDragEnabled() || mDragAdapter == null || !mDragAdapter.canMove(position)) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without the interface leaves mDragAdapter null, which turns dragging off.
        mDragAdapter = adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    public void setOnDragSortListener(OnDragSortListener listener) {
        mOnDragSortListener = listener;
    }

    private boolean edit = true;

    /** ChannelEditActivity turns dragging on while its channels are being edited. */
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    protected boolean isDragEnabled() {
        return edit;
    }

    protected OnDragSortListener getOnDragSortListener() {
        return mOnDragSortListener;
    }

    private void startDrag(View view, int position) {
        view.setDrawingCacheEnabled(true);
        // The cache is copied because turning caching off on the next lines drops it. A null cache
        // means no copy is drawn, although the drag still runs.
        Bitmap cache = view.getDrawingCache();
        mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        // mTouchX and mTouchY hold the press point saved by dispatchTouchEvent; for example a
        // press at x 250 on a cell whose left is 200 gives an offset of 50.
        mOffsetX = (int) mTouchX - view.getLeft();
        mOffsetY = (int) mTouchY - view.getTop();
        mDragPosition = position;
        mDragAdapter.setHideItem(position);
        // Stops scrolling parents from taking over the gesture while a cell is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mOnDragSortListener != null) {
            mOnDragSortListener.startDrag();
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Saved for every event before any handling, so startDrag and dispatchDraw read the latest
        // finger point.
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Each move onto a new movable cell moves the item there; for example dragging
                // from 2 over 5 reorders 2 to 5 and hides cell 5, so the next reorder starts from
                // 5.
                if (target != INVALID_POSITION && target != mDragPosition && mDragAdapter.canMove(target)) {
                    mDragAdapter.reorderItems(mDragPosition, target);
                    mDragPosition = target;
                    mDragAdapter.setHideItem(target);
                }
                // Redraws on every move so the copy follows the finger.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before the reset so that onDragEnd receives the position where the item
                // ended up.
                int position = mDragPosition;
                mDragPosition = INVALID_POSITION;
                mDragBitmap = null;
                mDragAdapter.setHideItem(-1);
                getParent().requestDisallowInterceptTouchEvent(false);
                // Counts as outside only when a real release happens below the grid's bottom edge;
                // a cancel never counts as outside.
                onDragEnd(position, ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() > getHeight());
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed during a drag, so the grid neither scrolls nor fires clicks.
        return true;
    }

    /**
     * Called after the dragged cell is put down; outside is true when it was dropped below the
     * grid.
     */
    protected void onDragEnd(int position, boolean outside) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragPosition != INVALID_POSITION && mDragBitmap != null) {
            // Drawn after the children so the copy sits above every cell.
            canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mDragPaint);
        }
    }
}
