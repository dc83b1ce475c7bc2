/*
 * Flattens sections into list positions. Section i takes one header row and then
 * getCountForSection(i) item rows. Each position lookup walks the sections from the start, so it
 * costs one pass over the sections. With sections of 2 and 3 items, getCount is 7: 0 is header 0,
 * 1–2 are items 0–1, 3 is header 1, 4–6 are items 0–2.
 */
package com.cyderix.qctt.ui.widget.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a sectioned list: each section is a header row followed by its items. Subclasses
 * give the sections and items; list positions count the header rows. getItemView also gets the
 * item's index over all sections (headers not counted).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * Types must lie in 0 to getViewTypeCount() - 1, so headers and items recycle only views of
     * their own kind.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent, int index);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The + 1 is the section's header row.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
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
        // The last argument drops the header rows of sections 0 to section. Position 5 in section
        // 1 gives 5 - 1 - 1 = 3: section 0's 2 items plus item 1.
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent, position - section - 1);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // A position past the end falls into the last section, or section 0 when there are none.
        return Math.max(getSectionCount() - 1, 0);
    }

    /**
     * -1 for a header row.
     */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // A header row gives -1. With start 3, position 3 gives -1 and position 5 gives 1.
                return position - start - 1;
            }
            start = end;
        }
        // Past the end this also gives -1, so isSectionHeader reports such positions as headers.
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }
}
