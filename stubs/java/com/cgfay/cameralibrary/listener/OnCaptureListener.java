// Plain stand-in for CainCamera (a camera device, not rebuilt here).
package com.cgfay.cameralibrary.listener;

import com.cgfay.cameralibrary.engine.model.GalleryType;

public interface OnCaptureListener {
    void onMediaSelectedListener(String path, GalleryType type);
}
