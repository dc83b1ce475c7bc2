/*
 * Shows whether six permissions are granted: storage read, storage write, microphone, coarse
 * location, fine location and camera. Each row has a clickable layout and a status TextView whose
 * selected flag is used as the granted flag. onResume recomputes every row from the system, so
 * returning from the system settings refreshes the screen. Tapping a granted row opens this app's
 * system settings page; tapping an ungranted row requests the permission. If the user has
 * permanently refused, a denial also leads to that settings page.
 */
package com.cyderix.qctt.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.andsync.xpermission.XPermissionUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.util.permission.OnTipsPermissionListener;
import com.cyderix.qctt.util.permission.PermissionHelper;
import com.cyderix.qctt.util.permission.PermissionTipsHelper;

/**
 * 权限设置
 */
public class PermissionSettingsActivity extends BaseCustomActivity {

    /**
     * The layout is the click target. The TextView next to it shows the status and carries the
     * granted flag in its selected state.
     */
    @BindView(R.id.layout_storage_read)
    RelativeLayout mLayoutStorageRead;
    @BindView(R.id.tv_storage_read)
    TextView mTvStorageRead;

    @BindView(R.id.layout_storage_write)
    RelativeLayout mLayoutStorageWrite;
    @BindView(R.id.tv_storage_write)
    TextView mTvStorageWrite;

    @BindView(R.id.layout_audio)
    RelativeLayout mLayoutAudio;
    @BindView(R.id.tv_audio)
    TextView mTvAudio;

    @BindView(R.id.layout_location_coarse)
    RelativeLayout mLayoutLocationCoarse;
    @BindView(R.id.tv_location_coarse)
    TextView mTvLocationCoarse;

    @BindView(R.id.layout_location_fine)
    RelativeLayout mLayoutLocationFine;
    @BindView(R.id.tv_location_fine)
    TextView mTvLocationFine;

