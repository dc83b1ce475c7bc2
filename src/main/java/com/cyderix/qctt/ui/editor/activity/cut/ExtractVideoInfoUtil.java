/*
 * Wraps one MediaMetadataRetriever that is bound to a single video in the constructor; every
 * reader queries that same source, and missing metadata comes back as 0 or "0" rather than null.
 */
package com.cyderix.qctt.ui.editor.activity.cut;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * 读取本地视频的尺寸、时长，并按时间取帧
 */
public class ExtractVideoInfoUtil {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Throws IllegalArgumentException when the path is not a readable video.
     */
    public ExtractVideoInfoUtil(String path) {
        retriever.setDataSource(path);
    }

    public int getVideoWidth() {
        // When width metadata is missing, extractMetadata returns null, which parseInt maps to 0.
        return parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public int getVideoHeight() {
        return parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    /**
     * 视频时长（毫秒），"0" when unknown.
     */
    public String getVideoLength() {
        String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return length == null ? "0" : length;
    }

    /**
     * The frame nearest to timeMs; null when none can be decoded.
     */
    public Bitmap extractFrame(long timeMs) {
        // getFrameAtTime takes microseconds, so 2500 ms becomes 2500000; OPTION_CLOSEST picks the
        // nearest frame, not only a key frame.
        return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    private static int parseInt(String value) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, and both cases return 0.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
