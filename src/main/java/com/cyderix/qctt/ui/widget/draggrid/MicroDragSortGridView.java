package com.cyderix.qctt.ui.widget.draggrid;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Photo grid of a micro post: in edit mode its photos are reordered by dragging, and a photo
 * dragged below the grid (onto the delete area the screen shows) is deleted.
 */
public class MicroDragSortGridView extends DragSortGridView {

    private boolean edit;

    public MicroDragSortGridView(Context context) {
        super(context);
    }

    public MicroDragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    protected boolean isDragEnabled() {
        return edit;
    }

    public void setOnDragSortListener(OnMicroDragSortListener listener) {
        super.setOnDragSortListener(listener);
    }

    @Override
    protected void onDragEnd(int position, boolean outside) {
        if (!(getOnDragSortListener() instanceof OnMicroDragSortListener)) {
            return;
        }
        OnMicroDragSortListener listener = (OnMicroDragSortListener) getOnDragSortListener();
        if (outside) {
            listener.onDelete(position);
        } else {
            listener.onDrop();
        }
    }
}
