/*
 * Lets the user pick extra videos or images from the device to add to a video that already has a
 * given length, showing the running total as picks change. A grid adapter fed by MediaLoader shows
 * the device's media and reports each selection change, which is copied into selectList. A
 * horizontal strip shows that same list, allows deletion, and pushes the reduced selection back to
 * the grid. Every change recomputes the total as the sum of the picked durations plus the incoming
 * duration. Confirming rejects a total above ten minutes; otherwise it walks the selection and
 * returns it in the "selectMedia" extra.
 */
package com.cyderix.qctt.ui.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.cyderix.qctt.R;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.activity.gallery.MediaLoader;
import com.cyderix.qctt.ui.editor.activity.gallery.VideoPictureGridAdapter;
import com.cyderix.qctt.ui.editor.adapter.VideoSelectListAdapter;
import com.cyderix.qctt.ui.editor.entity.VideoRecordModel;
import com.cyderix.qctt.ui.editor.util.FileUtils;
import com.cyderix.qctt.ui.widget.GridSpacingItemDecoration;
import com.cyderix.qctt.ui.widget.HorizontalItemDecoration;
import com.cyderix.qctt.util.DateTimeUtil;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoPictureLibraryActivity extends BaseCustomActivity implements VideoPictureGridAdapter.OnPhotoSelectChangedListener{
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.selectRecyclerView)
    RecyclerView mSelectRecyclerView;
    @BindView(R.id.tv_lasting)
    TextView mTvLasting;
    @BindView(R.id.rb_photo)
    RadioButton mRbPhoto;
    @BindView(R.id.rb_video)
    RadioButton mRbVideo;
    @BindView(R.id.rg_media_type)
    RadioGroup mRgMediaType;
    private MediaLoader mediaLoader;
    private VideoPictureGridAdapter adapter;

    /**
     * The shared selection, handed to both the strip adapter and the grid; it is always changed in
     * place and never reassigned.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();

    private VideoSelectListAdapter selectAdapter;

    /**
     * isCamera is turned off and maxSelectNum is set to Integer.MAX_VALUE below, so there is no
     * count limit; the ten-minute check on confirm is the only cap.
     */
    private PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();


    private long lastDuration;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_video_picture_library);
    }

    @Override
    protected void initViewData(Bundle bundle) {
        mImmersionBar.statusBarDarkFont(false).init();
        // Length in milliseconds of the video being extended, or 0 when the extra is absent; it is
        // added to every total shown.
        lastDuration = getIntent().getLongExtra("duration", 0);
        mTvLasting.setText("当前视频总时长" + DateTimeUtil.formatDuration2Time(lastDuration));
        //不显示拍照按钮
        config.isCamera = false;
        //最大可选数
        config.maxSelectNum = Integer.MAX_VALUE;

        mSelectRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSelectRecyclerView.addItemDecoration(new HorizontalItemDecoration(DisplayUtils.dp2px(20), DisplayUtils.dp2px(10)));
        selectAdapter = new VideoSelectListAdapter(context, selectList, new VideoSelectListAdapter.OnSelectVideoClickListener() {
            @Override
            public void onDelete(int position) {
                // Removing the item updates the strip. Rebinding the list into the grid and doing
                // a full refresh clears that item's mark in the grid too.
                selectList.remove(position);
                selectAdapter.notifyItemRemoved(position);

                long selectTime = 0;
                for (int i = 0; i < selectList.size(); i++) {
                    selectTime = selectTime + selectList.get(i).getDuration();
                }
                // The incoming duration is added so the label shows the combined length, not just
                // the picks.
                selectTime = selectTime + lastDuration;
                mTvLasting.setText("当前视频总时长" + DateTimeUtil.formatDuration2Time(selectTime));
                adapter.bindSelectImages(selectList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position) {
                LocalMedia media = selectList.get(position);
            }
        });
        mSelectRecyclerView.setAdapter(selectAdapter);

        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(DisplayUtils.dp2px(5), DisplayUtils.dp2px(10)));
        // The column count comes from the selector config's default span.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, config.imageSpanCount));

        // media type 2: video
        mediaLoader = new MediaLoader(this, 2, false, 0, 0);

        adapter = new VideoPictureGridAdapter(context, config);
        adapter.setOnPhotoSelectChangedListener(this);
        adapter.bindSelectImages(selectList);
        mRecyclerView.setAdapter(adapter);
        // A null result is replaced by an empty list, so the adapter always receives a list.
        mediaLoader.loadAllMedia(new MediaLoader.MediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMedia> images) {
                if (adapter != null) {
                    if (images == null) {
                        images = new ArrayList<>();
                    }
                    adapter.bindImagesData(images);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTvComplete.setOnClickListener(this);
        mRgMediaType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // media type 2: video, 1: image
                if(checkedId == R.id.rb_video){
                    // Switching type reloads the whole grid; selectList is not cleared, so picks
                    // of the other type stay selected.
                    mediaLoader.setType(2);
                }else{
                    mediaLoader.setType(1);
                }

                mediaLoader.loadAllMedia(new MediaLoader.MediaLoadListener() {
                    @Override
                    public void loadComplete(List<LocalMedia> images) {
                        if (adapter != null) {
                            if (images == null) {
                                images = new ArrayList<>();
                            }
                            adapter.bindImagesData(images);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.tv_complete) {

            //计算超出得时间
            long selectTime = 0;
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                selectTime = selectTime + media.getDuration();
            }

            // 10 minutes at most
            long outTime = selectTime + lastDuration - 600000;
            if (outTime > 0) {
                ToastUtils.showShort("视频总时长不能超过10分钟，请截取后添加");
                return;
            }

            for (int i = 0; i < selectList.size(); i++) {
                // Runs FileUtils.getVideoSize on every pick before the list is walked and
                // returned.
                FileUtils.getVideoSize(selectList.get(i));
            }
            convertImage2Video(0);
            return;
        }
    }

    /**
     * 选中的图片
     * @param selectImages
     */
    @Override
    public void onChange(List<LocalMedia> selectImages) {
        // Cleared and refilled rather than reassigned, so the strip adapter keeps the same list
        // object it was built with.
        selectList.clear();
        selectList.addAll(selectImages);
        selectAdapter.notifyDataSetChanged();
        long selectTime = 0;
        for (int i = 0; i < selectList.size(); i++) {
            selectTime = selectTime + selectList.get(i).getDuration();
        }
        selectTime = selectTime + lastDuration;
        mTvLasting.setText("当前视频总时长" + DateTimeUtil.formatDuration2Time(selectTime));
    }

    /**
     * 拍照
     */
    @Override
    public void onTakePhoto() {

    }

    /**
     * 选中的预览
     * @param media
     * @param position
     */
    @Override
    public void onPictureClick(LocalMedia media, int position) {
        List<LocalMedia> images = adapter.getImages();
        startPreview(images, position);
    }

    public void startPreview(List<LocalMedia> previewImages, int position) {

    }

    protected void onResult(List<LocalMedia> images) {
        // selection mode 2: multiple
        if (config.camera && config.selectionMode == 2) {
            List<LocalMedia> selectImages = selectList;
            if (selectImages != null) {
                images.addAll(images.size() > 0 ? images.size() - 1 : 0, selectImages);
            }
        }

        setResult(RESULT_OK, PictureSelector.putIntentResult(images));
        closeActivity();
    }

    protected void closeActivity() {
        finish();
    }

    protected void startActivity(Class cls, Bundle bundle) {
        // A second tap within DoubleUtils' fast-click window is ignored, so the target screen does
        // not open twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code under which a clip editor returns a trimmed pick; the returned model's position
     * indexes selectList.
     */
    public static final int REQUEST_CODE_CLIP = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored.
        if (data != null) {
            if (requestCode == REQUEST_CODE_CLIP) {
                VideoRecordModel model = (VideoRecordModel) data.getSerializableExtra("data");
                // The pick is marked as cut, points at the cut file and takes the trimmed
                // duration, so the total below reflects the shorter clip.
                LocalMedia media = selectList.get(model.getPosition());
                media.setCut(true);
                media.setCutPath(model.getCutPath());
                media.setDuration(model.getDuration());
                selectAdapter.notifyDataSetChanged();

                long selectTime = 0;
                for (int i = 0; i < selectList.size(); i++) {
                    selectTime = selectTime + selectList.get(i).getDuration();
                }
                selectTime = selectTime + lastDuration;
                mTvLasting.setText("当前视频总时长" + DateTimeUtil.formatDuration2Time(selectTime));
            }
        }
    }

    /**
     * newIndex holds the index of the latest step, and invokeCount is reset to 0 when the walk
     * ends.
     */
    int newIndex = 0;
    int invokeCount = 0;

    /**
     * Walks the selection recursively from index, logging each item's size, until the index passes
     * the end. It then dismisses any loading dialog and returns the whole selectList in
     * "selectMedia" with RESULT_OK. For 2 picks: index 0 logs, index 1 logs, and index 2 > 1
     * finishes; the recursion goes one level deeper per pick.
     */
    public void convertImage2Video(int index) {
        newIndex = index;
        if (index > selectList.size() - 1) {
            invokeCount = 0;
            DialogUtils.dismissLoadingDialog();
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectMedia", selectList);
            setResult(RESULT_OK, intent);
            onBackPressed();
            return;
        }

        LocalMedia media = selectList.get(index);
        LogUtils.d(TAG, "width" + media.getWidth());
        LogUtils.d(TAG, "height" + media.getHeight());
        convertImage2Video(index + 1);
    }
}
