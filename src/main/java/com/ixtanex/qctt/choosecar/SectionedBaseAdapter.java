/*
 * Flattens sections into list rows: each section gets one header row followed by its items, and
 * each row maps back to a section and an in-section position. Every lookup scans from the first
 * section and calls getCountForSection along the way, so the cost grows with the number of
 * sections.
 */
package com.ixtanex.qctt.choosecar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一行组头，再是该组的各项。
 * 子类给出组数、各组项数、项视图与组头视图。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ITEM_VIEW_TYPE = 1;

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 is the header row, e.g. counts 2 and 3 give 7 rows.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// On a header row the in-section position is -1, so subclasses get getItem(section, -1)
		// there.
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent, position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Headers and items have separate view types, so ListView only reuses a header view for a
		// header row.
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public int getSectionHeaderViewType(int section) {
		return HEADER_VIEW_TYPE;
	}

	@Override
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				return i;
			}
			start = end;
		}
		// Rows past the end map to the last section, or to 0 when there are no sections.
		return Math.max(0, getSectionCount() - 1);
	}

	/** Position inside its section; -1 for the section's header row. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				// E.g. with counts 2 and 3, row 5 is in section 1 (start 3), giving 5 - 3 - 1 = 1.
				return position - start - 1;
			}
			start = end;
		}
		return 0;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == start) {
				return true;
			}
			if (position < start) {
				return false;
			}
			start += getCountForSection(i) + 1;
		}
		// Also false for negative rows and for rows past the end.
		return false;
	}

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	/** totalPos is the row in the whole list, section headers included. */
	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent, int totalPos);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);
}
