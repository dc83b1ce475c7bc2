/*
 * Full-screen host for a VideoRecordFragment that records into the current video-record directory.
 * The directory path and a list.ffconcat file inside it go to the fragment as arguments. The
 * fragment reports page requests back through OnPageOperationListener, and this activity forwards
 * most of them to listeners held by the CameraParam singleton. On back, the fragment decides
 * whether to exit directly or ask for confirmation. Confirming deletes the recording directory,
 * and both exit paths reset CameraParam before finishing.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.cgfay.cameralibrary.activity.CameraSettingActivity;
import com.cgfay.cameralibrary.engine.camera.CameraParam;
import com.cgfay.cameralibrary.engine.model.GalleryType;
import com.cgfay.cameralibrary.listener.OnPageOperationListener;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.editor.fragment.VideoRecordFragment;
import com.cyderix.qctt.util.DialogUtils;

import java.io.File;

public class VideoRecord3Activity extends AppCompatActivity implements OnPageOperationListener {
    private final static String FRAGMENT_CAMERA = "fragment_camera";
    /**
     * Resolved once per activity instance, when its fields initialise.
     */
    private String videoCacheDirPath = FileHelper.getCurrentVideoRecordDir().getPath();
    private String concatFileName = "list.ffconcat";
    /**
     * Only a File path is built here; nothing is written to disk by this class.
     */
    private File concatFile = new File(videoCacheDirPath, concatFileName);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            final VideoRecordFragment cameraFragment = new VideoRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("videoCacheDirPath",videoCacheDirPath);
            bundle.putSerializable("concatFile",concatFile);
            cameraFragment.setArguments(bundle);
            cameraFragment.setOnPageOperationListener(this);
            // The tag is how onBackPressed finds the fragment again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, cameraFragment, FRAGMENT_CAMERA)
                    .addToBackStack(FRAGMENT_CAMERA)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen is applied again on every resume as well as in onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        VideoRecordFragment fragment = (VideoRecordFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_CAMERA);
        // If no fragment is found under the tag, back does nothing.
        if (fragment != null) {
            // When the fragment returns true, the activity exits at once and the recording
            // directory is kept.
            if (fragment.onBackPressed()) {
                CameraParam.getInstance().reset();
                finish();
            } else {
                // Otherwise a confirm dialog warns that the video will not be kept, and only the
                // OK action exits.
                DialogUtils.showOkCancelDialog(VideoRecord3Activity.this, "", "退出后视频将不会保留",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the whole recording directory, including the concat
                                // file, before resetting the shared camera state.
                                FileHelper.deleteDir(new File(videoCacheDirPath));
                                CameraParam.getInstance().reset();
                                VideoRecord3Activity.this.finish();
                            }
                        });
            }
        }

    }

    @Override
    public void onOpenGalleryPage() {
        // If no gallery listener is registered, the request is dropped.
        if (CameraParam.getInstance().gallerySelectedListener != null) {
            CameraParam.getInstance().gallerySelectedListener.onGalleryClickListener(GalleryType.WITHOUT_GIF);
        }
    }

    @Override
    public void onOpenImageEditPage(String uri) {
        if (CameraParam.getInstance().captureListener != null) {
            // Captured pictures and videos go to the same capture listener, told apart by their
            // GalleryType.
            CameraParam.getInstance().captureListener.onMediaSelectedListener(uri, GalleryType.PICTURE);
        }
    }

    @Override
    public void onOpenVideoEditPage(String uri) {
        if (CameraParam.getInstance().captureListener != null) {
            CameraParam.getInstance().captureListener.onMediaSelectedListener(uri, GalleryType.VIDEO);
        }
    }

    @Override
    public void onOpenCameraSettingPage() {
        Intent intent = new Intent(this, CameraSettingActivity.class);
        startActivity(intent);
    }
}
