/*
 * loadAllMedia copies the current type and starts a worker thread. On that thread, query builds a
 * MediaStore selection and turns each cursor row into a LocalMedia; the finished list is then
 * posted to the listener through a main-looper Handler. Image loads can drop GIFs, and video loads
 * can bound the duration by the seconds given at construction. Each call starts its own thread and
 * nothing cancels it, so overlapping calls each deliver a list.
 */
package com.cyderix.qctt.ui.editor.activity.gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images (type 1) or videos (type 2) from MediaStore, newest first, on a worker
 * thread, and hands the list to the listener on the main thread.
 */
public class MediaLoader {

    /**
     * query reads these columns by index 0 to 5, so their order here must match the getters below.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            "duration"};

    private final Context context;
    private int type;
    private final boolean isGif;
    private final long videoMaxS;
    private final long videoMinS;

    /**
     * @param videoMaxS longest video in seconds, 0 for no limit
     * @param videoMinS shortest video in seconds, 0 for no limit
     */
    public MediaLoader(Context context, int type, boolean isGif, long videoMaxS, long videoMinS) {
        // Using the application context keeps the worker thread from holding on to an activity.
        this.context = context.getApplicationContext();
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void loadAllMedia(final MediaLoadListener listener) {
        // Copied before the thread starts, so a setType during the load does not change what this
        // load returns.
        final int loadType = type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> list = query(loadType);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(list);
                    }
                });
            }
        }).start();
    }

    private List<LocalMedia> query(int loadType) {
        List<LocalMedia> list = new ArrayList<>();
        // Any type other than 2 loads images.
        boolean video = loadType == 2;
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (video && videoMinS > 0) {
            selection.append(" AND duration>=?");
            // Seconds become milliseconds to match the duration column, so a 3 s minimum becomes
            // duration>=3000.
            args.add(String.valueOf(videoMinS * 1000));
        }
        if (video && videoMaxS > 0) {
            selection.append(" AND duration<=?");
            args.add(String.valueOf(videoMaxS * 1000));
        }
        // GIFs are filtered out only for image loads, and only when isGif is false.
        if (!video && !isGif) {
            selection.append(" AND " + MediaStore.MediaColumns.MIME_TYPE + "!=?");
            args.add("image/gif");
        }
        Cursor cursor = null;
        try {
            // Results come newest first by modification date; args fill the ? placeholders in the
            // order they were added.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                    selection.toString(), args.toArray(new String[0]), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            // A null cursor leaves the list empty, and the listener is still called.
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia media = new LocalMedia();
                media.setId(cursor.getLong(0));
                media.setPath(cursor.getString(1));
                media.setMimeType(cursor.getString(2));
                media.setWidth(cursor.getInt(3));
                media.setHeight(cursor.getInt(4));
                media.setDuration(cursor.getLong(5));
                // Stamps each item with the type it was loaded as.
                media.setChooseModel(loadType);
                list.add(media);
            }
        } catch (RuntimeException e) {
            // A failed query is only logged; any rows read before the failure are still delivered.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public interface MediaLoadListener {
        void loadComplete(List<LocalMedia> images);
    }
}
