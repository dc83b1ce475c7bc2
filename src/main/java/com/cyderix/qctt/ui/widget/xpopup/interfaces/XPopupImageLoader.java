package com.cyderix.qctt.ui.widget.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads the pictures an image viewer shows.
 */
public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /**
     * The picture as a local file (for saving); null when it cannot be had.
     */
    File getImageFile(Context context, Object uri);
}
