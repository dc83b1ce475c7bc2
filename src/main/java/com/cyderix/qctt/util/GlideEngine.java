/*
 * Supplies PictureSelector with image loading through Glide, using one shared engine that
 * createGlideEngine creates on first use and then reuses. Plain, folder-cover and grid loads go
 * straight into an ImageView. The preview load first decodes a Bitmap, because its width and
 * height decide whether the picture goes to the plain view or to the subsampling long-picture
 * view. That path also drives the picker's loading indicator through the optional callback: it is
 * shown before the request and hidden on success or failure.
 */
package com.cyderix.qctt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyderix.qctt.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading, done with Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Set on the first createGlideEngine call and returned by every later call.
     */
    private static GlideEngine instance;

    /**
     * Private so that instances come only from createGlideEngine.
     */
    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide's default request, with no placeholder and no crop.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a long picture goes into the subsampling view so it can be scrolled at full
     * resolution, any other into the plain image view.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // The callback may be null, so each use of it is guarded.
        if (callback != null) {
            callback.onShowLoading();
        }
        // The picture is loaded into a CustomTarget rather than into a view, so its size is known
        // before a view is chosen.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // isLong is false whenever no long view was given, so a long picture then falls
                // back to imageView; MediaUtils.isLongImg judges from the decoded width and
                // height.
                boolean isLong = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (longImageView != null) {
                    // After these two calls only one of the two views is visible.
                    longImageView.setVisibility(isLong ? View.VISIBLE : View.GONE);
                }
                imageView.setVisibility(isLong ? View.GONE : View.VISIBLE);
                if (isLong) {
                    // Quick scale and zoom let a long picture be enlarged as well as scrolled.
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    // The bitmap is already decoded, so it is passed in as a cached bitmap.
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure only the indicator is hidden; the views keep whatever they showed
                // before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            // Left empty: the target keeps no reference to the bitmap that would need clearing.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Album cover in the folder list.
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.img_load_default).into(imageView);
    }

    /**
     * Grid cell of the picker.
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Same request as loadFolderImage: centre-cropped, with the default picture shown while
        // loading.
        Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.img_load_default).into(imageView);
    }
}
