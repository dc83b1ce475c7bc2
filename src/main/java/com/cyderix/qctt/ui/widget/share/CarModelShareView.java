/*
 * Builds a share overlay for a car model that holds a web-rendered long image, a share menu, a
 * save button and a progress bar, and hands the bar to the long image so page loading drives it.
 * initData must be called after construction: it loads the bean's URL into the long image and
 * passes both the image and the bean to the share menu with mode 1. Tapping the background hides
 * the overlay. The save button asks for storage permission and, once it is granted, writes the
 * long image to a file on a worker thread that reports back through the view's Handler.
 */
package com.cyderix.qctt.ui.widget.share;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.andsync.xpermission.XPermissionUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.permission.PermissionTipsHelper;

/**
 * 车型详情页面分享
 */
public class CarModelShareView extends FrameLayout {
    /**
     * Set only by initData and null until then.
     */
    private ShareInfoBean shareInfoBean;
    private LongImageView longImageView;
    private SimpleShareLongImageMenu mShareMenu;
    private Button mBtSaveImage;
    private LinearLayout mLayoutShareViewBg;
    private ProgressBar mProgressBar;

    public CarModelShareView(Context context) {
        super(context);
        init(context);
    }

    public CarModelShareView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    /**
     * Both constructors route here, so the child lookups happen once per instance and the
     * listeners below capture the context that was given.
     */
    private void init(final Context context) {
        inflate(context, R.layout.view_car_share_image, this);
        mLayoutShareViewBg = (LinearLayout) findViewById(R.id.layout_share_view_bg);
        longImageView = (LongImageView) findViewById(R.id.long_image_view);
        mShareMenu = (SimpleShareLongImageMenu) findViewById(R.id.shareMenu);
        mBtSaveImage = (Button)findViewById(R.id.bt_save_image);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        // From here on the long image shows, advances and hides this bar by itself as its page
        // loads.
        longImageView.setProgressBar(mProgressBar);
        mLayoutShareViewBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the view in the layout, so a caller can show it again with
                // setVisibility without inflating or loading anything again.
                setVisibility(INVISIBLE);
            }
        });
        mBtSaveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The long image sets isLoading to true when a page starts and to false when it
                // finishes, so a tap during loading only shows a toast and returns.
                if(longImageView.isLoading){
                    ToastUtils.showShort("页面加载中请稍后再试");
                    return;
                }

                // The tips overlay needs a fragment manager, so it is shown only for
                // FragmentActivity contexts. The permission request below runs for any context.
                if(context instanceof FragmentActivity){
                    PermissionTipsHelper.getInstance().showExternalStoragePermissionTips(
                            ((FragmentActivity) context).getSupportFragmentManager());
                }
                // Request code 101 is passed again when the denied permissions are requested a
                // second time.
                XPermissionUtils.requestPermissions(context, 101, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                PermissionTipsHelper.getInstance().hidePermissionTips();
                                // Saving renders the image and writes a file, so it runs off the
                                // UI thread and uses mHandler to talk back to the thread that
                                // created the view.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageUtils.saveLongImageFile(longImageView,mHandler,true);
                                    }
                                }).start();

                            }

                            @Override
                            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                                PermissionTipsHelper.getInstance().hidePermissionTips();
                                // When the user has blocked further prompts, a separate dialog is
                                // shown instead of asking again. Otherwise the alert's button asks
                                // again for only the denied permissions.
                                if (alwaysDenied) {
                                    DialogUtils.showExternalStoragePermissionDialog(context);
                                } else {
                                        DialogUtils.showPermissionAlertDialog(context, "存储", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 101);
                                            }
                                        });
                                }
                            }
                        });

            }
        });
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the view, so messages sent
     * from the save thread are handled there. handleMessage only defers to the default.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Must run before the share menu is used. A null bean throws here when getUrl is called.
     */
    public void initData(ShareInfoBean bean) {
        this.shareInfoBean = bean;
        longImageView.initData(shareInfoBean.getUrl());
        mShareMenu.initData(longImageView,shareInfoBean, 1);
    }
}
