/*
 * Wraps XPermissionUtils for four permission sets, each with a request code, a display name and a
 * tip view, and adds direct checks of the camera, the microphone and the location service. Every
 * public request goes through request, which shows the tip only for a FragmentActivity context and
 * then starts the system request. Both outcomes hide the tip before the caller's listener runs. On
 * denial, alwaysDenied decides between the settings dialog and the retry dialog. The three checks
 * use real hardware or the location manager and keep no state.
 */
package com.cyderix.qctt.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.andsync.xpermission.XPermissionUtils;
import com.cyderix.qctt.util.DialogUtils;

/**
 * Asks for the permissions a feature needs, with the explaining tip at the top of the screen
 * while the system asks. After a denial the listener's onPermissionDenied runs first; when it
 * returns false, a dialog offers to ask again, or, after a permanent denial, the settings page.
 */
public class PermissionHelper {

    private static final String[] EXTERNAL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Lets request show a different PermissionTipsHelper tip for each permission set while the
     * rest of the flow stays the same; it runs only when a FragmentManager is available.
     */
    private interface Tips {
        void show(PermissionTipsHelper helper, FragmentManager fragmentManager);
    }

    /**
     * permissionName is the text the denial dialogs show, and requestCode is passed again if the
     * user chooses to retry.
     */
    private static void request(final Context context, final int requestCode, String[] permissions,
                                final String permissionName, Tips tips, final OnTipsPermissionListener listener) {
        if (context instanceof FragmentActivity) {
            tips.show(PermissionTipsHelper.getInstance(), ((FragmentActivity) context).getSupportFragmentManager());
        }
        // Started after the tip, so the tip is already on screen while the system asks; contexts
        // other than FragmentActivity still get the request, just without a tip.
        XPermissionUtils.requestPermissions(context, requestCode, permissions, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Hidden in both callbacks, even when no tip was shown, before the listener hears
                // the result.
                PermissionTipsHelper.getInstance().hidePermissionTips();
                listener.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                PermissionTipsHelper.getInstance().hidePermissionTips();
                // A true return means the caller handled the denial itself, so no dialog appears.
                if (listener.onPermissionDenied(deniedPermissions, alwaysDenied)) {
                    return;
                }
                // alwaysDenied means the system will not ask again, so only the settings page can
                // grant it; otherwise the user is offered another system request.
                if (alwaysDenied) {
                    DialogUtils.showPermissionSettingDialog(context, permissionName);
                } else {
                    DialogUtils.showPermissionAlertDialog(context, permissionName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the permissions still denied are asked for again, with the
                            // first requestCode; the tip is not shown this time.
                            XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, requestCode);
                        }
                    });
                }
            }
        });
    }

    /**
     * 存储权限
     */
    public static void requestExternalPermissions(Context context, OnTipsPermissionListener listener) {
        request(context, RequestCode.EXTERNAL, EXTERNAL, "存储", new Tips() {
            @Override
            public void show(PermissionTipsHelper helper, FragmentManager fragmentManager) {
                helper.showExternalStoragePermissionTips(fragmentManager);
            }
        }, listener);
    }

    /**
     * 相机权限
     */
    public static void requestCameraPermissions(Context context, OnTipsPermissionListener listener) {
        request(context, RequestCode.CAMERA, new String[]{Manifest.permission.CAMERA}, "相机", new Tips() {
            @Override
            public void show(PermissionTipsHelper helper, FragmentManager fragmentManager) {
                helper.showCameraPermissionTips(fragmentManager);
            }
        }, listener);
    }

    /**
     * 相机和存储权限: taking a photo into the album.
     */
    public static void requestCameraExternalPermissions(Context context, OnTipsPermissionListener listener) {
        // Shares RequestCode.CAMERA with requestCameraPermissions.
        request(context, RequestCode.CAMERA, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "相机和存储", new Tips() {
            @Override
            public void show(PermissionTipsHelper helper, FragmentManager fragmentManager) {
                helper.showCameraExternalPermissionTips(fragmentManager);
            }
        }, listener);
    }

    /**
     * 相机和麦克风权限: recording video and going live.
     */
    public static void requestCameraAudioPermissions(Context context, OnTipsPermissionListener listener) {
        request(context, RequestCode.AUDIO, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO}, "相机和麦克风", new Tips() {
            @Override
            public void show(PermissionTipsHelper helper, FragmentManager fragmentManager) {
                helper.showCameraAudioPermissionTips(fragmentManager);
            }
        }, listener);
    }

    /**
     * Whether the camera can really be opened: some systems report the permission as granted and
     * still refuse the camera.
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraEnable() {
        Camera camera = null;
        try {
            // Camera.open takes the first back-facing camera and returns null when there is none,
            // so null also counts as unavailable.
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // Released on every path, so the check does not hold the camera away from the page
            // that opens it next.
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Whether the microphone can really record, for the same reason as isCameraEnable.
     */
    public static boolean isAudioEnable() {
        // 44100 Hz mono 16-bit PCM at the smallest buffer the device allows; an unsupported format
        // gives a negative size, the constructor then throws, and the check returns false.
        int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            // Read before stop, and only the recording state counts as usable.
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Exception e) {
            return false;
        } finally {
            // Frees the microphone even when starting or stopping threw.
            if (record != null) {
                record.release();
            }
        }
    }

    /**
     * Whether the phone's location service (GPS or network) is on.
     */
    public static boolean isLocServiceEnable(Context context) {
        // A missing manager counts as off; either provider being on is enough.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
