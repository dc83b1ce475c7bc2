/*
 * Draws a header over the top of a ListView in one of two ways. With a sectioned adapter, onScroll
 * finds the section of the first row and builds its header through the adapter. It measures that
 * header outside the view tree and works out how far the next section header pushes it up, and
 * dispatchDraw paints it over the rows. With a view from setPinnedHeader, onLayout and
 * controlPinnedHeader ask a PinnedHeaderAdapter for a state and place the view. The nested click
 * listener turns raw rows into section and in-section positions.
 */
package com.ixtanex.qctt.choosecar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带悬停头的列表。两种用法：
 * 1. 适配器为 PinnedSectionedHeaderAdapter（SectionedBaseAdapter）时，当前组的组头悬停在顶部，
 *    点击回调 OnItemClickListener 的 onItemClick/onSectionClick；
 * 2. setPinnedHeader(View) 给出头视图，适配器实现 PinnedHeaderAdapter，滚动时调用 controlPinnedHeader。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/** 分组适配器 */
	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getSectionHeaderViewType(int section);

		int getCount();
	}

	/** 第二种用法的适配器：0 隐藏头，1 固定显示，2 被下一组推上去 */
	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View headerView, int position, int alpha);
	}

	/**
	 * The caller's scroll listener; the list itself stays registered as the real one.
	 */
	private OnScrollListener mOnScrollListener;
	private PinnedSectionedHeaderAdapter mSectionedAdapter;
	private View mCurrentHeader;
	private int mCurrentSection = -1;
	/**
	 * Zero or negative: how many pixels the next section header has pushed the sectioned header
	 * up.
	 */
	private float mHeaderOffset;

	private View mPinnedHeader;
	private boolean mPinnedHeaderVisible;
	private int mPinnedHeaderWidth;
	private int mPinnedHeaderHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
		// super is used because this class's setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Other adapters turn the sectioned header off; resetting the header and section makes the
		// next scroll build a header from the new adapter.
		mSectionedAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		mCurrentHeader = null;
		mCurrentSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mSectionedAdapter == null || mSectionedAdapter.getCount() == 0) {
			mCurrentHeader = null;
			return;
		}
		// Rows are counted without the list's own header views, which is how the adapter numbers
		// them; while one of those is at the top, no section header is drawn.
		int first = firstVisibleItem - getHeaderViewsCount();
		if (first < 0) {
			mCurrentHeader = null;
			invalidate();
			return;
		}
		int section = mSectionedAdapter.getSectionForPosition(first);
		if (section != mCurrentSection || mCurrentHeader == null) {
			// The old header is passed as convertView, so the adapter can reuse it.
			mCurrentHeader = mSectionedAdapter.getSectionHeaderView(section, mCurrentHeader, this);
			measureHeader(mCurrentHeader);
			mCurrentSection = section;
		}
		mHeaderOffset = 0;
		// Starts at 1, because the first visible row belongs to the current section and the search
		// is for the next header.
		for (int i = 1; i < visibleItemCount; i++) {
			int pos = first + i;
			if (pos < mSectionedAdapter.getCount() && mSectionedAdapter.isSectionHeader(pos)) {
				View next = getChildAt(i);
				if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
					// E.g. a header 60 px high with the next header's top at 20 gives an offset of
					// -40, so the drawn header slides 40 px up.
					mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void measureHeader(View header) {
		if (header == null) {
			return;
		}
		// The header is not a child of the list, so it is measured and laid out by hand to the
		// list's inner width; a positive fixed height in its layout params wins over wrapping.
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		}
		header.measure(widthSpec, heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	/** 第二种用法：设置悬停的头视图 */
	public void setPinnedHeader(View view) {
		mPinnedHeader = view;
		if (mPinnedHeader != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mPinnedHeader != null) {
			measureChild(mPinnedHeader, widthMeasureSpec, heightMeasureSpec);
			mPinnedHeaderWidth = mPinnedHeader.getMeasuredWidth();
			mPinnedHeaderHeight = mPinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mPinnedHeader != null) {
			mPinnedHeader.layout(0, 0, mPinnedHeaderWidth, mPinnedHeaderHeight);
			// Brings the pinned view in line with the first visible row after every layout.
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/** 第二种用法：按首个可见项更新悬停头 */
	public void controlPinnedHeader(int position) {
		// ListView.getAdapter returns the header-view wrapper once header or footer views are
		// added, and then this check returns early. Outside onLayout, callers must call this
		// themselves while scrolling.
		if (mPinnedHeader == null || !(getAdapter() instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int state = adapter.getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mPinnedHeaderVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(mPinnedHeader, position, 255);
			if (mPinnedHeader.getTop() != 0) {
				mPinnedHeader.layout(0, 0, mPinnedHeaderWidth, mPinnedHeaderHeight);
			}
			mPinnedHeaderVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int y = 0;
			// E.g. with a 50 px header and the first row's bottom at 30, y = -20 and the header
			// sits 20 px above the top.
			if (first != null && first.getBottom() < mPinnedHeaderHeight) {
				y = first.getBottom() - mPinnedHeaderHeight;
			}
			adapter.configurePinnedHeader(mPinnedHeader, position, 255);
			// Laid out only when the top has moved, not on every call.
			if (mPinnedHeader.getTop() != y) {
				mPinnedHeader.layout(0, y, mPinnedHeaderWidth, mPinnedHeaderHeight + y);
			}
			mPinnedHeaderVisible = true;
			break;
		// An unknown state keeps the previous visibility.
		default:
			break;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mSectionedAdapter != null && mCurrentHeader != null) {
			int saved = canvas.save();
			// Rows are drawn first, so the header paints over them; the clip limits it to its own
			// height.
			canvas.translate(getPaddingLeft(), mHeaderOffset);
			canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
			mCurrentHeader.draw(canvas);
			canvas.restoreToCount(saved);
		}
		if (mPinnedHeader != null && mPinnedHeaderVisible) {
			drawChild(canvas, mPinnedHeader, getDrawingTime());
		}
	}

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			// Unwrapped so that an adapter behind list header views is still seen as sectioned;
			// the header count then shifts raw rows to adapter rows.
			ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
			if (adapter instanceof android.widget.HeaderViewListAdapter) {
				adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			int headers = adapterView instanceof ListView ? ((ListView) adapterView).getHeaderViewsCount() : 0;
			if (!(adapter instanceof SectionedBaseAdapter)) {
				// Plain adapters get section 0, with position and raw position both the raw row.
				onItemClick(adapterView, view, 0, rawPosition, rawPosition, id);
				return;
			}
			SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
			int pos = rawPosition - headers;
			if (pos < 0 || pos >= sectioned.getCount()) {
				// A list header view: reported as an item with the raw position, callers drop it.
				onItemClick(adapterView, view, 0, pos, rawPosition, id);
				return;
			}
			int section = sectioned.getSectionForPosition(pos);
			if (sectioned.isSectionHeader(pos)) {
				onSectionClick(adapterView, view, section, id);
			} else {
				// E.g. with counts 2 and 3 and no header views, raw row 5 gives section 1,
				// position 1.
				onItemClick(adapterView, view, section, sectioned.getPositionInSectionForPosition(pos), rawPosition, id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, int rawPosition, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
