/*
 * Screen for writing a short text post with attached images and publishing it. dataList holds one
 * entry per picked image, in the same order as selectMedia, followed by a placeholder entry that
 * opens the photo picker. Deletes remove the same index from both lists, which keeps them aligned.
 * Publishing from the title bar's right button checks the daily quota, the text length and the
 * total image size, then uploads pending images one at a time through autoUpload, storing each
 * returned network path. doSubmitTask then sends the text and the comma-joined paths. selfCancel,
 * set whenever the upload dialog is dismissed, stops the upload chain before the next image.
 */
package com.cyderix.qctt.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.FileHelper;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.api.HomeApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.activity.MyPublishActivity;
import com.cyderix.qctt.ui.editor.activity.VideoPublishActivity;
import com.cyderix.qctt.ui.home.adapter.CommentPhotoGridAdapter;
import com.cyderix.qctt.ui.home.entity.VideoUploadEntity;
import com.cyderix.qctt.ui.me.entity.TtkDataInfo;
import com.cyderix.qctt.ui.widget.draggrid.MicroDragSortGridView;
import com.cyderix.qctt.ui.widget.draggrid.OnMicroDragSortListener;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.GlideEngine;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.LogUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 发布微头条
 * </p>
 *
 */

public class PublishMicroNewsActivity extends BaseCustomActivity {

