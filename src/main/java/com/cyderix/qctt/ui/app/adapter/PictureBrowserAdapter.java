/*
 * Provides the pages of a ViewPager, one zoomable picture per URL in mPhotos. Each page is
 * inflated fresh, loaded by Glide from the URL passed through ImageLoadHelper.getGlideUrl with a
 * placeholder, and added to the container. A request listener shows the page's error text when
 * loading fails and hides it once an image arrives. Taps and long presses on the picture go to an
 * optional OnItemClickListener. Returning POSITION_NONE makes the pager rebuild every page after
 * notifyDataSetChanged.
 */
package com.cyderix.qctt.ui.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.photoview.PhotoView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.util.ImageLoadHelper;

import java.util.ArrayList;

public class PictureBrowserAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mPhotos;
    private OnItemClickListener listener;

    public PictureBrowserAdapter(Context context, ArrayList<String> mPhotos) {
        mContext = context;
        this.mPhotos = mPhotos;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mPhotos == null ? 0 : mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the page's root view itself, as returned by
        // instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.item_picture_browser, null);

        PhotoView photoView = view.findViewById(R.id.iv_picture);
        final TextView tvError = view.findViewById(R.id.tv_error);
        tvError.setText("网络不给力\n图片下载失败");

        // Lets the user zoom out to half the fitted size.
        photoView.setMinimumScale(0.5f);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.ic_big_gallery_default);
        // Glide is bound to mContext, so the request follows that context's lifecycle.
        Glide.with(mContext)
                .load(ImageLoadHelper.getGlideUrl(mPhotos.get(position)))
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        tvError.setVisibility(View.VISIBLE);
                        // Returning false leaves Glide's normal failure handling in place; only
                        // the error text is added.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the error text again if a later load of the same page succeeds.
                        tvError.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);
        // The page must be added to the container before it is returned, as PagerAdapter requires.
        container.addView(view);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.click(view);
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.longClick(v);
                }
                // The long press is consumed even when no listener is set, so it never also counts
                // as a click.
                return true;
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void click(View view);

        void longClick(View v);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so after notifyDataSetChanged all pages are destroyed and
        // rebuilt, and edits to mPhotos appear even on pages already shown.
        return POSITION_NONE;
    }

}
