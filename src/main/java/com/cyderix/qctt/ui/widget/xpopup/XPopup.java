/*
 * Builds the app's popups, which here means only the full-screen image viewer. A Builder holds the
 * context, and asImageViewer creates an ImageViewerPopupView and configures it through its chained
 * setters. The caller still has to call show() on the returned view to open it.
 */
package com.cyderix.qctt.ui.widget.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.cyderix.qctt.ui.widget.xpopup.core.ImageViewerPopupView;
import com.cyderix.qctt.ui.widget.xpopup.interfaces.OnSrcViewUpdateListener;
import com.cyderix.qctt.ui.widget.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * Entry to the app's popups.
 */
public class XPopup {

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A full-screen viewer of the pictures, opened at position from the thumbnail srcView.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int position, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            // Nothing appears yet: the viewer opens only when show() is called. Each setter
            // returns the same view, so the calls chain.
            return new ImageViewerPopupView(context)
                    .setSrcView(srcView, position)
                    .setImageUrls(urls)
                    .setSrcViewUpdateListener(srcViewUpdateListener)
                    .setXPopupImageLoader(imageLoader);
        }
    }
}
