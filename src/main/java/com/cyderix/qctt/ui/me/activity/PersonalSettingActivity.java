/*
 * Lets the signed-in user edit nickname, avatar and profile text, and send feedback from a dialog.
 * initViewData fills the fields from the cached UserInfoEntity. An image returned to
 * onActivityResult is uploaded, and only the returned URL is kept in tempHeadLogo. Nothing reaches
 * the user API until save: updateUserInfo then posts name, intro and tempHeadLogo together and, on
 * success, writes the same values back to the local cache before leaving. The feedback dialog
 * posts its text, with device and app version details, through a separate request.
 */
package com.cyderix.qctt.ui.me.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.cyderix.qctt.R;
import com.cyderix.qctt.cache.UserHelper;
import com.cyderix.qctt.cache.db.entity.UserInfoEntity;
import com.cyderix.qctt.http.ApiClient;
import com.cyderix.qctt.http.ApiFactory;
import com.cyderix.qctt.http.api.UserApi;
import com.cyderix.qctt.http.parser.RxResultSubscriber;
import com.cyderix.qctt.ui.app.listener.OnTextChangeListener;
import com.cyderix.qctt.ui.base.BaseCustomActivity;
import com.cyderix.qctt.ui.editor.view.EnglishCharFilter;
import com.cyderix.qctt.util.AppUtils;
import com.cyderix.qctt.util.DialogHelper;
import com.cyderix.qctt.util.DialogUtils;
import com.cyderix.qctt.util.DisplayUtils;
import com.cyderix.qctt.util.ImageLoadHelper;
import com.cyderix.qctt.util.ToastUtils;
import com.cyderix.qctt.util.UploadFileUtils;

import java.util.HashMap;
import java.util.List;

public class PersonalSettingActivity extends BaseCustomActivity {
    private EditText et_nick_name;
    private ImageView iv_head_logo;
    private EditText et_intro;
    private Button bt_save;


    /**
     * 用户编辑的头像地址
     */
    private String tempHeadLogo;
    private TextView tvFeedback;

