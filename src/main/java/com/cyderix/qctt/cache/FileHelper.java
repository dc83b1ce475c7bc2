package com.cyderix.qctt.cache;

import android.content.Context;

import com.cyderix.qctt.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * Files of the app: serialized cache objects, the cache directories and their size.
 * <p>
 * Objects are kept under files/obj, so "clear cache" (which empties the cache directories) keeps
 * the saved config, user and list snapshots.
 */
public class FileHelper {

    private static Context getContext() {
        return App.getContext();
    }

    /**
     * 保存对象. The object must be Serializable (a String, or an entity that implements it); each
     * save replaces the file of that name. Saves and reads hold one lock, so a read (for example
     * ParamsInterceptor's, on a request thread) never meets a file half written.
     */
    public static synchronized void saveObject2File(Object object, String fileName) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(new File(getObjectDir(), fileName)));
            oos.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(oos);
        }
    }

    /**
     * 读取对象. Returns null when the file is missing or cannot be read.
     */
    public static synchronized Object readObjectFromFile(String fileName) {
        File file = new File(getObjectDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(ois);
            close(fis);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static File getObjectDir() {
        return getDir(getContext().getFilesDir(), "obj");
    }

    /**
     * The external cache directory when there is one, else the internal one.
     */
    private static File getCacheRoot() {
        File dir = getContext().getExternalCacheDir();
        return dir != null ? dir : getContext().getCacheDir();
    }

    private static File getDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 视频封面帧, a new jpg file per call.
     */
    public static File getVideoFrameFile() {
        return new File(getDir(getCacheRoot(), "video_frame"), System.currentTimeMillis() + ".jpg");
    }

    public static File getVideoThumbCacheDir() {
        return getDir(getCacheRoot(), "video_thumb");
    }

    public static File getMusicCacheDir() {
        return getDir(getCacheRoot(), "music");
    }

    /**
     * A new directory for the clips of one recording, named by its start time.
     */
    public static File getCurrentVideoRecordDir() {
        return getDir(getDir(getCacheRoot(), "video_record"), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * A new directory for one editing project, named by its start time.
     */
    public static File getCurrentVideoProjectDir() {
        return getDir(getDir(getCacheRoot(), "video_project"), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 录音临时文件, a new mp3 file per call.
     */
    public static File getAudioTempFile() {
        return new File(getDir(getCacheRoot(), "audio"), System.currentTimeMillis() + ".mp3");
    }

    /**
     * 安装包, one file per version, e.g. qctt_920.apk.
     */
    public static File getDownloadApkFile(String versionCode) {
        File parent = getContext().getExternalFilesDir("download");
        if (parent == null) {
            parent = getDir(getContext().getFilesDir(), "download");
        }
        parent.mkdirs();
        return new File(parent, "qctt_" + versionCode + ".apk");
    }

    /**
     * The text after the last dot, lower case, without the dot: "a/b.JPG" gives "jpg". A path
     * without a dot gives "".
     */
    public static String getFileSuffix(String filePath) {
        if (filePath == null) {
            return "";
        }
        int index = filePath.lastIndexOf('.');
        if (index < 0 || index < filePath.lastIndexOf('/')) {
            return "";
        }
        return filePath.substring(index + 1).toLowerCase();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 缓存大小: the internal and external cache directories (images, video frames, recordings),
     * formatted by formatFileSize.
     */
    public static String getCacheSize() {
        long size = getFolderSize(getContext().getCacheDir());
        if (getContext().getExternalCacheDir() != null) {
            size += getFolderSize(getContext().getExternalCacheDir());
        }
        return formatFileSize(size);
    }

    /**
     * 清除缓存: empties both cache directories, leaving the directories themselves.
     */
    public static void clearCache() {
        clearDir(getContext().getCacheDir());
        clearDir(getContext().getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Bytes as B, KB, MB or GB with at most two decimals: 0 gives "0KB", 1536 gives "1.5KB",
     * 5242880 gives "5MB".
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.##");
        if (size <= 0) {
            return "0KB";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        } else {
            return df.format(size / (1024d * 1024 * 1024)) + "GB";
        }
    }
}
