// Plain stand-in for librestreaming (a camera/recording device, not rebuilt here): a black preview that shows no camera and
// records nothing; stopRecord() leaves a clip file in the app's cache and returns its path. The clip holds plain placeholder
// bytes (a line of text naming the stand-in and the recording's length), no real video, so that it can be edited and uploaded.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {
    private StreamAVOption mOption;
    private BaseHardVideoFilter mFilter;
    private File mRecordFile;
    private long mRecordStart;
    private boolean mFlashOn;

    public StreamLiveCameraView(Context context) {
        this(context, null);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void init(Context context, StreamAVOption option) {
        mOption = option;
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        mFilter = filter;
    }

    public void swapCamera() {
        if (mOption != null) mOption.cameraIndex = mOption.cameraIndex == 0 ? 1 : 0;
    }

    /** True when the flash was switched; only the back camera has one. */
    public boolean toggleFlashLight() {
        if (mOption != null && mOption.cameraIndex == 1) return false;
        mFlashOn = !mFlashOn;
        return true;
    }

    public boolean isRecord() {
        return mRecordFile != null;
    }

    public void startRecord() {
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        mRecordStart = System.currentTimeMillis();
        mRecordFile = new File(dir, "record_" + mRecordStart + ".mp4");
    }

    public String stopRecord() {
        if (mRecordFile == null) return null;
        File file = mRecordFile;
        mRecordFile = null;
        String clip = "placeholder clip of the camera stand-in, " + (System.currentTimeMillis() - mRecordStart) + " ms\n";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(clip.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    public void destroy() {
        mRecordFile = null;
    }
}
