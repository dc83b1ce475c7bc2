package com.cyderix.qctt.ui.widget.draggrid;

/**
 * Adapter of a DragSortGridView: it moves and removes its items and hides the cell being dragged.
 */
public interface DragGridBaseAdapter {

    /**
     * Moves the item at oldPosition to newPosition; the caller refreshes the grid.
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * The cell at hidePosition is drawn empty while its item is dragged; -1 shows all cells.
     */
    void setHideItem(int hidePosition);

    void removeItem(int position);

    boolean canMove(int position);
}
