/*
 * Collects feedback text, an optional contact and photos, uploads any photos lacking a server path
 * one after another, then posts the feedback with those paths and device details. dataList drives
 * the photo grid and ends with an add-photo placeholder, while selectMedia holds the picker
 * selection at the same indices as the real photos. The title bar's right button either submits at
 * once or starts autoUpload. autoUpload chains uploads through its success callback and calls
 * doSubmitTask once checkImageAllUpLoaded finds nothing pending.
 */
package com.cyderix.qctt.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.adapter.PhotoUploadGridAdapter;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.GlideEngine;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends SimpleBaseActivity {

    private AdjustGridView mGridView;
    private EditText etContent;
    private EditText etContact;
    private TextView tvTextNum;
    private TextView tvRight;
    /**
     * Grid items: one entry per chosen photo followed by a placeholder with isAddPic set; a photo
     * counts as uploaded once its net path is set.
     */
    private List<UploadImageBean> dataList = new ArrayList<>();
    /**
     * Picker selection kept index-aligned with the photo entries at the front of dataList, used
     * for preview and for reopening the picker.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private PhotoUploadGridAdapter adapter;
    /**
     * Trimmed text captured at submit time and read later by doSubmitTask, which may only run
     * after the uploads finish.
     */
    private String content;


    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        etContent = findViewById(R.id.et_content);
        tvTextNum = findViewById(R.id.tv_text_num);
        etContact = findViewById(R.id.et_contact);
        //titleBar
        tvRight = titleBar.getTvRight();
        //adapter
        mGridView = findViewById(R.id.gridView);
        // Starts with only the placeholder, so the grid first shows just the add tile.
        UploadImageBean uploadImageBean = new UploadImageBean();
        uploadImageBean.setAddPic(true);
        dataList.add(uploadImageBean);
        adapter = new PhotoUploadGridAdapter(this, dataList, new PhotoUploadGridAdapter.
                OnViewClickListener() {
            @Override
            public void onDeletePhoto(int position) {
                // Both lists are cut at the same index, which relies on the photos sitting before
                // the placeholder and in the same order as selectMedia.
                dataList.remove(position);
                selectMedia.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        mGridView.setAdapter(adapter);


    }

    @Override
    protected void setListener() {
        etContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Updated after every edit against 200, e.g. 37 characters shows 37/200.
                tvTextNum.setText(editable.length() + "/200");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UploadImageBean uploadImageBean = dataList.get(position);
                // Tapping a photo opens a preview of the selection at that index; tapping the
                // placeholder opens the photo dialog with the current selection and 9.
                if (!uploadImageBean.isAddPic()) {
                    PictureSelector.create(FeedBackActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectMedia);

                } else {
                    DialogHelper.showSelectPhotoDialog(context, 9, selectMedia);
                }
            }
        });

    }

    @Override
    protected void onRightClick() {
        //提交 反馈
        content = etContent.getText().toString().trim();
        // Empty or whitespace-only text stops submission before any upload starts.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入您的意见！");
            return;
        }

        // With no photo pending the feedback is sent straight away; otherwise a loading dialog is
        // shown and the last upload's success callback submits.
        if (checkImageAllUpLoaded()) {
            //直接提交
            doSubmitTask();
        } else {
            DialogUtils.showLoadingDialog(this, "开始上传图片", false);
            autoUpload();
        }


    }


    //提交
    private void doSubmitTask() {
        // Disabled while the request runs and re-enabled by either callback.
        tvRight.setEnabled(false);

        StringBuffer buffer = new StringBuffer();
        // Joins the net paths of the photo entries, skipping the placeholder; paths a and b build
        // a, then a,b, and the trailing comma is then cut to give a,b.
        for (int i = 0; i < dataList.size(); i++) {
            UploadImageBean uploadImageBean = dataList.get(i);
            if (!uploadImageBean.isAddPic()) {
                buffer.append(uploadImageBean.getNetPath());
                buffer.append(",");
            }
        }
        // Without photos the buffer stays empty, no trim is done and pic_list is sent as an empty
        // string.
        if (buffer.length()>0){
            buffer.setLength(buffer.length() - 1);
        }

        // Device brand and model, OS release and app version name are packed into one JSON string
        // sent as other_app_info.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tel_equipment_model",
                Build.BRAND + " " + Build.MODEL);
        jsonObject.addProperty("tel_sys_version", Build.VERSION.RELEASE);
        jsonObject.addProperty("app_version_num", AppUtils.getVersionName(context));

        HashMap<String, String> map = new HashMap<>(16);
        map.put("content", content);
        // Sent untrimmed, and may be empty.
        map.put("contact_information", etContact.getText().toString());
        map.put("pic_list", buffer.toString());
        map.put("other_app_info", jsonObject.toString());
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).feedBack(map), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort("您的意见已提交");
                tvRight.setEnabled(true);
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String msg) {
                ToastUtils.showShort("提交失败，请稍后重试！");
                tvRight.setEnabled(true);
            }
        });
    }


    /**
     * 自动上传
     */
    private void autoUpload() {
        // Finds the first photo with a local path and no net path, starts its upload and breaks,
        // so only one upload runs at a time.
        for (int i = 0; i < dataList.size(); i++) {
            final UploadImageBean uploadImageBean =
                    dataList.get(i);
            // One-based position used in the progress message, e.g. the third grid entry is
            // reported as 第3张.
            final int itemNumber = i + 1;

            if (uploadImageBean.isAddPic()) {
                // 说明是添加的布局，不需要上传
                continue;
            }
            if (uploadImageBean.getLocalPath() == null) {
                // 说明本地路径为空,不需要上传
                continue;
            }
            if (uploadImageBean.getNetPath() != null) {
                // 说明服务器路径不为空,不需要上传
                continue;
            }
            UploadFileUtils.uploadFile(uploadImageBean.getLocalPath(), 1,
                    new UploadFileUtils.UpProgressListener() {

                        @Override
                        public void uploadProgress(double progress) {
                            DialogUtils.updateLoadingMessage("第" + itemNumber + "张图片" + "上传完成" + StringUtils.parsePercent(progress));
                        }

                        @Override
                        public void uploadSuccess(String filePath) {
                            // Setting the net path marks this photo done, so the next autoUpload
                            // call picks the following pending photo, and once none remain the
                            // feedback is submitted.
                            uploadImageBean.setNetPath(filePath);
                            if (checkImageAllUpLoaded()) {
                                // 如果图片上传完成就往下走
                                doSubmitTask();
                            } else {
                                autoUpload();
                            }
                        }

                        @Override
                        public void uploadFail() {
                            // The chain stops here; photos already uploaded keep their net paths,
                            // so the next submit only uploads those still pending.
                            DialogUtils.dismissLoadingDialog();
                            ToastUtils.showShort("图片上传失败，请检查网络是否正常");
                        }
                    });
            break;
        }
    }


    /**
     * 检查图片是否全部上传完成
     */
    private synchronized boolean checkImageAllUpLoaded() {
        // Any entry that is not the placeholder, has a local path and lacks a net path makes the
        // result false; an empty or placeholder-only list gives true.
        for (int i = 0; i < dataList.size(); i++) {
            UploadImageBean uploadImageBean =
                    dataList.get(i);
            if (uploadImageBean.isAddPic()) {
                // 说明是添加的布局，不需要上传
                continue;
            }
            if (uploadImageBean.getLocalPath() == null) {
                // 说明本地路径为空,不需要上传
                continue;
            }
            if (uploadImageBean.getNetPath() != null) {
                // 说明服务器路径不为空,不需要上传
                continue;
            }
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for CHOOSE_REQUEST rebuilds the lists; a cancelled picker
        // leaves the current photos in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                // The new selection replaces the old one, and every entry is rebuilt without a net
                // path, so re-selected photos are uploaded again on the next submit.
                selectMedia.clear();
                selectMedia.addAll(result);
                dataList.clear();
                for (LocalMedia localMedia : selectMedia) {
                    UploadImageBean uploadImageBean = new UploadImageBean();
                    uploadImageBean.setAddPic(false);
                    uploadImageBean.setLocalPath(ImageUtils.getCompressPath(localMedia));
                    dataList.add(uploadImageBean);
                }

                // Appended last to keep the index alignment with selectMedia that deletion and
                // preview depend on.
                UploadImageBean uploadImageBean = new UploadImageBean();
                uploadImageBean.setAddPic(true);
                dataList.add(uploadImageBean);
                adapter.notifyDataSetChanged();

            }
        }
    }

}
