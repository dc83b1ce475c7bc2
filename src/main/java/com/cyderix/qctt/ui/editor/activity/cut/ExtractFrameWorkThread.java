/*
 * Runs off the main thread. It opens the video with ExtractVideoInfoUtil, then for each index it
 * computes a time, decodes the closest frame, scales and saves it, and queues one MSG_SAVE_SUCCESS
 * message to the handler. Everything it produces reaches the handler's thread only through those
 * messages.
 */
package com.cyderix.qctt.ui.editor.activity.cut;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.cyderix.qctt.util.ImageUtils;

import java.io.File;

/**
 * Extracts thumbnailsCount frames spread evenly over [startPosition, endPosition] (ms), scales
 * them to extractW x extractH, saves each as a jpg in outPutFileDirPath and sends it to the handler
 * as a VideoCutInfo (message what 0), in time order.
 */
public class ExtractFrameWorkThread extends Thread {

    public static final int MSG_SAVE_SUCCESS = 0;
    private final int extractW;
    private final int extractH;
    private final Handler handler;
    private final String videoPath;
    private final String outPutFileDirPath;
    private final long startPosition;
    private final long endPosition;
    private final int thumbnailsCount;

    public ExtractFrameWorkThread(int extractW, int extractH, Handler handler, String videoPath, String outPutFileDirPath,
                                  long startPosition, long endPosition, int thumbnailsCount) {
        this.extractW = extractW;
        this.extractH = extractH;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outPutFileDirPath = outPutFileDirPath;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.thumbnailsCount = thumbnailsCount;
    }

    @Override
    public void run() {
        ExtractVideoInfoUtil util;
        try {
            util = new ExtractVideoInfoUtil(videoPath);
        } catch (RuntimeException e) {
            // If the retriever cannot open the path, the thread ends silently and the handler gets
            // no messages.
            return;
        }
        // Integer spacing puts the first frame at start and, up to rounding, the last at end: 0 to
        // 10000 ms with 5 thumbnails gives 2500, so 0, 2500, 5000, 7500 and 10000; one thumbnail
        // gives only start, and zero gives none.
        long interval = thumbnailsCount > 1 ? (endPosition - startPosition) / (thumbnailsCount - 1) : 0;
        for (int i = 0; i < thumbnailsCount; i++) {
            long time = startPosition + interval * i;
            Bitmap frame = util.extractFrame(time);
            if (frame == null) {
                // An undecodable frame is skipped without a message, so fewer than thumbnailsCount
                // may arrive.
                continue;
            }
            Bitmap thumb = Bitmap.createScaledBitmap(frame, extractW, extractH, false);
            // The index keeps file names distinct even when several frames are saved in the same
            // millisecond.
            String path = new File(outPutFileDirPath, System.currentTimeMillis() + "_" + i + ".jpg").getPath();
            ImageUtils.saveBitmapToSdCard(path, thumb);
            Message msg = handler.obtainMessage(MSG_SAVE_SUCCESS, new VideoCutInfo(path, time));
            handler.sendMessage(msg);
        }
    }
}
