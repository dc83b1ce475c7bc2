/*
 * Shows a long-image rendering of the page given in the "loadUrl" extra, with a share menu under
 * it. Choosing a share target while the page has finished loading saves the view to a file on a
 * worker thread. The worker reports back through mHandler: what 200 carries the file path, which
 * is shared at the chosen menu position; 300 shows the "image too long" dialog; and 400 shows a
 * failure toast.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.widget.share.LongImageView;
import com.cyderix.qctt.ui.widget.share.ShareInfoBean;
import com.cyderix.qctt.ui.widget.share.ShareLongImageMenu;
import com.cyderix.qctt.ui.widget.share.listener.LongImageShareItemClickImpl;
import com.cyderix.qctt.ui.widget.share.listener.OnGetShareIndexListener;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.ToastUtils;

/**
 * Desc:长图分享
 */
public class ShareLongImageActivity extends SimpleBaseActivity {

    private LongImageView longImageView;// 长图内容展示

    private ShareLongImageMenu mShareView;
    /**
     * 传递进来的加载url
     */
    private String loadUrl;
    /**
     * 用户点击的位置
     */
    private int position;

    /**
     * Created with the activity on the main thread, so each case runs on the UI thread; every case
     * closes the loading dialog, and a 200 message with an empty path only closes it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    DialogUtils.dismissLoadingDialog();
                    String path = (String) msg.obj;
                    if (!TextUtils.isEmpty(path)) {
                        ShareInfoBean mInfoBean = new ShareInfoBean();
                        mInfoBean.setImagePath(path);
                        LongImageShareItemClickImpl mShareAction = new LongImageShareItemClickImpl(context, mInfoBean);
                        mShareAction.onItemClick(position);
                    }
                    break;
                case 300:
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showImageTooLongDialog(context);
                    break;
                case 400:
                    DialogUtils.dismissLoadingDialog();
                    ToastUtils.showShort("截图失败请退出重试");
                    break;
                default:
                    break;

            }

        }
    };

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_share_image);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            loadUrl = mIntent.getStringExtra("loadUrl");
        }
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        longImageView = (LongImageView) findViewById(R.id.long_image_view);
        mShareView = (ShareLongImageMenu) findViewById(R.id.mShareView);
        longImageView.initData(loadUrl);
        mShareView.initData(new OnGetShareIndexListener() {
            @Override
            public void onGetPosition(int mPosition) {
                // Sharing is refused while the page is still loading, because the image would be
                // incomplete.
                if (longImageView.isLoading) {
                    ToastUtils.showShort("页面加载中请稍后再试");
                } else {
                    DialogUtils.showLoadingDialog(context, "图片生成中", true);
                    position = mPosition;
                    // The file is saved off the UI thread; its only result is the message posted
                    // to mHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ImageUtils.saveLongImageFile(longImageView, false, mHandler);
                        }
                    }).start();
                }
            }
        });
    }

}
