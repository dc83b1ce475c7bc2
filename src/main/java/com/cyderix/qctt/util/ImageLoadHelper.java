package com.cyderix.qctt.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

/**
 * Loads pictures into views with Glide: centre-cropped, with the rounding each list style uses,
 * and the default picture while loading or when the address is empty or fails. Network pictures
 * go out with the app's request headers (getHeaderData).
 */
public class ImageLoadHelper {

    /**
     * Headers sent with picture and video requests: the server checks the Referer.
     */
    public static Map<String, String> getHeaderData() {
        Map<String, String> headers = new HashMap<>(4);
        headers.put("Referer", App.getContext().getString(R.string.server_host));
        return headers;
    }

    /**
     * A Glide model for the address carrying getHeaderData; an empty or non-http address is
     * returned as it is (Glide then loads the local file or shows the error picture).
     */
    public static Object getGlideUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> entry : getHeaderData().entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return new GlideUrl(url, builder.build());
    }

    /**
     * Glide refuses an activity that is already destroyed; such loads are dropped.
     */
    private static boolean canLoad(Context context) {
        return context != null && !(context instanceof Activity && AppUtils.isDestroyed((Activity) context));
    }

    private static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(model instanceof String ? getGlideUrl((String) model) : model)
                .apply(options).into(imageView);
    }

    private static RequestOptions cornerOptions(int radiusDp, CornerType cornerType, int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCornersTransformation(DisplayUtils.dp2px(radiusDp), 0, cornerType)));
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, R.mipmap.img_load_default);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop());
    }

    /**
     * A drawable or mipmap resource, as it is.
     */
    public static void loadResImage(Context context, int resId, ImageView imageView) {
        load(context, resId, imageView, new RequestOptions());
    }

    /**
     * Round head picture.
     */
    public static void loadCircleHeadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().placeholder(R.mipmap.img_load_default)
                .error(R.mipmap.img_load_default).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())));
    }

    /**
     * Blurred background, from an address or a resource id.
     */
    public static void loadBlurTransImage(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation(25, 3))));
    }

    /**
     * 2dp corners.
     */
    public static void loadMinCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(2, CornerType.ALL, R.mipmap.img_load_default));
    }

    /**
     * 4dp corners.
     */
    public static void loadSmallCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(4, CornerType.ALL, R.drawable.img_load_default_corner_4));
    }

    /**
     * 6dp corners.
     */
    public static void loadCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(6, CornerType.ALL, R.mipmap.img_load_default));
    }

    /**
     * 8dp corners.
     */
    public static void loadBigCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(8, CornerType.ALL, R.mipmap.img_load_default));
    }

    /**
     * 4dp corners on the left side only: the first of a row of three pictures.
     */
    public static void loadLeftCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(4, CornerType.LEFT, R.mipmap.img_load_default));
    }

    /**
     * 4dp corners on the right side only: the last of a row of three pictures.
     */
    public static void loadRightCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(4, CornerType.RIGHT, R.mipmap.img_load_default));
    }

    /**
     * 4dp corners at the bottom right only: the last cell of a picture grid.
     */
    public static void loadBottomRightCornerImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, cornerOptions(4, CornerType.BOTTOM_RIGHT, R.mipmap.img_load_default));
    }

    /**
     * 4dp corners on the top only: a cover above its caption.
     */
    public static void loadTopCornerImage(Context context, String url, ImageView imageView) {
        loadTopCornerImage(context, url, imageView, R.mipmap.img_load_default);
    }

    public static void loadTopCornerImage(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, cornerOptions(4, CornerType.TOP, placeholder));
    }
}
