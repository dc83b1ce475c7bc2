/*
 * Builds a community topic post from a header (theme, related activity, title) and a drag-sortable
 * list of text, picture and voice items. All edits go into one PublishTopicBean, whose item list
 * is shared by the adapter, the drag controller, validation and the submit encoder. The bean's
 * change flag decides whether Back asks to save a draft. Pictures and voice clips are uploaded as
 * soon as they are picked or recorded, and only after a successful upload is an item with the
 * returned URL added. The right button validates and submits with status "1", saving a draft
 * submits with status "2", and the bean is saved and restored when the screen is recreated.
 */
package com.cyderix.qctt.ui.community.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mobeta.android.dslv.DragSortListView;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.sp.GuideSpHelper;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.ApiRequestUtils;
import com.cyderix.qctt.http.ParameterUtils;
import com.cyderix.qctt.http.api.CommunityApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnItemChangeListener;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.community.adapter.CommonEditorDragAdapter;
import com.cyderix.qctt.ui.community.entity.EditorDragItem;
import com.cyderix.qctt.ui.community.entity.PublicTestInfo;
import com.cyderix.qctt.ui.community.entity.PublishTopicBean;
import com.cyderix.qctt.ui.home.listener.OnSaveDraftListener;
import com.cyderix.qctt.ui.widget.CustomController;
import com.cyderix.qctt.ui.widget.FixedEditText;
import com.cyderix.qctt.ui.widget.audio.AudioRecordButton;
import com.cyderix.qctt.ui.widget.audio.AudioRecordListener;
import com.cyderix.qctt.ui.widget.audio.MediaManager;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.ImageUtils;
import com.cyderix.qctt.util.JsonUtils;
import com.cyderix.qctt.util.StringUtils;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UiHelper;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发布主题帖页面
 */
public class PublishTopicActivity extends BaseCustomActivity {

    /**
     * onActivityResult handles the gallery result only when its request code equals this value;
     * the picker is opened inside DialogHelper rather than here, so the two values have to agree.
     */
    private static final int SELECT_PHOTO_GALLERY_REQUEST_CODE = 188;
    private static final int REQUEST_PUBLIC_RELATE_ACTIVITY_CODE = 215;
    private static final int REQUEST_TOPIC_TEMPLATE_CODE = 217;

    /**
     * Holds every field that is submitted; it is set to null after a successful submit or a saved
     * draft, which is why onBackPressed checks it for null.
     */
    private PublishTopicBean dataBean = new PublishTopicBean();
    /**
     * Taken from the bean when the field is initialised, and read again after each bean swap in
     * initViewData, so that the adapter, the drag controller and the encoder all work on the list
     * the bean currently returns.
     */
    private List<EditorDragItem> dataList = dataBean.getItemData();

    private ImageView iv_guide_add_zhuti;
    private ImageView iv_guide_voice;
    private ImageView iv_guide_image;
    private ImageView iv_guide_text;
    private LinearLayout layout_choose_theme;
    private LinearLayout layout_choose_activity;
    private TextView tv_theme;
    private TextView tv_activity;
    private FixedEditText et_title;
    /**
     * 编辑列表
     */
    private DragSortListView mListView;
    /**
     * 列表数据
     */
    private CommonEditorDragAdapter mAdapter;

    private LinearLayout layout_add_pic;
    private LinearLayout layout_add_text;
    private AudioRecordButton arb_add_voice;

    private ImageView iv_title_del;
    /**
     * 记录选择的图片
     */
    private List<LocalMedia> allChoiceList = new ArrayList<>();

