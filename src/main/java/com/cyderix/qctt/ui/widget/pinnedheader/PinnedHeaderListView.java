/*
 * Keeps a copy of the current section's header drawn over the top of the list. The list registers
 * itself as its own scroll listener and passes each event on to the listener a caller sets. On
 * every scroll it maps the first visible row to its section. It fetches, measures and lays out
 * that section's header from the adapter, and works out how far the next header row pushes it up.
 * dispatchDraw then paints the header over the rows. setAdapter clears the header state. The
 * nested click listener turns raw row positions into section and item positions.
 */
package com.cyderix.qctt.ui.widget.pinnedheader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter whose current section header stays pinned at the top;
 * the next header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Null when the adapter is not a SectionedBaseAdapter; onScroll then clears the header and
     * nothing is pinned.
     */
    private SectionedBaseAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    /**
     * Not a child of the list: it is measured, laid out and drawn by hand, and passed back to the
     * adapter as the convertView when the section changes.
     */
    private View mCurrentHeader;
    private int mCurrentSection = -1;
    /**
     * Zero, or negative while the next header pushes the pinned one up.
     */
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The super call registers this view itself; the override below only stores a caller's
        // listener, so this registration stays in place.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        // Section numbers from the old adapter would be wrong for the new one, so the header is
        // rebuilt on the next scroll.
        mCurrentHeader = null;
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // firstVisibleItem counts the list's own header views; taking them off gives the adapter
        // position. With 2 header views and firstVisibleItem 5, first is 3. While a header view or
        // footer is at the top, no section header is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || first < 0 || first >= mAdapter.getCount()) {
            mCurrentHeader = null;
            invalidate();
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        // The header view is rebuilt only when the section changes, or after it was cleared.
        if (section != mCurrentSection || mCurrentHeader == null) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
            mCurrentSection = section;
            // Content width matches the rows. The unspecified height lets the header take its
            // natural height, which the push offset and the clip both use.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            mCurrentHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laid out at the origin; dispatchDraw moves the canvas to the padding and offset
            // instead.
            mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
        }
        // The next section's header, once it reaches the pinned one, pushes it up.
        mHeaderOffset = 0;
        // Starts at 1 because row 0 is the pinned section's own row. getChildAt indexes from the
        // first visible row, so child i is at adapter position first + i.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < mCurrentHeader.getMeasuredHeight()) {
                    // With a header 40 high and the next header row's top at 25, the offset is
                    // -15, so the pinned header is drawn 15 pixels higher.
                    mHeaderOffset = top - mCurrentHeader.getMeasuredHeight();
                }
                // Only the nearest following header can reach the pinned one.
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        // The clip keeps the drawn header within its own measured height.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Clicks on rows of a SectionedBaseAdapter, split into section header clicks and item clicks.
     * rawPosition counts the list's own header views and the section header rows.
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
            int headers = 0;
            // With header or footer views, ListView wraps the adapter in a HeaderViewListAdapter,
            // so it is unwrapped and its header count taken off the raw position.
            if (listAdapter instanceof HeaderViewListAdapter) {
                headers = ((HeaderViewListAdapter) listAdapter).getHeadersCount();
                listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            }
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) listAdapter;
            int position = rawPosition - headers;
            // Clicks on the list's own header and footer views are dropped.
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            int positionInSection = adapter.getPositionInSectionForPosition(position);
            // -1 from getPositionInSectionForPosition marks a section header row.
            if (positionInSection == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, positionInSection, rawPosition, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, int rawPosition, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