    @BindView(R.id.layout_camera)
    RelativeLayout mLayoutCamera;
    @BindView(R.id.tv_camera)
    TextView mTvCamera;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_settings_permission);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("权限设置");
    }

    @Override
    protected void setListener() {
        // All six rows send their clicks to onClickEvent, which tells them apart by view id.
        mLayoutStorageRead.setOnClickListener(this);
        mLayoutStorageWrite.setOnClickListener(this);
        mLayoutAudio.setOnClickListener(this);
        mLayoutLocationCoarse.setOnClickListener(this);
        mLayoutLocationFine.setOnClickListener(this);
        mLayoutCamera.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            //读写存储卡
            case R.id.layout_storage_read:
                // Selected means granted. A granted permission cannot be requested again, so the
                // tap leads to the system page, where the user can change it.
                if (mTvStorageRead.isSelected()) {
                    //打开权限设置
                    openPermissionSetting();
                } else {
                    //申请权限
                    PermissionHelper.requestExternalPermissions(this, new OnTipsPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // The row is marked granted directly from the callback rather than by
                            // calling checkPermission again.
                            mTvStorageRead.setSelected(true);
                            mTvStorageRead.setText("已授权");
                        }

                        @Override
                        public boolean onPermissionDenied(String[] deniedPermission, boolean alwaysDenied) {
                            // A plain denial leaves the row unselected with its label unchanged.
                            // Only a permanent denial sends the user to settings.
                            if (alwaysDenied) {
                                //打开权限设置
                                openPermissionSetting();
                            }
                            return true;
                        }
                    });
                }
                break;
            case R.id.layout_storage_write:
                // Unlike the read row, this row shows the tips itself before calling
                // XPermissionUtils. It uses request code 101, the same value every row on this
                // screen passes.
                if (mTvStorageWrite.isSelected()) {
                    //打开权限设置
                    openPermissionSetting();
                } else {
                    //展示提示信息
                    PermissionTipsHelper.getInstance().showExternalStoragePermissionTips(getSupportFragmentManager());
                    //申请权限
                    XPermissionUtils.requestPermissions(context,
                            101,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // The tips are hidden first in both callbacks, so they never
                                    // stay on screen after the user has answered.
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    mTvStorageWrite.setSelected(true);
                                    mTvStorageWrite.setText("已授权");
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermission,
                                                               boolean alwaysDenied) {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    // After a permanent denial the settings page opens. Whatever
                                    // the user changes there is picked up by onResume.
                                    if (alwaysDenied) {
                                        //打开权限设置
                                        openPermissionSetting();
                                    }
                                }
                            });
                }
                break;
            //麦克风权限
            case R.id.layout_audio:
                // The microphone row follows the same pattern: show tips, request, hide tips in
                // both callbacks, mark the row on grant, open settings on permanent denial.
                if (mTvAudio.isSelected()) {
                    //打开权限设置
                    openPermissionSetting();
                } else {
                    //展示提示信息
                    PermissionTipsHelper.getInstance().showAudioPermissionTips(getSupportFragmentManager());
                    //申请权限
                    XPermissionUtils.requestPermissions(context,
                            101,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    mTvAudio.setSelected(true);
                                    mTvAudio.setText("已授权");
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermission,
                                                               boolean alwaysDenied) {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    if (alwaysDenied) {
                                        //打开权限设置
                                        openPermissionSetting();
                                    }
                                }
                            });
                }
                break;
            //位置权限
            case R.id.layout_location_coarse:
                // Coarse and fine location show the same location tips, but each row requests only
                // its own permission, so one can be granted without the other.
                if (mTvLocationCoarse.isSelected()) {
                    //打开权限设置
                    openPermissionSetting();
                } else {
                    //展示提示信息
                    PermissionTipsHelper.getInstance().showLocationPermissionTips(getSupportFragmentManager());
                    //申请权限
                    XPermissionUtils.requestPermissions(context,
                            101,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    mTvLocationCoarse.setSelected(true);
                                    mTvLocationCoarse.setText("已授权");
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermission,
                                                               boolean alwaysDenied) {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    if (alwaysDenied) {
                                        //打开权限设置
                                        openPermissionSetting();
                                    }
                                }
                            });
                }
                break;
            case R.id.layout_location_fine:
                // Requests only ACCESS_FINE_LOCATION. Its status is tracked separately from the
                // coarse row.
                if (mTvLocationFine.isSelected()) {
                    //打开权限设置
                    openPermissionSetting();
                } else {
                    //展示提示信息
                    PermissionTipsHelper.getInstance().showLocationPermissionTips(getSupportFragmentManager());
                    //申请权限
                    XPermissionUtils.requestPermissions(context,
                            101,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    mTvLocationFine.setSelected(true);
                                    mTvLocationFine.setText("已授权");
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermission,
                                                               boolean alwaysDenied) {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    if (alwaysDenied) {
                                        //打开权限设置
                                        openPermissionSetting();
                                    }
                                }
                            });
                }
                break;
            //相机权限
            case R.id.layout_camera:
                // The camera row shows its prompt through showCameraPermissionDialog instead of a
                // ...Tips method, but it is still closed by hidePermissionTips.
                if (mTvCamera.isSelected()) {
                    //打开权限设置
                    openPermissionSetting();
                } else {
                    //展示提示信息
                    PermissionTipsHelper.getInstance().showCameraPermissionDialog(getSupportFragmentManager());
                    //申请权限
                    XPermissionUtils.requestPermissions(context,
                            101,
                            new String[]{Manifest.permission.CAMERA},
                            new XPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    mTvCamera.setSelected(true);
                                    mTvCamera.setText("已授权");
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermission,
                                                               boolean alwaysDenied) {
                                    PermissionTipsHelper.getInstance().hidePermissionTips();
                                    if (alwaysDenied) {
                                        //打开权限设置
                                        openPermissionSetting();
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on first display and on every return, including coming back from the system
        // settings page, so labels match the current grants.
        super.onResume();
        checkPermission();
    }

    /**
     * 调到权限设置
     */
    private void openPermissionSetting() {
        // The package: URI points the details screen at this app. For example, a package named a.b
        // yields "package:a.b".
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // Started without waiting for a result. Any change made there is read by checkPermission
        // in onResume.
        context.startActivity(intent);
    }

    /**
     * 检查权限状态
     */
    private void checkPermission() {
        //读取存储卡
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Each block sets the selected flag and the label together, and both branches write
            // them, so a permission revoked outside the app turns its row back to ungranted.
            mTvStorageRead.setSelected(true);
            mTvStorageRead.setText("已授权");
        } else {
            mTvStorageRead.setSelected(false);
            mTvStorageRead.setText("未授权");
        }
        //写存储卡
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mTvStorageWrite.setSelected(true);
            mTvStorageWrite.setText("已授权");
        } else {
            mTvStorageWrite.setSelected(false);
            mTvStorageWrite.setText("未授权");
        }
        //调用麦克风
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mTvAudio.setSelected(true);
            mTvAudio.setText("已授权");
        } else {
            mTvAudio.setSelected(false);
            mTvAudio.setText("未授权");
        }
        //调用地址定位
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mTvLocationCoarse.setSelected(true);
            mTvLocationCoarse.setText("已授权");
        } else {
            mTvLocationCoarse.setSelected(false);
            mTvLocationCoarse.setText("未授权");
        }
        // The fine location row is checked on its own, independently of the coarse row above.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mTvLocationFine.setSelected(true);
            mTvLocationFine.setText("已授权");
        } else {
            mTvLocationFine.setSelected(false);
            mTvLocationFine.setText("未授权");
        }
        //调用摄像头
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // The camera is the last of the six rows refreshed on every resume.
            mTvCamera.setSelected(true);
            mTvCamera.setText("已授权");
        } else {
            mTvCamera.setSelected(false);
            mTvCamera.setText("未授权");
        }
    }
}