    /**
     * Seeds tempHeadLogo with the cached avatar, so a save without a new upload resends the
     * current avatar rather than null.
     */
    public PersonalSettingActivity() {
        tempHeadLogo = UserHelper.getAvatar();
    }

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_personal_setting);
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        et_nick_name = (EditText) findViewById(R.id.et_nick_name);
        iv_head_logo = (ImageView) findViewById(R.id.iv_head_logo);
        et_intro = (EditText) findViewById(R.id.et_intro);
        bt_save = (Button) findViewById(R.id.bt_save);
        tvFeedback = (TextView) findViewById(R.id.tv_feedback);
        final UserInfoEntity entity = UserHelper.getUserInfo();
        // The cursor is moved to the end of a prefilled name; an empty cached name leaves the
        // field untouched.
        if (!TextUtils.isEmpty(entity.getUserName())) {
            et_nick_name.setText(entity.getUserName());
            et_nick_name.setSelection(entity.getUserName().length());
        }
        et_intro.setFilters(new InputFilter[]{new EnglishCharFilter(200)});
        et_intro.setText(entity.getProfile());
        // The nickname limit comes from the cached entity and is doubled before it is passed to
        // EnglishCharFilter; for example, a getNameLength() of 8 yields 16.
        et_nick_name.setFilters(new InputFilter[]{new EnglishCharFilter(entity.getNameLength() * 2)});
        ImageLoadHelper.loadCircleHeadImage(context, entity.getAvatar(), iv_head_logo);
    }

    @Override
    protected void setListener() {
        bt_save.setOnClickListener(this);
        iv_head_logo.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // The avatar is not changed here; onActivityResult uploads the selected image and
            // bt_save sends the resulting URL.
            case R.id.iv_head_logo:
                DialogHelper.showSelectPhotoDialog(context, 1, null);
                break;
            case R.id.bt_save:
                updateUserInfo();
                break;
            case R.id.tv_feedback:
                showFeedBackDialog(context);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the feedback dialog, widens it to 300 dp and wires its fields. Both text watchers
     * toggle submit, so it is enabled only while contact and content both have text. Each dialog
     * instance keeps its own listeners over the captured local views.
     */
    public void showFeedBackDialog(Context context) {
        Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_feed_back);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dp2px(300.0F);
        window.setAttributes(params);

        EditText etContact = (EditText) dialog.findViewById(R.id.et_contact);
        EditText etContent = (EditText) dialog.findViewById(R.id.et_content);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvSubmit = (TextView) dialog.findViewById(R.id.tv_submit);
        etContact.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The edited field is tested by raw length and the other by trimmed text; for
                // example, content "hi" plus contact "a" enables submit, while clearing either
                // field disables it.
                if (editable.length() == 0 || etContent.getText().toString().trim().isEmpty()) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
        etContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0 || etContact.getText().toString().trim().isEmpty()) {
                    tvSubmit.setEnabled(false);
                } else {
                    tvSubmit.setEnabled(true);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before sending, so surrounding spaces never reach the
                // request.
                final String contact = etContact.getText().toString().trim();
                String content = etContent.getText().toString().trim();

                // Device brand and model, OS release and app version name are packed into one JSON
                // string and sent as the other_app_info form field.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("tel_equipment_model", Build.BRAND + " " + Build.MODEL);
                jsonObject.addProperty("tel_sys_version", Build.VERSION.RELEASE);
                jsonObject.addProperty("app_version_num", AppUtils.getVersionName(context));

                HashMap<String, String> map = new HashMap<>(16);
                map.put("content", content);
                map.put("contact_information", contact);
                map.put("other_app_info", jsonObject.toString());
                // The dialog closes only on success; on failure it stays open with the typed text,
                // so the user can submit again.
                ApiClient.requestResult(PersonalSettingActivity.this, ApiFactory.create(UserApi.class).feedBack(map), new RxResultSubscriber(context, true) {
                    @Override
                    protected void onSuccess(int code, String msg) {
                        ToastUtils.showShort("提交成功");
                        dialog.dismiss();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        ToastUtils.showShort("提交失败，请稍后重试！");
                    }
                });
            }
        });
    }

    /**
     * 上传头像至七牛云
     *
     * @param filePath
     */
    private void uploadPicToQiNiu(String filePath) {
        DialogUtils.showDefaultLoadingDialog(context);
        // Both callbacks dismiss the loading dialog shown above. A successful upload only updates
        // tempHeadLogo and the preview; the server profile keeps the old avatar until
        // updateUserInfo runs.
        UploadFileUtils.uploadFile(filePath, new UploadFileUtils.UploadListener() {
            @Override
            public void uploadSuccess(String fileUrl) {
                tempHeadLogo = fileUrl;
                ImageLoadHelper.loadCircleHeadImage(context, fileUrl, iv_head_logo);
                DialogUtils.dismissLoadingDialog();
            }

            @Override
            public void uploadFail() {
                ToastUtils.showShort("上传头像失败");
                DialogUtils.dismissLoadingDialog();
            }
        });
    }

    /**
     * Validates and posts the profile edit. headlogo is added first and is always sent, even when
     * unchanged. An empty trimmed nickname or intro stops with a toast before any request is made.
     */
    private void updateUserInfo() {
        final HashMap<String, String> map = new HashMap<>(16);
        map.put("headlogo", tempHeadLogo);
        String nickName = et_nick_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        map.put("username", nickName);
        final String intro = et_intro.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            ToastUtils.showShort("请输入个人简介");
            return;
        }
        map.put("description", intro);
        // On success the cached entity gets the exact values just sent, so UserHelper reflects the
        // new profile before the screen closes.
        ApiClient.requestResult(this, ApiFactory.create(UserApi.class).editUserInfo(map), new RxResultSubscriber() {
            @Override
            protected void onSuccess(int code, String msg) {
                ToastUtils.showShort("修改成功!");
                UserInfoEntity userInfoEntity = UserHelper.getUserInfo();
                userInfoEntity.setUserName(nickName);
                userInfoEntity.setAvatar(tempHeadLogo);
                userInfoEntity.setProfile(intro);
                UserHelper.saveUserInfo(userInfoEntity);
                onBackPressed();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // The server message is shown when present; otherwise a generic failure toast
                // appears.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort("修改失败!");
                } else {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; super runs first, so the base class also sees every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector result
                case 188:
                    // Only the first selected item is used, and its compressed path is uploaded,
                    // not the original file.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String filePath = localMedia.getCompressPath();
                    uploadPicToQiNiu(filePath);
                    break;
                default:
            }
        }
    }
}
