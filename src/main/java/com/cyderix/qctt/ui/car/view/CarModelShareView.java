/*
 * Loads a long image from the share info's URL and offers a share menu, a save button and a
 * background that hides the view when tapped. A share-menu choice or the save button records a
 * target index and shows a loading dialog. It then renders the long image to a file on a new
 * thread. ImageUtils reports back through mHandler, which dismisses the dialog and passes the
 * saved path and the recorded index to LongImageShareItemClickImpl. initData must run before any
 * save completes, because the handler writes the path into the stored ShareInfoBean.
 */
package com.cyderix.qctt.ui.car.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.widget.share.LongImageView;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.ShareLongImageMenu4Car;
import com.cyderix.qctt.ui.widget.share.listener.LongImageShareItemClickImpl;
import com.cyderix.qctt.ui.widget.share.listener.OnGetShareIndexListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;

public class CarModelShareView extends FrameLayout {
    private LongImageView longImageView;
    private LinearLayout mLayoutShareViewBg;
    private ShareLongImageMenu4Car mShareView;
    private Button mBtSaveImage;
    private ProgressBar mProgressBar;
    /**
     * Share target index, written on the UI thread before the background save starts and read by
     * mHandler when it finishes; a second tap before completion overwrites it.
     */
    private int position;
    private ShareInfoBean shareInfoBean;

    public CarModelShareView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CarModelShareView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.view_car_share_image, this);
        mLayoutShareViewBg = findViewById(R.id.layout_share_view_bg);
        longImageView = findViewById(R.id.long_image_view);
        mShareView = findViewById(R.id.mShareView);
        mBtSaveImage = findViewById(R.id.bt_save_image);
        mProgressBar = findViewById(R.id.progressBar);
        mShareView.initData(new OnGetShareIndexListener() {
            @Override
            public void onGetPosition(int position) {
                // While the long image is still loading, a toast asks the user to retry and no
                // capture starts.
                if (longImageView.isLoading) {
                    ToastUtils.showShort("页面加载中请稍后再试");
                    return;
                }
                DialogUtils.showLoadingDialog(context, "截图中", true);
                CarModelShareView.this.position = position;
                // The file save runs off the UI thread, and its result comes back only through
                // mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.saveLongImageFile(longImageView, true, mHandler);
                    }
                }).start();
            }
        });
        longImageView.setProgressBar(mProgressBar);
        mLayoutShareViewBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background only hides the view; INVISIBLE keeps its layout space,
                // and pending saves still complete.
                setVisibility(INVISIBLE);
            }
        });
        mBtSaveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longImageView.isLoading) {
                    ToastUtils.showShort("页面加载中请稍后再试");
                    return;
                }
                DialogUtils.showLoadingDialog(context, "图片生成中", true);
                // The save button always dispatches index 4 to the share handler instead of a menu
                // position.
                CarModelShareView.this.position = 4;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.saveLongImageFile(longImageView, true, mHandler);
                    }
                }).start();
            }
        });
    }

    public void initData(ShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
        longImageView.initData(shareInfoBean.getUrl());
    }

    /**
     * Built during construction with no Looper argument, so it handles messages on the
     * constructing thread's Looper, where views and dialogs may be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog closes on every message, even when no path came back.
            DialogUtils.dismissLoadingDialog();
            //拿到返回的长图片路径
            String longImagePath = (String)msg.obj;
            // A null or empty path ends here and nothing is shared.
            if (!TextUtils.isEmpty(longImagePath)) {
                shareInfoBean.setImagePath(longImagePath);
                LongImageShareItemClickImpl itemClick = new LongImageShareItemClickImpl(getContext(), shareInfoBean);
                itemClick.onItemClick(position);
            }
        }
    };
}
