// Plain stand-in for RxFFmpeg (a codec, not rebuilt here). Nothing is encoded: the command's output
// file (its last argument) becomes a copy of its first input ("-i"; for a concat list, the first
// file the list names). The copy runs on a worker thread; progress, then finish (or error), are
// reported on the main thread.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class RxFFmpegInvoke {

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        /**
         * This stub never calls onCancel; the library calls it when a running command is stopped.
         */
        void onCancel();

        void onError(String message);
    }

    private static RxFFmpegInvoke sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RxFFmpegInvoke getInstance() {
        if (sInstance == null) sInstance = new RxFFmpegInvoke();
        return sInstance;
    }

    public void runCommandAsync(final String[] command, final IFFmpegListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    copyInputToOutput(command);
                } catch (IOException e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String message = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (message != null) {
                            listener.onError(message);
                            return;
                        }
                        // Progress is reported just once, as 100 with time 0; the library reports
                        // it repeatedly while encoding.
                        listener.onProgress(100, 0);
                        listener.onFinish();
                    }
                });
            }
        }, "RxFFmpegInvoke").start();
    }

    private static void copyInputToOutput(String[] command) throws IOException {
        int i = command == null ? -1 : Arrays.asList(command).indexOf("-i");
        if (i < 0 || i + 1 >= command.length - 1) throw new IOException("no input or output in command");
        File input = new File(command[i + 1]);
        File output = new File(command[command.length - 1]);
        if (Arrays.asList(command).subList(0, i).contains("concat")) input = firstConcatEntry(input);
        if (output.getParentFile() != null) output.getParentFile().mkdirs();
        InputStream in = new FileInputStream(input);
        try {
            OutputStream out = new FileOutputStream(output);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** The first "file '...'" line of an ffconcat list; relative paths are taken from the list's folder. */
    private static File firstConcatEntry(File list) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(list));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.startsWith("file ")) continue;
                String path = line.substring(5).trim();
                if (path.length() > 1 && path.startsWith("'") && path.endsWith("'")) {
                    path = path.substring(1, path.length() - 1);
                }
                if (path.startsWith("file://")) path = path.substring(7);
                File file = new File(path);
                return file.isAbsolute() ? file : new File(list.getParentFile(), path);
            }
        } finally {
            reader.close();
        }
        throw new IOException("empty concat list " + list);
    }
}