    /**
     * Sent as "news_type" on every submit and never changed in this class.
     */
    private String type = "2";
    /**
     * Set only when an existing draft is opened; it is sent as "id" so the server gets the draft's
     * id, and it decides in onExit whether the bean is kept.
     */
    private String id;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_publish_topic);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The header is added to the list as a header view, so the theme, activity and title
        // widgets scroll together with the content items.
        View headView = View.inflate(context, R.layout.header_publish_topic, null);
        layout_choose_theme = (LinearLayout) headView.findViewById(R.id.layout_choose_theme);
        layout_choose_activity = (LinearLayout) headView.findViewById(R.id.layout_choose_activity);

        tv_theme = (TextView) headView.findViewById(R.id.tv_theme);
        tv_activity = (TextView) headView.findViewById(R.id.tv_activity);

        et_title = (FixedEditText) headView.findViewById(R.id.et_title);
        iv_title_del = (ImageView) headView.findViewById(R.id.iv_title_del);

        mListView = (DragSortListView) findViewById(R.id.listView);
        mListView.addHeaderView(headView);

        layout_add_pic = (LinearLayout) findViewById(R.id.layout_add_pic);
        layout_add_text = (LinearLayout) findViewById(R.id.layout_add_text);
        arb_add_voice = (AudioRecordButton) findViewById(R.id.arb_add_voice);

        iv_guide_add_zhuti = (ImageView) findViewById(R.id.iv_guide_add_zhuti);
        iv_guide_text = (ImageView) findViewById(R.id.iv_guide_text);
        iv_guide_voice = (ImageView) findViewById(R.id.iv_guide_voice);
        iv_guide_image = (ImageView) findViewById(R.id.iv_guide_image);

        // Only the first guide whose flag is still set is shown; the guides form a chain (theme,
        // text, voice, image), and onClickEvent moves along it as each one is dismissed.
        if (GuideSpHelper.isShowGuideZhuTi()) {
            iv_guide_add_zhuti.setVisibility(View.VISIBLE);
        } else if (GuideSpHelper.isShowGuideText()) {
            iv_guide_text.setVisibility(View.VISIBLE);
        } else if (GuideSpHelper.isShowGuideVoice()) {
            iv_guide_voice.setVisibility(View.VISIBLE);
        } else if (GuideSpHelper.isShowGuideImage()) {
            iv_guide_image.setVisibility(View.VISIBLE);
        }

        //恢复保存的数据
        if (savedInstanceState != null) {
            PublishTopicBean restored = (PublishTopicBean) savedInstanceState.getSerializable("state");
            if (restored != null) {
                dataBean = restored;
                dataList = dataBean.getItemData();
            }
        } else {
            //首次加载检查是否有编辑草稿
            PublicTestInfo editData = (PublicTestInfo) getIntent().getSerializableExtra("editData");
            if (editData != null) {
                dataBean.setActivityId(editData.getActivityId());
                dataBean.setActivityName(editData.getActivityName());
                dataBean.setThemeId(editData.getThemeId());
                dataBean.setThemeName(editData.getThemeName());
                dataBean.setTitle(editData.getTitle());
                id = editData.getId();
                //处理JSONContent
                List<EditorDragItem> itemData = new ArrayList<>();
                try {
                    // The draft content is expected in the form encodeItemsData writes, an array
                    // whose first object has a "content" string holding the serialized item list;
                    // an empty array or malformed JSON throws JSONException and leaves the item
                    // list empty.
                    JSONArray jsonArr = new JSONArray(editData.getJsonContent());
                    String jsonContent = jsonArr.getJSONObject(0).optString("content");
                    List<EditorDragItem> temp = (List<EditorDragItem>) JsonUtils.json2Object(jsonContent, new TypeToken<List<EditorDragItem>>() {
                    }.getType());
                    if (temp != null && temp.size() > 0) {
                        itemData.clear();
                        itemData.addAll(temp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The old list is cleared and then replaced, and dataList is read again, because
                // the adapter below must be built on the list the bean now holds.
                dataList.clear();
                dataBean.setItemData(itemData);
                dataList = dataBean.getItemData();
                // Loading a draft is not an edit, so Back right after opening a draft finishes
                // without a prompt.
                dataBean.setDataChange(false);
            }
        }
        //适配器中重新设置数据
        mAdapter = new CommonEditorDragAdapter(context, dataList, false, new OnItemChangeListener() {
            @Override
            public void delete(final int position) {
                DialogUtils.showOkCancelDialog(context, "提示", "确定删除该条吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataList.remove(position);
                        dataBean.setDataChange(true);
                        mAdapter.notifyDataSetChanged();
                        int selection = position - 1;
                        if (dataList.size() > 0) {
                            if (selection < 0) {
                                selection = 0;
                            }
                            mListView.setSelection(selection);
                        }
                    }
                });
            }

            @Override
            public void onDataChange() {
                dataBean.setDataChange(true);
            }
        });
        //设置数据到界面
        if (!TextUtils.isEmpty(dataBean.getThemeName())) {
            tv_theme.setText(dataBean.getThemeName());
        }
        if (!TextUtils.isEmpty(dataBean.getTitle())) {
            et_title.setText(dataBean.getTitle(), false);
        }

        if (!TextUtils.isEmpty(dataBean.getActivityName())) {
            tv_activity.setText(dataBean.getActivityName());
        }

        mListView.setAdapter(mAdapter);
        mListView.setDropListener(mAdapter);

        //触摸监听事件
        CustomController controller = new CustomController(mListView, dataList);
        mListView.setFloatViewManager(controller);
        mListView.setOnTouchListener(controller);
    }

    @Override
    protected void setListener() {
        layout_add_text.setOnClickListener(this);
        layout_add_pic.setOnClickListener(this);
        layout_choose_theme.setOnClickListener(this);
        iv_title_del.setOnClickListener(this);
        layout_choose_activity.setOnClickListener(this);
        iv_guide_add_zhuti.setOnClickListener(this);
        iv_guide_text.setOnClickListener(this);
        iv_guide_voice.setOnClickListener(this);
        iv_guide_image.setOnClickListener(this);
        // Copies every title change into the bean; this callback sets only the title and does not
        // touch the change flag.
        et_title.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                dataBean.setTitle(s.toString());
            }
        });
        arb_add_voice.setOnAudioRecordListener(new AudioRecordListener() {
            @Override
            public void onBeforeRecorder() {
                // Stops any voice playback through MediaManager before a new recording starts.
                MediaManager.release();
            }

            @Override
            public void onFinished(final float seconds, final String filePath) {
                // The voice item is added only after the upload succeeds; the length in seconds is
                // cast to int, so 3.8 s is stored as "3". A failed upload adds nothing.
                DialogUtils.showLoadingDialog(context, "正在上传...", true);
                UploadFileUtils.uploadFile(filePath, new UploadFileUtils.UploadListener() {
                    @Override
                    public void uploadSuccess(String url) {
                        ToastUtils.showShort("上传成功");
                        createNewVoiceItem(filePath, url, (int) seconds);
                        DialogUtils.dismissLoadingDialog();
                    }

                    @Override
                    public void uploadFail() {
                        DialogUtils.dismissLoadingDialog();
                        ToastUtils.showShort("上传失败");
                    }
                });
            }

        });

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_guide_add_zhuti:
                // Each dismissed guide clears its flag for good and shows the next guide in the
                // chain whose flag is still set.
                GuideSpHelper.hideGuideZhuTi();
                iv_guide_add_zhuti.setVisibility(View.GONE);
                if (GuideSpHelper.isShowGuideText()) {
                    iv_guide_text.setVisibility(View.VISIBLE);
                } else if (GuideSpHelper.isShowGuideVoice()) {
                    iv_guide_voice.setVisibility(View.VISIBLE);
                } else if (GuideSpHelper.isShowGuideImage()) {
                    iv_guide_image.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_guide_image:
                iv_guide_image.setVisibility(View.GONE);
                GuideSpHelper.hideGuideImage();
                break;
            case R.id.iv_guide_text:
                iv_guide_text.setVisibility(View.GONE);
                GuideSpHelper.hideGuideText();
                if (GuideSpHelper.isShowGuideVoice()) {
                    iv_guide_voice.setVisibility(View.VISIBLE);
                } else if (GuideSpHelper.isShowGuideImage()) {
                    iv_guide_image.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_guide_voice:
                iv_guide_voice.setVisibility(View.GONE);
                GuideSpHelper.hideGuideVoice();
                if (GuideSpHelper.isShowGuideImage()) {
                    iv_guide_image.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_title_del:
                // Clearing the text also runs the title listener, so the bean's title becomes
                // empty.
                et_title.setText("");
                break;
            case R.id.layout_add_text:
                //创建一个text item ,刷新界面
                createNewTextItem();
                break;
            case R.id.layout_add_pic:
                //调起相册选择图片
                DialogHelper.showSelectPhotoDialog(context, 9, null);
                break;

            case R.id.layout_choose_theme:
                //选择主题
                startActivityForResult(new Intent(this, TopicTemplateActivity.class), REQUEST_TOPIC_TEMPLATE_CODE);
                break;
            case R.id.layout_choose_activity:
                //选择发起活动
                startActivityForResult(new Intent(this, PublicArticleRelateActiveActivity.class), REQUEST_PUBLIC_RELATE_ACTIVITY_CODE);
                break;
        }
    }

    @Override
    protected void onRightClick() {
        //检查是否被禁言
        if (UserHelper.getUserInfo().isBanned()) {
            DialogHelper.showBannedDialog(context, UserHelper.getUserInfo().getBannedMsg());
            return;
        }
        UiHelper.hideSoftKeyboard(this);
        // checkInputData can drop empty text items from dataList before the form is encoded.
        if (checkInputData()) {
            submitForm("1");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次进入界面刷新个人信息
        ApiRequestUtils.requestUserInfoTask();
    }

    @Override
    public void onBackPressed() {
        //退出确认弹窗
        if (dataBean != null && dataBean.isDataChange()) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }

    private void showExitConfirmDialog() {
        DialogHelper.showConfirmDraftDialog(context, new OnSaveDraftListener() {
            @Override
            public void onSaveDraft() {
                //保存草稿
                submitForm("2");
                dataBean = null;
                finish();
            }

            @Override
            public void onExit() {
                //非编辑草稿时清空数据
                if (TextUtils.isEmpty(id)) {
                    dataBean = null;
                }
                finish();
            }
        });
    }


    /**
     * 上传图片
     */
    public void uploadImage(final int index) {
        // Pictures upload one at a time: onActivityResult starts index 0, and each success starts
        // the next upload before adding its own item, so items are added in pick order. With three
        // pictures, success 0 starts 1 and adds 0, and success 2 closes the dialog and adds 2. An
        // empty compress path or a failure closes the dialog and ends the chain; pictures uploaded
        // before that stay in the list.
        final String localPath = allChoiceList.get(index).getCompressPath();
        if (TextUtils.isEmpty(localPath)) {
            DialogUtils.dismissLoadingDialog();
            return;
        }
        UploadFileUtils.uploadFile(localPath, new UploadFileUtils.UpProgressListener() {
            @Override
            public void uploadProgress(double progress) {
                // The index is shown 1-based, so index 0 appears as picture 1.
                DialogUtils.updateLoadingMessage("第" + (index + 1) + "张图片上传完成" + StringUtils.parsePercent(progress));
            }

            @Override
            public void uploadSuccess(String url) {
                if (index < allChoiceList.size() - 1) {
                    uploadImage(index + 1);
                } else {
                    DialogUtils.dismissLoadingDialog();
                }
                createNewPictureItem(localPath, url);
            }

            @Override
            public void uploadFail() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showShort("上传失败!");
            }
        });
    }

    /**
     * 创建一条文本内容
     */
    private void createNewTextItem() {
        // Item types used throughout are 1 for text, 2 for picture and 3 for voice; checkInputData
        // depends on these codes.
        EditorDragItem item = new EditorDragItem();
        item.setType(1);
        dataList.add(item);
        dataBean.setDataChange(true);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getBottom());
    }

    /**
     * 创建一条图片数据
     */
    private void createNewPictureItem(String localPath, String url) {
        EditorDragItem item = new EditorDragItem();
        item.setType(2);
        item.setLocalPath(localPath);
        item.setContent(url);
        // Width and height are read from the local file and stored as strings next to the uploaded
        // URL.
        item.setImageHeight(String.valueOf(ImageUtils.getBitmapHeight(localPath)));
        item.setImageWidth(String.valueOf(ImageUtils.getBitmapWidth(localPath)));
        dataList.add(item);
        dataBean.setDataChange(true);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getBottom());
    }

    /**
     * 创建一条语音数据
     */
    private void createNewVoiceItem(String localPath, String url, int duration) {
        EditorDragItem item = new EditorDragItem();
        item.setType(3);
        item.setLocalPath(localPath);
        item.setContent(url);
        item.setLasting(String.valueOf(duration));
        //添加到最后一条
        dataList.add(item);
        dataBean.setDataChange(true);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getBottom());
    }

    /**
     * 检查参数数据参数性
     */
    private boolean checkInputData() {
        // Checks run in this order: theme, title, a non-empty list, then at least one picture and
        // one text item with content. For example, [text "", picture] is rejected, because an
        // empty text does not count.
        if (TextUtils.isEmpty(dataBean.getThemeId())) {
            ToastUtils.showShort("请选择主题！");
            return false;
        }
        if (TextUtils.isEmpty(dataBean.getTitle())) {
            ToastUtils.showShort("请输入标题！");
            return false;
        }
        if (dataList.isEmpty()) {
            ToastUtils.showShort("请至少添加一条内容！");
            return false;
        } else {
            boolean hasImageContent = false;
            boolean hasTextContent = false;
            for (EditorDragItem item : dataList) {
                if (item.getType() == 2) {
                    hasImageContent = true;
                }
                if (item.getType() == 1 && !TextUtils.isEmpty(item.getContent())) {
                    hasTextContent = true;
                }
            }
            if (!hasImageContent || !hasTextContent) {
                ToastUtils.showShort("请至少添加一段文字和一张图片！");
                return false;
            } else {
                //删除内容为空的文本框
                Iterator<EditorDragItem> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    EditorDragItem next = iterator.next();
                    if (next.getType() == 1) {
                        if (TextUtils.isEmpty(next.getContent())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 对入参内容列表进行JSON格式编码
     *
     * @return 编码后的json字符串
     */
    private String encodeItemsData() {
        // Produces [{"content":<items json>}], the same shape initViewData parses when a draft is
        // opened; an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (!dataList.isEmpty()) {
            sb.append("[");
            sb.append("{");
            sb.append("\"content\":");
            sb.append(JsonUtils.object2Json(dataBean.getItemData()));
            sb.append("}");
            sb.append("]");
        }
        return sb.toString();
    }

    /**
     * 提交表单
     */
    private void submitForm(final String status) {
        //请求参数
        HashMap<String, String> params = new HashMap<>(16);
        // "id" is null for a new post and holds the draft id when a draft is being edited.
        params.put("id", id);
        params.put("news_type", type);
        params.put("title", dataBean.getTitle());
        params.put("data", encodeItemsData());
        params.put("activityId", dataBean.getActivityId());
        params.put("userName", UserHelper.getUserName());
        params.put("templateId", dataBean.getThemeId());
        // Status "1" publishes the post (onRightClick) and "2" saves a draft
        // (showExitConfirmDialog).
        params.put("status", status);
        ParameterUtils.filterParameter(params);
        ApiClient.requestResult(this, ApiFactory.create(CommunityApi.class).publishPublicTest(params), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort("提交成功！");
                // Setting the bean to null makes Back during the 500 ms delay finish at once
                // instead of asking about a draft.
                dataBean = null;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }

            @Override
            protected void onFailure(int code, String msg) {
                // For code 401 the server's own message is shown; every other failure gets a
                // generic retry message, and the screen stays open with its data.
                if (code == 401) {
                    ToastUtils.showShort(msg);
                } else {
                    ToastUtils.showShort("提交失败,请稍后重试！");
                }
            }
        });
    }

    /*
     * 重写暂停生命周期方法
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Releases any voice playback when the screen is paused.
        MediaManager.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the whole bean, which may be null after a submit; initViewData reads it back under
        // the same "state" key and ignores null.
        outState.putSerializable("state", dataBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String activityName;
            String activityId;
            String themeName;
            String themeId;
            switch (requestCode) {
                //选择图片返回
                case SELECT_PHOTO_GALLERY_REQUEST_CODE:
                    // Earlier picks are cleared because uploadImage indexes into this list; an
                    // empty result starts no upload.
                    allChoiceList.clear();
                    List<LocalMedia> choiceImages = PictureSelector.obtainMultipleResult(data);
                    allChoiceList.addAll(choiceImages);
                    if (allChoiceList.size() > 0) {
                        DialogUtils.showLoadingDialog(context, "开始上传", false);
                        uploadImage(0);
                    }
                    break;
                case REQUEST_PUBLIC_RELATE_ACTIVITY_CODE:
                    //选择发起活动回调
                    activityName = data.getStringExtra("activityName");
                    activityId = data.getStringExtra("activityId");
                    // Both extras must be non-empty, otherwise the earlier selection is kept; the
                    // same rule applies to the theme below.
                    if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(activityName)) {
                        dataBean.setActivityId(activityId);
                        dataBean.setActivityName(activityName);
                        tv_activity.setText(activityName);
                    }
                    break;
                case REQUEST_TOPIC_TEMPLATE_CODE:
                    themeName = data.getStringExtra("themeName");
                    themeId = data.getStringExtra("themeId");
                    if (!TextUtils.isEmpty(themeName) && !TextUtils.isEmpty(themeId)) {
                        dataBean.setThemeId(themeId);
                        dataBean.setThemeName(themeName);
                        tv_theme.setText(themeName);
                    }
                    break;
            }
        }
    }
}
