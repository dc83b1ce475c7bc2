package com.cyderix.qctt.ui.widget.xpopup.interfaces;

import com.cyderix.qctt.ui.widget.xpopup.core.ImageViewerPopupView;

/**
 * Told when the viewer turns to another picture, to point it at that picture's thumbnail.
 */
public interface OnSrcViewUpdateListener {

    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
