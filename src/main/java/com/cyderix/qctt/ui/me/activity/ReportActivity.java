/*
 * Lets a user report an article by picking one reason tag, with optional text, contact details and
 * photos, and submitting with the title bar's right button. dataList drives the photo grid and
 * ends with one add-picture item. selectMedia holds the picked media in the same order, so index i
 * in one list matches index i in the other for real photos. On submit, autoUpload first uploads
 * pending photos one at a time. doSubmitTask then posts a single feedback request with the
 * uploaded photo paths joined by commas.
 */
package com.cyderix.qctt.ui.me.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.adapter.PhotoUploadReportGridAdapter;
import com.cyderix.qctt.ui.app.entity.UploadImageBean;
import com.cyderix.qctt.ui.app.listener.OnItemClickListener;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.SimpleBaseActivity;
import com.cyderix.qctt.ui.me.adapter.ReportTypeAdapter;
import com.cyderix.qctt.ui.me.entity.ReportType;
import com.cyderix.qctt.ui.widget.AdjustGridView;
import com.cyderix.qctt.ui.widget.flow.TagFlowLayout;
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
import java.util.Map;

/**
 * 文章举报
 */
public class ReportActivity extends SimpleBaseActivity {
    @BindView(R.id.flowTagLayout)
    TagFlowLayout mFlowTagLayout;
    private EditText etContent;
    private TextView tvTextNum;
    private EditText etContact;
    private TextView tvRight;

    private AdjustGridView mGridView;
    /**
     * Grid items: one bean per selected photo, followed by a final add-picture bean. A photo bean
     * counts as pending upload while it has a local path but no net path.
     */
    private List<UploadImageBean> dataList = new ArrayList<>();
    private PhotoUploadReportGridAdapter adapter;

    private String newsId;
    private String newsTitle;

