// Plain stand-in for MP3Recorder (a microphone/codec device, not rebuilt here). Nothing is recorded:
// stop() writes silent MP3 frames (128 kbps, 44.1 kHz mono) lasting as long as the recording ran,
// so the file is a valid, silent MP3; the volume reads 0.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    private static final int MAX_VOLUME = 2000;
    /** 144 * 128000 / 44100 bytes; each frame is 1152 samples. */
    private static final int FRAME_SIZE = 417;

    private final File mRecordFile;
    private boolean mIsRecording;
    private long mStartedAt;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) return;
        if (mRecordFile.getParentFile() != null) mRecordFile.getParentFile().mkdirs();
        new FileOutputStream(mRecordFile).close();
        mIsRecording = true;
        mStartedAt = SystemClock.uptimeMillis();
    }

    public void stop() {
        if (!mIsRecording) return;
        mIsRecording = false;
        long frames = Math.max(1, (SystemClock.uptimeMillis() - mStartedAt) * 44100 / 1152 / 1000);
        byte[] frame = new byte[FRAME_SIZE];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        try {
            FileOutputStream out = new FileOutputStream(mRecordFile);
            try {
                for (long i = 0; i < frames; i++) out.write(frame);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getRealVolume() {
        return 0;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }
}
