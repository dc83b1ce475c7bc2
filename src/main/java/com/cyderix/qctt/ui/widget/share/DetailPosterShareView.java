/*
 * Shows a detail page's share poster inside a dialog, using a web-rendered long image, a share
 * menu and a progress bar that the long image drives while it loads. initData supplies the bean
 * and the hosting dialog, loads the bean's share-card URL and passes the long image to the share
 * menu with mode 2. Tapping the background dismisses that dialog.
 */
package com.cyderix.qctt.ui.widget.share;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cyderix.qctt.R;

public class DetailPosterShareView extends FrameLayout {
    private ShareInfoBean shareInfoBean;
    private LongImageView longImageView;
    private SimpleShareLongImageMenu mShareMenu;
    private Dialog dialog;
    private ProgressBar mProgressBar;

    public DetailPosterShareView(Context context) {
        super(context);
        init(context);
    }

    public DetailPosterShareView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_detail_poster_share, this);
        longImageView = (LongImageView) findViewById(R.id.long_image_view);
        mShareMenu = (SimpleShareLongImageMenu) findViewById(R.id.shareMenu);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        longImageView.setProgressBar(mProgressBar);
        findViewById(R.id.layout_share_view_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned only in initData, so initData has to run before the
                // background can be tapped.
                dialog.dismiss();
            }
        });
    }

    /**
     * The dialog is stored first so the background listener can dismiss it.
     */
    public void initData(ShareInfoBean bean, Dialog dialog) {
        this.dialog = dialog;
        this.shareInfoBean = bean;
        longImageView.initData(shareInfoBean.getShareCardUrl());
        mShareMenu.initData(longImageView,shareInfoBean, 2);
    }
}
