/*
 * A drag-sort controller for a `DragSortListView` whose rows are backed by a list of
 * `EditorDragItem`s. The constructor starts drags on a long press of the row's drag handle. While
 * a row is dragged, `onCreateFloatView` builds a full-width 60dp placeholder labelled by the
 * item's type, and the list looks up items by the dragged row's position.
 */
package com.cyderix.qctt.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.community.entity.EditorDragItem;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

/**
 * 拖拽控制器
 */
public class CustomController extends DragSortController {
    /**
     * Positions passed by the list index straight into this list, so it must stay in step with the
     * list's rows.
     */
    private List<EditorDragItem> dataList;
    private DragSortListView dslv;

    public CustomController(DragSortListView dslv, List<EditorDragItem> dataList) {
        super(dslv);
        this.dslv = dslv;
        this.dataList = dataList;
        // Dragging starts only on a long press, and only on the child with the handle id.
        setDragInitMode(ON_LONG_PRESS);
        setDragHandleId(R.id.dslv_view_drag);
    }

    @Override
    public boolean startDrag(int position, int dragFlags, int x) {
        // The incoming x is ignored, and a fixed 30dp offset is passed instead, so every drag
        // starts from the same horizontal point.
        return super.startDrag(position, dragFlags, DisplayUtils.dp2px(30));
    }

    @Override
    public View onCreateFloatView(int position) {
        // Inflated without a parent, which is why layout params are set by hand before the view is
        // returned.
        View v = View.inflate(dslv.getContext(), R.layout.item_editor_drag_list_over, null);
        TextView dragText = (TextView) v.findViewById(R.id.tv_drag);

        EditorDragItem item = dataList.get(position);
        // A null item shows a toast and returns no float view.
        if (item == null) {
            ToastUtils.showShort("数据异常");
            return null;
        }
        // 1: 文本, 2: 图片, 3: 语音
        switch (item.getType()) {
            // Types 1, 2 and 3 each get a label; any other type keeps whatever text the inflated
            // layout holds.
            case 1:
                dragText.setText("文本区域");
                break;
            case 2:
                dragText.setText("图片区域");
                break;
            case 3:
                dragText.setText("语音区域");
                break;
        }
        // -1 is MATCH_PARENT, so the placeholder is full width and 60dp tall.
        v.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dp2px(60)));
        return v;
    }

    /**
     * Nothing to clean up, because each drag inflates a fresh float view.
     */
    @Override
    public void onDestroyFloatView(View floatView) {
    }
}
