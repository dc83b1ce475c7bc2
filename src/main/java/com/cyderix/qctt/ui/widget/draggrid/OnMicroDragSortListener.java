package com.cyderix.qctt.ui.widget.draggrid;

public interface OnMicroDragSortListener extends OnDragSortListener {

    /**
     * The cell was put down inside the grid.
     */
    void onDrop();

    /**
     * The cell at pos was dropped below the grid, onto the delete area; the listener removes it.
     */
    void onDelete(int pos);
}
