/*
 * Shows a swipeable list of picture URLs with a "current/total" counter and a button that saves
 * the shown picture to the gallery. The list comes from the intent, else from App.picList, else an
 * empty list, and the start page also comes from the intent. The page-change listener keeps
 * currentIndex in step with the pager, and the save path reads it to pick the URL. It then loads
 * that URL as a bitmap with Glide, requests the external permissions through PermissionHelper and
 * saves. lastPicUrl records requested URLs so that repeated taps on the same picture are refused.
 */
package com.cyderix.qctt.ui.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyderix.qctt.R;
import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.app.adapter.PictureBrowserAdapter;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;

import java.util.ArrayList;

public class PictureBrowserActivity extends BaseCustomActivity {

    /**
     * Intent extra keys: a serializable ArrayList<String> of URLs, the start page index, and a
     * flag that hides the download button.
     */
    public static final String PIC_LIST = "picList";

    public static final String CURRENT_INDEX = "currentIndex";

    public static final String HIDE_DOWNLOAD = "hideDownload";


    private ViewPager mViewPager;
    private TextView mTvNum;
    private ImageView mIvDownLoad;

    private boolean hideDownload;

    private ArrayList<String> picList;

    private int currentIndex;

    /**
     * Comma-bounded record of URLs, such as ",a,b,". rememberPicUrl fills it and forgetPicUrl
     * trims it.
     */
    private StringBuilder lastPicUrl = new StringBuilder();

    private PictureBrowserAdapter mAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_picture_browser);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(false).init();

        mViewPager = findViewById(R.id.viewPager);
        mTvNum = findViewById(R.id.tv_photo_detail_num);
        mIvDownLoad = findViewById(R.id.iv_download);

        Intent intent = getIntent();
        picList = (ArrayList<String>) intent.getSerializableExtra(PIC_LIST);

        hideDownload = intent.getBooleanExtra(HIDE_DOWNLOAD, false);
        if (hideDownload) {
            mIvDownLoad.setVisibility(View.GONE);
        }

        // App.picList is used only when the intent carries no list.
        if (picList == null) {
            picList = App.picList;
        }

        if (picList == null) {
            picList = new ArrayList<>();
        }

        currentIndex = intent.getIntExtra(CURRENT_INDEX, 0);
        mAdapter = new PictureBrowserAdapter(context, picList);
        mViewPager.setAdapter(mAdapter);
        // ViewPager clamps the requested item to the adapter's range, so reading it back keeps
        // currentIndex valid. For example, index 9 with 5 pictures becomes 4 and the counter reads
        // "5/5".
        mViewPager.setCurrentItem(currentIndex);
        currentIndex = mViewPager.getCurrentItem();
        mTvNum.setText((mViewPager.getCurrentItem() + 1) + "/" + picList.size());
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvNum.setText((mViewPager.getCurrentItem() + 1) + "/" + picList.size());

                // saveImageToGallery reads currentIndex, so it must follow the page being shown.
                currentIndex = position;
            }
        });

        mIvDownLoad.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                saveImageToGallery();
                break;
        }
    }

    public void saveImageToGallery() {
        if (picList.isEmpty()) {
            return;
        }
        final String picUrl = picList.get(currentIndex);
        // lastPicUrl holds every URL already requested here, joined by commas. Any URL matching
        // one of those entries is treated as already saved and is not fetched again.
        if (lastPicUrl.indexOf("," + picUrl + ",") >= 0) {
            ToastUtils.showShort("您已保存");
            return;
        }

        // Recording the URL before the load makes any tap while Glide is still fetching hit the
        // check above.
        rememberPicUrl(picUrl);

        Glide.with(context)
                .asBitmap()
                .load(ImageLoadHelper.getGlideUrl(picUrl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        forgetPicUrl(picUrl);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The entry is dropped once the bitmap arrives or the load fails. It is
                        // added back only when permission is granted and the save is called, so
                        // after a denied permission the user can tap again.
                        forgetPicUrl(picUrl);
                        PermissionHelper.requestExternalPermissions(PictureBrowserActivity.this, new OnTipsPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                rememberPicUrl(picUrl);
                                ImageUtils.saveBitmapImageToGallery(context, resource, true);
                            }
                        });
                    }
                });
    }

    /**
     * Starts the record with a leading comma so every entry is bounded on both sides. For example,
     * "" then a gives ",a,", then b gives ",a,b,".
     */
    private void rememberPicUrl(String picUrl) {
        if (lastPicUrl.length() == 0) {
            lastPicUrl.append(",");
        }
        lastPicUrl.append(picUrl).append(",");
    }

    /**
     * Deletes the leading comma and the URL but keeps the trailing comma, which now bounds the
     * next entry. Forgetting a in ",a,b," finds index 0, deletes 2 chars and leaves ",b,".
     */
    private void forgetPicUrl(String picUrl) {
        int start = lastPicUrl.indexOf("," + picUrl + ",");
        if (start >= 0) {
            lastPicUrl.delete(start, start + picUrl.length() + 1);
        }
    }
}