    /**
     * These six view fields are assigned by PublishMicroNewsActivity_ViewBinding and set back to
     * null by its unbind, so they are usable only while bound.
     */
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.gridView)
    MicroDragSortGridView mGridView;
    @BindView(R.id.layout_delete)
    LinearLayout mLayoutDelete;
    @BindView(R.id.layout_publish)
    LinearLayout mLayoutPublish;
    @BindView(R.id.tv_publish_video)
    TextView mTvPublishVideo;
    @BindView(R.id.tv_my_publish)
    TextView mTvMyPublish;

    private CommentPhotoGridAdapter mAdapter;
    /**
     * Image entries in selection order, then the add-picture placeholder; index i of an image
     * entry matches index i of selectMedia, which the delete handlers and the preview rely on.
     */
    private List<UploadImageBean> dataList = new ArrayList<>();
    /**
     * Raw picker results, kept to feed the full-screen preview and to rebuild dataList after each
     * new pick.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    /**
     * Set true by the upload dialog's dismiss listener; autoUpload checks it before each image,
     * and onRightClick and the retry button reset it to false.
     */
    private boolean selfCancel;
    private TextView tvRight;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_publish_micro_news);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
        titleBar.setTitle("发布微头条");
        tvRight = titleBar.getTvRight();
        // Disabled until text is typed; afterTextChanged then toggles it by length, and
        // doSubmitTask disables it again while the request is in flight.
        tvRight.setEnabled(false);
        // The grid starts with only the placeholder, so a dataList size of 1 means no images;
        // startUpload and onBackPressed rely on this.
        UploadImageBean lastData = new UploadImageBean();
        lastData.setAddPic(true);
        dataList.add(lastData);
        mGridView.setEdit(true);
        mAdapter = new CommentPhotoGridAdapter(PublishMicroNewsActivity.this, dataList, new CommentPhotoGridAdapter.OnViewClickListener() {
            @Override
            public void onDeletePhoto(final int position) {
                // Removing the same index from both lists keeps them aligned; this holds only for
                // image positions, since the placeholder has no selectMedia entry.
                dataList.remove(position);
                selectMedia.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        mGridView.setAdapter(mAdapter);
        // Checked on open so a user already over the daily limit sees the alert at once.
        checkMicroCount();
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    protected void setListener() {
        mTvPublishVideo.setOnClickListener(this);
        mTvMyPublish.setOnClickListener(this);
        mEtTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change hides the publish layout, but only gaining focus rechecks the
                // quota; a failed check clears focus, which lands back here with hasFocus false
                // and shows no second alert.
                mLayoutPublish.setVisibility(View.GONE);
                if (hasFocus) {
                    checkMicroCount();
                }
            }
        });
        mEtTitle.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // Any nonempty text, even whitespace, enables publishing; onRightClick trims the
                // text and rejects what is left if it is empty or short.
                tvRight.setEnabled(editable.length() > 0);
                // Text past 400 characters is cut to the first 400, and the cursor is moved to the
                // end. Pasting 450 characters keeps indices 0 to 399. setText fires this listener
                // once more at length 400, which passes.
                if (editable.length() > 400){
                    ToastUtils.showShort("微头条请少于400字");
                    mEtTitle.setText(editable.subSequence(0, 400));
                    mEtTitle.setSelection(mEtTitle.getText().length());;
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an image previews selectMedia starting at the same index. Tapping the
                // placeholder opens photo selection only if the quota check passes.
                if (!dataList.get(position).isAddPic()) {
                    PictureSelector.create(PublishMicroNewsActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectMedia);
                } else {
                    mLayoutPublish.setVisibility(View.GONE);
                    if (checkMicroCount()){
                        // The limit passed is nine minus the images already chosen; with 3 picked,
                        // 6 more are allowed. The selection arrives in onActivityResult under case
                        // 188.
                        DialogHelper.showSelectPhotoDialog(context, 9 - selectMedia.size(), null);
                    }
                }
            }
        });
        mGridView.setOnDragSortListener(new OnMicroDragSortListener() {
            @Override
            public void startDrag() {
                // The keyboard is hidden first, and the delete area appears only after a 300 ms
                // delay.
                UiHelper.hideSoftKeyboard(PublishMicroNewsActivity.this);
                mAdapter.notifyDataSetChanged();
                mGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutDelete.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }

            @Override
            public void onDrop() {
                mLayoutDelete.setVisibility(View.GONE);

            }

            @Override
            public void onDelete(int pos) {
                mLayoutDelete.setVisibility(View.GONE);
                // Same aligned removal from both lists as in onDeletePhoto.
                dataList.remove(pos);
                selectMedia.remove(pos);
                mAdapter.notifyDataSetChanged();
            }
        });
        //解除scrollview嵌套冲突
        mEtTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is asked not to intercept touches, so the
                // drag scrolls the text instead of the outer container. The request is released on
                // ACTION_UP. Returning false lets the EditText still handle the touch itself.
                if (v.getId() == R.id.et_title) {
                    if (canVerticalScroll(mEtTitle)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onClickEvent(final View v) {
        UserInfoEntity userInfo = UserHelper.getUserInfo();
        switch (v.getId()) {
            case R.id.tv_publish_video:
                // TTk users open the video screen for result 202 when their quota allows, or see
                // the daily maximum otherwise. Other users go to VideoPublishActivity, and this
                // screen finishes. The analytics event is sent in every case.
                if (userInfo.isTTkUser()) {
                    TtkDataInfo ttkDataInfo = userInfo.getTtkDataInfo();
                    if (ttkDataInfo.canPublishVideo()) {
                        // Result code 202 is handled in onActivityResult, which passes the
                        // returned video entity back to this screen's caller.
                        startActivityForResult(new Intent(context, PublishVideoNewActivity.class), 202);
                    } else {
                        DialogUtils.showAlertDialog(context, "", "每日最多可发布" + ttkDataInfo.getMaxVideo() + "个视频，请于明日再次发布", "确定", null);
                    }
                } else {
                    startActivity(VideoPublishActivity.class);
                    finish();
                }
                Map<String, Object> map = new HashMap<>();
                map.put("uid", userInfo.getUserId());
                MobclickAgent.onEventObject(context, "click0002", map);
                break;
            case R.id.tv_my_publish:
                if (userInfo.isTTkUser()) {
                    startActivity(MyPublishActivity.class);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("from", "发布页");
                    map1.put("uid", UserHelper.getUserId());
                    MobclickAgent.onEventObject(context, "open0001", map1);
                } else {
                    // Non-TTk users are sent to their own author page, identified by their own id
                    // and name.
                    Intent intent = new Intent(context, TtkHomePageActivity.class);
                    UserInfoEntity userInfo1 = UserHelper.getUserInfo();
                    intent.putExtra("authorId", userInfo1.getUserId());
                    intent.putExtra("authorName", userInfo1.getUserName());
                    context.startActivity(intent);
                }
                finishActivity();
                break;
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // A failed quota check has already shown its alert, so it simply stops here.
        if (!checkMicroCount()){
            return;
        }
        // Clears a cancel flag left by an earlier dismissed upload dialog, so a new chain is not
        // stopped at its first step.
        selfCancel = false;
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("发布内容不能为空");
            return;
        }else if (title.length() < 10){
            ToastUtils.showShort("请输入10字以上微头条");
            return;
        }
        // Sums the stored sizes of all entries; for images these are the lengths of their
        // compressed files.
        long totalSize = 0;
        for (int i = 0; i < dataList.size(); i++) {
            totalSize += dataList.get(i).getSize();
        }
        // Above 15 MiB (15,728,640 bytes) the user must confirm. Nine images of 2 MiB each total
        // 18 MiB and show the dialog; five of them upload directly.
        if (totalSize > 15 * 1024 * 1024) {
            DialogUtils.showConfirmAlertDialog(context, "", "所选图片已达 " + FileHelper.formatFileSize(totalSize) + "，请确认发布", "发布", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startUpload();
                }
            });
        } else {
            startUpload();
        }
        // This event fires for every attempt that passes validation, whether or not the confirm
        // dialog is accepted or the upload succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserHelper.getUserId());
        MobclickAgent.onEventObject(context, "click0003", map);
    }

    /**
     * Always true for non-TTk users. For TTk users it returns canPublishMicroNews, and on false it
     * shows the daily limit and clears the text field's focus.
     */
    private boolean checkMicroCount() {
        UserInfoEntity userInfo = UserHelper.getUserInfo();
        if (userInfo.isTTkUser()) {
            TtkDataInfo ttkDataInfo = userInfo.getTtkDataInfo();
            if (ttkDataInfo.canPublishMicroNews()) {
                return true;
            } else {
                DialogUtils.showAlertDialog(context, "", "每日最多可发布" + ttkDataInfo.getMaxMicroNews() + "个微头条，请于明日再次发布", "确定", null);
                mEtTitle.clearFocus();
                return false;
            }
        }
        return true;
    }

    private void startUpload() {
        // More than one entry means at least one image besides the placeholder, so the upload
        // dialog is shown and the chain starts at index 0; otherwise only the text is submitted.
        if (dataList.size() > 1) {
            // The dismiss listener fires for any dismissal, including those in doSubmitTask and
            // uploadFail. That is why the retry path clears selfCancel before calling startUpload
            // again.
            DialogUtils.showUploadLoadingDialog(PublishMicroNewsActivity.this, false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            selfCancel = true;
                        }
                    });
            autoUpload(0);
        } else {
            doSubmitTask();
        }
    }

    private void doSubmitTask() {
        UiHelper.hideSoftKeyboard(PublishMicroNewsActivity.this);
        String title = mEtTitle.getText().toString().trim();
        // Kept disabled until the request ends in either callback, which prevents a double submit.
        tvRight.setEnabled(false);
        StringBuffer imgBuffer = new StringBuffer();
        // Joins the network paths of the image entries in grid order with commas and drops the
        // trailing comma; paths a and b give "a,b", and no images give "".
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic()) {
                imgBuffer.append(bean.getNetPath());
                imgBuffer.append(",");
            }
        }
        if (imgBuffer.length() > 0) {
            imgBuffer.setLength(imgBuffer.length() - 1);
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("content", title);
        params.put("images", imgBuffer.toString());
        ApiClient.requestResult(this, ApiFactory.create(HomeApi.class).publishMicroNews(params), new RxResultSubscriber() {
            @Override
            protected void onSuccess(final int code, final String msg) {
                DialogUtils.dismissUploadLoadingDialog();
                ToastUtils.showShort("您的微头条已提交");
                tvRight.setEnabled(true);
                finish();
            }

            @Override
            protected void onFailure(final int code, String msg) {
                DialogUtils.dismissUploadLoadingDialog();
                tvRight.setEnabled(true);
                // A 401 shows the server's own message in an alert; any other failure shows a
                // generic toast.
                if (code == 401) {
                    DialogUtils.showAlertDialog(context, "", msg, "好的", null);
                } else {
                    ToastUtils.showShort("提交失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Walks dataList from index, uploading each image entry that has a local path but no network
     * path yet. The placeholder and already-uploaded entries are skipped, so a retry does not
     * resend finished images. Each step starts from its predecessor's success callback and first
     * rechecks selfCancel. The last index leads to doSubmitTask.
     */
    private void autoUpload(final int index) {
        if (selfCancel) {
            return;
        }
        final UploadImageBean next = dataList.get(index);
        if (!next.isAddPic() && next.getLocalPath() != null && next.getNetPath() == null) {
            UploadFileUtils.uploadFile(next.getLocalPath(), 1, new UploadFileUtils.UpProgressListener() {
                @Override
                public void uploadProgress(double progress) {
                    LogUtils.d(TAG, "第" + index + "张上传完成" + progress);
                    // total is the image count (entries minus the placeholder), capped at 12. With
                    // 4 images, index 1 at progress 0.5 gives (1 + 0.5) / 4 = 0.375.
                    double total = dataList.size() < 12 ? dataList.size()-1 : 12;
                    double v = (index + progress) / total;
                    LogUtils.d(TAG, "" + v);
                    DialogUtils.updateUploadLoadingMessage(v);
                }

                @Override
                public void uploadSuccess(String data) {
                    LogUtils.d(TAG, "第" + index + "张上传完成");
                    next.setNetPath(data);
                    // Since the placeholder is normally last, completion usually comes through the
                    // skip branch below, when index reaches the placeholder.
                    if (index == dataList.size() - 1) {
                        LogUtils.d(TAG, "全部上传完成");
                        doSubmitTask();
                    } else {
                        LogUtils.d(TAG, "开始下一张");
                        autoUpload(index + 1);
                    }
                }

                @Override
                public void uploadFail() {
                    DialogUtils.dismissUploadLoadingDialog();
                    // Dismissing the dialog sets selfCancel. Retry clears it and restarts from
                    // index 0, skipping images whose network path is already set.
                    DialogUtils.showAlertDialog(context, "", "网络异常，上传失败", "取消", "重试", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            selfCancel = false;
                            startUpload();
                        }
                    });
                }
            });
        } else if (index == dataList.size() - 1) {
            LogUtils.d(TAG, "全部上传完成");
            doSubmitTask();
        } else {
            LogUtils.d(TAG, "开始下一张");
            autoUpload(index + 1);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //照片选取
                case 188:
                    // New picks are appended to selectMedia, then dataList is rebuilt from all of
                    // selectMedia with the placeholder re-added last. The rebuilt entries have no
                    // network path, so earlier images upload again.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    selectMedia.addAll(result);
                    dataList.clear();
                    for (LocalMedia localMedia : selectMedia) {
                        UploadImageBean bean = new UploadImageBean();
                        bean.setAddPic(false);
                        bean.setLocalPath(ImageUtils.getCompressPath(localMedia));
                        // Size is the length of the compressed file; File.length gives 0 if that
                        // file does not exist.
                        bean.setSize(new File(ImageUtils.getCompressPath(localMedia)).length());
                        LogUtils.d(TAG, "" + FileHelper.formatFileSize(bean.getSize()));
                        dataList.add(bean);
                    }
                    UploadImageBean lastData = new UploadImageBean();
                    lastData.setAddPic(true);
                    dataList.add(lastData);
                    mAdapter.notifyDataSetChanged();
                    break;
                // The video result is forwarded to this screen's caller as the "data" extra.
                // onBackPressed may still ask for confirmation if text or images are present.
                case 202:
                    if (data != null) {
                        VideoUploadEntity result1 = (VideoUploadEntity) data.getSerializableExtra("data");
                        Intent intent = new Intent();
                        intent.putExtra("data", result1);
                        setResult(RESULT_OK, intent);
                    }
                    onBackPressed();
                    break;
                default:
            }
        } else if (resultCode == 4132) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when the trimmed text is empty and only the placeholder
        // remains; otherwise it warns that nothing is saved.
        if (TextUtils.isEmpty(mEtTitle.getText().toString().trim()) && dataList.size() <= 1) {
            super.onBackPressed();
        } else {
            DialogUtils.showOkCancelDialog(context, "", "退出不会自动保存哦~", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Calls the superclass directly, skipping this override's check so the dialog
                    // is not shown again.
                    PublishMicroNewsActivity.super.onBackPressed();
                }
            });
        }
    }

    /**
     * Returns whether the text content is taller than its visible area. With content 500 px high
     * and 300 px visible, the difference is 200, and any scrollY from 0 to 200 gives true. Shorter
     * content gives a negative difference, and at scrollY 0 that gives false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Equal heights mean there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

}
