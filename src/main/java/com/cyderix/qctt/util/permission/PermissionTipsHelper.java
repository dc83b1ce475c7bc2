/*
 * Shows a permission explanation dialog at the top of the screen while any permission in a group
 * is not yet granted. Each public show method checks its own group through checkPermission and
 * returns early when all of it is granted; otherwise it passes a title and text to
 * showPermissionTips. That method waits 200 ms on the main thread before creating the dialog. The
 * pending timer and the dialog are kept in the shared singleton, so hidePermissionTips can cancel
 * or dismiss whichever is active.
 */
package com.cyderix.qctt.util.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.cyderix.qctt.app.App;
import com.cyderix.qctt.ui.widget.dialog.PermissionDialogFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 未授权时在顶部显示权限说明dialog
 */
public class PermissionTipsHelper {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PermissionTipsHelper sPermissionTipsHelper;
    /**
     * The dialog most recently created by the timer; hidePermissionTips dismisses it and clears
     * it.
     */
    private PermissionDialogFragment fragment;
    /**
     * The pending 200 ms timer; while it has not been disposed, no dialog has been shown for it
     * yet.
     */
    private Disposable requestPushPermissionDisposable;

    public static PermissionTipsHelper getInstance() {
        if (sPermissionTipsHelper == null) {
            synchronized (PermissionTipsHelper.class) {
                if (sPermissionTipsHelper == null) {
                    sPermissionTipsHelper = new PermissionTipsHelper();
                }
            }
        }
        return sPermissionTipsHelper;
    }

    /**
     * Returns true only when every given permission is granted; a null or empty argument also
     * counts as granted.
     */
    private boolean checkPermission(String... permissions) {
        if (permissions == null)
            return true;
        for (String permission : permissions) {
            // One denied permission is enough: with RECORD_AUDIO granted but CAMERA denied, the
            // result is false and the dialog is shown.
            if (ContextCompat.checkSelfPermission(App.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示相机、麦克风权限说明dialog
     */
    public void showCameraAudioPermissionTips(FragmentManager fragmentManager) {
        if (checkPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))
            return;
        showPermissionTips(fragmentManager, "相机、麦克风权限说明", "用于拍照，录制视频，直播，扫一扫等场景。");
    }

    /**
     * 显示麦克风权限说明dialog
     */
    public void showAudioPermissionTips(FragmentManager fragmentManager) {
        if (checkPermission(Manifest.permission.RECORD_AUDIO))
            return;
        showPermissionTips(fragmentManager, "麦克风权限说明", "用于拍照，录制视频，直播，扫一扫等场景。");
    }

    /**
     * 显示相机和存储权限说明dialog
     */
    public void showCameraExternalPermissionTips(FragmentManager fragmentManager) {
        if (checkPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            return;
        showPermissionTips(fragmentManager, "相机和存储权限说明", "用于拍照，录制视频，等场景中读取和写入相册操作。");
    }

    /**
     * 显示相机权限说明dialog
     */
    public void showCameraPermissionTips(FragmentManager fragmentManager) {
        if (checkPermission(Manifest.permission.CAMERA))
            return;
        showPermissionTips(fragmentManager, "相机权限说明", "用于拍照，录制视频，直播，扫一扫等场景。");
    }

    /**
     * 显示相机权限说明dialog
     */
    public void showCameraPermissionDialog(FragmentManager fragmentManager) {
        // Checks the same permission and shows the same dialog as showCameraPermissionTips.
        if (checkPermission(Manifest.permission.CAMERA))
            return;
        showPermissionTips(fragmentManager, "相机权限说明", "用于拍照，录制视频，直播，扫一扫等场景。");
    }

    /**
     * 显示存储权限说明dialog
     */
    public void showExternalStoragePermissionTips(FragmentManager fragmentManager) {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            return;
        showPermissionTips(fragmentManager, "存储权限说明", "用于在添加、制作、上传、下载图片和视频等场景中读取和写入相册和文件内容。");
    }

    /**
     * 显示位置信息权限说明dialog
     */
    public void showLocationPermissionTips(FragmentManager fragmentManager) {
        if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return;
        showPermissionTips(fragmentManager, "位置权限说明", "用于向你推送本地你可能感兴趣的内容，包括但不限于内容，服务等，以提升浏览体验，不授权不影响APP功能使用。");
    }

    // 延迟200ms后显示说明dialog
    private void showPermissionTips(FragmentManager fragmentManager, String title, String desc) {
        // Cancels any earlier pending timer first, so rapid calls leave at most one timer pending.
        hidePermissionTips();
        // The timer runs on the main executor, so the fragment work in accept happens on the main
        // thread.
        requestPushPermissionDisposable = Observable.timer(200, TimeUnit.MILLISECONDS,
                Schedulers.from(ContextCompat.getMainExecutor(App.getContext()))).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Skips the dialog when the manager has already saved its state or has been
                // destroyed, since a fragment transaction is not allowed at that point.
                if (fragmentManager.isStateSaved() || fragmentManager.isDestroyed())
                    return;
                fragment = PermissionDialogFragment.newInstance(title, desc);
                fragment.show(fragmentManager, Gravity.TOP);
            }
        });
    }

    public void hidePermissionTips() {
        // A pending timer is only cancelled; the dialog is dismissed only when there is no
        // undisposed timer.
        if (requestPushPermissionDisposable != null && !requestPushPermissionDisposable.isDisposed()) {
            requestPushPermissionDisposable.dispose();
        } else if (fragment != null) {
            if (fragment.getDialog() != null && (fragment.getDialog().isShowing())) {
                fragment.dismiss();
            }
            // The reference is cleared even when the dialog was not showing, so it is not
            // dismissed twice.
            fragment = null;
        }

    }
}
