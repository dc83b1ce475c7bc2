/*
 * Drives a strip of picture thumbnails for a picture browser and marks the current picture. Each
 * row holds two copies of the same image, a plain one and a selected one, and binding shows only
 * one of them, based on currentIndex. setCurrentIndex moves the mark by rebinding only the old and
 * new rows. A tap only reports its position through OnPictureSelectListener, so the caller decides
 * whether to call setCurrentIndex.
 */
package com.cyderix.qctt.ui.car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.widget.refresh.adapter.RecyclerViewHolder;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CarPictureBrowserGalleryAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private Context context;
    private List<String> dataList;
    /**
     * Position of the marked picture; 0 until setCurrentIndex is called.
     */
    private int currentIndex = 0;
    /**
     * The previously marked position, kept so that setCurrentIndex can rebind that row.
     */
    private int formIndex = -1;

    private OnPictureSelectListener listener;
    /**
     * The most recently created holder, replaced on every onCreateViewHolder call; getHolder
     * returns whichever one that is.
     */
    private RecyclerViewHolder viewHolder;

    public CarPictureBrowserGalleryAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        viewHolder = RecyclerViewHolder.createViewHolder(context, parent, R.layout.item_car_picture_browser_gallery);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        ImageView ivGallery = (ImageView) holder.getView(R.id.image);
        ImageView ivGallerySelect = (ImageView) holder.getView(R.id.image_select);
        // Both images are loaded at bind time, so moving the selection only changes which one is
        // visible.
        loadImage(dataList.get(position), ivGallery);
        loadImage(dataList.get(position), ivGallerySelect);
        View convertView = holder.getConvertView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivGallery.getLayoutParams();
        RelativeLayout.LayoutParams paramsSelect = (RelativeLayout.LayoutParams) ivGallerySelect.getLayoutParams();
        // The end items get a wide outer margin of half the screen width minus 53dp for the plain
        // image or 63dp for the selected one; e.g. on a 1080px screen at density 3, the first
        // plain thumbnail's left margin is 540 - 159 = 381px. Middle items get 1dp on each side.
        // Every branch sets all four margins so recycled rows do not keep end margins, and a
        // single-item list takes only the first branch.
        if (position == 0) {
            params.leftMargin = DisplayUtils.getScreenWidth() / 2 - DisplayUtils.dp2px(53);
            paramsSelect.leftMargin = DisplayUtils.getScreenWidth() / 2 - DisplayUtils.dp2px(63);
            params.rightMargin = DisplayUtils.dp2px(1);
            paramsSelect.rightMargin = DisplayUtils.dp2px(1);
        } else if (position == getItemCount() - 1) {

            params.leftMargin = DisplayUtils.dp2px(1);
            paramsSelect.leftMargin = DisplayUtils.dp2px(1);
            params.rightMargin = DisplayUtils.getScreenWidth() / 2 - DisplayUtils.dp2px(53);
            paramsSelect.rightMargin = DisplayUtils.getScreenWidth() / 2 - DisplayUtils.dp2px(63);

        } else {
            params.leftMargin = DisplayUtils.dp2px(1);
            paramsSelect.leftMargin = DisplayUtils.dp2px(1);
            params.rightMargin = DisplayUtils.dp2px(1);
            paramsSelect.rightMargin = DisplayUtils.dp2px(1);
        }
        ivGallery.setLayoutParams(params);
        ivGallerySelect.setLayoutParams(paramsSelect);

        // Only the item at currentIndex shows the selected image; every other item shows the plain
        // one.
        if (currentIndex == position) {
            ivGallerySelect.setVisibility(View.VISIBLE);
            ivGallery.setVisibility(View.GONE);
        } else {
            ivGallerySelect.setVisibility(View.GONE);
            ivGallery.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureSelect(position);
                }
            }
        });
    }

    public void setCurrentIndex(int index) {
        // Moving from 2 to 5 rebinds rows 2 and 5 only; passing the current index notifies the
        // same row twice.
        this.formIndex = currentIndex;
        this.currentIndex = index;
        notifyItemChanged(formIndex);
        notifyItemChanged(currentIndex);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void loadImage(String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_gallery_default)
                .transform(new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(DisplayUtils.dp2px(2), 0)));
        // Uses the application context, so loads are not tied to an activity's lifecycle. Each
        // image is centre-cropped and then given 2dp rounded corners, with a default picture shown
        // while it loads.
        Glide.with(App.getContext())
                .load(ImageLoadHelper.getGlideUrl(url))
                .apply(options)
                .into(iv);
    }


    public void setOnPictureSelectListener(OnPictureSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPictureSelectListener {
        void onPictureSelect(int position);
    }

    public RecyclerViewHolder getHolder() {
        return viewHolder;
    }
}
