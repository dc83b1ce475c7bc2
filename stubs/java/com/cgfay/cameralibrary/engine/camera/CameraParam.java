// Plain stand-in for CainCamera (a camera device, not rebuilt here): the shared camera settings with the listeners
// the host app sets.
package com.cgfay.cameralibrary.engine.camera;

import com.cgfay.cameralibrary.listener.OnCaptureListener;
import com.cgfay.cameralibrary.listener.OnGallerySelectedListener;

public final class CameraParam {
    private static final CameraParam sInstance = new CameraParam();

    public OnGallerySelectedListener gallerySelectedListener;
    public OnCaptureListener captureListener;

    private CameraParam() {
    }

    public static CameraParam getInstance() {
        return sInstance;
    }

    public void reset() {
        gallerySelectedListener = null;
        captureListener = null;
    }
}
