// Plain stand-in for CainCamera (a camera device, not rebuilt here).
package com.cgfay.cameralibrary.engine.model;

public enum GalleryType {
    WITHOUT_GIF, PICTURE, VIDEO
}
