/*
 * Renders a quote poster (a title line, an excerpt and a QR code image) inside a scroll view, and
 * turns it into a long image for sharing. A button click stores the target code in position and
 * calls shotLongImageView. That method asks for storage permissions, then captures mScrollView on
 * a worker thread through ImageUtils. The capture reports back through mHandler with code 200, 300
 * or 400. On 200 the saved path goes to shareLongImageView, which uses the stored position to pick
 * the share call.
 */
package com.cyderix.qctt.ui.widget.share;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andsync.xpermission.XPermissionUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.List;

public class PosterShareView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private ScrollView mScrollView;
    private TextView tvTitle, tvContent, tvShareMoment, tvShareWechat, tvShareQq, tvSharePhoto;
    private TextView tvCancel;
    private LinearLayout layoutBg;
    private ImageView ivQrCode;
    private int position;

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * constructed the view. The capture thread hands its result back here, so dialogs and share
     * calls happen on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success case: obj carries the saved image path. A null or empty path only
                // dismisses the loading dialog and shares nothing.
                case 200:
                    DialogUtils.dismissLoadingDialog();
                    String imagePath = (String) msg.obj;
                    if (!TextUtils.isEmpty(imagePath)) {
                        ShareInfoBean infoBean = new ShareInfoBean();
                        infoBean.setImagePath(imagePath);
                        shareLongImageView(infoBean);
                    }
                    break;
                //图片过长 失败
                case 300:
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showImageTooLongDialog(context);
                    break;
                // Any other capture failure shows just a toast; position keeps the last target for
                // the next attempt.
                case 400:
                    DialogUtils.dismissLoadingDialog();
                    ToastUtils.showShort("截图失败请退出重试");
                    break;
                default:
                    break;
            }
        }
    };

    public PosterShareView(Context context) {
        super(context);
        init(context);
    }

    public PosterShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PosterShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this FrameLayout itself, so the lookups below search the inflated layout.
        // A listener call on an id missing from view_poster_share would throw
        // NullPointerException.
        inflate(context, R.layout.view_poster_share, this);
        mScrollView = findViewById(R.id.scrollView);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvShareMoment = findViewById(R.id.tv_share_moment);
        tvShareWechat = findViewById(R.id.tv_share_wechat);
        tvShareQq = findViewById(R.id.tv_share_qq);
        tvSharePhoto = findViewById(R.id.tv_share_photo);
        tvCancel = findViewById(R.id.tv_cancel);
        layoutBg = findViewById(R.id.layout_bg);
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvShareMoment.setOnClickListener(this);
        tvShareWechat.setOnClickListener(this);
        tvShareQq.setOnClickListener(this);
        tvSharePhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void initData(ShareInfoBean shareInfoBean, String content) {
        ImageLoadHelper.loadImage(context, shareInfoBean.getQrcode(), ivQrCode);
        // The title is wrapped in a fixed prefix and brackets, e.g. title X shows as 摘录于【X】. A
        // null title prints as the text null.
        tvTitle.setText("摘录于【" + shareInfoBean.getTitle() + "】");
        tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Each share button stores its target before capturing, because the capture finishes later
        // and shareLongImageView reads position only when the handler receives code 200.
        switch (v.getId()) {
            case R.id.tv_share_moment:
                position = SharePlatform.MOMENTS;
                shotLongImageView(false);
                break;
            case R.id.tv_share_wechat:
                position = SharePlatform.WECHAT;
                shotLongImageView(false);
                break;
            case R.id.tv_share_qq:
                // Literal 2 is the value that the QQ branch of shareLongImageView matches.
                position = 2;
                shotLongImageView(false);
                break;
            case R.id.tv_share_photo:
                // Code 3 has no branch in shareLongImageView, so nothing is shared after capture.
                // This is the only path that passes true for showToast to the image saver.
                position = 3;
                shotLongImageView(true);
                break;
            case R.id.tv_cancel:
                // Cancel only hides the view; the loaded title, content and QR image stay in
                // place.
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.
                getInstalledPackages(0);
        // Scans every installed package for an exact match with the fixed package name. A null
        // list or no match returns false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (TextUtils.equals(packageName, "com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void shotLongImageView(final boolean showToast) {
        // The loading dialog opens before the permission request, so each outcome (a handler
        // message or a denial) has to dismiss it.
        DialogUtils.showLoadingDialog(context, "图片生成中", true);
        XPermissionUtils.requestPermissions(context, 101, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The capture runs off the UI thread and receives mHandler so its result returns
                // to the view's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //截图
                        ImageUtils.saveLongImageFile(mScrollView, mHandler, showToast);
                    }
                }).start();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                DialogUtils.dismissLoadingDialog();
                // When permission is denied permanently, a storage-permission dialog is shown
                // instead of asking again. Otherwise an explanation dialog is shown, and its
                // button re-requests only the denied permissions with the same request code, 101.
                if (neverAskAgain) {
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

    public void shareLongImageView(final ShareInfoBean shareInfoBean) {
        // Dispatches on the position left by the last button click. The two WeChat targets first
        // check that the app is installed and otherwise show a toast. The QQ branch only checks
        // the bean for null.
        switch (position) {
            case SharePlatform.MOMENTS:
                if (isWeixinAvilible(context)) {
                    //朋友圈分享
                    MobShareUtil.shareImage2Moments(context, shareInfoBean);
                } else {
                    ToastUtils.showShort("手机未安装微信");
                }
                break;
            case SharePlatform.WECHAT:
                if (isWeixinAvilible(context)) {
                    //微信分享
                    MobShareUtil.shareImage2WeChat(context, shareInfoBean);
                } else {
                    ToastUtils.showShort("手机未安装微信");
                }
                break;
            case 2:
                if (shareInfoBean != null) {
                    MobShareUtil.shareImage2QQ(context, shareInfoBean);
                }
                break;
            default:
                break;
        }
    }
}
