/*
 * Callbacks through which cropping reports its result or failure and obtains its parameters and
 * activity.
 */
package com.ixtanex.qctt.crop;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {

    public void onPhotoCropped(Uri uri);

    public void onCropCancel();

    public void onCropFailed(String message);

    public CropParams getCropParams();

    public Activity getContext();

}
