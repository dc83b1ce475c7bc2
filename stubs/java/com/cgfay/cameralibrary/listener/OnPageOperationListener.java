// Plain stand-in for CainCamera (a camera device, not rebuilt here): page requests from the camera screen.
package com.cgfay.cameralibrary.listener;

public interface OnPageOperationListener {
    void onOpenGalleryPage();

    void onOpenImageEditPage(String path);

    void onOpenVideoEditPage(String path);

    void onOpenCameraSettingPage();
}
