package com.cyderix.qctt.ui.widget.draggrid;

public interface OnDragSortListener {

    /**
     * A long press has picked up a cell.
     */
    void startDrag();
}
