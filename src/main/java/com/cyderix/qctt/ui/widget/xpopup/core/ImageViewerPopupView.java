/*
 * Full-screen swipeable picture viewer built entirely in code: a black FrameLayout holding a
 * ViewPager and a page counter at the bottom. Callers first set the pictures, start page, loader
 * and listener through the chained setters, then call show(). show() installs the pager adapter
 * and page listener, moves to the start page and puts the view into a full-screen Dialog. The
 * position field is shared by the setters, the page listener and the counter, and dismiss closes
 * the dialog.
 */
package com.cyderix.qctt.ui.widget.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyderix.qctt.ui.widget.xpopup.interfaces.OnSrcViewUpdateListener;
import com.cyderix.qctt.ui.widget.xpopup.interfaces.XPopupImageLoader;
import com.cyderix.qctt.ui.widget.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: swipe between the pictures, a page count at the bottom, a tap
 * closes it. Each page turn tells the listener, which may point it at another thumbnail.
 */
public class ImageViewerPopupView extends FrameLayout {

    private final ViewPager mPager;
    private final TextView mTvIndicator;
    /**
     * The viewer's own copy of the picture list. setImageUrls replaces its contents, and the
     * adapter's page count is its size.
     */
    private final List<Object> urls = new ArrayList<>();
    private ImageView srcView;
    /**
     * Index of the page shown. setSrcView sets it as the start page, each page selection updates
     * it, and the counter reads it.
     */
    private int position;
    private OnSrcViewUpdateListener srcViewUpdateListener;
    private XPopupImageLoader imageLoader;
    /**
     * Null until show() runs, so calling dismiss before that does nothing.
     */
    private Dialog dialog;

    public ImageViewerPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTvIndicator = new TextView(context);
        mTvIndicator.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the counter 30dp above the bottom edge, converted to pixels for the screen
        // density.
        lp.bottomMargin = XPopupUtils.dp2px(context, 30);
        addView(mTvIndicator, lp);
    }

    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls.clear();
        // Copies the elements, so later changes to the caller's list do not change the pages. A
        // null list throws NullPointerException.
        this.urls.addAll(urls);
        return this;
    }

    public ImageViewerPopupView setSrcViewUpdateListener(OnSrcViewUpdateListener listener) {
        this.srcViewUpdateListener = listener;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * The thumbnail of the picture now shown.
     */
    public void updateSrcView(ImageView srcView) {
        // The listener receives this view on each page change and can call this to replace the
        // thumbnail given to setSrcView.
        this.srcView = srcView;
    }

    public ImageViewerPopupView show() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's ImageView itself as its key, so a page
                // matches its key by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Without a loader the page stays an empty ImageView.
                if (imageLoader != null) {
                    imageLoader.loadImage(index, urls.get(index), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any picture closes the whole viewer, not just the page.
                        dismiss();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Takes the page the pager drops out of the container, undoing the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Stored before the counter is redrawn, because showIndicator reads this field.
                position = index;
                showIndicator();
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, index);
                }
            }
        });
        // Opens on the page given to setSrcView. The counter is drawn right after, so it shows
        // before any swipe.
        mPager.setCurrentItem(position);
        showIndicator();
        // This theme gives a full-screen window with no title bar, and the view itself becomes the
        // dialog's content.
        dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(this);
        dialog.show();
        return this;
    }

    private void showIndicator() {
        // Blank with one picture or none, otherwise one-based: position 2 of 5 pictures reads
        // "3/5".
        mTvIndicator.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
