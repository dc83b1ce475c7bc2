/*
 * Builds one child view per adapter row through getView and lets the FlowLayout parent wrap them
 * into lines. A DataSetObserver registered in setAdapter rebuilds every child whenever the adapter
 * reports a change or an invalidation. Each child gets a click listener that passes its row
 * position to the OnTagClickListener. The listener is read at click time, so one set after the
 * tags were built still receives taps.
 */
package com.cyderix.qctt.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.cyderix.qctt.ui.widget.flow.FlowLayout;
import com.cyderix.qctt.util.DisplayUtils;

/**
 * Wrapping tag cloud fed by a ListAdapter: one tag per adapter row, rebuilt on
 * notifyDataSetChanged; a tap on a tag reports its position.
 */
public class FlowTagLayout extends FlowLayout {

    private ListAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    /**
     * Both callbacks throw away every tag and build them all again, so tag views are never reused
     * across reloads.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying this layout, or its changes would keep rebuilding
        // the tags.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reloadTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    private void reloadTags() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is null, so the adapter creates a fresh view for every row.
            final View tagView = mAdapter.getView(i, null, this);
            // A tag that already has layout params from the adapter keeps them. Any other tag gets
            // wrap_content with a 5dp margin on each side.
            if (tagView.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = DisplayUtils.dp2px(5);
                lp.setMargins(margin, margin, margin, margin);
                tagView.setLayoutParams(lp);
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // The position is fixed when the tag is built, and it stays right because
                        // any data change rebuilds all tags.
                        mOnTagClickListener.onItemClick(FlowTagLayout.this, tagView, position);
                    }
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }
}
