/*
 * Lets RecyclerView rows be reordered by long-press dragging left or right, with swiping disabled.
 * onMove allows a move only between rows whose view type is below
 * VideoRecordModel.VIDEO_TYPE_TITLES, and it reports each accepted move through OnMoveListener.
 * While a row is dragged it is shaded light gray. When the drag ends, clearView clears the shade
 * and calls onTouchLeave, so a listener can treat onItemMove as a step and onTouchLeave as the
 * end.
 */
package com.cyderix.qctt.ui.editor.view;

import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

	private OnMoveListener listener;

	public ItemTouchCallback(OnMoveListener listener) {
		this.listener = listener;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Drag directions are LEFT|RIGHT and the swipe flags are 0, so rows can only be dragged
		// horizontally and onSwiped is never reached by a swipe.
		return makeMovementFlags(ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Both the dragged row and the target must be below the titles type; any other pairing
		// returns false and nothing moves.
		if (viewHolder.getItemViewType() < VideoRecordModel.VIDEO_TYPE_TITLES && target.getItemViewType() < VideoRecordModel.VIDEO_TYPE_TITLES) {
			// Refuses a move from or onto the adapter position equal to the layout manager's item
			// count minus one.
			if (recyclerView.getLayoutManager().getItemCount() == viewHolder.getAdapterPosition() + 1 || target.getAdapterPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
				return false;
			}
			if (listener != null)
				listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
			// Returning true tells ItemTouchHelper that the move happened. The listener is
			// expected to reorder its data and notify the adapter.
			return true;
		}
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Only the start of a drag or swipe is shaded. The shade is removed in clearView, not
		// here.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// 0 is a fully transparent color, which replaces any background the row had before
		// dragging.
		viewHolder.itemView.setBackgroundColor(0);
		if (listener != null) {
			listener.onTouchLeave();
		}
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	/**
	 * onItemMove receives the adapter positions of the dragged row and its target. It may fire
	 * many times during one drag, before a single onTouchLeave.
	 */
	public interface OnMoveListener {
		void onItemMove(int start, int end);

		/**
		 * 触摸离开
		 */
		void onTouchLeave();
	}
}
