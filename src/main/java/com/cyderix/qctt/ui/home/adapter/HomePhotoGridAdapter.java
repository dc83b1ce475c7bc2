/*
 * Lays out one post's photo URLs as a grid, sizing cells either for the feed list or for the
 * detail page. A single photo is first fetched as a bitmap so its height can follow its real
 * aspect ratio. Several photos get fixed-height cells about a third of the screen width. In detail
 * type, tapping opens an XPopup image viewer over all the photos, using ImageLoader to fetch them.
 * In list type, tapping opens MicroNewsDetailActivity with sourceId, which setSourceId must supply
 * beforehand.
 */
package com.cyderix.qctt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.home.activity.MicroNewsDetailActivity;
import com.cyderix.qctt.ui.widget.xpopup.XPopup;
import com.cyderix.qctt.ui.widget.xpopup.core.ImageViewerPopupView;
import com.cyderix.qctt.ui.widget.xpopup.interfaces.OnSrcViewUpdateListener;
import com.cyderix.qctt.ui.widget.xpopup.interfaces.XPopupImageLoader;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePhotoGridAdapter extends BaseAdapter {
    private Context context;
    private String[] dataList;
    private int type;
    private String sourceId;
    /**
     * Width used for a lone photo: screen width minus 40dp.
     */
    private int simpleWidth;
    private int itemHeight;

    /**
     * Values for type: TYPE_LIST for the feed, TYPE_DETAIL for the detail page.
     */
    public static int TYPE_LIST = 0;
    public static int TYPE_DETAIL = 1;

    public HomePhotoGridAdapter(Context context, String[] dataList, int type) {
        simpleWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40);
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public Object getItem(int i) {
        return dataList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        // The holder is stored in the view's tag on inflate and read back on reuse.
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_photo_grid, parent, false);
            holder.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            holder.tvMore = (TextView) view.findViewById(R.id.tv_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Inflating with parent gives the view layout params, and each path below changes their
        // height.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();

        // Grey placeholder background for grid cells; the single-photo path removes it.
        holder.ivPhoto.setBackgroundResource(R.drawable.shape_input_gray);
        if (dataList.length == 1) {
            holder.ivPhoto.setBackgroundResource(0);
            final View finalConvertView = view;
            // Two loads are made: the bitmap load learns the real size, and the second load draws
            // into the view at the computed height.
            Glide.with(context).asBitmap().load(dataList[position]).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // 获取图片真实尺寸
                    if (resource.getWidth() >= resource.getHeight()) {
                        holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                        lp.height = (int) (simpleWidth * resource.getHeight() / (float) resource.getWidth());
                    } else {
                        holder.ivPhoto.setScaleType(ImageView.ScaleType.FIT_START);
                        lp.height = simpleWidth;
                    }

                    finalConvertView.setLayoutParams(lp);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.img_load_default)
                            .override(Target.SIZE_ORIGINAL, lp.height);
                    Glide.with(context).load(dataList[position]).apply(options).into(holder.ivPhoto);

                }
            });

        } else {
            if (type == TYPE_LIST) {
                // The list type leaves 54dp of padding and the detail type 30dp, split over three
                // columns. If dp2px(54) were 162 on a 1080px screen, each cell would be 306px
                // tall.
                itemHeight = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(54)) / 3;
            } else {
                itemHeight = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(30)) / 3;
            }

            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lp.height = itemHeight;
            view.setLayoutParams(lp);
            // In the list type, the bottom-right rounded corner goes on the last photo and on each
            // third-column photo (positions 2, 5, 8), except when there are exactly four photos.
            // With 5 photos, positions 2 and 4 get it.
            if (type == TYPE_LIST && dataList.length != 4 && (position == dataList.length - 1 || (position + 1) % 3 == 0)) {
                ImageLoadHelper.loadBottomRightCornerImage(context, dataList[position], holder.ivPhoto);
            } else {
                ImageLoadHelper.loadImage(context, dataList[position], holder.ivPhoto);
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE_DETAIL) {
                    // The viewer takes a List<Object>, so the URLs are copied over.
                    final List<Object> list = new ArrayList<>();
                    for (int i = 0; i < dataList.length; i++) {
                        list.add(dataList[i]);
                    }
                    new XPopup.Builder(context)
                            .asImageViewer(holder.ivPhoto, position, list,
                                    new OnSrcViewUpdateListener() {
                                        @Override
                                        public void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position) {
                                            // As the viewer pages, it repoints its source view to
                                            // the grid child at that index, assuming child order
                                            // matches adapter positions.
                                            popupView.updateSrcView((ImageView) parent.getChildAt(position).findViewById(R.id.iv_photo));
                                        }
                                    }, new ImageLoader())
                            .show();
                } else {
                    Intent intent = new Intent(context, MicroNewsDetailActivity.class);
                    // Sends the id set by setSourceId; it is null if that was never called.
                    intent.putExtra("id", sourceId);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }


    class ViewHolder {
        public ImageView ivPhoto;
        public TextView tvMore;
    }

    public static class ImageLoader implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // Loads the viewer image at its original size rather than the view's size.
            Glide.with(imageView).load(uri).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // Blocks until Glide has downloaded the file; any failure is logged and gives
                // null.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
