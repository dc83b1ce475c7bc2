/*
 * Lets the user pick a cover frame for a video. The video path and the current cover image path
 * arrive in the intent. A worker thread extracts thumbnails and posts each one through the handler
 * to the horizontal list's adapter. Tapping a thumbnail extracts the full frame at that
 * thumbnail's time, saves it to a file and shows it as the cover. The title bar's right button
 * returns the latest cover path to the caller.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.editor.activity.cut.ExtractFrameWorkThread;
import com.cyderix.qctt.ui.editor.activity.cut.ExtractVideoInfoUtil;
import com.cyderix.qctt.ui.editor.activity.cut.VideoCutInfo;
import com.cyderix.qctt.ui.editor.adapter.VideoCutBgAdapter;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoCreateBgActivity extends SimpleBaseActivity {

    private RecyclerView mRecyclerView;
    private VideoCutBgAdapter videoEditAdapter;
    private long duration;
    private String videoPath;
    private String outPutFileDirPath;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    private int videoWidth;
    private int videoHeight;
    /**
     * Created along with the activity, so it is bound to the main thread's looper. The extraction
     * thread can therefore deliver thumbnails to it from the background.
     */
    private final MainHandler mUIHandler = new MainHandler(this);

    private static final int MAX_COUNT_RANGE = 20;  //提取的缩略图数量
    private ExtractFrameWorkThread mExtractFrameWorkThread;
    /**
     * Starts as the intent's imgPath and is replaced on each thumbnail tap. onRightClick returns
     * whatever value it holds last, so with no tap the caller gets back its own path.
     */
    private String imgPath;
    private ImageView mIvVideoBg;

    @Override
    protected void onActivityCreated() {

        setContentView(R.layout.activity_video_create_bg);

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.id_rv_id);
        mIvVideoBg = findViewById(R.id.iv_video_bg);
        titleBar.setTitle("编辑封面");
        titleBar.setRightText("完成");

        videoPath = getIntent().getStringExtra("url");
        imgPath = getIntent().getStringExtra("imgPath");
        mExtractVideoInfoUtil = new ExtractVideoInfoUtil(videoPath);
        videoWidth = mExtractVideoInfoUtil.getVideoWidth();
        videoHeight = mExtractVideoInfoUtil.getVideoHeight();
        LogUtils.d(TAG, videoWidth + "");
        LogUtils.d(TAG, videoHeight + "");
        LogUtils.d(TAG, DisplayUtils.dp2px(videoHeight * 70f / videoWidth) + "");
        LogUtils.d(TAG, DisplayUtils.dp2px(70f) + "");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The size passed to the adapter is 70 dp scaled by the video's height-to-width ratio. For
        // example, a 1080 wide, 1920 high video gives 1920 * 70 / 1080 ≈ 124.4 dp before
        // conversion to pixels.
        videoEditAdapter = new VideoCutBgAdapter(this, DisplayUtils.dp2px(videoHeight * 70f / videoWidth), new com.cyderix.qctt.ui.app.listener.OnItemClickListener() {

            @Override
            public void onItemClick(int pos) {
                Bitmap bitmap             = null;
                VideoCutInfo   videoCutInfo=  videoEditAdapter.getImgList().get(pos);
                // Extracts the frame at the tapped thumbnail's time from the full video, not the
                // small cached thumbnail.
                bitmap = mExtractVideoInfoUtil.extractFrame(videoCutInfo.time);
                // Updating imgPath here is what makes the new frame the result that onRightClick
                // returns.
                imgPath = FileHelper.getVideoFrameFile()
                        .getPath();
                ImageUtils.saveBitmapToSdCard(imgPath, bitmap);
                Glide.with(context).load("file://" + imgPath).into(mIvVideoBg);
            }
        });

        // The adapter must be set before initEditVideo starts the thread, because the handler
        // appends each thumbnail to videoEditAdapter.
        mRecyclerView.setAdapter(videoEditAdapter);


        // A missing file toasts and closes the screen before any extraction thread is started.
        if (!new File(videoPath).exists()) {
            Toast.makeText(this, "视频文件不存在", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        duration = Long.valueOf(mExtractVideoInfoUtil.getVideoLength());
        initEditVideo();
        ImageLoadHelper.loadImage(context, "file://" + imgPath, mIvVideoBg);
    }

    private void initEditVideo() {
        // Subtracts 800 from the video length, so a length of 10000 passes 9200 to the worker
        // thread.
        long averageMsPerItem = (duration - 800) ;

        //init mExtractFrameWorkThread
        outPutFileDirPath = FileHelper.getVideoThumbCacheDir().getPath();
        int thumbWidth = DisplayUtils.dp2px(videoHeight * 70f / videoHeight);
        int thumbHeight = DisplayUtils.dp2px(70f);
        mExtractFrameWorkThread = new ExtractFrameWorkThread(thumbWidth, thumbHeight, mUIHandler, videoPath, outPutFileDirPath, 0, averageMsPerItem, MAX_COUNT_RANGE);
        // The thread runs on its own and reports through mUIHandler, so thumbnails appear in the
        // list one at a time.
        mExtractFrameWorkThread.start();
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent();
        // Returned under the same "url" key the caller uses to send the video path.
        intent.putExtra("url", imgPath);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    private static class MainHandler extends Handler {
        /**
         * A weak reference keeps queued thumbnail messages from holding a finished activity in
         * memory. Messages that arrive after it is collected are dropped.
         */
        private final WeakReference<VideoCreateBgActivity> mActivity;

        MainHandler(VideoCreateBgActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoCreateBgActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // A message with what 0 carries one VideoCutInfo in obj, and it is appended to the
                // list.
                case 0:
                    if (activity.videoEditAdapter != null) {
                        VideoCutInfo videoCutInfo = (VideoCutInfo) msg.obj;
                        activity.videoEditAdapter.addItemVideoInfo(videoCutInfo);
                    }
                    break;
            }
        }
    }


}