    private List<ReportType> mReportTypeList = new ArrayList<>();
    /**
     * Picker results, in the same order as the photo beans in dataList. Used for preview and kept
     * in step with dataList on delete.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private ReportTypeAdapter mReportAdapter;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            newsId = intent.getStringExtra("id");
            newsTitle = intent.getStringExtra("title");
        }

        titleBar.setTitle("举报");
        etContent = findViewById(R.id.et_content);
        tvTextNum = findViewById(R.id.tv_text_num);
        etContact = findViewById(R.id.et_contact);
        tvRight = titleBar.getTvRight();
        tvRight.setEnabled(false);

        mGridView = findViewById(R.id.gridView);
        mReportTypeList.add(new ReportType("标题夸张", false));
        mReportTypeList.add(new ReportType("低俗色情", false));
        mReportTypeList.add(new ReportType("错别字太多", false));
        mReportTypeList.add(new ReportType("旧闻重复", false));
        mReportTypeList.add(new ReportType("广告软文", false));
        mReportTypeList.add(new ReportType("内容不实", false));
        mReportTypeList.add(new ReportType("涉嫌违法犯罪", false));
        mReportTypeList.add(new ReportType("侵抄（抄袭、侵犯名誉等）", false));
        // Keeps at most one reason selected. Tapping the selected tag clears it and disables
        // submit; tapping another tag clears all the others and selects it. Submit is therefore
        // enabled exactly when one reason is chosen.
        mReportAdapter = new ReportTypeAdapter(mReportTypeList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReportType item = mReportTypeList.get(position);
                if (item.isSelect()) {
                    item.setSelect(false);
                    tvRight.setEnabled(false);
                } else {
                    for (int i = 0; i < mReportTypeList.size(); i++) {
                        mReportTypeList.get(i).setSelect(false);
                    }
                    item.setSelect(true);
                    tvRight.setEnabled(true);
                }
                mReportAdapter.notifyDataChanged();
            }
        });
        mFlowTagLayout.setAdapter(mReportAdapter);
        mFlowTagLayout.setMaxLines(4);

        // The grid starts with only the add-picture item.
        UploadImageBean last = new UploadImageBean();
        last.setAddPic(true);
        dataList.add(last);

        adapter = new PhotoUploadReportGridAdapter(this, dataList,
                new PhotoUploadReportGridAdapter.OnViewClickListener() {
                    @Override
                    public void onDeletePhoto(int location) {
                        // Removes the same index from both lists, which relies on the photos in
                        // dataList lining up with selectMedia.
                        dataList.remove(location);
                        selectMedia.remove(location);
                        adapter.notifyDataSetChanged();
                    }
                });
        mGridView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        etContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 200; this listener only displays the count and
                // does not cut the text.
                tvTextNum.setText(s.length() + "/200");
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Photo positions match selectMedia indexes, so the grid position is passed
                // straight to the preview. The add item instead opens the photo dialog with the
                // current selection and a limit of 9.
                UploadImageBean bean = dataList.get(position);
                if (!bean.isAddPic()) {
                    PictureSelector.create(ReportActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectMedia);
                } else {
                    DialogHelper.showSelectPhotoDialog(context,
                            9,//最大图片数量9
                            selectMedia);
                }
            }
        });
    }

    @Override
    protected void onRightClick() {
        // With no pending photos, including when there are no photos at all, this submits at once.
        // Otherwise the upload chain submits after its last successful upload.
        if (checkImageAllUpLoaded()) {
            //图片已全部上传完成，直接提交到服务器
            doSubmitTask();
        } else {
            //图片正在上传，上传完成后再提交
            DialogUtils.showLoadingDialog(ReportActivity.this,
                    "开始上传图片", false);
            autoUpload();
        }
    }

    /**
     * —————————————提交信息到服务器——————————————
     */
    private void doSubmitTask() {
        String content = etContent.getText().toString().trim();

        // Disabled to block a second submit while the request runs; both callbacks enable it
        // again.
        tvRight.setEnabled(false);

        StringBuffer picBuilder = new StringBuffer();
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic()) {
                picBuilder.append(bean.getNetPath());
                picBuilder.append(",");
            }
        }
        // Example: two uploaded paths a and b build "a,b,", and trimming gives "a,b". With no
        // photos, pic_list is an empty string.
        if (picBuilder.length() > 0) {
            //最后一个","需要清除掉
            picBuilder.setLength(picBuilder.length() - 1);
        }

        // The content names the article's id and title, and appends the user's text only when it
        // is non-blank after trimming.
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("id为'" + newsId + "',");
        contentBuilder.append("title为'" + newsTitle + "'被举报");
        if (!TextUtils.isEmpty(content)) {
            contentBuilder.append("，举报原因是：" + content);
        }

        // Device brand and model, OS release and app version are sent together as one JSON string
        // in other_app_info.
        JsonObject obj = new JsonObject();
        obj.addProperty("tel_equipment_model", Build.BRAND + " " + Build.MODEL);
        obj.addProperty("tel_sys_version", Build.VERSION.RELEASE);
        obj.addProperty("app_version_num", AppUtils.getVersionName(context));

        String appinfo = obj.toString();

        Map<String, String> params = new HashMap<>(16);
        params.put("content", contentBuilder.toString());
        params.put("contact_information", etContact.getText().toString());
        params.put("pic_list", picBuilder.toString());
        params.put("other_app_info", appinfo);
        String typeStr = "";
        // Takes the name of the selected reason. At most one is selected, so this is that one; if
        // none is selected it stays an empty string.
        for (int i = 0; i < mReportTypeList.size(); i++) {
            ReportType reportType = mReportTypeList.get(i);
            if (reportType.isSelect()) {
                typeStr = reportType.getName();
            }
        }
        params.put("type", typeStr);
        ApiClient.requestResult(this,
                ApiFactory.create(UserApi.class).feedBack(params),
                new RxResultSubscriber(context, true) {
                    @Override
                    protected void onSuccess(int code, String message) {
                        ToastUtils.showShort("您的举报已提交");
                        tvRight.setEnabled(true);
                        onBackPressed();
                    }

                    @Override
                    protected void onFailure(int code, final String message) {
                        ToastUtils.showShort("提交失败，请稍后重试！");
                        tvRight.setEnabled(true);
                    }
                });
    }

    /**
     * —————————————上传图片到服务器——————————————
     */
    private void autoUpload() {
        // Uploads only the first pending photo and then breaks. The next upload starts from
        // uploadSuccess, so uploads run one after another, never in parallel.
        for (int i = 0; i < dataList.size(); i++) {
            final UploadImageBean bean = dataList.get(i);
            if (!bean.isAddPic() && bean.getLocalPath() != null && bean.getNetPath() == null) {
                // A 1-based number for the progress message, so the first grid item is shown as
                // photo 1.
                final int position = i + 1;
                UploadFileUtils.uploadFile(bean.getLocalPath(), 1, new UploadFileUtils.UpProgressListener() {
                    @Override
                    public void uploadProgress(double percent) {
                        DialogUtils.updateLoadingMessage(
                                "第" + position + "张图片上传完成" + StringUtils.parsePercent(percent));
                    }

                    @Override
                    public void uploadSuccess(String filePath) {
                        // Storing the net path marks this photo as done, so the check and the next
                        // autoUpload pass both skip it.
                        bean.setNetPath(filePath);
                        if (checkImageAllUpLoaded()) {
                            //所有图片上传成功，执行提交事件
                            doSubmitTask();
                        } else {
                            //递归调次函数，全部图片上传结束
                            autoUpload();
                        }
                    }

                    @Override
                    public void uploadFail() {
                        // Stops the chain. Photos already uploaded keep their net paths, so
                        // tapping submit again uploads only the rest.
                        DialogUtils.dismissLoadingDialog();
                        ToastUtils.showShort("图片上传失败，请检查网络是否正常");
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns true when no photo bean has a local path without a net path. The add item and beans
     * without a local path are ignored.
     */
    private synchronized boolean checkImageAllUpLoaded() {
        boolean isOk = true;
        for (UploadImageBean bean : dataList) {
            if (!bean.isAddPic() && bean.getLocalPath() != null && bean.getNetPath() == null) {
                isOk = false;
                break;
            }
        }
        return isOk;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //图片选择
            if (requestCode == 188) {
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                selectMedia.clear();
                selectMedia.addAll(mediaList);
                // Rebuilds both lists from the new picker result. Each photo gets a fresh bean
                // with its compressed local path and no net path, so earlier uploads are not
                // reused, and the add item is appended last again.
                dataList.clear();

                for (LocalMedia media : selectMedia) {
                    UploadImageBean bean = new UploadImageBean();
                    bean.setAddPic(false);
                    bean.setLocalPath(ImageUtils.getCompressPath(media));
                    dataList.add(bean);
                }

                UploadImageBean last = new UploadImageBean();
                last.setAddPic(true);
                dataList.add(last);

                adapter.notifyDataSetChanged();
            }
        }
    }
}
