package com.cyderix.qctt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyderix.qctt.app.App;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * Result codes that saveLongImageFile sends to its Handler: 200 saved (obj is the file path),
     * 300 too long for one picture, 400 failed.
     */
    public static final int LONG_IMAGE_SUCCESS = 200;
    public static final int LONG_IMAGE_TOO_LONG = 300;
    public static final int LONG_IMAGE_FAILURE = 400;
    private static final int MAX_LONG_IMAGE_HEIGHT = 16384;

    /*---------------------------------- PictureSelector ----------------------------------*/

    private static String firstNotEmpty(String... paths) {
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return "";
    }

    /**
     * The file to upload for a picked picture: the compressed copy, else the cropped one, else the
     * original file.
     */
    public static String getCompressPath(LocalMedia media) {
        return firstNotEmpty(media.isCompressed() ? media.getCompressPath() : null,
                media.isCut() ? media.getCutPath() : null, media.getAndroidQToPath(), media.getRealPath(), media.getPath());
    }

    /**
     * The cropped copy of a picked picture, else the original file.
     */
    public static String getCutPath(LocalMedia media) {
        return firstNotEmpty(media.isCut() ? media.getCutPath() : null,
                media.getAndroidQToPath(), media.getRealPath(), media.getPath());
    }

    /**
     * The file path of a picked video (on Android 10 and later its copy in the app's sandbox).
     */
    public static String getVideoPath(LocalMedia media) {
        return firstNotEmpty(media.getAndroidQToPath(), media.getRealPath(), media.getPath());
    }

    /*---------------------------------- 尺寸 ----------------------------------*/

    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getBitmapWidth(String path) {
        return decodeBounds(path).outWidth;
    }

    public static int getBitmapHeight(String path) {
        return decodeBounds(path).outHeight;
    }

    /**
     * Power-of-two divisor that brings both sides to 2048 px or less: 4000x3000 gives 2.
     */
    public static int getInSampleSize(int width, int height) {
        int inSampleSize = 1;
        while (width / inSampleSize > 2048 || height / inSampleSize > 2048) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /*---------------------------------- 保存 ----------------------------------*/

    /**
     * Writes the bitmap as a JPEG to the path; false when it cannot be written.
     */
    public static boolean saveBitmapToSdCard(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(text);
            }
        });
    }

    /**
     * Adds the bitmap to the phone's photo album; the toast tells the user the outcome.
     */
    public static boolean saveBitmapImageToGallery(Context context, Bitmap bitmap, boolean showToast) {
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "qctt_" + System.currentTimeMillis(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showToast) {
            toast(uri != null ? "图片已保存到相册" : "保存失败");
        }
        return uri != null;
    }

    /**
     * Downloads the picture and adds it to the album.
     */
    public static void saveUrlImageToGallery(final Context context, String url) {
        Glide.with(context).asBitmap().load(ImageLoadHelper.getGlideUrl(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                saveBitmapImageToGallery(context, resource, true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtils.showShort("保存失败");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Decodes a "data:image/...;base64,..." address and adds the picture to the album.
     */
    public static void saveBase64ImageToGallery(Context context, String dataUrl) {
        try {
            byte[] bytes = Base64.decode(dataUrl.substring(dataUrl.indexOf("base64,") + 7), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                saveBitmapImageToGallery(context, bitmap, true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showShort("保存失败");
    }

    /*---------------------------------- 长图 ----------------------------------*/

    public static void saveLongImageFile(View view, boolean toGallery, Handler handler) {
        saveLongImageFile(view, handler, toGallery);
    }

    /**
     * Draws the whole content of the view (all of a ScrollView's child, every row of a list) on
     * a white picture, writes it as a JPEG in the app's picture folder and sends its path to the
     * handler with 200; toGallery also adds it to the album with a toast. A picture taller than
     * 16384 px, or too big for memory, sends 300; any other failure 400. May run off the main
     * thread.
     */
    public static void saveLongImageFile(View view, Handler handler, boolean toGallery) {
        Bitmap bitmap;
        try {
            bitmap = drawLongImage(view);
        } catch (OutOfMemoryError e) {
            handler.sendEmptyMessage(LONG_IMAGE_TOO_LONG);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(LONG_IMAGE_FAILURE);
            return;
        }
        if (bitmap == null) {
            handler.sendEmptyMessage(LONG_IMAGE_TOO_LONG);
            return;
        }
        Context context = App.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = new File(dir, "long_image_" + System.currentTimeMillis() + ".jpg").getPath();
        if (!saveBitmapToSdCard(path, bitmap)) {
            handler.sendEmptyMessage(LONG_IMAGE_FAILURE);
            return;
        }
        if (toGallery) {
            saveBitmapImageToGallery(context, bitmap, true);
        }
        handler.sendMessage(handler.obtainMessage(LONG_IMAGE_SUCCESS, path));
    }

    /**
     * Null when the content is taller than MAX_LONG_IMAGE_HEIGHT; throws when there is nothing
     * laid out to draw.
     */
    private static Bitmap drawLongImage(View view) {
        int width = view.getWidth();
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            AbsListView listView = (AbsListView) view;
            Adapter adapter = listView.getAdapter();
            View[] rows = new View[adapter.getCount()];
            int height = 0;
            for (int i = 0; i < rows.length; i++) {
                rows[i] = adapter.getView(i, null, listView);
                if (rows[i].getLayoutParams() == null) {
                    rows[i].setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                rows[i].measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rows[i].layout(0, 0, width, rows[i].getMeasuredHeight());
                height += rows[i].getMeasuredHeight();
            }
            if (height <= 0) {
                throw new IllegalStateException("nothing to draw");
            }
            if (height > MAX_LONG_IMAGE_HEIGHT) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View row : rows) {
                row.draw(canvas);
                canvas.translate(0, row.getMeasuredHeight());
            }
            return bitmap;
        }
        View content = view;
        if ((view instanceof ScrollView || view instanceof NestedScrollView) && ((ViewGroup) view).getChildCount() > 0) {
            content = ((ViewGroup) view).getChildAt(0);
        }
        int height = content.getHeight();
        if (height <= 0) {
            throw new IllegalStateException("nothing to draw");
        }
        if (height > MAX_LONG_IMAGE_HEIGHT) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(content.getWidth(), 1), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }
}
